/*
 * Opens the system settings page for one app when clicked, passing its package name and the
 * application context to MainActivity.openAppDetails.
 */
package com.solvenor.application.app_info_viewer;

import android.content.pm.ApplicationInfo;
import android.view.View;

class AppSettingsClickListener implements View.OnClickListener {
    public void onClick(View view) {
        MainActivity.openAppDetails(activity.getApplicationContext(), appInfo.packageName);
    }

    final ApplicationInfo appInfo;
    final MainActivity activity;

    AppSettingsClickListener(MainActivity activity, ApplicationInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }
}
