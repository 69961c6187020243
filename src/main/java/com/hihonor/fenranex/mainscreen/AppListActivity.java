/*
 * Shows the list of installed apps that can be protected, each with its own switch, together with
 * a device risk summary and buttons that open an app market. onCreate builds the layout, the risk
 * checks, the secure-hint switch and a broadcast receiver. onStart puts the screen back into its
 * loading state and looks up the loading, no-app and content views that onLoadCompleted later
 * uses, so onStart must run before any load result arrives. Each onResume starts a new
 * asynchronous load whose result reaches onLoadCompleted on the main thread and also reruns every
 * risk check. The activity, the adapter and AllSelectListener all share the one apps list.
 * onDestroy disposes the pending load and unregisters the receiver.
 */
package com.hihonor.fenranex.mainscreen;

import app.applist.ActivityClickListener;
import app.applist.ActivityDialogClickListener;
import app.applist.AppCheckChangeListener;
import app.applist.AppEntry;
import app.applist.AppListLoader;
import app.applist.AppLoader;
import app.applist.CellNumCalculator;
import app.applist.DefaultValueSupplier;
import app.applist.DelayedActionRunnable;
import app.applist.DismissDialogListener;
import app.applist.LayoutGlobalListener;
import app.applist.ScrollCallbackAdapter;
import app.applist.SecureHintSwitchListener;
import app.applist.TouchConsumeListener;
import app.applist.ViewHolder;
import app.config.LambdaObserver;
import app.disposable.Disposables;
import app.flow.BufferDefaults;
import app.flow.TaskScheduler;
import app.observable.ReactiveStream;
import app.rx.CallableStream;
import app.rx.FilterStream;
import app.rx.JustStream;
import app.rx.ListCollector;
import app.rx.ListStream;
import app.rx.MapStream;
import app.rx.ObserveOnStream;
import app.rx.SubscribeOnStream;
import app.rx.TimeoutStream;
import app.scheduler.HandlerScheduler;
import app.scheduler.MainScheduler;
import app.schedulers.WorkerSchedulers;
import app.signature.ArgumentChecks;
import app.signature.HnLog;
import app.signature.RingScreenUtils;
import app.signature.FenraNexUtilities;
import app.signature.WindowUtilities;
import app.fenranex.DrawableCache;
import app.fenranex.ScaledBitmapDrawable;
import app.fenranex.SelectorFunction;
import app.fenranex.SystemUtils;

import risk.scan.RiskCheckItem;
import risk.scan.RootCheck;
import risk.scan.ScreenLockCheck;
import risk.scan.SecureKeyboardCheck;
import risk.scan.SmsProtectCheck;
import risk.scan.UsbDebugCheck;
import risk.scan.WifiSecurityCheck;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.ListView;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.mainscreen.appload.ILoadCallBack;
import com.hihonor.fenranex.receiver.WifiSecureReceiver;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import loadresult.AppLoadResult;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Implements ILoadCallBack so the load chain built in onResume can hand its AppLoadResult back
 * through onLoadCompleted or onLoadError.
 */
public class AppListActivity extends BaseActivity implements ILoadCallBack {
    /**
     * Used as the fallback for the "operation" extra in onActivityResult, so a result intent that
     * lacks the extra counts as operation 0.
     */
    public static final int DEFAULT_VALUE = 0;
    public FrameLayout scanImageLayout;
    public HwTextView descriptionText;

    public HwScrollView contentScrollView;

    public ListView appListView;

    public HwSwitch allSelectSwitch;

    public HwSwitch secureSwitch;

    public HwToolbar toolbar;

    public View loadingView, noAppView;

    /**
     * Raw list whose elements are cast to AppEntry wherever they are read. The adapter receives
     * this same instance, so the in-place clear and addAll in onLoadCompleted show up in the list
     * view once notifyDataSetChanged is called.
     */
    public final ArrayList apps = new ArrayList<>(10);

    public AppListAdapter appListAdapter;

    /**
     * While true, AllSelectListener ignores the next change of the all-select switch exactly once
     * and then resets the flag to false.
     */
    public boolean isItemSwitching;

    /**
     * Non-null once the dialog has been built. Nothing here sets it back to null, so the dialog is
     * built and shown at most once for each activity instance, even across reloads.
     */
    public AlertDialog.Builder illegalAppDialogBuilder;

    public AlertDialog noNetworkDialog;

