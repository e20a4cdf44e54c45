/*
 * Robolectric tests of what a launch of TrackActivity sets up: its four tabs, the first-start
 * offer, the launch count in default preferences, the daily badge job, storage-permission gating
 * and the offline path. Each test prepares preferences, permissions or connectivity before
 * startApp, because the activity reads them during setup. The last test runs JobSchedulerService
 * on its own with a faked home launcher and checks the broadcast it sends.
 */
package com.evmevio.anna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.fragments.SavedTrackListFragment;
import com.evmevio.anna.fragments.SearchTrackListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

public class StartTest extends AppTestBase {

    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

    @Test
    public void firstStartBuildsTabsOffersAdsOffCountsLaunchAndSchedulesBadgeJob() {
        // With first_start unset, the launch must open the search tab and show an offer about
        // turning off ads. It must also store first_start as true and a count of 2, and schedule
        // job 1 for JobSchedulerService with a one-day minimum latency.
        TrackActivity activity = startApp(true).get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(fragment(activity) instanceof SearchTrackListFragment);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("отключить рекламу"));
        assertTrue(preferences.getBoolean("first_start", false));
        assertEquals(2, preferences.getInt("count", 0));
        JobInfo job = ((JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        assertEquals(TimeUnit.DAYS.toMillis(1), job.getMinLatencyMillis());
    }

    @Test
    public void laterStartOffersNothingAndCountsOn() {
        // From a stored count of 5, a later launch must add exactly one and show no dialog.
        preferences.edit().putBoolean("first_start", true).putInt("count", 5).apply();
        startApp(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(6, preferences.getInt("count", 0));
    }

    @Test
    public void tabsWaitForBothStoragePermissions() {
        // Without granted permissions the activity requests two at once. The callback gets empty
        // arrays, yet the tab count follows the granted state: read access alone leaves zero tabs
        // and both together give four.
        TrackActivity activity = startApp(false).get();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(155, new String[0], new int[0]);
        assertEquals(0, tabs.getTabCount());
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(155, new String[0], new int[0]);
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void offlineOpensDownloadsAndOtherTabsSayNoInternet() {
        // A null active network means offline. The launch must open tab 2, the downloads list, and
        // choosing tab 1 must show the no-internet dialog without leaving that list.
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        preferences.edit().putBoolean("first_start", true).apply();
        TrackActivity activity = startApp(true).get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(fragment(activity) instanceof SavedTrackListFragment);
        tabs.getTabAt(1).select();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Нет подключения к интернету", message.getText().toString());
        assertTrue(fragment(activity) instanceof SavedTrackListFragment);
    }

    @Test
    public void badgeJobSetsTheBadgeAgain() throws Exception {
        // A new process: the badge library keeps the launcher it found in static fields.
        for (String name : new String[]{"sShortcutBadger", "sComponentName"}) {
            Field field = ShortcutBadger.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        PackageManager pm = App.getInstance().getPackageManager();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "org.adw.launcher";
        home.activityInfo.name = "org.adw.launcher.Launcher";
        // Both intents resolve to the same faked launcher entry. The assertions below show the
        // badge is then sent as that launcher's counter broadcast.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(pm).addResolveInfoForIntent(new Intent("org.adw.launcher.counter.SEND"), home);
        // onStartJob must return false, which under the JobService contract means no work remains.
        // Its first broadcast must carry COUNT 1.
        assertFalse(Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null));
        Intent badge = shadowOf(App.getInstance()).getBroadcastIntents().get(0);
        assertEquals("org.adw.launcher.counter.SEND", badge.getAction());
        assertEquals(1, badge.getIntExtra("COUNT", 0));
    }
}
