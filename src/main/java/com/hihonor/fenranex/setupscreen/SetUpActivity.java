/*
 * Shows the first-run guide for FenraNex. onCreate picks a portrait, landscape or large-screen
 * layout, wraps the guide page in a container and, while FenraNex is off, builds a privacy text
 * with two tappable links. startSetupFlow completes setup at once when a secure keyguard exists
 * for user 0, and otherwise sends the user to the system lock-choosing screen with request code 1.
 * When the user comes back, onActivityResult repeats the same completion steps. Request code 0
 * belongs to the privacy page, whose result can close setup. The static helpers reach system
 * services through the activity's instance field, which is set in onCreate.
 */
package com.hihonor.fenranex.setupscreen;

import app.signature.HnLog;
import app.signature.RingScreenUtils;
import app.signature.SharedPreferencesUtil;
import app.signature.FenraNexUtilities;
import app.signature.WindowUtilities;

import android.app.ActionBar;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SharedHelpers;

import app.applist.ActivityClickListener;
import app.fenranex.SystemUtils;
import app.ui.setupscreen.PermissionDescSpan;
import app.ui.setupscreen.SetUpAccessibilityDelegate;
import app.ui.setupscreen.SetUpClickableSpan;
import app.ui.setupscreen.SetUpLayoutListener;
import app.ui.setupscreen.SetUpRunnable;
import theme.ThemeColors;

