/*
 * Builds a list of security fix items, hands it to a RiskAdapter-backed list, and keeps the
 * toolbar title in step with whether every item reports safe. At first the title comes from the
 * launching intent's "isSafe" extra. Later it is recomputed from the items on each resume and
 * whenever a local Wi-Fi check result broadcast arrives; that broadcast refreshes only the "WIFI"
 * items. On destroy it reports the types of items the user clicked, unregisters both receivers and
 * releases each item.
 */
package com.hihonor.fenranex.additional;

import app.notification.RiskNotifier;
import app.signature.HnLog;
import app.signature.WindowUtilities;
import app.signature.RingScreenUtils;
import app.signature.FenraNexUtilities;
import app.fenranex.SystemUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.ListView;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.receiver.WifiSecureReceiver;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;

import adapter.RiskAdapter;

import fixinfo.FixInfo;
import fixinfo.PasswordFixInfo;
import fixinfo.RootFixInfo;
import fixinfo.SecureSettingFixInfo;
import fixinfo.WifiFixInfo;

import risk.scan.WifiSecurityCheck;

import java.util.ArrayList;

/**
 * fix risk class
 */
public class FixRiskActivity extends BaseActivity {
    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy.
     */
    public final WifiResultReceiver wifiResultReceiver = new WifiResultReceiver();

    /**
     * Registered with the context itself rather than LocalBroadcastManager, so onDestroy removes
     * it with this.unregisterReceiver.
     */
    public final WifiSecureReceiver wifiSecureReceiver = new WifiSecureReceiver();

    /**
     * whether auto refresh
     */
    public boolean autoRefresh = true;

    /**
     * fix item list
     */
    public ArrayList checkItems;

    /**
     * toolbar
     */
    public HwToolbar toolbar;

    /**
     * whether need refresh data
     */
    public boolean needRefresh;

    /**
     * Held from getIntent in onCreate; its "isSafe" extra picks the first toolbar title.
     */
    public Intent intent;

