/*
 * Sets up the simulated device and reads the screen for both this runner and MainActivityTest.
 * installSampleApps and cells are static and package-visible, so the tests install the same apps
 * and read cells in the same "label package" form. start polls the latest dialog until the load
 * finishes, then prints what the activity shows.
 */
package com.solvenor.application.app_info_viewer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the README's start command, not a test: installs a few apps on Robolectric's
 * simulated device, opens MainActivity as a user opens the app, waits for the load and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Installs an app with a package file of the given size, launchable or not. */
    static void installApp(String packageName, String label, String versionName, int versionCode,
                           long sizeInBytes, boolean launchable) throws Exception {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = versionName;
        packageInfo.versionCode = versionCode;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // nonLocalizedLabel supplies the label directly, with no string resource in the package.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // The package file is a real temporary file because AppSizeCalculator takes the size from
        // File.length() of sourceDir; setLength makes it exactly sizeInBytes long without writing
        // data, so 1_572_864 reads back as 1.5 MB.
        File packageFile = File.createTempFile(packageName, ".apk");
        packageFile.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(packageFile, "rw")) {
            file.setLength(sizeInBytes);
        }
        packageInfo.applicationInfo.sourceDir = packageFile.getPath();
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(packageInfo);
        // Only a launchable app gets an activity with a MAIN/LAUNCHER filter; the tests expect its
        // details dialog to show the open button and launch the component packageName + ".Main",
        // and to hide that button for the others.
        if (launchable) {
            ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(launcher, filter);
        }
    }

    /** The other apps on the device: two launchable, one not. */
    static void installSampleApps() throws Exception {
        // Sizes are picked to round as the tests check: 2_500_000 bytes is 238.42 hundredths of a
        // megabyte, shown as 2.38, and 1_572_864 is exactly 1.5. The capital B in com.Beta.notes
        // makes package sorting and the package filter depend on how case is handled.
        installApp("org.calc", "Calculator", "3.0", 30, 2_500_000, true);
        installApp("com.Beta.notes", "Notes", "2.1", 21, 1_572_864, true);
        installApp("com.alpha.weather", "Weather", "1.0", 1, 700_000, false);
    }

    /** Each grid cell as "label package name", in grid order. */
    static List<String> cells(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.applicationList);
        List<String> cells = new ArrayList<>();
        // Each row comes straight from the adapter with a null convertView, so every cell is
        // freshly bound and the grid needs no layout pass.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            cells.add(((TextView) cell.findViewById(R.id.appName)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.pkgName)).getText());
        }
        return cells;
    }

    @Test
    public void start() throws Exception {
        installSampleApps();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No paused executor is installed here, so the load runs on a real background thread;
        // sleeping gives it time, and idling the main looper by 10 ms runs what it posts,
        // including the dialog's dismissal, since the simulated clock does not move on its own.
        while (ShadowDialog.getLatestDialog().isShowing()) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Prints the title and the sort button label in brackets, then one indented line per cell.
        System.out.println("\n" + activity.getTitle() + "\n[" + ((TextView) activity.findViewById(R.id.sortButton)).getText() + "]");
        for (String cell : cells(activity))
            System.out.println("  " + cell);
    }
}
