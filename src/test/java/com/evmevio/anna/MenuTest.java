/*
 * Robolectric tests of the coin menu opened by MainActivity: home-screen counters, an install
 * reward, buying ad-free periods, the roulette wheel, rewarded video, the formatting helpers and
 * the dialog builder. Each test seeds the default preferences, chiefly coins, before start builds
 * the activity, because the screen reads them during setup. Assertions then check both the views
 * and the same preferences. Dialogs are read through ShadowDialog.getLatestDialog, so each check
 * sees only the most recently shown dialog.
 */
package com.evmevio.anna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmevio.anna.activity.MainActivity;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.menus.HomeMenuFragment;
import com.evmevio.anna.menus.MenuOffFragment;
import com.evmevio.anna.menus.MenuRouletteFragment;
import com.evmevio.anna.menus.MenuVideoFragment;
import com.evmevio.anna.menus.gift.Utils;
import com.evmevio.anna.menus.gift.widget.GiftBox;
import com.quarador.android.widget.iosdialog.IOSDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

public class MenuTest extends AppTestBase {
    /**
     * The same default preferences the app code uses, so seeded values reach it and its updates
     * can be asserted here.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Coins must be written before setup, which runs the activity through create, start and
     * resume. apply updates the in-memory values at once, so setup already sees them.
     */
    private void start(int coins) {
        preferences.edit().putInt("coins", coins).apply();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the latest dialog, and throws NullPointerException if no dialog was shown or it
     * lacks the id.
     */
    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void homeMenuShowsCoinsAdFreeTimeAndVideoCountdown() {
        // The ad-free end is set 49 h plus 30 s ahead and the video wait 125.5 s ahead. The extra
        // margins absorb the time before formatting, so the texts must read 2 days 1 h 0 min and 2
        // min 5 s.
        preferences.edit().putLong("disable_time", System.currentTimeMillis() + TimeUnit.HOURS.toMillis(49) + 30000)
                .putLong("disable_time_video", System.currentTimeMillis() + 125500).apply();
        start(7);
        assertTrue(fragment(activity) instanceof HomeMenuFragment);
        assertEquals("7", text(R.id.item_coins_count));
        assertEquals("Без рекламы ещё 2д 1ч 0мин", text(R.id.item_of_timer));
        assertEquals("2мин 5сек", text(R.id.item_start_reward));
        // Tapping the running countdown must leave the home menu in place.
        tap(activity.findViewById(R.id.item_start_reward));
        assertTrue(fragment(activity) instanceof HomeMenuFragment);
    }

    @Test
    public void installRewardAddsFiveCoinsOnce() {
        start(0);
        PackageInfo info = new PackageInfo();
        info.packageName = "ru.zmusicapp.anna";
        // The package appears after the first resume, so a pause/resume cycle is what makes the
        // screen check for it. A second cycle must not pay again, so coins stay at 5.
        shadowOf(activity.getPackageManager()).installPackage(info);
        controller.pause().resume();
        assertEquals("Поздравляем! Вы получили 5 баллов", dialogText(R.id.item_dialog_message));
        controller.pause().resume();
        assertEquals(5, preferences.getInt("coins", 0));
    }

    @Test
    public void eachAdFreePeriodCostsItsPriceAndTooFewCoinsShowADialog() {
        // Each row is {button id, price in coins, days}: 2 days cost 15, 7 cost 40 and 30 cost
        // 100.
        int[][] offers = {{R.id.item_2days_of, 15, 2}, {R.id.item_7days_of, 40, 7}, {R.id.item_30days_of, 100, 30}};
        for (int[] offer : offers) {
            // Starts one coin short, e.g. 14 for the 2-day offer. The tap must show the not-enough
            // dialog and leave the balance untouched.
            start(offer[1] - 1);
            tap(activity.findViewById(R.id.item_disable));
            assertTrue(fragment(activity) instanceof MenuOffFragment);
            tap(activity.findViewById(offer[0]));
            assertEquals("Кажется Вам не хватает баллов.", dialogText(com.quarador.android.widget.iosdialog.R.id.message));
            assertEquals(offer[1] - 1, preferences.getInt("coins", 0));

            // Topping up to exactly the price means the purchase spends everything, so the balance
            // must end at 0.
            preferences.edit().putInt("coins", offer[1]).apply();
            tap(activity.findViewById(offer[0]));
            assertEquals(0, preferences.getInt("coins", 0));
            long end = preferences.getLong("disable_time", 0) - System.currentTimeMillis();
            // The stored end must lie the period ahead of now, with 5 s of slack for the time the
            // tap took.
            assertTrue(Math.abs(end - TimeUnit.DAYS.toMillis(offer[2])) < 5000);
            assertFalse(preferences.getBoolean("reklama", true));
            assertFalse(App.getInstance().isShowReklama());
            JobScheduler js = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Pending job 2 must wait the whole period, e.g. 172800000 ms for 2 days.
            assertEquals(TimeUnit.DAYS.toMillis(offer[2]), js.getPendingJob(2).getMinLatencyMillis());
            assertEquals("Поздравляем! Реклама отключена.", dialogText(com.quarador.android.widget.iosdialog.R.id.message));
            // Confirming the success dialog must start TrackActivity and finish this activity.
            tap(ShadowDialog.getLatestDialog().findViewById(com.quarador.android.widget.iosdialog.R.id.confirm_btn));
            assertEquals(TrackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void wheelSpinPaysOutByItsIndex() {
        start(10);
        tap(activity.findViewById(R.id.item_start_roulette));
        tap(activity.findViewById(R.id.item_start));
        MenuRouletteFragment roulette = fragment(activity);
        View pointer = activity.findViewById(R.id.lottery_pointer);
        // The spin starts from a down/up touch on the pointer. Ten idle seconds let the spin end
        // and pay out.
        pointer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pointer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The result isn't fixed, so the win is read back from the balance. 0 expects the
        // consolation text, 3 the word form ending in 'а', and any other amount the form without
        // it.
        int won = preferences.getInt("coins", 0) - 10;
        assertEquals(won == 0 ? "Не расстраивайся, повезет в другой раз." : "Поздравляем! Вы получили " + won + (won == 3 ? " балла" : " балл"),
                dialogText(R.id.item_dialog_message));
        assertEquals(String.valueOf(10 + won), text(R.id.item_coins_count));

        GiftBox box = roulette.getView().findViewById(R.id.gift_box);
        // The layout gives the box a 100 by 200 size. Its first child must start at the box's left
        // edge and reach its full 200 height, in the box's own coordinates.
        box.layout(10, 20, 110, 220);
        assertEquals(0, box.getChildAt(0).getLeft());
        assertEquals(200, box.getChildAt(0).getBottom());
        GiftBox.ILuckySpinListener listener = box.getLuckySpinListener();
        // Rows are {index passed to onSpinFinished, coins it must add}: index 1 pays 3, 2 and 8
        // pay nothing, 5 and 7 pay 1. Calling the listener directly needs no animation.
        int[][] payouts = {{1, 3}, {2, 0}, {8, 0}, {5, 1}, {7, 1}};
        for (int[] payout : payouts) {
            int before = preferences.getInt("coins", 0);
            listener.onSpinFinished(payout[0]);
            assertEquals(payout[1], preferences.getInt("coins", 0) - before);
        }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_button));
        assertTrue(fragment(activity) instanceof HomeMenuFragment);
    }

    @Test
    public void watchedVideoAddsACoinAndStartsTheTwoMinuteWait() {
        start(0);
        tap(activity.findViewById(R.id.item_start_reward));
        assertTrue(fragment(activity) instanceof MenuVideoFragment);
        View start = activity.findViewById(R.id.item_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(start);
        assertEquals(1, preferences.getInt("coins", 0));
        assertEquals("Поздравляем! Вы получили 1 балл", dialogText(R.id.item_dialog_message));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_button));
        assertTrue(fragment(activity) instanceof HomeMenuFragment);
        // The wait starts at two minutes. A moment may pass before the text is read, so 1 min
        // 50–59 s is accepted too.
        assertTrue(text(R.id.item_start_reward).matches("(2мин|1мин 5\\dсек)"));
    }

    @Test
    public void abandonedVideoShowsTheCancelDialog() throws Exception {
        start(0);
        tap(activity.findViewById(R.id.item_start_reward));
        // The user closes the video before its end: the ad reports no completion.
        Field ad = MenuVideoFragment.class.getDeclaredField("startAppAd");
        // Reflection reaches the private ad field. After its video listener is cleared, the tap
        // and the pause/resume cycle must show the cancel dialog and pay nothing.
        ad.setAccessible(true);
        ((com.startapp.android.publish.adsCommon.StartAppAd) ad.get(fragment(activity))).setVideoListener(null);
        tap(activity.findViewById(R.id.item_start));
        controller.pause().resume();
        assertEquals("Просмотр видео отменен", dialogText(R.id.item_dialog_message));
        assertEquals(0, preferences.getInt("coins", 0));
    }

    @Test
    public void utilsFormatAmountsAndThousands() {
        // Amounts are in millionths. The expected texts keep two decimals for 1500000 and three
        // for 125000, and with false the dollar sign is dropped and 1234567 rounds to 1.2346.
        assertEquals("$1.50", Utils.formatAmount(1500000));
        assertEquals("1.2346", Utils.formatAmount(1234567, false));
        assertEquals("$0.125", Utils.formatAmount(125000));
        // Commas go every three digits from the right, a leading minus is kept, and the String
        // overload leaves a three-digit value as is.
        assertEquals("1,234,567", Utils.addThousandsSeparators(1234567));
        assertEquals("-1,234", Utils.addThousandsSeparators(-1234));
        assertEquals("999", Utils.addThousandsSeparators("999"));
    }

    @Test
    public void iosDialogShowsItsMessageAndItsButtonCallsBack() {
        start(0);
        final boolean[] clicked = {false};
        // setCancelable(false) must carry over to the shown dialog, while the default builder in
        // the last line yields a cancelable one. Tapping confirm must call the listener and
        // dismiss the dialog.
        Dialog dialog = new IOSDialog.Builder(activity).setMessage("Привет").setCancelable(false)
                .setPositiveButton("Да", (d, which) -> clicked[0] = true).show();
        assertEquals("Привет", dialogText(com.quarador.android.widget.iosdialog.R.id.message));
        assertFalse(shadowOf(dialog).isCancelable());
        tap(dialog.findViewById(com.quarador.android.widget.iosdialog.R.id.confirm_btn));
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(new IOSDialog.Builder(activity).setMessage("m").show()).isCancelable());
    }
}