    public AlertDialog illegalAppDialog;

    public AppLoader appLoader;
    /**
     * True from the end of onResume until onPause. onLoadCompleted only raises the no-network
     * dialog while this is true.
     */
    public boolean isForeground = false;

    public AllSelectListener allSelectListener;
    public HwImageView safetyIcon;
    public HwImageView dangerIcon;
    public LinearLayout topImageLayout;
    public LinearLayout moreAppsLayout;
    public HwTextView stateDescription;
    public HwButton goRepairButton;

    /**
     * Six risk checks keyed by name, created in onCreate and evaluated in onResume. HashMap
     * iteration order is unspecified, so the checks may run in any order.
     */
    public HashMap<String, RiskCheckItem> scanners;
    /**
     * Set by onLoadCompleted. At most one of this flag and hasAppGallery is true, because the
     * second package is only checked when the first one is missing.
     */
    public boolean hasHwMarket = false;
    public boolean hasAppGallery = false;

    public final WifiSecureReceiver wifiSecureReceiver = new WifiSecureReceiver();

    /**
     * Set to this in onCreate and used as the context for the risk checks, the foreground test and
     * event reporting.
     */
    public AppListActivity activityInstance = null;

    /**
     * Parses the URI with the intent scheme and pins the intent to a single package. The delayed
     * action is queued only after startActivity returns normally; a malformed URI is logged
     * instead.
     */
    public static void openHwMarket(Context ctx) {
        if (ctx == null) {
            HnLog.error("AppListActivity", "context is null");
            return;
        }
        try {
            Intent intent = Intent.parseUri("market://recommend?id=R301&caller=com.hihonor.fenranex",
                    Intent.URI_INTENT_SCHEME);
            intent.setPackage("com.hihonor.appmarket");
            ctx.startActivity(intent);
            androidx.appcompat.widget.SharedHelpers.taskExecutor.execute(new DelayedActionRunnable(ctx, 0));
        } catch (URISyntaxException e) {
            HnLog.error("AppListActivity", "URISyntaxException occurred");
        }
    }

    /**
     * The two flags start the market in a new task that replaces any existing one, which also lets
     * a context other than an activity launch it. If no activity matches, the error is logged and
     * the follow-up action is not queued.
     */
    public static void openAppGallery(Context ctx) {
        try {
            Intent intent = new Intent("com.huawei.appmarket.ext.public");
            intent.putExtra("thirdId", "THIRD_PARTY_ID_PLACEHOLDER");
            intent.putExtra("openStr",
                    "{\"openId\":\"41\",\"params\":[{\"name\":\"payid\",\"type\":\"String\",\"value\":\"1234\"}]}");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setPackage("com.huawei.appmarket");
            ctx.startActivity(intent);
            androidx.appcompat.widget.SharedHelpers.taskExecutor.execute(new DelayedActionRunnable(ctx, 1));
        } catch (ActivityNotFoundException e) {
            HnLog.error("AppListActivity", "AppGallery may be uninstalled or disabled.");
        }
    }

    /**
     * Returns the same root container that onCreate watches for global layout changes.
     */
    @Override
    public final View getPaddedView() {
        return findViewById(R.id.app_fenranex_list);
    }

    /**
     * Adapter of the listview
     *
     */
    public final class AppListAdapter extends BaseAdapter {
        /**
         * Refers to the activity's apps list rather than a copy. AllSelectListener assigns that
         * same list back to this field before it refreshes the rows.
         */
        public List<AppEntry> apps;
        public Context context;
        public final AppListActivity activity = AppListActivity.this;

        public AppListAdapter(Context context, ArrayList apps) {
            this.context = context;
            this.apps = apps;
        }

        @Override
        public final int getCount() {
            return this.apps.size();
        }

        /**
         * Returns null instead of throwing for any position outside 0..size-1.
         */
        @Override
        public final Object getItem(int position) {
            if (position < 0 || position >= this.apps.size()) {

                return null;
            } else {
                return this.apps.get(position);
            }
        }

