/*
 * Shows a dialog listing the permissions the app uses and why, over an activity window shrunk to
 * 1x1 at the bottom of the screen. onCreate builds the two permission items, fills the dialog
 * title, plural summary and list through PermissionAdapter, then shows the dialog and links back
 * handling and dismissal to FinishOnBackCallback and PermissionDescDismissListener. The items list
 * is shared state: the summary count and the adapter both read it, so items must be added before
 * either is built. onConfigurationChanged switches fullscreen on or off when the display turns
 * between upright and sideways.
 */
package com.hihonor.fenranex.setupscreen;

import app.signature.WindowUtilities;
import app.fenranex.DialogClickListener;
import app.fenranex.SystemUtils;
import app.ui.setupscreen.FinishOnBackCallback;
import app.ui.setupscreen.PermissionDescDismissListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.widget.ListView;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Locale;

public class PermissionDescActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public AlertDialog dialog;
    /**
     * Raw list of PermissionItem entries that the adapter casts back; the capacity of 10 is only
     * an initial size.
     */
    public ArrayList items = new ArrayList(10);
    /**
     * Value of the permission_desc_activity_intent_key extra; null or empty hides the back button
     * on both the window and the dialog.
     */
    public String permissionDesc = null;

    /**
     * Acts only when the rotation differs from lastRotation: rotations 0 and 180 clear fullscreen,
     * and 90 and 270 set it. A configuration change that keeps the same rotation does nothing.
     */
    @Override // com.hihonor.fenranex.BaseActivity, android.app.Activity, android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Object systemService = getSystemService("window");
        if (systemService instanceof WindowManager) {
            int rotation = ((WindowManager) systemService).getDefaultDisplay().getRotation();
            if (rotation == this.lastRotation) {
                return;
            }
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                setFullscreenFlag(false);
            } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                // Sideways rotation: fullscreen unless the foldable device reports state 1
                if (HwFoldScreenManagerEx.getFoldableState() != 1) {
                    setFullscreenFlag(true);
                    return;
                }
                setFullscreenFlag(false);
            }
        }
    }

    @Override // com.hihonor.fenranex.BaseActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(getColor(R.color.magic_color_bg_cardview));
        getWindow().setNavigationBarColor(getColor(R.color.magic_color_bg_cardview));
        overridePendingTransition(34209801, 34209802);
        Window window = getWindow();
        // A 1x1 window at 0,0 keeps the activity itself nearly invisible behind the dialog.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.height = 1;
        attributes.width = 1;
        window.setAttributes(attributes);
        Intent intent = getIntent();
        if (intent != null) {
            this.permissionDesc = intent.getStringExtra("permission_desc_activity_intent_key");
        }
        if (TextUtils.isEmpty(this.permissionDesc)) {
            WindowUtilities.hideNavigationBackButton(getWindow());
        }
        // Added before the summary and adapter below read the list size; with these two entries
        // the plural summary is formatted for a count of 2.
        this.items.add(new PermissionItem(getString(R.string.permission_name_query_all_packages), getString(R.string.permission_reason_query_all_packages)));
        this.items.add(new PermissionItem(getString(R.string.permission_name_post_notification), getString(R.string.permission_reason_post_notification)));
        // The title fills the app name into the title format with Locale.ROOT, so the formatting
        // does not vary with the device locale.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.permission_dailog, null);
        ((HwTextView) dialogView.findViewById(R.id.title)).setText(String.format(Locale.ROOT, getResources().getString(R.string.permission_notice_dailog_title), getResources().getString(R.string.app_name)));
        ((HwTextView) dialogView.findViewById(R.id.summary)).setText(getResources().getQuantityString(R.plurals.permission_notice_dailog_message, this.items.size(), this.items.size()));
        ((ListView) dialogView.findViewById(R.id.list)).setAdapter(new PermissionAdapter());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // The only button passes code 1 to DialogClickListener.
        builder.setPositiveButton(R.string.i_know, new DialogClickListener(this, 1));
        this.dialog = builder.create();
        this.dialog.show();
        // Same empty-extra rule as for the window above, applied to the dialog's own view.
        if (TextUtils.isEmpty(this.permissionDesc)) {
            WindowUtilities.hideDialogNavigationBackButton(dialogView);
        }
        // One callback instance is both registered on the dialog and handed to the dismiss
        // listener, so both refer to the same object.
        FinishOnBackCallback finishOnBackCallback = new FinishOnBackCallback(this);
        SystemUtils.registerBackCallback(this.dialog, finishOnBackCallback);
        this.dialog.setOnDismissListener(new PermissionDescDismissListener(this, finishOnBackCallback));
    }

    /**
     * Inner class pairing a permission's display name with its reason text, both resolved from
     * string resources in onCreate.
     */
    public final class PermissionItem {
        public String title;
        public String reason;

        public PermissionItem(String title, String reason) {
            this.title = title;
            this.reason = reason;
        }
    }

    /**
     * Adapter over the outer items list; each method reads the list at call time, so changes to it
     * show on the next refresh.
     */
    public final class PermissionAdapter extends BaseAdapter {

        public final class ItemViewHolder {
            public HwTextView titleView;
            public HwTextView reasonView;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            ArrayList arrayList = PermissionDescActivity.this.items;
            // A null list counts as empty.
            if (arrayList == null) {
                return 0;
            }
            return arrayList.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            // Has no bounds check; a position outside the list throws IndexOutOfBoundsException.
            return PermissionDescActivity.this.items.get(position);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            // The position doubles as the id, so ids do not stay stable if the list changes.
            return position;
        }

        @Override // android.widget.Adapter
        public final View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(PermissionDescActivity.this);
            View itemView = convertView;
            ItemViewHolder itemViewHolder = null;
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.permissions_notice, null);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.titleView = itemView.findViewById(R.id.permission_title);
                itemViewHolder.reasonView = itemView.findViewById(R.id.permission_reason);
                itemViewHolder.reasonView.setSingleLine(false);
                itemViewHolder.titleView.setSingleLine(false);
                itemView.setTag(itemViewHolder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof ItemViewHolder) {
                    itemViewHolder = (ItemViewHolder) tag;
                }
            }
            if (itemViewHolder != null) {
                itemViewHolder.titleView.setText(((PermissionItem) PermissionDescActivity.this.items.get(position)).title);
                itemViewHolder.reasonView.setText(((PermissionItem) PermissionDescActivity.this.items.get(position)).reason);
            }
            return itemView;
        }
    }
}
