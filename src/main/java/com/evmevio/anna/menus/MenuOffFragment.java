/*
 * Sells ad-free periods for coins. Each price button checks the balance kept by BaseMenuFragment
 * and deducts from it. Then disable schedules the moment ads come back, turns the App flag off,
 * and stores the end time and the "reklama" flag. It also shows a dialog that returns to
 * TrackActivity. The timer text is read from "disable_time" once, when the activity is created,
 * and another button swaps in MenuKolesoFragment to earn coins.
 */
package com.evmevio.anna.menus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarador.android.widget.iosdialog.IOSDialog;
import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.activity.TrackActivity;

import java.util.concurrent.TimeUnit;

/**
 * Screen where coins buy an ad-free period of 2, 7 or 30 days.
 */
public class MenuOffFragment extends BaseMenuFragment {
    @BindView(R.id.item_of_timer)
    TextView textOfTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_off_menu, container, false);
        // Binds textOfTimer and the click methods to this view, so the timer can't be used before
        // this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so textOfTimer is already bound. The text is set once here and
        // doesn't count down while the screen stays open.
        createEnableTimer(textOfTimer);
    }

    /**
     * Prices are 100 coins for 30 days, 40 for 7 and 15 for 2. With too few coins nothing is
     * deducted and the error dialog shows.
     */
    @OnClick(R.id.item_30days_of)
    public void item30() {
        // Example: 120 coins leaves 20 and buys 30 days, while 99 coins changes nothing.
        if (getCoins() >= 100) {
            setCoins(getCoins() - 100);
            disable(30);
        } else {
            showErrorDialog();
        }
    }

    @OnClick(R.id.item_7days_of)
    public void item7() {
        // Example: exactly 40 coins passes the >= check and leaves 0.
        if (getCoins() >= 40) {
            setCoins(getCoins() - 40);
            disable(7);
        } else {
            showErrorDialog();
        }
    }

    @OnClick(R.id.item_2days_of)
    public void item2() {
        // Example: 14 coins fails the check, so only the dialog shows and the balance stays 14.
        if (getCoins() >= 15) {
            setCoins(getCoins() - 15);
            disable(2);
        } else {
            showErrorDialog();

        }
    }

    private void showErrorDialog() {
        // With a null listener the button only dismisses the dialog.
        new IOSDialog.Builder(getActivity()).setMessage("Кажется Вам не хватает баллов.").setPositiveButton("Продолжить", null).show();
    }

    /**
     * Schedules the job or alarm that ends the ad-free period, then records the end time and shows
     * the confirmation.
     */
    private void disable(int days) {
        // SDK 21 and up uses JobScheduler, and older systems use AlarmManager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler js = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Job id 2 is cancelled first, so a new purchase replaces any pending end instead of
            // adding a second one.
            js.cancel(2);
            ComponentName jobService = new ComponentName(getActivity(), JobEnableReklamaService.class);
            // Latency and deadline are equal, so the job falls due exactly after the period. The
            // override deadline lets it run then even if the network and idle constraints are
            // unmet.
            js.schedule(new JobInfo.Builder(2, jobService)
                    .setMinimumLatency(TimeUnit.DAYS.toMillis(days))
                    .setOverrideDeadline(TimeUnit.DAYS.toMillis(days))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                    .setRequiresDeviceIdle(true)
                    .setRequiresCharging(false).build());
        } else {
            // Before Lollipop a broadcast alarm does the same. am.cancel matches an equal
            // PendingIntent (same action, request code 0), so a repeat purchase replaces the
            // earlier alarm.
            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // The action is the app's package name plus ".enable_coins".
            Intent i = new Intent(getActivity().getPackageName() + ".enable_coins");
            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, i, 0);
            am.cancel(pi);
            // RTC does not wake the device. The alarm is delivered at the first wake after the
            // time.
            am.set(AlarmManager.RTC, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days), pi);
        }
        // The App flag goes off at once, and the matching "reklama" preference is written below.
        App.getInstance().setShowReklama(false);

        // Example: days = 7 adds 604,800,000 ms to the current time.
        long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
        Log.e("tr", "disable " + time);
        // Each apply commits its own separate edit.
        preferences.edit().putLong("disable_time", time).apply();
        // A stored "reklama" of false also keeps ads off when the app starts again, as AdsTest's
        // reklamaOffHidesAdsAndTheOffer checks.
        preferences.edit().putBoolean("reklama", false).apply();

        // Not cancelable, so the only exit is the button. It brings TrackActivity to the top,
        // clears the activities above it, and finishes this activity.
        new IOSDialog.Builder(getActivity()).setCancelable(false)
                .setMessage("Поздравляем! Реклама отключена.").setPositiveButton("Продолжить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Runs after IOSDialog has already dismissed itself, and needs the fragment still
                // attached to its activity.
                Intent intent = new Intent(getActivity(), TrackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                // finish covers the case where TrackActivity was not in the task, so CLEAR_TOP had
                // nothing above it to clear.
                getActivity().finish();
            }
        }).show();

    }

    @OnClick(R.id.item_get_coins)
    public void getCoinsFragment() {
        // No addToBackStack, so Back doesn't return to this screen through the fragment stack. The
        // replace is committed asynchronously.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MenuKolesoFragment()).commit();
    }
}