    /**
     * receives the wifi check result
     */
    public final class WifiResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A broadcast without an action is ignored, so the equals check below never sees null.
            if ((intent == null) || (intent.getAction() == null)) {
                return;
            }
            // wifi check result
            if ("com.hihonor.fenranex.wificheck.result".equals(intent.getAction())) {
                // Only items of type "WIFI" are refreshed; the title check that follows still
                // covers every item.
                for (Object fixItem : checkItems) {
                    FixInfo fixInfo = (FixInfo) fixItem;
                    if ("WIFI".equals(fixInfo.type)) {
                        fixInfo.refresh();
                    }
                }
                // refresh the toobar name
                updateToolbarTitle();
            }
        }
    }

    @Override
    public final View getPaddedView() {
        return this.findViewById(R.id.check_relative_layout);
    }

    public final void updateToolbarTitle() {
        // Starts true, so an empty item list yields the safe title.
        boolean isSafe = true;
        // check whether all is safe
        for (Object checkItem : checkItems) {
            FixInfo fixInfo = (FixInfo) checkItem;
            // Once any item is unsafe the flag stays false; for items safe, unsafe, safe the flag
            // ends false and risk_fix is shown.
            if (!isSafe || !fixInfo.isSafe) {
                isSafe = false;
            }
        }

        // change bar name
        if (toolbar != null) {
            WindowUtilities.initToolbar(this, toolbar, isSafe ? R.string.appbar_riskdetection : R.string.risk_fix,
                    isLandscape, isTablet);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = this.getIntent();
        // Without an intent the activity finishes before any layout or receiver is set up.
        if (intent == null) {
            HnLog.warn("FixRiskActivity", "intent is null");
            this.finish();
            return;
        }
        WindowUtilities.makeImmersive(this);

        // init fix object
        checkItems = new ArrayList(10);
        // Insertion order is the order RiskAdapter shows; at most six items are added, within the
        // initial capacity of 10.
        checkItems.add(new PasswordFixInfo(this));
        checkItems.add(new RootFixInfo(this));

        // judge the first item sms enhance is shown or not
        boolean isMMSState = false;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The SMS item needs an SMS-capable device, the enabled "com.hihonor.mms" app, and at
        // least one of the two other listed apps enabled.
        if (tm != null && tm.isSmsCapable() && FenraNexUtilities.isEnabledSystemApp("com.hihonor.mms") && (FenraNexUtilities.isEnabledSystemApp("com.huawei.hbm") || FenraNexUtilities.isEnabledSystemApp("com.hihonor.intelligentmessage"))) {
            isMMSState = true;
        }

        if (isMMSState) {
            checkItems.add(new SecureSettingFixInfo(this, 1));
        }

        WifiSecurityCheck wifiSecurityCheck = new WifiSecurityCheck(this);
        // The check must run before result is read on the next line, because result decides
        // whether the Wi-Fi item is listed.
        wifiSecurityCheck.runWifiCheck();
        // the wifi item is only listed when the check result is not 1
        if (!(wifiSecurityCheck.result == 1)) {
            checkItems.add(new WifiFixInfo(this));
        }
        checkItems.add(new SecureSettingFixInfo(this, 2));
        checkItems.add(new SecureSettingFixInfo(this, 0));

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.fix_risk);
        RingScreenUtils.attachInsetsListener(getWindow(), this);

        toolbar = this.findViewById(R.id.app_hwtoolbar);
        this.setupToolbar(toolbar);
        // init whether risk exists
        boolean isSafe = intent.getBooleanExtra("isSafe", true);
        // change bar name
        if (toolbar != null) {
            // Uses the intent's flag, not the items; onResume then recomputes the title from the
            // items themselves.
            WindowUtilities.initToolbar(this, toolbar, isSafe ? R.string.appbar_riskdetection : R.string.risk_fix,
                    isLandscape, isTablet);
        }

        // hide the navigation bar divider
        this.setHideNavBarDivider(this.findViewById(R.id.view_line));

        // init the listview
        ListView listView = this.findViewById(R.id.check_listView);
        // The adapter gets the same list object that the receivers and lifecycle methods refresh.
        listView.setAdapter(new RiskAdapter(checkItems, this));

        HnBlurBasePattern basePattern = this.findViewById(R.id.hn_blur_pattern);
        // enable the intelligent blur scroll
        WindowUtilities.bindBlurToListView(basePattern, listView, this.findViewById(R.id.app_hwtoolbar));
        if (basePattern != null) {
            basePattern.setBottomOriginalBackground(new ColorDrawable(
                    getColor(R.color.magic_color_bg_cardview)));
        }

        // register the broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.fenranex.wificheck.result");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(wifiResultReceiver, filter);

        // receive the broadcast
        IntentFilter filter2 = new IntentFilter();
        // Both the Wi-Fi security result and Wi-Fi connection state changes are delivered to
        // wifiSecureReceiver.
        filter2.addAction("com.hihonor.systemmanager.action.wifisec.result");
        // listen the wifi connection
        filter2.addAction("android.net.wifi.STATE_CHANGE");
        // Exported, so the wifisec result from another app reaches wifiSecureReceiver, but only
        // from a sender that holds the manifest's signature permission (or the system).
        registerReceiver(wifiSecureReceiver, filter2, "com.hihonor.fenranex.permission.SEND_WIFISEC_RESULT",
                null, Context.RECEIVER_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        StringBuilder builder = new StringBuilder(32);

        for (Object checkItem : checkItems) {
            FixInfo fixInfo = (FixInfo) checkItem;
            // Only items with clicked equal to 1 count as fixed by the user.
            if (fixInfo.clicked == 1) {
                builder.append(fixInfo.type);
                builder.append(";");
            }
        }
        String fixResult;
        if (builder.length() != 0) {
            // Drops the trailing separator; if one "WIFI" item was clicked, "WIFI;" becomes
            // "WIFI".
            fixResult = builder.substring(0, builder.length() - 1);
        } else {
            fixResult = builder.toString();
        }

        if (TextUtils.isEmpty(fixResult)) {
            HnLog.info("FixRiskActivity", "no item fixed by user");
        } else {
            HnLog.info("FixRiskActivity", "fixResult :" + fixResult);
            // The event is reported only when at least one item was clicked.
            SystemUtils.reportStringEvent(this, 992300009, "content", fixResult);
        }

        // release the resource: unregister the wifi result receiver from local broadcasts
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wifiResultReceiver);

        this.unregisterReceiver(wifiSecureReceiver);
        // Items are released only after the report above has read their clicked state.
        for (Object checkItem : checkItems) {
            ((FixInfo) checkItem).release();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up button closes the activity instead of going through the default
        // handling.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // refresh the item data
        if (needRefresh) {
            // Items are refreshed only when needRefresh is set, but the title is recomputed on
            // every resume.
            for (Object checkItem : checkItems) {
                ((FixInfo) checkItem).refresh();
            }
        }

        updateToolbarTitle();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the risk notification is cleared
        // whenever this list is shown.
        RiskNotifier.cancelRiskNotification(this);
    }
}