import com.hihonor.android.content.ContextEx;
import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.mainscreen.AppListActivity;
import com.hihonor.fenranex.settings.PrivacyActivity;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SetUpActivity extends BaseActivity {
    private static final String TAG = "SetUpActivity";
    public HwToolbar toolbar;
    public int setupStep;
    public int pageIndex;
    public LinearLayout parentLayout;
    public LinearLayout guidePage;
    public FrameLayout pageContainer;
    public HwButton startButton;
    /**
     * Self-reference assigned first thing in onCreate; startSetupFlow and onActivityResult get
     * system services through it, so they must not run before onCreate.
     */
    public SetUpActivity instance;

    /**
     * Opens the privacy page with request code 0 and an extra marking where it came from. Its
     * result is handled in onActivityResult, where an "operation" of 0 closes this activity. If
     * the target cannot be started, only an error is logged.
     */
    public static void openPrivacyPage(SetUpActivity activity) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        intent.putExtra("privacy", "open");
        try {
            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            HnLog.error(TAG, "start activity error");
        }
    }

    /**
     * For user 0 with a secure keyguard, this reports the event and detaches the button's listener
     * so a second tap does nothing. It then clears the first-setup flag, enables FenraNex, opens
     * the app list, finishes and queues SetUpRunnable. A secure keyguard for any other user leaves
     * everything unchanged. Without a keyguard service or a secure keyguard, the lock-choosing
     * screen is launched instead.
     */
    public static void startSetupFlow(SetUpActivity activity, HwButton firstButton) {
        KeyguardManager keyguardManager = (KeyguardManager) activity.instance.getSystemService("keyguard");
        if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {
            if (ContextEx.getUserId(activity.instance) == 0) {
                SystemUtils.reportAppEvent(activity.instance, 992300001);
                firstButton.setOnClickListener(null);
                SharedPreferencesUtil.putBooleanPref("first_setup", false);
                SharedPreferencesUtil.putBooleanPref("netstat_enable_new", true);
                FenraNexUtilities.setFenraNexEnabled(activity, 1);
                activity.startActivity(new Intent(activity, AppListActivity.class));
                activity.finish();
                SharedHelpers.taskExecutor.execute(new SetUpRunnable(activity, 1));
            }
        } else {
            // No secure lock screen yet: let the user set one up first
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.password.ChooseLockGenericActivity");
            // Request code 1 routes the return to the branch of onActivityResult that checks the
            // keyguard again.
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Registers with TrustSpaceManager each configured package name whose installed package
     * carries one of the configured signatures. If either resource array is empty, nothing
     * happens. A name that is not installed is logged and skipped. The manager is called only when
     * at least one package matched.
     */
    public static void refreshTrustedApps(SetUpActivity activity) {
        List<String> pkgNames = Arrays.asList(activity.getResources().getStringArray(R.array.compat_pkgnames));
        if (!pkgNames.isEmpty()) {
            List<String> pkgSignatures = Arrays.asList(activity.getResources().getStringArray(R.array.compat_signatures));
            if (!pkgSignatures.isEmpty()) {
                PackageManager pm = activity.getPackageManager();
                ArrayList<String> trustedPkgs = new ArrayList<>(10);
                for (String name : pkgNames) {
                    PackageInfo info = null;
                    try {
                        // Without it info.signatures is not filled and no package could match.
                        info = pm.getPackageInfo(name, PackageManager.GET_SIGNATURES);
                    } catch (PackageManager.NameNotFoundException e) {
                        HnLog.error(TAG, "get PackageInfo error, trustzone app name not found");
                    }
                    if (!(info == null || info.signatures == null)) {
                        for (Signature signature : info.signatures) {
                            // Signatures are compared as their hex char strings, so the entries in
                            // compat_signatures must use the same text form.
                            if (pkgSignatures.contains(signature.toCharsString())) {
                                trustedPkgs.add(name);
                                HnLog.info(TAG, "found trusted app : " + name);
                            }
                        }
                    }
                }
                if (!trustedPkgs.isEmpty()) {
                    TrustSpaceManager.getDefault().updateTrustApps(trustedPkgs, 2);
                }
            }
        }
    }

    @Override // com.hihonor.fenranex.BaseActivity
    public final boolean isAppListActivity() {
        return true;
    }

    @Override // com.hihonor.fenranex.BaseActivity
    public final View getPaddedView() {
        // findViewById returns null until setContentView has run at the end of onCreate, and the
        // id must exist in whichever container layout was inflated.
        return findViewById(R.id.setup_frame_layout);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.instance = this;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Operator precedence lets the tablet check stand on its own, so tablets always take this
        // branch. Foldables take it only in display mode 1 and when they do not fold vertically
        // inward.
        if (BaseActivity.isFoldable && BaseActivity.getDisplayMode() == 1 && !SystemUtils.isVerticalInwardFold() || BaseActivity.isTablet) {
            this.guidePage = (LinearLayout) layoutInflater.inflate(R.layout.activity_setup_pager_1, null, false);
            this.pageContainer = (FrameLayout) layoutInflater.inflate(R.layout.activity_setup_fenranex, null);
            if (BaseActivity.isTablet) {
                HwTextView setupText = this.guidePage.findViewById(R.id.text_setup);
                setupText.setText(R.string.setup_description_tablet);
            }
        } else {
            // Landscape variants are chosen only in landscape outside split mode; in split mode
            // the portrait layouts are used even when the device is in landscape.
            this.guidePage = (LinearLayout) layoutInflater.inflate((!isLandscape || BaseActivity.isActivitySplitMode(this)) ? R.layout.activity_setup_pager_1 : R.layout.activity_setup_pager_1_land, null, false);
            this.pageContainer = (FrameLayout) layoutInflater.inflate((!isLandscape || BaseActivity.isActivitySplitMode(this)) ? R.layout.activity_setup_fenranex : R.layout.activity_setup_fenranex_land, null);
        }
        if (this.guidePage == null) {
            HnLog.error(TAG, "first guide page is null");
        } else {
            this.toolbar = this.guidePage.findViewById(R.id.app_hwtoolbar);
            WindowUtilities.initToolbar(this, this.toolbar, R.string.settings_fenranex, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, BaseActivity.isTablet);
            ActionBar actionbar = getActionBar();
            // Throws a NullPointerException right here if the window has no action bar.
            Objects.requireNonNull(actionbar);
            actionbar.setTitle("");
            setupToolbar(this.toolbar);
            if (!FenraNexUtilities.isFenraNexEnabled(this)) {
                String fullText = getResources().getString(R.string.networking);
                String linkText = getResources().getString(R.string.privacy_notice_2020);
                String permissionLinkText = getResources().getString(R.string.privacy_notice_welcome_permission_description);
                // The three texts are put into the agreement template with Locale.ROOT. Each span
                // below covers the first occurrence of its text, so every text must appear in the
                // result; otherwise indexOf gives -1 and setSpan throws. For example, a
                // 14-character link text found at index 30 gets spans over 30 to 44.
                String description = String.format(Locale.ROOT, getResources().getString(R.string.user_agreement_title_magic), fullText, linkText, permissionLinkText);
                int startIndex = description.indexOf(linkText);
                int permStartIndex = description.indexOf(permissionLinkText);
                int fullTextIndex = description.indexOf(fullText);
                SpannableString spanText = new SpannableString(description);
                // The two link ranges each get a click span and the link appearance. The click
                // spans are EXCLUSIVE_EXCLUSIVE, while the styling spans are EXCLUSIVE_INCLUSIVE.
                spanText.setSpan(new SetUpClickableSpan(this), startIndex, linkText.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new PermissionDescSpan(this), permStartIndex, permissionLinkText.length() + permStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new TextAppearanceSpan(this, R.style.text_appearance), fullTextIndex, fullText.length() + fullTextIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spanText.setSpan(new TextAppearanceSpan(this, R.style.text_link_appearance), startIndex, linkText.length() + startIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spanText.setSpan(new TextAppearanceSpan(this, R.style.text_link_appearance), permStartIndex, permissionLinkText.length() + permStartIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                HwTextView hwPrivacyDes = this.guidePage.findViewById(R.id.privacy_description);
                hwPrivacyDes.setText(spanText);
                // LinkMovementMethod makes the clickable spans react to taps; the transparent
                // highlight hides the pressed-link color.
                hwPrivacyDes.setMovementMethod(LinkMovementMethod.getInstance());
                Object lock = ThemeColors.LOCK;
                hwPrivacyDes.setHighlightColor(ThemeColors.ColorApi.getColor(this, android.R.color.transparent));
                hwPrivacyDes.setAccessibilityDelegate(new SetUpAccessibilityDelegate(this));
            } else {
                // The privacy text is only offered while Trust Space is still off.
                this.guidePage.findViewById(R.id.sv_privacy).setVisibility(View.GONE);
            }
            HnBlurBasePattern pattern = this.guidePage.findViewById(R.id.hn_blur_pattern);
            HwScrollView scrollView = this.guidePage.findViewById(R.id.sv_content);
            // Only one of the two blur pattern types may exist in the inflated layout, so each is
            // set up only when found.
            if (pattern != null) {
                WindowUtilities.bindBlurToScrollView(pattern, scrollView, this.toolbar);
                pattern.setBottomOriginalBackground(new ColorDrawable(getColor(R.color.magic_color_bg_cardview)));
                pattern.setBlurCallBack(new SharedHelpers());
                pattern.setPaddingForView(this.guidePage.findViewById(R.id.image1_layout));
            }
            com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern portraitPattern = this.guidePage.findViewById(R.id.hn_blur_pattern_portrait);
            if (portraitPattern != null) {
                portraitPattern.setPaddingForView(this.guidePage.findViewById(R.id.content_layout));
                portraitPattern.setBottomOriginalBackground(new ColorDrawable(getColor(R.color.magic_color_bg_cardview)));
            }
            this.parentLayout = this.guidePage.findViewById(R.id.image1_layout);
            // The guide page is added to the container only when image1_layout exists, so the
            // buttons and the layout listener are not set up without it.
            if (this.parentLayout == null) {
                HnLog.error(TAG, "ParentLayout is null");
            } else if (this.pageContainer != null) {
                this.pageContainer.addView(this.guidePage);
                setHideNavBarDivider(this.pageContainer.findViewById(R.id.view_line));
                this.guidePage.findViewById(R.id.setup_txt_content);
                this.guidePage.findViewById(R.id.ll_privacy);
                HwColumnLinearLayout btnLayout = this.guidePage.findViewById(R.id.ll_button);
                this.startButton = this.guidePage.findViewById(R.id.guide_start_btn);
                HwButton cancelButton = this.guidePage.findViewById(R.id.guide_cancel);
                cancelButton.setOnClickListener(new ActivityClickListener(this, 3));
                // Further layout work is done by SetUpLayoutListener, registered on the guide
                // page's view tree observer.
                this.guidePage.getViewTreeObserver().addOnGlobalLayoutListener(new SetUpLayoutListener(this));
            } else {
                HnLog.error(TAG, "PageView Container is null");
            }
        }
        // The current value, 0 when absent, is written back unchanged and mirrored into
        // preferences as a flag that is true only for 1.
        int secureHintStatus = Settings.Secure.getInt(getContentResolver(), "trust_secure_hint_enable", 0);
        Settings.Secure.putInt(getContentResolver(), "trust_secure_hint_enable", secureHintStatus);
        SharedPreferencesUtil.putBooleanPref("secure_hint_switch", secureHintStatus == 1);
        SystemUtils.reportIntEvent(this, 992300051, "switch", 1);
        WindowUtilities.makeImmersive(this);
        // The content view is set only after every view is configured and the guide page, if
        // valid, has been added.
        setContentView(this.pageContainer);
        getWindow().setNavigationBarColor(getColor(R.color.magic_color_bg_cardview));
        getWindow().setBackgroundDrawableResource(R.color.magic_color_bg_cardview);
        SystemUtils.reportAppEvent(this.instance, 992300059);
        RingScreenUtils.setRingSideMode(getWindow(), R.id.column_linear_layout);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item is still passed to the superclass, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the lock screen setup
        if (requestCode == 1) {
            boolean isPwdSet = false;
            // The keyguard is checked again because the user may have left the lock settings
            // without setting a credential. Only a secure keyguard for user 0 completes setup;
            // otherwise the guide stays open.
            KeyguardManager keyguardManager = (KeyguardManager) this.instance.getSystemService("keyguard");
            if (keyguardManager != null) {
                isPwdSet = keyguardManager.isKeyguardSecure();
            }
            if (isPwdSet && ContextEx.getUserId(this) == 0) {
                SystemUtils.reportAppEvent(this.instance, 992300001);
                SharedPreferencesUtil.putBooleanPref("first_setup", false);
                SharedPreferencesUtil.putBooleanPref("netstat_enable_new", true);
                FenraNexUtilities.setFenraNexEnabled(this, 1);
                startActivity(new Intent(this, AppListActivity.class));
                finish();
                // These are the same completion steps as in startSetupFlow, except that no button
                // listener is cleared and SetUpRunnable gets 0 instead of 1.
                SharedHelpers.taskExecutor.execute(new SetUpRunnable(this, 0));
            }
        }
        // Result from the privacy page. A missing "operation" extra counts as 0 and also closes
        // setup, while a null Intent leaves setup open.
        if (requestCode == 0 && data != null) {
            int operation = data.getIntExtra("operation", 0);
            if (operation == 0) {
                finish();
            }
        }
    }
}
