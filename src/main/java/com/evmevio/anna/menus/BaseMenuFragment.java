/*
 * Keeps the coin balance and the ad-free end time in the default shared preferences, which
 * onAttach opens, so subclasses read and change both through these helpers.
 */
package com.evmevio.anna.menus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * Base of the menu screens: the default preferences, the coin balance kept in them, and the
 * ad-free time left.
 */
public class BaseMenuFragment extends Fragment {
    public SharedPreferences preferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // preferences stays null until the fragment is attached, so the coin and timer helpers
        // work only after onAttach.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getCoins() {
        return preferences.getInt("coins", 0);
    }

    public void setCoins(int coins) {
        preferences.edit().putInt("coins", coins).apply();
    }

    /**
     * Reads the stored balance and then writes it back, so a negative amount lowers it.
     */
    public void addCoins(int coins) {
        setCoins(getCoins() + coins);
    }

    /**
     * Shows the time left until "disable_time", the epoch-millisecond end of the ad-free period.
     */
    public void createEnableTimer(TextView textView) {
        // A missing key reads as 0, so left is negative and the ads-on text shows. Example: left =
        // 183,900,000 ms gives 2 days, 51 h % 24 = 3 h and 3065 min % 60 = 5 min, shown as 2д 3ч
        // 5мин. Seconds are dropped.
        long left = preferences.getLong("disable_time", 0L) - System.currentTimeMillis();
        if (left > 0) {
            long days = TimeUnit.MILLISECONDS.toDays(left);
            long hours = TimeUnit.MILLISECONDS.toHours(left) % 24;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(left) % 60;
            textView.setText("Без рекламы ещё " + days + "д " + hours + "ч " + minutes + "мин");
        } else {
            textView.setText("Реклама включена");
        }
    }
}
