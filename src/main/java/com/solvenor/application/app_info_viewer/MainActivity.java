/*
 * Shows installed apps in a grid, lets the user filter them by search text and switch the sort
 * order, and opens a detail dialog for a tapped app. onCreate wires the views and starts
 * AppLoadTask, which fills installedApps with the full sorted list, fills filteredApps with the
 * shown subset and attaches the adapter. Search text reaches filterApps through
 * SearchQueryListener, and the sort button re-sorts both lists. Because the adapter is bound to
 * filteredApps, that list is changed in place and followed by notifyDataSetChanged. The detail
 * dialog wires its four buttons to small listener classes that each hold the app and this
 * activity.
 */
package com.solvenor.application.app_info_viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvenor.android.library.AppSizeCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    GridView applicationList;
    private Button sortButton;

    /**
     * Full list from the PackageManager, set by AppLoadTask; it is null until that task's
     * background step runs.
     */
    List<ApplicationInfo> installedApps;
    /**
     * Subset shown in the grid and the adapter's backing list, so it is only cleared and refilled,
     * never replaced. It is wrapped as synchronized, and AppLoadTask fills it from a background
     * thread.
     */
    List<ApplicationInfo> filteredApps = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set to this in onCreate; AppLoadTask uses it as the Context for the progress dialog and the
     * adapter.
     */
    Activity activity;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * such as the delayed dialog dismissal, run there.
     */
    Handler handler = new Handler();
    AppListAdapter adapter;
    PackageManager packageManager;
    static final String logTag = MainActivity.class.getSimpleName();
    private SharedPreferences preferences;

    /**
     * Builds an intent for the system app-details screen of packageName and starts it from the
     * given context. FLAG_ACTIVITY_NEW_TASK is set in both branches, so a non-activity context
     * such as the application context can start it.
     */
    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiVersion = Build.VERSION.SDK_INT;
        // API 9 and later accept the public APPLICATION_DETAILS_SETTINGS action with a package
        // URI, for example package:com.example.app.
        if (apiVersion >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            // Older platforms open the installed app details screen directly
            final String appPkgName = (apiVersion == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            // The extra key that carries the package name differs by release: API 8 reads "pkg",
            // and earlier releases read the longer settings key.
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

    /**
     * Rebuilds filteredApps from installedApps in installedApps order, then refreshes the grid. An
     * empty query restores every app. Otherwise an app matches when its package name contains the
     * lowercased query, or its label contains it, both sides lowercased in the device locale. For
     * example, "MAP" matches package com.example.maps and label "Maps". The else-if adds an app
     * that matches both tests only once.
     */
    final void filterApps(String query) {
        if (query.equals("")) {
            filteredApps.clear();
            filteredApps.addAll(installedApps);
        } else {
            filteredApps.clear();

            for (int i = 0; i < installedApps.size(); i++) {
                ApplicationInfo appInfo = installedApps.get(i);
                String pkgName = appInfo.packageName;
                String appName = (String) getPackageManager().getApplicationLabel(appInfo);

                // The query is lowercased with a fixed US locale for package names, which avoids
                // locale-specific case rules such as the Turkish dotless i, while labels use the
                // device locale.
                if (pkgName.contains(query.toLowerCase(Locale.US))) {
                    filteredApps.add(appInfo);
                } else if (appName.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                    filteredApps.add(appInfo);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The button's text names the sort it will apply next. If it reads sortByPackageName, both
     * lists are sorted by package name and the text switches to sortByApplicationName; otherwise
     * both lists return to display-name order. installedApps is sorted too because filterApps
     * copies in its order, so later filtering keeps the chosen sort.
     */
    public void onClick(View view) {
        if (view.equals(sortButton)) {
            if (sortButton.getText().toString().equals(getString(R.string.sortByPackageName))) {
                Collections.sort(installedApps, new PackageNameComparator());
                Collections.sort(filteredApps, new PackageNameComparator());
                sortButton.setText(getString(R.string.sortByApplicationName));
            } else {
                Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(packageManager));
                Collections.sort(filteredApps, new ApplicationInfo.DisplayNameComparator(packageManager));
                sortButton.setText(getString(R.string.sortByPackageName));
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Listeners and packageManager are set up before AppLoadTask starts, because the task's
        // background step reads packageManager and activity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        activity = this;
        applicationList = findViewById(R.id.applicationList);
        sortButton = findViewById(R.id.sortButton);
        applicationList.setOnItemClickListener(this);
        sortButton.setOnClickListener(this);
        packageManager = getPackageManager();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // execute runs onPreExecute here on the UI thread, so the progress dialog appears before
        // loading begins.
        new AppLoadTask(this).execute();

        AdView adView = findViewById(R.id.admobAdView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the search field expanded by default and routes every query change and submit to
     * filterApps through SearchQueryListener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenu = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * position indexes filteredApps, the adapter's own list, so the tapped cell and the chosen app
     * match even while a filter is active. The method fills a new dialog with the app's icon,
     * label, package name, size and version, then attaches one listener per button.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplicationInfo appInfo = filteredApps.get(position);
        Dialog detailDialog = new Dialog(this);
        detailDialog.setContentView(R.layout.detail_layout);
        detailDialog.setTitle(R.string.app_detail);
        ImageView icon = detailDialog.findViewById(R.id.applicationIcon);
        TextView appName = detailDialog.findViewById(R.id.application_name);
        TextView pkgName = detailDialog.findViewById(R.id.package_name);
        TextView verName = detailDialog.findViewById(R.id.version_name);
        TextView verCode = detailDialog.findViewById(R.id.version_code);
        TextView appSize = detailDialog.findViewById(R.id.total_rem);
        Button copyToClipboardButton = detailDialog.findViewById(R.id.copyToClipboardButton);
        Button openInSettingsButton = detailDialog.findViewById(R.id.openInSettingsButton);
        Button openInStoreButton = detailDialog.findViewById(R.id.openInGooglePlayButton);
        Button openAppButton = detailDialog.findViewById(R.id.openApplicationButton);
        icon.setImageDrawable(packageManager.getApplicationIcon(appInfo));
        appName.setText(packageManager.getApplicationLabel(appInfo));
        pkgName.setText(appInfo.packageName);
        // The size comes from AppSizeCalculator and is shown with an " MB" suffix.
        appSize.setText(AppSizeCalculator.getSizeInMb(appInfo.packageName, this) + " MB");
        Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);

        // Apps without a launcher entry have no launch intent, so the open button is hidden. Its
        // listener is still given the null intent, but a hidden button cannot be clicked.
        if (launchIntent == null) {
            openAppButton.setVisibility(View.GONE);
        }

        // getPackageInfo throws NameNotFoundException if the package was removed after the list
        // loaded. In that case the version fields keep their layout values and the stack trace is
        // printed.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.packageName, 0);
            verName.setText(packageInfo.versionName);
            verCode.setText(String.valueOf(packageInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }


        openAppButton.setOnClickListener(new LaunchAppClickListener(this, launchIntent));
        copyToClipboardButton.setOnClickListener(new CopyPackageNameClickListener(this, appInfo));
        openInSettingsButton.setOnClickListener(new AppSettingsClickListener(this, appInfo));
        openInStoreButton.setOnClickListener(new OpenInStoreClickListener(this, appInfo));
        detailDialog.show();
    }
}
