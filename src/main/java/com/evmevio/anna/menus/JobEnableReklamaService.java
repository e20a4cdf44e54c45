/*
 * When the job fires, sets both the stored "reklama" preference and the App flag to true, so the
 * saved setting and the running App agree.
 */
package com.evmevio.anna.menus;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.preference.PreferenceManager;

import com.evmevio.anna.App;

/**
 * Runs at the end of the ad-free period that MenuOffFragment schedules, and turns ads on again.
 */
public class JobEnableReklamaService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("reklama", true).apply();
        App.getInstance().setShowReklama(true);
        // false tells the scheduler that the work finished synchronously.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks for no reschedule if the job is stopped early.
        return false;
    }
}
