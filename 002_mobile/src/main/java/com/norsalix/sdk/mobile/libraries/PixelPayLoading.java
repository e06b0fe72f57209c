/*
 * Shows and hides a non-cancelable loading dialog over an activity, posting all dialog work to the
 * main thread so a background task can call it.
 */
package com.norsalix.sdk.mobile.libraries;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.norsalix.sdk.mobile.R;

public class PixelPayLoading {
    Dialog dialog;
    Activity activity;

    public PixelPayLoading(Activity activity) { this.activity = activity; }

    public void showDialog() {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new Dialog and stores it here, and hideDialog later reads
                // this field on the same main thread.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses cannot close it, so it stays open until hideDialog runs.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.loading);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    public void hideDialog() {
        // Posted after showDialog's runnable, so a call that fails at once still closes the dialog.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (null != dialog) dialog.dismiss();
        });
    }
}
