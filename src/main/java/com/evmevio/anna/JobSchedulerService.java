/*
 * A scheduled job whose only work is to set the launcher icon's badge count to 1 through
 * ShortcutBadger.
 */
package com.evmevio.anna;

import android.app.job.JobParameters;
import android.app.job.JobService;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The job that TrackActivity schedules for 24 hours after a launch: it sets the launcher badge
 * that the launch cleared.
 */
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        ShortcutBadger.applyCount(this, 1);
        // False tells the system the work is already done, so no jobFinished call has to follow.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
