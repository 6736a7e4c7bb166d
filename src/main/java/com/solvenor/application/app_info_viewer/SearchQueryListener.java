/*
 * Logs each search text change and submit and forwards it to MainActivity.filterApps, so the grid
 * filters as the user types.
 */
package com.solvenor.application.app_info_viewer;

import android.support.v7.widget.SearchView;
import android.util.Log;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    public boolean onQueryTextChange(String query) {
        Log.d(MainActivity.logTag, "query change: " + query);
        activity.filterApps(query);
        return false;
    }

    public boolean onQueryTextSubmit(String query) {
        Log.d(MainActivity.logTag, "query submit: " + query);
        activity.filterApps(query);
        // Returning false keeps the SearchView's default submit handling, which uses the
        // searchable info set in onCreateOptionsMenu.
        return false;
    }

    final MainActivity activity;

    SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }
}
