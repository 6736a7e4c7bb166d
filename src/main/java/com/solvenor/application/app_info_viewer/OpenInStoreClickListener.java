/*
 * Opens the store page for one app on click by passing its package name and the application
 * context to StoreLauncher.openAppPage.
 */
package com.solvenor.application.app_info_viewer;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.solvenor.android.library.StoreLauncher;

class OpenInStoreClickListener implements View.OnClickListener {
    public void onClick(View view) {
        StoreLauncher.openAppPage(activity.getApplicationContext(), appInfo.packageName);
    }

    final ApplicationInfo appInfo;
    final MainActivity activity;

    OpenInStoreClickListener(MainActivity activity, ApplicationInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }
}
