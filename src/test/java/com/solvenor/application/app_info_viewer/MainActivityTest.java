/*
 * Checks MainActivity against the sample apps from AppHost plus the app itself: loading,
 * searching, sorting, the details dialog with its buttons, and the package size. installApps runs
 * before every test and sends AsyncTask work to a paused executor, so each test decides when the
 * background load happens. Cells are compared as the strings AppHost.cells builds, and later
 * dialogs are found through ShadowDialog.getLatestDialog.
 */
package com.solvenor.application.app_info_viewer;

import static android.os.Looper.getMainLooper;
import static com.solvenor.application.app_info_viewer.AppHost.cells;
import static com.solvenor.application.app_info_viewer.AppHost.installSampleApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solvenor.android.library.AppSizeCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each constant is one cell as AppHost.cells writes it; SELF is the app under test, which is
     * on the simulated device too and so appears in the grid.
     */
    static final String SELF = "App Info Viewer com.solvenor.application.app_info_viewer";
    static final String CALCULATOR = "Calculator org.calc";
    static final String NOTES = "Notes com.Beta.notes";
    static final String WEATHER = "Weather com.alpha.weather";

    /**
     * Keeps every queued AsyncTask waiting until runAll, so a test can look at the screen while
     * the load is still pending.
     */
    PausedExecutorService background = new PausedExecutorService();

    @Before
    public void installApps() throws Exception {
        installSampleApps();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Runs the queued load, then advances the main looper 500 ms so results are delivered and the
     * progress dialog is closed before the caller touches the screen.
     */
    MainActivity open() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        background.runAll();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    Dialog openDetails(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.applicationList);
        // The click goes through the grid's item click listener without a view; position indexes
        // the label-sorted list, so 2 is Notes and 3 is Weather.
        grid.performItemClick(null, position, position);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void openingLoadsEveryAppSortedByLabelBehindAProgressDialog() {
        // Uses setupActivity instead of open, so the load stays queued and the progress dialog can
        // be checked while nothing is listed yet.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
        assertEquals(activity.getString(R.string.pleaseWait), shadowOf((ProgressDialog) progress).getMessage());

        background.runAll();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(SELF, CALCULATOR, NOTES, WEATHER), cells(activity));
        GridView grid = activity.findViewById(R.id.applicationList);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertNotNull(((ImageView) cell.findViewById(R.id.icon)).getDrawable());
        // The dialog outlives the filled grid; the test expects it to close only after 500 ms of
        // looper time.
        assertTrue(progress.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(progress.isShowing());

        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(activity.findViewById(R.id.admobAdView) instanceof AdView);
    }

    @Test
    public void typingInTheSearchFieldFiltersTheGrid() {
        MainActivity activity = open();
        EditText searchField = activity.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Setting the text drives the search view's listener: "wea" matches only Weather's label,
        // and the empty query brings back all four.
        searchField.setText("wea");
        assertEquals(Arrays.asList(WEATHER), cells(activity));
        searchField.setText("");
        assertEquals(Arrays.asList(SELF, CALCULATOR, NOTES, WEATHER), cells(activity));
    }

    @Test
    public void filterMatchesPackageByLowercasedQueryAndLabelIgnoringCase() {
        MainActivity activity = open();
        // "alpha" hits the package com.alpha.weather; "Beta" finds nothing, since lowercased to
        // "beta" it misses com.Beta.notes and no label contains it; "CULATOR" matches the label
        // Calculator with case ignored.
        activity.filterApps("alpha");
        assertEquals(Arrays.asList(WEATHER), cells(activity));
        activity.filterApps("Beta");
        assertEquals(Arrays.asList(), cells(activity));
        activity.filterApps("CULATOR");
        assertEquals(Arrays.asList(CALCULATOR), cells(activity));
        // After switching to package order, an empty filter must keep that order rather than fall
        // back to label order.
        activity.findViewById(R.id.sortButton).performClick();
        activity.filterApps("");
        assertEquals(Arrays.asList(WEATHER, NOTES, SELF, CALCULATOR), cells(activity));
    }

    @Test
    public void sortButtonTogglesBetweenPackageNameAndLabelOrder() {
        MainActivity activity = open();
        TextView sortButton = activity.findViewById(R.id.sortButton);
        // The button names the order a click switches to, not the order in effect.
        assertEquals("Sort by package name", sortButton.getText().toString());
        sortButton.performClick();
        // Collator order: com.alpha before com.Beta, unlike String.compareTo.
        assertEquals(Arrays.asList(WEATHER, NOTES, SELF, CALCULATOR), cells(activity));
        assertEquals("Sort by application name", sortButton.getText().toString());
        sortButton.performClick();
        assertEquals(Arrays.asList(SELF, CALCULATOR, NOTES, WEATHER), cells(activity));
        assertEquals("Sort by package name", sortButton.getText().toString());
    }

    @Test
    public void tappingAnAppShowsItsDetails() {
        Dialog details = openDetails(open(), 2);
        assertTrue(details.isShowing());
        assertNotNull(((ImageView) details.findViewById(R.id.applicationIcon)).getDrawable());
        assertEquals("Notes", text(details, R.id.application_name));
        assertEquals("com.Beta.notes", text(details, R.id.package_name));
        assertEquals("2.1", text(details, R.id.version_name));
        assertEquals("21", text(details, R.id.version_code));
        // 1.5 MB comes from the 1_572_864-byte file: 1_572_864 * 100 / 1_048_576 = 150, divided by
        // 100.
        assertEquals("1.5 MB", text(details, R.id.total_rem));
        assertEquals(View.VISIBLE, details.findViewById(R.id.openApplicationButton).getVisibility());
    }

    @Test
    public void detailsHideTheOpenButtonOfAnAppWithNoLaunchIntent() {
        Dialog details = openDetails(open(), 3);
        assertEquals("com.alpha.weather", text(details, R.id.package_name));
        assertEquals(View.GONE, details.findViewById(R.id.openApplicationButton).getVisibility());
    }

    @Test
    public void sizeComesFromThePackageFileAndIsZeroForAnUnknownPackage() {
        Context context = RuntimeEnvironment.getApplication();
        // 2_500_000 * 100 / 1_048_576 = 238.42, rounded to 238 and divided by 100; the delta of 0
        // demands that exact double. An unknown package raises NameNotFoundException and yields 0.
        assertEquals(2.38, AppSizeCalculator.getSizeInMb("org.calc", context), 0);
        assertEquals(0, AppSizeCalculator.getSizeInMb("com.unknown", context), 0);
    }

    @Test
    public void copyButtonPutsThePackageNameOnTheClipboard() {
        MainActivity activity = open();
        openDetails(activity, 2).findViewById(R.id.copyToClipboardButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip must hold the package name, and a toast confirms the
        // copy.
        assertEquals("com.Beta.notes", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copySucceed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each button that starts an activity is expected to add FLAG_ACTIVITY_NEW_TASK;
     * getNextStartedActivity returns the next intent recorded on the application's shadow.
     */
    Intent clickAndGetStartedActivity(int buttonId) {
        openDetails(open(), 2).findViewById(buttonId).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void settingsButtonOpensTheAppDetailsSettings() {
        Intent intent = clickAndGetStartedActivity(R.id.openInSettingsButton);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:com.Beta.notes", intent.getDataString());
    }

    @Test
    public void storeButtonOpensTheStorePage() {
        Intent intent = clickAndGetStartedActivity(R.id.openInGooglePlayButton);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.Beta.notes", intent.getDataString());
    }

    @Test
    public void openButtonLaunchesTheApp() {
        Intent intent = clickAndGetStartedActivity(R.id.openApplicationButton);
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        // The launch intent names the activity that AppHost.installApp registered for the app.
        assertEquals("com.Beta.notes.Main", intent.getComponent().getClassName());
    }
}
