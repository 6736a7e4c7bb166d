/*
 * Attaches the adapter built by AppLoadTask to the activity's grid, and it is posted through
 * runOnUiThread because views must be changed on the UI thread.
 */
package com.solvenor.application.app_info_viewer;

class SetAdapterRunnable implements Runnable {
    final AppLoadTask loadTask;

    SetAdapterRunnable(AppLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    public void run() {
        loadTask.activity.applicationList.setAdapter(loadTask.activity.adapter);
    }
}
