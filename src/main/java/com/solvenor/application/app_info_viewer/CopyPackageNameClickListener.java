/*
 * Copies one app's package name to the clipboard and confirms with a short toast.
 */
package com.solvenor.application.app_info_viewer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

class CopyPackageNameClickListener implements View.OnClickListener {
    public void onClick(View view) {
        // android.content.ClipboardManager and ClipData exist only from API 11, so older releases
        // fall back to the text-only android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is empty; only the package name text is stored.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", appInfo.packageName));
        } else {
            // CLIPBOARD_SERVICE is reached through MainActivity, which inherits the constant from
            // Context.
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity.getSystemService(MainActivity.CLIPBOARD_SERVICE);
            clipboardManager.setText(appInfo.packageName);
        }

        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.copySucceed), Toast.LENGTH_SHORT).show();
    }

    final ApplicationInfo appInfo;
    final MainActivity activity;

    CopyPackageNameClickListener(MainActivity activity, ApplicationInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }
}
