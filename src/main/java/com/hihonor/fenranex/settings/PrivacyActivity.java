/*
 * Shows the privacy statement screen and provides clearData, which wipes the feature's stored
 * state. onCreate reads the launch extras and the provisioning flag, builds the toolbar and blur
 * header, then calls updateLayout. onConfigurationChanged repeats the toolbar and layout steps so
 * both follow rotation and size changes. privacyMode decides whether the back button is hidden,
 * and together with provisioned it decides whether the disagree menu appears. The disagree menu's
 * confirmation dialog passes the choice to PrivacyDialogClickListener, and the database handle
 * that clearData opens is closed in onDestroy.
 */
package com.hihonor.fenranex.settings;

import app.db.IconDbHelper;
import app.notification.RecommendNotifier;
import app.notification.RiskNotifier;
import app.settings.PrivacyDialogClickListener;
import app.signature.HnLog;
import app.signature.SharedPreferencesUtil;
import app.signature.FenraNexUtilities;
import app.signature.WindowUtilities;
import app.fenranex.SystemUtils;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.android.util.HwNotchSizeUtil;
import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class PrivacyActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public HnBlurBasePattern blurPattern;
    /**
     * Writable handle opened only by clearData; onDestroy closes it and sets it back to null, so
     * it stays null if clearData never ran.
     */
    public SQLiteDatabase database;
    /**
     * Value of the "privacy" intent extra; null or empty hides the navigation back button in
     * updateLayout, and only "open" lets the disagree menu show.
     */
    public String privacyMode;
    /**
     * True only when the global device_provisioned setting is 1; a missing setting reads as 0, so
     * it counts as not provisioned.
     */
    public boolean provisioned;
    public HwToolbar toolbar;

    /**
     * Resets the feature and closes the screen in order: notifications, intent-protected apps,
     * both icon tables, the system and secure switches, the enabled flag, shared preferences
     * including apkCache, and trusted apps are cleared before the app's tasks are finished.
     */
    public static void clearData(PrivacyActivity privacyActivity) {
        HnLog.info("PrivacyActivity", " clearData");
        RiskNotifier.cancelRiskNotification(privacyActivity);
        RecommendNotifier.cancelRecommendNotification(privacyActivity);
        TrustSpaceManager.getDefault().removeAllIntentProtectedApps();
        // Stored in the field rather than a local so that onDestroy can close it later.
        privacyActivity.database = new IconDbHelper(privacyActivity).getWritableDatabase();
        privacyActivity.database.execSQL("DELETE FROM icon_indices");
        privacyActivity.database.execSQL("DELETE FROM apps_list");
        Settings.System.putInt(privacyActivity.getContentResolver(), "trust_space_switch", 0);
        Settings.Secure.putInt(privacyActivity.getContentResolver(), "trust_secure_hint_enable", 0);
        FenraNexUtilities.setFenraNexEnabled(privacyActivity, 0);
        SharedPreferencesUtil.clearAll();
        SharedPreferencesUtil.clearPrefs("apkCache");
        FenraNexUtilities.clearTrustApps();
        SystemUtils.reportAppEvent(privacyActivity, 992300002);
        // Finishes and removes every task of this app, not only the current one, so no other
        // screen of the app stays in recents after the reset.
        for (ActivityManager.AppTask appTask : ((ActivityManager) privacyActivity.getSystemService("activity")).getAppTasks()) {
            appTask.finishAndRemoveTask();
        }
        // A notify time of -1 is written only after the tasks are gone, followed by result code 0
        // with an "operation" extra of 0.
        Settings.Secure.putLong(privacyActivity.getContentResolver(), "trust_space_notify_time", -1L);
        Intent intent = new Intent();
        intent.putExtra("operation", 0);
        // setResult only reaches a caller that started this activity for a result; finish()
        // follows immediately.
        privacyActivity.setResult(0, intent);
        privacyActivity.finish();
    }

    @Override // com.hihonor.fenranex.BaseActivity
    public final View getPaddedView() {
        return findViewById(R.id.privacy_view);
    }

    /**
     * Runs again on every configuration change, so the toolbar follows landscape and tablet
     * layout. The action bar title is cleared; the title resource goes through
     * initToolbar instead.
     */
    public final void setupToolbar() {
        HwToolbar hwToolbar = findViewById(R.id.app_hwtoolbar);
        this.toolbar = hwToolbar;
        WindowUtilities.initToolbar(this, hwToolbar, R.string.privacy_notice, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, BaseActivity.isTablet);
        ActionBar actionBar = getActionBar();
        // Throws NullPointerException when the theme supplies no action bar, instead of failing
        // later at setTitle.
        Objects.requireNonNull(actionBar);
        actionBar.setTitle("");
        // Calls the one-argument overload rather than this method, so there is no recursion.
        setupToolbar(this.toolbar);
    }

    /**
     * Returns true when the package has no activity answering MAIN with both the HOME and DEFAULT
     * categories. If the context or package manager is null it returns false, so onCreate then
     * treats the package as present.
     */
    public final boolean isPackageAbsent(String packageName) {
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            HnLog.error("PrivacyActivity", "Error, context is null, return");
            return false;
        }
        PackageManager packageManager = applicationContext.getPackageManager();
        if (packageManager == null) {
            HnLog.error("PrivacyActivity", "Error, packageManager is null, return");
            return false;
        }
        return packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addCategory("android.intent.category.DEFAULT").setPackage(packageName), 0).isEmpty();
    }

    /**
     * Sizes the content column and fills the update-time label; it runs from onCreate and from
     * every configuration change, so the width always matches the current screen.
     */
    public final void updateLayout() {
        View contentView = findViewById(R.id.privacy_content);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The column width is computed from the current pixel width, height and density, so a
        // rotation yields a new value.
        contentView.getLayoutParams().width = new HwColumnSystem(this, 0).updateConfigation(this, displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.density);
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
        // On ParseException the date stays null and the label keeps the text from the layout.
        try {
            date = simpleDateFormat.parse("2022-09-01");
        } catch (ParseException e) {
            HnLog.error("PrivacyActivity", "ParseException");
        }
        if (date != null) {
            ((HwTextView) findViewById(R.id.update_time)).setText(getString(R.string.privacy_statement_update_time, DateUtils.formatDateTime(this, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
        }
        // Depends on privacyMode, which onCreate reads from the intent before its first call here.
        if (TextUtils.isEmpty(this.privacyMode)) {
            WindowUtilities.hideNavigationBackButton(getWindow());
        }
    }

    @Override // com.hihonor.fenranex.BaseActivity, android.app.Activity, android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setupToolbar();
        updateLayout();
    }

    @Override // com.hihonor.fenranex.BaseActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowUtilities.makeImmersive(this);
        // A missing setting defaults to 0 and so counts as not provisioned.
        this.provisioned = Settings.Global.getInt(getContentResolver(), "device_provisioned", 0) == 1;
        // The window flag is added when the device is not provisioned or when either setup-guide
        // package still offers a home activity.
        if (!this.provisioned || !isPackageAbsent("com.hihonor.hnstartupguide") || !isPackageAbsent("com.google.android.setupwizard")) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.systemUiVisibility |= 4194304;
                window.setAttributes(attributes);
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Read before setContentView and updateLayout, because updateLayout uses it to decide
            // whether to hide the back button.
            this.privacyMode = intent.getStringExtra("privacy");
        }
        setContentView(R.layout.privacy_notice);
        // Must run before the blur binding below, since it assigns the toolbar field those calls
        // use.
        setupToolbar();
        ColorDrawable colorDrawable = new ColorDrawable(getColor(R.color.magic_color_bg));
        this.blurPattern = findViewById(R.id.hn_blur_pattern);
        this.blurPattern.setBottomOriginalBackground(colorDrawable);
        // Launches tagged "oobe" give the toolbar, top container and blur pattern the card
        // background instead of the default one.
        if (intent != null && TextUtils.equals(intent.getStringExtra("from"), "oobe")) {
            this.toolbar.setBackgroundColor(getColor(R.color.magic_color_bg_cardview));
            findViewById(R.id.hn_top_container).setBackgroundColor(getColor(R.color.magic_color_bg_cardview));
            this.blurPattern.setBackgroundColor(getColor(R.color.magic_color_bg_cardview));
        }
        WindowUtilities.bindBlurToScrollView(this.blurPattern, findViewById(R.id.scrollView), this.toolbar);
        ActionBarEx.setDropdownBlurEnabled(this.toolbar, true);
        // On a notch screen the cutout mode is set by reflection; if the field is missing or
        // inaccessible the error is logged and the unchanged attributes are applied anyway.
        if (HwNotchSizeUtil.hasNotchInScreen()) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            try {
                attributes.getClass().getDeclaredField("layoutInDisplayCutoutMode").setInt(attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            } catch (IllegalAccessException e) {
                HnLog.error("PrivacyActivity", "setCutoutMode illegal access exception:" + e.toString());
            } catch (NoSuchFieldException e) {
                HnLog.error("PrivacyActivity", "setCutoutMode no such field exception:" + e.toString());
            }
            getWindow().setAttributes(attributes);
        }
        setHideNavBarDivider(findViewById(R.id.view_line));
        updateLayout();
    }

    @Override // android.app.Activity
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The disagree menu is inflated only on a provisioned device opened with privacyMode
        // "open"; in every other case the menu stays empty.
        if (this.provisioned && "open".equals(this.privacyMode)) {
            getMenuInflater().inflate(R.menu.main_screen_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override // com.hihonor.fenranex.BaseActivity, android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        // The database exists only after clearData; clearing the field after closing makes a
        // repeat call do nothing.
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.close();
            this.database = null;
        }
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Disagree first asks for confirmation; the positive button passes code 0 and the negative
        // button code 1 to PrivacyDialogClickListener.
        if (menuItem.getItemId() == R.id.disagree) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.privacy_notice_disagree_content_magicui));
            String confirmText = getString(R.string.confirm);
            String cancelText = getString(R.string.cancel);
            builder.setPositiveButton(confirmText, new PrivacyDialogClickListener(this, 0));
            builder.setNegativeButton(cancelText, new PrivacyDialogClickListener(this, 1));
            AlertDialog dialog = builder.create();
            dialog.show();
            // Dialog buttons exist only after show(). The positive button is tinted with the
            // theme's error colour.
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.colorError, typedValue, true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(typedValue.resourceId));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.magic_dialog_alert_button_text));
        } else if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else {
            HnLog.info("PrivacyActivity", "else selected");
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
