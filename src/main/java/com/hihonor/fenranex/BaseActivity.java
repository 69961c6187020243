/*
 * Base activity that keeps the window's fullscreen flag, display-cutout mode and the padding of
 * one subclass-supplied view in step with rotation, navigation-bar state and notch settings.
 * onCreate registers NavBarObserver on the navigationbar_is_min setting and reads the current
 * state. When that setting or the configuration changes, updateNavBarState refreshes
 * hasNavigation, isLandscape and hasNotch, and a MSG_HIDE_DIVIDER message goes through
 * ActivityHandler to hide any divider given to setHideNavBarDivider. Window insets and
 * configuration changes both feed applyCutoutPadding, which acts only when the rotation differs
 * from lastRotation and pads the view from getPaddedView away from the cutout. setFullscreenFlag
 * is the one place the fullscreen flag is set or cleared, and it never sets it on tablets.
 */
package com.hihonor.fenranex;

import app.signature.HnLog;
import app.signature.WindowUtilities;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.widget.SharedHelpers;

import com.hihonor.android.app.IHwActivitySplitterImplEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.util.HwNotchSizeUtil;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.fenranex.mainscreen.AppListActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 基类Activity，公共方法集合
 */
public abstract class BaseActivity extends Activity implements View.OnApplyWindowInsetsListener {
    private static final String LAUNCHER_COLUMBUS_MODE = "msc.panel.orientation";

    private static final int MSG_HIDE_DIVIDER = 10;

    private static final String NAVIGATION_NOTCH = "display_notch_status";

    private static final String TAG = "BaseActivity";

    public static final boolean isFoldable = HwFoldScreenManagerEx.isFoldable();

    /**
     * Read once at class load; any value other than exactly "tablet", including the "default"
     * fallback, counts as not a tablet.
     */
    public static final boolean isTablet = "tablet".equals(SystemPropertiesEx.get("ro.build.characteristics", "default"));

    // true when the navigation bar is not minimized
    public boolean hasNavigation;

    /**
     * Hidden when MSG_HIDE_DIVIDER is handled; while it is null that message does nothing.
     */
    public View hiddenDivider;

    public boolean isLandscape = false;

    /**
     * -1 matches no rotation, so the first applyCutoutPadding call always gets past the rotation
     * check.
     */
    public int lastRotation = -1;

    /**
     * True only when the display_notch_status secure setting equals 1; refreshed by
     * updateNavBarState.
     */
    public boolean hasNotch = false;

    /**
     * Setting watched by navBarObserver; updateNavBarState reads the same key.
     */
    public Uri navBarUri = Settings.Global.getUriFor("navigationbar_is_min");

    /**
     * Created with the activity, but it only receives changes between registration in onCreate and
     * unregistration in onDestroy.
     */
    public NavBarObserver navBarObserver = new NavBarObserver(this);

    /**
     * Moves divider hiding onto the looper of the thread that built the activity, and holds the
     * activity only weakly so a queued message does not keep a destroyed activity reachable.
     */
    public static final class ActivityHandler extends Handler {
        public BaseActivity hostActivity;

