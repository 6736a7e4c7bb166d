/*
 * Closes the load task's progress dialog when run, skipping it if the dialog was never created or
 * is already hidden.
 */
package com.solvenor.application.app_info_viewer;

class DismissProgressRunnable implements Runnable {
    final AppLoadTask loadTask;

    DismissProgressRunnable(AppLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    public void run() {
        if ((loadTask.progressDialog != null) && (loadTask.progressDialog.isShowing()))
            loadTask.progressDialog.dismiss();
    }
}
