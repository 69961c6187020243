/*
 * Shows the requires-permissions message in a dialog that back presses and outside taps cannot
 * dismiss, so its single button, wired to DialogClickListener with this activity and 0, is the
 * only way out.
 */
package com.hihonor.fenranex;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.fenranex.DialogClickListener;

/**
 * 弹出不可取消的Dialog，提示需要权限
 */

public class DenyActivity extends Activity {
    public static final int resultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this).setMessage(R.string.requires_permissions_message).setCancelable(false)
                .setNegativeButton(R.string.known, new DialogClickListener(this, 0)).show();
    }
}