        public WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        // Hides the navigation bar divider once one has been set
        @Override
        public final void handleMessage(Message msg) {
            // Re-read on every message; a cleared reference turns the message into a no-op.
            this.hostActivity = this.activityRef.get();
            if (this.hostActivity != null) {
                if (msg.what == MSG_HIDE_DIVIDER && this.hostActivity.hiddenDivider != null) {
                    // The divider also gives up its layout space.
                    this.hostActivity.hiddenDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Built with a null handler, so onChange runs on whatever thread the content service delivers
     * on; the divider change is therefore posted through messageHandler instead of touching the
     * view here.
     */
    public static final class NavBarObserver extends ContentObserver {
        public BaseActivity activity;

        public NavBarObserver(BaseActivity activity) {
            super(null);
            this.activity = activity;
        }

        @Override
        public final void onChange(boolean selfChange) {
            BaseActivity host = this.activity;
            host.updateNavBarState();
            HnLog.info(TAG, "setNavBarPadding");
            host.messageHandler.sendEmptyMessage(MSG_HIDE_DIVIDER);
        }
    }

    static {
        SystemPropertiesEx.getBoolean("ro.config.dcm_landscreen_navbar", false);
        SystemPropertiesEx.getInt(LAUNCHER_COLUMBUS_MODE, 0);
        // Needs FenraNexApplication.onCreate to have set the app context before any BaseActivity
        // subclass is first loaded.
        WindowUtilities.getNavigationBarHeight(FenraNexApplication.getAppContext().getResources());
    }

    /**
     * Declared after navBarObserver, but the observer only uses it after onCreate has registered
     * it, by which time this field is set.
     */
    public ActivityHandler messageHandler = new ActivityHandler(this);

    public static int getDisplayMode() {
        return HwFoldScreenManagerEx.getDisplayMode();
    }

    /**
     * A null activity counts as not split; otherwise the splitter wrapper reports the current
     * mode.
     */
    public static boolean isActivitySplitMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        return new IHwActivitySplitterImplEx(activity, false).isSplitMode();
    }

    /**
     * Passes a null cutout, so applyCutoutPadding takes its no-cutout branch; if the rotation
     * equals lastRotation, nothing is re-padded.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateNavBarState();
        HnLog.info(TAG, "setNavBarPadding");
        messageHandler.sendEmptyMessage(MSG_HIDE_DIVIDER);
        Object windowManager = getSystemService("window");
        if (windowManager instanceof WindowManager) {
            applyCutoutPadding(null, ((WindowManager) windowManager).getDefaultDisplay().getRotation());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedHelpers.onActivityCreated(this);
        // It must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered before the first read, so a change to navigationbar_is_min during startup is
        // not missed.
        getContentResolver().registerContentObserver(navBarUri, false, navBarObserver);
        updateNavBarState();
        Object wm = getSystemService("window");
        if (wm instanceof WindowManager) {
            // Rotation 0 clears the fullscreen flag, and 90 and 270 request it; 180 clears it only
            // on tablets, leaving a phone's flag as it was.
            int rotation = ((WindowManager) wm).getDefaultDisplay().getRotation();
            if (rotation != Surface.ROTATION_0) {
                if (rotation != Surface.ROTATION_90) {
                    if (rotation != Surface.ROTATION_180) {
                        if (rotation == Surface.ROTATION_270) {
                            setFullscreenFlag(true);
                        }
                    } else if (isTablet) {
                        setFullscreenFlag(false);
                    }
                } else {
                    setFullscreenFlag(true);
                }
            } else {
                setFullscreenFlag(false);
            }
        }
        if (HwNotchSizeUtil.hasNotchInScreen()) {
            Window window = getWindow();
            if (window == null) {
                HnLog.error(TAG, "setCutoutMode window null");
            } else {
                WindowManager.LayoutParams lp = window.getAttributes();
                new WindowManagerEx.LayoutParamsEx(lp).addHwFlags(65536);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the observer stops calling into a destroyed
        // activity.
        getContentResolver().unregisterContentObserver(navBarObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The cutout mode is reapplied on every resume.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        new WindowManagerEx.LayoutParamsEx(lp).setDisplaySideMode(1);
        // The edited attributes take effect only once they are written back here.
        getWindow().setAttributes(lp);
    }

    public final void updateNavBarState() {
        // A missing setting yields the -1 default, so only an explicit 0 counts as a full
        // navigation bar.
        this.hasNavigation = Settings.Global.getInt(getContentResolver(), "navigationbar_is_min", -1) == 0;
        this.isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.hasNotch = Settings.Secure.getInt(getContentResolver(), NAVIGATION_NOTCH, 0) == 1;
        HnLog.info(TAG, " Notch status " + this.hasNotch);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        DisplayCutout cutout = insets.getDisplayCutout();
        // With no padded view there is nothing to adjust; the insets are returned unconsumed in
        // every case.
        if (getPaddedView() == null) {
            return insets;
        }
        Object winManager = getSystemService("window");
        if (winManager instanceof WindowManager) {
            applyCutoutPadding(cutout, ((WindowManager) winManager).getDefaultDisplay().getRotation());
        }
        return insets;
    }

    public final void applyCutoutPadding(DisplayCutout cutout, int rotation) {
        // Repeated calls for the same rotation, such as several inset passes at 90 degrees, are
        // ignored; the first call gets through because lastRotation starts at -1.
        if (this.lastRotation == rotation) {
            return;
        }
        // Stored before the branches, so a rotation that changes nothing, such as 180 with a
        // cutout, still blocks later calls for 180.
        this.lastRotation = rotation;
        if (cutout != null) {
            if (rotation != Surface.ROTATION_0) {
                if (rotation != Surface.ROTATION_90) {
                    // At 270 fullscreen is requested, and the right padding becomes the cutout's
                    // right safe inset only when the navigation bar is shown and the first
                    // bounding rect is centered or tall and narrow; otherwise it is 0.
                    if (rotation == Surface.ROTATION_270) {
                        setFullscreenFlag(true);
                        List<Rect> rects = cutout.getBoundingRects();
                        int cutoutInsets;
                        if (rects.size() > 0) {
                            Rect cutoutRect = rects.get(0);
                            Point size = WindowUtilities.getRealScreenSize(this);
                            // Centered means the rect's vertical centre lies within 2 px of half
                            // the real screen's x size, e.g. centre Y 540 with size.x 1080 gives 0
                            // < 2; a rect 80 wide and 200 tall also qualifies, since 200 > 160.
                            boolean isScreenCenter = Math.abs(cutoutRect.exactCenterY() - size.x / 2.0f) < 2.0f;
                            // Pad away from the cutout when it is centered or tall and narrow
                            cutoutInsets = this.hasNavigation && (isScreenCenter
                                    || cutoutRect.bottom - cutoutRect.top > (cutoutRect.right - cutoutRect.left) * 2)
                                    ? cutout.getSafeInsetRight() : 0;
                        } else {
                            // With no bounding rects, the safe inset is used whenever the
                            // navigation bar is shown.
                            cutoutInsets = this.hasNavigation ? cutout.getSafeInsetRight() : 0;
                        }
                        getPaddedView().setPadding(0, 0, cutoutInsets, 0);
                    }
                } else {
                    // At 90 only left padding is ever applied, and only in the right-to-left
                    // AppListActivity case below.
                    setFullscreenFlag(true);
                    int left = 0;
                    // Left padding applies only to AppListActivity in a right-to-left locale.
                    if (isAppListActivity() && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        left = cutout.getSafeInsetLeft();
                    }
                    getPaddedView().setPadding(left, 0, 0, 0);
                }
            } else {
                // Rotation 0 drops fullscreen and clears all padding.
                setFullscreenFlag(false);
                getPaddedView().setPadding(0, 0, 0, 0);
            }
        } else {
            // Without a cutout the flag follows the same rotation table as onCreate and the
            // padding is cleared, except that 180 on a phone and unknown rotations return before
            // touching either.
            if (rotation != Surface.ROTATION_0) {
                if (rotation != Surface.ROTATION_90) {
                    if (rotation != Surface.ROTATION_180) {
                        if (rotation != Surface.ROTATION_270) {
                            return;
                        }
                        setFullscreenFlag(true);
                    } else {
                        if (!isTablet) {
                            return;
                        }
                        setFullscreenFlag(false);
                    }
                } else {
                    setFullscreenFlag(true);
                }
            } else {
                setFullscreenFlag(false);
            }
            getPaddedView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Subclasses override this to name the view to pad; the default null makes onApplyWindowInsets
     * skip cutout handling.
     */
    public View getPaddedView() {
        return null;
    }

    public final boolean isLandscapeOrientation() {
        return isLandscape;
    }

    public boolean isAppListActivity() {
        // True for AppListActivity and any of its subclasses.
        return this instanceof AppListActivity;
    }

    /**
     * Any false request, and every request on a tablet, clears the flag; only a phone asking for
     * fullscreen gets it added.
     */
    public final void setFullscreenFlag(boolean isFullscreen) {
        // Tablets never get the fullscreen flag.
        if (!isFullscreen || isTablet) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public final void setupToolbar(HwToolbar toolbarView) {
        // Landscape phones outside split mode keep the toolbar flush with a zero top margin; every
        // other case, including a null toolbar, goes to WindowUtilities.setupToolbar.
        if (!(this.isLandscape && !isTablet && !isActivitySplitMode(this))) {
            WindowUtilities.setupToolbar(this, toolbarView);
        } else if (toolbarView != null) {
            // The cast needs the toolbar's parent to supply margin layout params.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbarView.getLayoutParams();
            lp.topMargin = 0;
            toolbarView.setLayoutParams(lp);
            setActionBar(toolbarView);
        }
    }

    /**
     * Stores the divider and posts the hide message instead of hiding it directly, so the view
     * change happens on the handler's looper.
     */
    public final void setHideNavBarDivider(View hideDivider) {
        HnLog.info(TAG, "setHideNavBarDivider");
        this.hiddenDivider = hideDivider;
        this.messageHandler.sendEmptyMessage(MSG_HIDE_DIVIDER);
    }
}
