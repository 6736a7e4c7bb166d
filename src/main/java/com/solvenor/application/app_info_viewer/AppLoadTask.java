/*
 * Loads the installed applications off the UI thread while a non-cancelable progress dialog is
 * showing, then hands them to MainActivity. The background step fills installedApps sorted by
 * display name, copies them into filteredApps, builds the adapter and posts SetAdapterRunnable to
 * attach it on the UI thread. After completion the dialog is dismissed half a second later through
 * MainActivity's handler. It writes the activity's fields directly, so installedApps and adapter
 * stay null until this task has run.
 */
package com.solvenor.application.app_info_viewer;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.Collections;

class AppLoadTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    final MainActivity activity;

    AppLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Void loadInstalledApps(Void... params) {
        activity.installedApps = activity.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        Collections.sort(activity.installedApps, new ApplicationInfo.DisplayNameComparator(activity.packageManager));
        // filteredApps is cleared and refilled in place rather than replaced, because the adapter
        // is built on that same list object.
        activity.filteredApps.clear();
        activity.filteredApps.addAll(activity.installedApps);
        activity.adapter = new AppListAdapter(activity.activity, activity.filteredApps, activity.packageManager);
        activity.adapter.setScale(1E6F);
        activity.runOnUiThread(new SetAdapterRunnable(this));
        return null;
    }

    protected void dismissProgressLater(Void v) {
        super.onPostExecute(v);
        activity.handler.postDelayed(new DismissProgressRunnable(this), 500);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInstalledApps(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissProgressLater(result);
    }

    /**
     * Runs on the UI thread before doInBackground; the dialog is kept in a field so
     * DismissProgressRunnable can close it later.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity.activity);
        progressDialog.setMessage(activity.getString(R.string.pleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
