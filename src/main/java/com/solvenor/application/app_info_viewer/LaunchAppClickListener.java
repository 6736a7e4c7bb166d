/*
 * Starts an app from its launch intent on click, adding FLAG_ACTIVITY_NEW_TASK so it opens in its
 * own task.
 */
package com.solvenor.application.app_info_viewer;

import android.content.Intent;
import android.view.View;

class LaunchAppClickListener implements View.OnClickListener {
    public void onClick(View view) {
        // addFlags ORs the bit in, so repeated clicks leave the intent unchanged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    final Intent intent;

    LaunchAppClickListener(MainActivity activity, Intent launchIntent) {
        this.activity = activity;
        this.intent = launchIntent;
    }

    final MainActivity activity;
}
