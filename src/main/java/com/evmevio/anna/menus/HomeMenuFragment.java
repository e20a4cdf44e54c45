/*
 * Shows the home menu: a coin balance, a reward button that counts down to a stored time, and an
 * install prompt, and moves to other menus by replacing the activity's content frame.
 * onActivityCreated fills the views and starts the countdown, which re-runs itself each second
 * through the shared handler and runnable until the stored time is reached. onDestroyView removes
 * any pending tick. onResume checks whether a fixed package is installed and, the first time it
 * is, records that in preferences, grants 5 coins and shows a dialog, using the preferences,
 * getCoins and addCoins inherited from BaseMenuFragment.
 */
package com.evmevio.anna.menus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.menus.gift.widget.BaseDialog;
import com.evmevio.anna.menus.gift.widget.WheelCompleteDialog;
import com.yandex.metrica.YandexMetrica;

import java.util.Calendar;

public class HomeMenuFragment extends BaseMenuFragment {
    @BindView(R.id.item_of_timer)
    TextView textOfTimer;
    @BindView(R.id.item_coins_count)
    TextView textCoinsCount;
    @BindView(R.id.item_disable)
    TextView textDisable;
    @BindView(R.id.item_start_reward)
    TextView textStartReward;
    @BindView(R.id.item_start_roulette)
    TextView textStartRoulette;
    @BindView(R.id.layout_install)
    LinearLayout layoutInstall;
    /**
     * Runs the countdown ticks by posting runnable. onDestroyView must clear it so ticks stop once
     * the view is gone.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_menu, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createEnableTimer(textOfTimer);
        textCoinsCount.setText(String.valueOf(getCoins()));
        // Sets the reward button text and, if time remains, posts the first one-second tick.
        createEnableTimer();
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Log.e("tr", "month " + month + " " + day);
        // install_app turns true in onResume once the install bonus has been paid. While it is
        // false, the prompt is shown only when the day of month is 27 or later.
        boolean install = preferences.getBoolean("install_app", false);
        if (month >= 0 && day >= 27 && !install) {
            layoutInstall.setVisibility(View.VISIBLE);
        } else {
            layoutInstall.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean install = preferences.getBoolean("install_app", false);
        // This check runs on every resume, so returning from the store after installing pays the
        // bonus. The flag saved next keeps it from being paid twice.
        if (appInstalledOrNot() && !install) {
            layoutInstall.setVisibility(View.GONE);
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // the next read already sees true.
            preferences.edit().putBoolean("install_app", true).apply();
            addCoins(5);
            new WheelCompleteDialog(getContext(), "Поздравляем! Вы получили 5 баллов", new BaseDialog.ClickListener() {
                @Override
                public void onclick(BaseDialog dialog) {
                    dialog.dismiss();
                    App.getInstance().showAd();
                }
            }).show();
        }
    }

    @OnClick(R.id.item_disable)
    public void showOffFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MenuOffFragment()).commit();
    }

    @OnClick(R.id.item_start_roulette)
    public void startRoulette() {
        YandexMetrica.reportEvent("Колесо");
        App.getInstance().showAd();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MenuKolesoFragment()).commit();
    }

    @OnClick(R.id.item_start_reward)
    public void startReward() {
        String text = textStartReward.getText().toString();
        // Taps only act while the button shows the literal set by createEnableTimer when no time
        // is left. During a countdown it shows minutes and seconds, and taps do nothing.
        if (text.contains("ПУСК")) {
            createEnableTimer();
            App.getInstance().showAd();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MenuVideoFragment()).commit();

        }
    }

    @OnClick(R.id.item_start_install)
    public void startInstall() {
        // Tries the market: scheme first. If no app handles it, ActivityNotFoundException falls
        // back to the web store page.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=ru.zmusicapp.anna")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=ru.zmusicapp.anna")));
        }
    }

    /**
     * Returns true if the package manager knows the fixed package. NameNotFoundException is the
     * not-installed case.
     */
    private boolean appInstalledOrNot() {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo("ru.zmusicapp.anna", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes only pending posts of this runnable instance.
        handler.removeCallbacks(runnable);
    }

    /**
     * Reads disable_time_video as epoch millis, 0 when unset, and shows either the remaining time
     * or the start literal. Example: 125000 ms left gives min 2 and sek 5, so the text is "2мин
     * 5сек", and another run is posted in one second. Minutes are taken modulo 60, so whole hours
     * are not shown. With 1 to 999 ms left, both parts are 0 and the text is empty for that tick.
     */
    public void createEnableTimer() {
        long disable_time = preferences.getLong("disable_time_video", 0L);
        long millisUntilFinished = disable_time - System.currentTimeMillis();
        if (millisUntilFinished > 0) {
            int sek = (int) (millisUntilFinished / 1000) % 60;
            int min = (int) ((millisUntilFinished / (60 * 1000)) % 60);
            StringBuilder builder = new StringBuilder();
            if (min > 0) {
                builder.append(String.valueOf(min));
                builder.append("мин ");
            }
            if (sek > 0) {
                builder.append(String.valueOf(sek));
                builder.append("сек");
            }
            textStartReward.setText(builder.toString());
            // Each call posts one tick, and the runnable calls back here, so the loop stops on its
            // own once no time remains.
            handler.postDelayed(runnable, 1000);
        } else {
            textStartReward.setText("ПУСК");
        }
    }

    /**
     * A single shared instance, so that removeCallbacks in onDestroyView matches what was posted.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            createEnableTimer();
        }
    };
}