        /**
         * The id is just the position, so ids are not stable when the list contents change between
         * loads.
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final boolean isEnabled(int position) {
            return true;
        }

        /**
         * Recycles rows through a ViewHolder stored in the view tag. When no entry exists at the
         * position, convertView is returned as it is and may be null.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            AppEntry app = null;
            if (position >= 0 && position < this.apps.size()) {
                app = this.apps.get(position);
            }

            if (app == null) {
                return convertView;
            }

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.common_list_item_twolines_image_switch, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The entry keeps a pointer to the holder of the row that was last bound to it. A
            // recycled row later bound to another entry will also be pointed to by that entry.
            app.holder = viewHolder;

            if (position >= 0 && position < this.apps.size()) {
                Bitmap iconBitmap = WindowUtilities.drawableToBitmap2(app.icon);
                CellNumCalculator cellCalculator;
                // Creates the shared calculator lazily under the class lock, so every row, on any
                // thread, uses one instance.
                synchronized (CellNumCalculator.class) {
                    if (CellNumCalculator.instance == null) {
                        CellNumCalculator.instance = new CellNumCalculator(context);
                    }
                    cellCalculator = CellNumCalculator.instance;
                }
                // The cast truncates. For example, an icon size of 48 with a scale of 1.25 gives a
                // 60 px icon.
                int cellSize = (int) (cellCalculator.bubbleData.iconSize * cellCalculator.iconScale);
                // The icon is scaled to a square of cellSize by cellSize before any badge is
                // applied.
                Bitmap cellBitmap = WindowUtilities.scaleBitmap(iconBitmap, cellSize, cellSize);
                ScaledBitmapDrawable scaledDrawable = new ScaledBitmapDrawable(cellBitmap);
                Drawable drawable = scaledDrawable;
                scaledDrawable.setFilterBitmap(true);
                drawable.setBounds(0, 0, scaledDrawable.width, scaledDrawable.height);
                // get a drawable with a check mark overlaid if it should be checked
                if (app.checked) {
                    if (secureSwitch.isChecked()) {
                        if (app.cloneType != 2) {
                            Bitmap bitmap = WindowUtilities.drawableToBitmap2(drawable);
                            Drawable markDrawable;
                            // The badge drawable is cached in the shared DrawableCache under its
                            // resource id, so it is loaded from resources only once and then
                            // reused.
                            synchronized (DrawableCache.lock) {
                                markDrawable = DrawableCache.drawableCache
                                        .get(R.drawable.ic_fenranex_badge_default);
                                if (markDrawable == null) {
                                    markDrawable = context.getResources().
                                            getDrawable(R.drawable.ic_fenranex_badge_default, null);
                                    DrawableCache.drawableCache.put(R.drawable.ic_fenranex_badge_default,
                                            markDrawable);
                                }
                            }
                            Bitmap bitmapMark = WindowUtilities.drawableToBitmap2(markDrawable);
                            if (bitmap != null && bitmapMark != null) {
                                Bitmap appWithMark = WindowUtilities.overlayMark(context, bitmap, bitmapMark);
                                ScaledBitmapDrawable markedDrawable = new ScaledBitmapDrawable(appWithMark);
                                drawable = markedDrawable;
                                markedDrawable.setFilterBitmap(true);
                                drawable.setBounds(0, 0, markedDrawable.width, markedDrawable.height);
                            } else {
                                // If either bitmap conversion returns null, the row's image is set
                                // to null and the row shows no icon.
                                drawable = null;
                            }
                        } else {
                            drawable = WindowUtilities.createMarkedDrawable(context,
                                    WindowUtilities.drawableToBitmap2(drawable),
                                    app.checked && secureSwitch.isChecked());
                        }
                    } else {
                        if (app.cloneType == 2) {
                            drawable = WindowUtilities.createMarkedDrawable(context,
                                    WindowUtilities.drawableToBitmap2(drawable),
                                    app.checked && secureSwitch.isChecked());
                        }
                    }
                    viewHolder.imageView.setImageDrawable(drawable);
                } else {
                    if (app.cloneType == 2) {
                        Bitmap bitmap = WindowUtilities.drawableToBitmap2(drawable);
                        drawable = WindowUtilities.createMarkedDrawable(context, bitmap, app.checked && secureSwitch.isChecked());
                        viewHolder.imageView.setImageDrawable(drawable);
                    } else {
                        viewHolder.imageView.setImageDrawable(app.icon);
                    }
                }

                // Hides the divider only under the last row. For example, with 3 entries the row
                // at position 2 has no divider.
                viewHolder.dividerView.setVisibility(position == getCount()-1 ? View.GONE : View.VISIBLE);

                viewHolder.titleText.setText(app.label);

                // The old listener is removed first, so setting the checked state on a recycled
                // row does not fire the listener bound for its earlier position.
                viewHolder.switchView.setOnCheckedChangeListener(null);
                viewHolder.switchView.setChecked(app.checked);

                viewHolder.subtitleText.setText(
                        app.checked ? AppListActivity.this.getString(R.string.turned_on)
                                : AppListActivity.this.getString(R.string.turned_off));

                // Bound after the state is set, so only changes made by the user reach the
                // listener for this position.
                viewHolder.switchView.setOnCheckedChangeListener(new AppCheckChangeListener(this, position));
                viewHolder.switchView.setEnabled(true);
            }

            return convertView;
        }
    }

    /**
     * Does nothing when the list has no adapter. The list is given a fixed height so that all of
     * its rows show inside the surrounding scroll view.
     */
    public final void adjustListViewHeight(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list is sized to show every row, each measured at the list's width. For example, 3
        // rows of 56 px, a 1 px divider and 8 px padding top and bottom give 168 + 2 + 16 = 186 px.
        // Binding these rows repoints AppEntry.holder; the layout that follows binds it again.
        int width = listView.getWidth();
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // With a zero width the rows are still measured now, without a width limit. Each call made
        // at zero width adds one more layout listener.
        if (width == 0) {
            // Not laid out yet (hidden until now): measured again once the list has its width.
            listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Zero-width layouts leave the listener in place. It removes itself before
                    // posting the new measurement, so it runs the adjustment only once.
                    if (right > left) {
                        v.removeOnLayoutChangeListener(this);
                        v.post(() -> adjustListViewHeight(listView));
                    }
                }
            });
        }
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, heightSpec);
            totalHeight += row.getMeasuredHeight();
        }
        // Adds one divider between each pair of rows: with 3 rows, 2 dividers are added.
        totalHeight += listView.getDividerHeight() * (adapter.getCount()-1);
        totalHeight += listView.getPaddingTop();
        totalHeight += listView.getPaddingBottom();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Returns early while a dialog is showing, so repeated load results do not stack dialogs.
     * Otherwise a new dialog replaces the stored reference.
     */
    public final void showNoNetworkDialog() {
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_nonetwork_suggest_new));
        String ok = getString(R.string.app_add_noapp_setnetwork);
        String cancel = getString(R.string.cancel);
        // The positive button is handled by the activity's dialog listener with index 0; the
        // negative button only dismisses the dialog.
        builder.setPositiveButton(ok, new ActivityDialogClickListener(this, 0));
        builder.setNegativeButton(cancel, new DismissDialogListener(0));
        noNetworkDialog = builder.create();
        noNetworkDialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        HnLog.info("AppListActivity", "onActivityResult");
        // Finishes only for request code 0 when the result carries operation 0 or no operation
        // extra at all. A null result intent is ignored.
        if (requestCode == 0 && data != null && data.getIntExtra("operation", DEFAULT_VALUE) == 0) {
            AppListActivity.this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        scanners = new HashMap<>(8);
        scanners.put("root", new RootCheck(activityInstance));
        scanners.put("safe_message", new SmsProtectCheck(activityInstance));
        scanners.put("unlock_password", new ScreenLockCheck(activityInstance));
        scanners.put("safe_wifi", new WifiSecurityCheck(activityInstance));
        scanners.put("usb_debug", new UsbDebugCheck(activityInstance));
        scanners.put("safe_input_method", new SecureKeyboardCheck(activityInstance));

        WindowUtilities.makeImmersive(this);

        // The landscape layout is used only when isLandscape is true, the device is not a tablet,
        // the activity is not in split mode, and it is not a foldable in display mode 1 without a
        // vertical inward fold. Every other case gets the portrait layout.
        if ((BaseActivity.isFoldable
                && BaseActivity.getDisplayMode() == 1
                && !SystemUtils.isVerticalInwardFold())
                || BaseActivity.isTablet
                || !isLandscape
                || BaseActivity.isActivitySplitMode(this)) {
            // Set content view to mainscreen Portrait layout
            setContentView(R.layout.activity_app_list);
        } else {
            setContentView(R.layout.activity_app_list_land);
        }
        RingScreenUtils.setRingSideMode(getWindow(), R.id.column_frame_layout);

        toolbar = this.findViewById(R.id.app_hwtoolbar);

        // Read from the current configuration for the toolbar setup. This is separate from the
        // isLandscape field used above to choose the layout.
        boolean islandscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        WindowUtilities.initToolbar(this, toolbar, R.string.settings_fenranex,
                islandscape, BaseActivity.isTablet);
        setupToolbar(toolbar);
        scanImageLayout = findViewById(R.id.scan_image_layout);
        moreAppsLayout = findViewById(R.id.ll_more_apps);
        safetyIcon = findViewById(R.id.safety_iv);
        dangerIcon = findViewById(R.id.denger_iv);
        topImageLayout = findViewById(R.id.top_image);
        stateDescription = findViewById(R.id.state_description);
        descriptionText = findViewById(R.id.tv_description);
        goRepairButton = findViewById(R.id.go_repair_btn);

        HwTextView safetyTips = findViewById(R.id.safety_tips);
        String safetyTipsText = getString(R.string.list_safety_tips_info_new);
        // Languages using the ideographic full stop get one appended when the text has no ending period
        if (!safetyTipsText.endsWith(".") && !safetyTipsText.endsWith("\u3002")) {
            // For example, a text ending in "text" under a "zh" or "ja" default locale becomes
            // "text" followed by an ideographic full stop. Under other locales the text is left
            // unchanged.
            List<String> languages = Arrays.asList("zh", "HK", "TW", "ja");
            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language) && languages.contains(language)) {
                safetyTipsText = safetyTipsText.concat("\u3002");
            }
        }
        safetyTips.setText(safetyTipsText);

        secureSwitch = findViewById(R.id.secure_switch);
        // enabled by default
        secureSwitch.setChecked(Settings.Secure.getInt(getContentResolver(),
                "trust_secure_hint_enable", 1) == 1);
        // The listener is attached after the stored setting is applied, so restoring the initial
        // state does not trigger it.
        secureSwitch.setOnCheckedChangeListener(new SecureHintSwitchListener(this));

        HwScrollView scrollView = findViewById(R.id.sv_content);
        HnBlurBasePattern nestedBlurBasePattern = findViewById(R.id.hn_blur_pattern);
        WindowUtilities.bindBlurToScrollView(nestedBlurBasePattern, scrollView, this.toolbar);
        if (nestedBlurBasePattern != null) {
            nestedBlurBasePattern.setBottomOriginalBackground(
                    new ColorDrawable(getColor(R.color.magic_color_bg_cardview)));
        }
        // Tablets that are not foldable get their own pair of status images.
        if (isTablet && !isFoldable) {
            safetyIcon.setImageResource(R.drawable.security_pad);
            dangerIcon.setImageResource(R.drawable.risk_pad);
        }
        HwButton enterMarket = findViewById(R.id.tv_enter_market);
        // The market, privacy and repair buttons share one listener class and are told apart by
        // the index given here: 0, 1 and 2.
        enterMarket.setOnClickListener(new ActivityClickListener(this, 0));
        setHideNavBarDivider(findViewById(R.id.view_line));

        HwButton privacyEntrance = findViewById(R.id.tv_privacy_entrance);
        privacyEntrance.setOnClickListener(new ActivityClickListener(this, 1));

        // Listen to the global layout changes of the list container
        RelativeLayout topLayout = findViewById(R.id.app_fenranex_list);
        if (topLayout == null) {
            HnLog.debug("AppListActivity", "RelativeLayout is null");
        } else {
            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutGlobalListener(this, topLayout));
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.systemmanager.action.wifisec.result");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        // Only broadcasters holding the given permission can deliver these two actions to the
        // receiver. The receiver stays registered until onDestroy.
        this.registerReceiver(wifiSecureReceiver, filter, "com.hihonor.fenranex.permission.SEND_WIFISEC_RESULT", null, Context.RECEIVER_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        // Disposing the stored observer stops a load that is still running from delivering its
        // result to this destroyed activity.
        if (appLoader != null) {
            LambdaObserver loadObserver = appLoader.loadObserver;
            if (loadObserver != null) {
                Disposables.dispose(loadObserver);
            }
        }
        // Both dialogs are dismissed and their references cleared, so no dialog window outlives
        // the activity.
        if (noNetworkDialog != null) {
            noNetworkDialog.dismiss();
            noNetworkDialog = null;
        }
        if (illegalAppDialog != null) {
            illegalAppDialog.dismiss();
            illegalAppDialog = null;
        }
        this.unregisterReceiver(wifiSecureReceiver);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, because the load chain's last stage observes on the main scheduler.
     * The apps list is updated in place rather than replaced.
     */
    @Override
    public final void onLoadCompleted(AppLoadResult result) {
        apps.clear();
        apps.addAll(result.getApps());
        HnLog.info("AppListActivity",
                " onLoadCompleted found apps : " + apps.stream()
                        .map(new SelectorFunction(1)).collect(Collectors.toList())
                        + ", returnCode : " + result.returnCode);

        // A market counts only when one of the two packages is installed, with the first package
        // preferred. The more-apps section shows only when there is both a network connection and
        // a market.
        if (FenraNexUtilities.isAppMarketInstalled()) {
            boolean isNetworkConnected = FenraNexUtilities.isNetworkConnected(this);
            hasAppGallery = false;
            hasHwMarket = false;
            boolean marketInstalled = false;
            if (FenraNexUtilities.isAppInstalled("com.hihonor.appmarket", true)) {
                marketInstalled = true;
                hasHwMarket = true;
            }
            if (!marketInstalled && FenraNexUtilities.isAppInstalled("com.huawei.appmarket", true)) {
                marketInstalled = true;
                hasAppGallery = true;
            }
            moreAppsLayout.setVisibility(isNetworkConnected && marketInstalled ? View.VISIBLE : View.GONE);
            // A negative error code raises the no-network dialog only while the activity is in the
            // foreground. In split mode the dialog is posted with a 400 ms delay instead.
            if ((result.getErrorCode() < 0) && isForeground) {
                if (isActivitySplitMode(this)) {
                    messageHandler.postDelayed(new DelayedActionRunnable(this, 2), 400L);
                } else {
                    showNoNetworkDialog();
                }
            }
        } else {
            moreAppsLayout.setVisibility(View.GONE);
        }
        // The illegal-app dialog is not opened on top of a no-network dialog that is already
        // showing. A dialog deferred in split mode is not showing yet at this point, so both can
        // appear.
        if (noNetworkDialog == null || !noNetworkDialog.isShowing()) {
            // A null map is replaced by the default supplier's value, and the null and size checks
            // below still guard the result.
            Map<String, ResolveInfo> illegalApps = (Map<String, ResolveInfo>) Optional
                    .ofNullable(result.illegalApps)
                    .orElseGet(new DefaultValueSupplier(1));
            if (illegalApps != null && illegalApps.size() > 0) {
                if (FenraNexUtilities.isRunningForeground(activityInstance,
                        "com.hihonor.fenranex.mainscreen.AppListActivity")) {
                    if (illegalAppDialogBuilder == null && FenraNexUtilities.isAppMarketInstalled()) {
                        List<ResolveInfo> appList = new ArrayList<>(illegalApps.values());
                        ResolveInfo firstApp = appList.get(0);
                        int appListSize = appList.size();
                        // With 3 illegal apps the plural message is used and names the first app's
                        // label. With exactly 1 app the single-app message is used.
                        int stringId = appListSize > 1 ? R.string.tv_illegal_app_notice
                                : R.string.tv_illegal_app_notice_single;
                        illegalAppDialogBuilder = new AlertDialog.Builder(AppListActivity.this);
                        String text = String.format(Locale.ROOT,
                                AppListActivity.this.getResources().getString(stringId),
                                firstApp.loadLabel(AppListActivity.this.getPackageManager()));
                        illegalAppDialogBuilder.setMessage(text);
                        String ok = getString(R.string.go_hwmarket);
                        String cancel = getString(R.string.cancel);
                        illegalAppDialogBuilder.setPositiveButton(ok, new ActivityDialogClickListener(this, 1));
                        illegalAppDialogBuilder.setNegativeButton(cancel, new DismissDialogListener(1));
                        illegalAppDialog = illegalAppDialogBuilder.create();
                        illegalAppDialog.show();
                    }
                }
            }
        }

        // With no entries only the no-app view stays visible and the content view remains hidden
        // as onStart left it.
        if (this.apps.size() == 0) {
            loadingView.setVisibility(View.GONE);
            noAppView.setVisibility(View.VISIBLE);
            HnLog.info("AppListActivity", " onLoadCompleted found no apps");
        } else {
            noAppView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
            scanImageLayout.setVisibility(View.VISIBLE);
            appListView = findViewById(R.id.applist_view);
            appListView.setExtensible(true);
            appListView.setOnTouchListener(new TouchConsumeListener());
            // The adapter is created on the first non-empty load. Later loads only notify it,
            // because it already holds this same list.
            if (appListAdapter == null) {
                appListAdapter = new AppListAdapter(this, this.apps);
                appListView.setAdapter(appListAdapter);
            } else {
                appListAdapter.notifyDataSetChanged();
            }
            adjustListViewHeight(appListView);

            allSelectSwitch = findViewById(R.id.list_all_select_switch);
            // The listener is removed before the switch is set, so setting it does not check or
            // clear every app. The switch shows as on only when every entry is checked.
            allSelectSwitch.setOnCheckedChangeListener(null);
            allSelectSwitch.setChecked(apps.stream().allMatch(app -> ((AppEntry) app).checked));
            // A listener is reused across loads, and its package names are refreshed from the
            // current list instead of building a new one.
            if (allSelectListener == null) {
                allSelectListener = new AllSelectListener();
            } else {
                allSelectListener.refreshPackageNames();
            }
            allSelectSwitch.setOnCheckedChangeListener(allSelectListener);
        }
    }

    @Override
    public final void onLoadError(Throwable err, AppLoadResult result) {
        HnLog.warn("AppListActivity", " load app error : " + err.getMessage());
        onLoadCompleted(result);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        HnLog.info("AppListActivity", " onOptionsItemSelected ");
        // The home button finishes the activity, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        HnLog.info("AppListActivity", " onResume ");
        // A load still running from an earlier resume is disposed before the new one starts.
        if (this.appLoader != null) {
            Disposables.dispose(this.appLoader.loadObserver);
        }
        AppLoader appLoader = new AppLoader(this);
        this.appLoader = appLoader;
        AppListLoader loadTask = new AppListLoader(appLoader, 0);
        CallableStream loadStream = new CallableStream<>(loadTask);
        TaskScheduler backgroundScheduler = WorkerSchedulers.background;
        if (backgroundScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        SubscribeOnStream subscribeOnStream = new SubscribeOnStream<>(loadStream, backgroundScheduler);
        int bufferSize = BufferDefaults.bufferSize;
        ArgumentChecks.verifyPositive(bufferSize, "bufferSize");
        ReactiveStream observeOnStream = new ObserveOnStream<>(subscribeOnStream, backgroundScheduler, bufferSize);
        TimeUnit unit = TimeUnit.SECONDS;
        AppListLoader errorTask = new AppListLoader(appLoader, 1);
        TimeoutStream loadTimeoutStream = observeOnStream.timeoutOrFallback(3L, unit,
                new CallableStream<>(errorTask));
        AppListLoader aliveAppStep = new AppListLoader(appLoader, 2);
        FilterStream aliveAppStream = new FilterStream<>(loadTimeoutStream, aliveAppStep);
        AppListLoader protectedAppStep = new AppListLoader(appLoader, 3);
        FilterStream protectedAppStream = new FilterStream<>(aliveAppStream, protectedAppStep);
        AppListLoader illegalAppStep = new AppListLoader(appLoader, 4);
        FilterStream illegalAppStream = new FilterStream<>(protectedAppStream, illegalAppStep);
        ArgumentChecks.verifyPositive(16, "capacityHint");
        ListStream collectedStream = new ListCollector<>(illegalAppStream).asStream();
        AppListLoader resultStep = new AppListLoader(appLoader, 5);
        ReactiveStream resultStream = new MapStream<>(collectedStream, resultStep);
        // Built when the chain is assembled, from the loader's loadedApps and packageStates, and
        // carries the code -2.
        AppLoadResult timeoutResult = new AppLoadResult(appLoader.loadedApps, appLoader.packageStates, -2);
        TimeoutStream resultTimeoutStream = resultStream.timeoutOrFallback(10L, unit,
                new JustStream<>(timeoutResult));
        SubscribeOnStream resultSubscribeOnStream = new SubscribeOnStream<>(resultTimeoutStream, backgroundScheduler);
        HandlerScheduler mainScheduler = MainScheduler.scheduler;
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        ArgumentChecks.verifyPositive(bufferSize, "bufferSize");
        ReactiveStream mainStream = new ObserveOnStream<>(resultSubscribeOnStream, mainScheduler, bufferSize);
        // ScrollCallbackAdapter receives a successful result and LoadErrorConsumer receives an
        // error, both wrapped in the one observer that is stored for disposal.
        ScrollCallbackAdapter onResult = new ScrollCallbackAdapter(0, this);
        com.hihonor.uikit.hnblurbasepattern.widget.LoadErrorConsumer onError =
                new com.hihonor.uikit.hnblurbasepattern.widget.LoadErrorConsumer(appLoader, this, 2);
        LambdaObserver loadObserver = new LambdaObserver<>(onResult, onError);
        mainStream.subscribeObserver(loadObserver);
        // Kept on the loader so the next resume or onDestroy can dispose it. A fresh loader and
        // observer are made on every resume.
        appLoader.loadObserver = loadObserver;
        isForeground = true;

        // The risk checks run synchronously on every resume. The overall result passes only when
        // every check returns 6 or 3; each other result is logged and reported with that check's
        // item id.
        boolean pass = true;
        for (Map.Entry<String, RiskCheckItem> entry : scanners.entrySet()){
            RiskCheckItem checkItem = entry.getValue();
            checkItem.evaluate();
            int res = checkItem.getResult();
            if (res != 6 && res != 3) {
                pass = false;
                HnLog.warn("AppListActivity", "scan failed,scanner: " + checkItem.getLoadingText() + " result: " + res);
                SystemUtils.reportAppEvent(activityInstance, checkItem.itemId);

            }
        }
        // On a pass the safety image and description are shown and the repair button is hidden. On
        // a failure the risk image and the repair button are shown instead.
        if (pass) {
            safetyIcon.setVisibility(View.VISIBLE);
            dangerIcon.setVisibility(View.GONE);
            goRepairButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
            topImageLayout.setContentDescription(getString(R.string.state_description_security_2019));
            stateDescription.setText(getString(R.string.state_description_security_2019));
        } else {
            descriptionText.setVisibility(View.GONE);
            safetyIcon.setVisibility(View.GONE);
            dangerIcon.setVisibility(View.VISIBLE);
            topImageLayout.setContentDescription(getString(R.string.state_description_risk));
            stateDescription.setText(getString(R.string.state_description_risk));
            goRepairButton.setVisibility(View.VISIBLE);
            goRepairButton.setText(getString(R.string.notification_fix_now));
            // The repair button gets its click listener only when a check has failed.
            goRepairButton.setOnClickListener(new ActivityClickListener(this, 2));

        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        HnLog.info("AppListActivity", " onStart ");
        if (noNetworkDialog != null) {
            noNetworkDialog.dismiss();
        }

        // These view fields are first assigned here, and onLoadCompleted depends on them.
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        noAppView = findViewById(R.id.noapp);
        noAppView.setVisibility(View.GONE);
        contentScrollView = findViewById(R.id.sv_content);
        contentScrollView.setVisibility(View.GONE);
        scanImageLayout.setVisibility(View.GONE);
    }

    /**
     * Turns every app on or off from the all-select switch. It keeps a package-name list taken
     * from apps when it is created and refreshed by onLoadCompleted on later loads.
     */
    public final class AllSelectListener implements CompoundButton.OnCheckedChangeListener {
        public List<String> packageNames = (List<String>) (apps.stream().map(new SelectorFunction(3)).
                collect(Collectors.toList()));

        public final void refreshPackageNames() {
            // The list is refilled in place, so the same list object is kept.
            this.packageNames.clear();
            this.packageNames.addAll(
                    (List<String>) (apps.stream().map(new SelectorFunction(2)).
                            collect(Collectors.toList())));
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
            HnLog.info("AppListActivity", " checked : " + checked);
            // Consumes exactly one change while isItemSwitching is set, then clears the flag so
            // the next change is handled.
            if (isItemSwitching) {
                HnLog.warn("AppListActivity", "mIsItemSwitch = true");
                isItemSwitching = false;
                return;
            }
            // Sets every entry to the new state first, then adds or removes all package names in a
            // single call.
            for (Object app : apps) {
                ((AppEntry) app).checked = checked;
            }
            if (checked) {
                FenraNexUtilities.addProtectedApps(AppListActivity.this, packageNames);
            } else {
                FenraNexUtilities.removeProtectedApps(packageNames, true);
            }
            // Points the adapter back at the shared list, redraws the rows so their icons and
            // subtitles match, and resizes the list, since rebinding can change row heights.
            appListAdapter.apps = apps;
            appListAdapter.notifyDataSetChanged();
            adjustListViewHeight(appListView);
        }
    }
}
