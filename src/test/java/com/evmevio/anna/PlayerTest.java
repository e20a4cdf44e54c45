/*
 * Robolectric tests of playback started from the track list. Before each test the first-start flag
 * is set, the second tab is selected, and the second row of its list is tapped. The tests then
 * drive the mini player in TrackActivity, the full PlayerActivity and the PlayerHelper held by
 * App, checking titles, icons, repeat mode and what happens when a track ends. Time moves with the
 * main looper's idleFor, which also advances the player's progress.
 */
package com.evmevio.anna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmevio.anna.activity.PlayerActivity;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.classes.PlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class PlayerTest extends AppTestBase {
    private TrackActivity activity;
    private PlayerHelper player;

    @Before
    public void playSecondTrack() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("first_start", true).apply();
        activity = startApp(true).get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The tab's list loads asynchronously, so the tap waits until an adapter is set.
        waitFor(() -> list(fragment(activity)).getAdapter() != null);
        clickItem(list(fragment(activity)), 1);
        shadowOf(Looper.getMainLooper()).idle();
        player = App.getInstance().getPlayerHelper();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.layout_player).findViewById(R.id.item_title)).getText().toString();
    }

    private int icon(int id) {
        // Icons are compared by the resource id the drawable was created from, which the shadow
        // records.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void miniPlayerShowsAndControlsTheTappedTrack() {
        assertTrue(player.isStreamAudio());
        assertEquals("Bohemian Rhapsody", title());
        assertEquals(R.drawable.ic_pause_circle, icon(R.id.button_play_pause));
        // Pausing must stop streaming and switch the icon from pause to play.
        activity.findViewById(R.id.button_play_pause).performClick();
        assertFalse(player.isStreamAudio());
        assertEquals(R.drawable.ic_play_circle, icon(R.id.button_play_pause));

        activity.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("We Will Rock You", title());
        assertTrue(player.isStreamAudio());
        // Starting from the third track, two prev taps must land on the first, one track per tap.
        activity.findViewById(R.id.button_prev).performClick();
        activity.findViewById(R.id.button_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mamma Mia", title());

        activity.findViewById(R.id.button_repeat).performClick();
        // One tap must set repeat mode 1, shown by the repeat-one icon.
        assertEquals(1, player.getRepeat());
        assertEquals(R.drawable.ic_repeat_one_black_24dp, icon(R.id.button_repeat));

        // After 3 s the bar's max must equal the track length in ms, 180000 (3 min). Progress must
        // be at least 2000, leaving slack for update intervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SeekBar seekBar = activity.findViewById(R.id.progress);
        assertEquals(180000, seekBar.getMax());
        assertTrue(seekBar.getProgress() >= 2000);
    }

    @Test
    public void trackEndMovesOnOrRepeatsTheTrack() {
        // 181 s passes the 180 s track length, so playback must move to the next track. After
        // repeat(), the same span must keep that track and keep it streaming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("We Will Rock You", player.getCurrentTrack().getName());
        player.repeat();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("We Will Rock You", player.getCurrentTrack().getName());
        assertTrue(player.isStreamAudio());
    }

    @Test
    public void fullPlayerShowsTheSameTrackAndControlsIt() {
        // Tapping the artist only records an intent. PlayerActivity is built from it, and it must
        // show and control the track the helper already holds.
        activity.findViewById(R.id.layout_player).findViewById(R.id.item_artist).performClick();
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Bohemian Rhapsody", ((TextView) screen.findViewById(R.id.item_title)).getText().toString());
        assertEquals("Queen", ((TextView) screen.findViewById(R.id.item_artist)).getText().toString());
        screen.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("We Will Rock You", ((TextView) screen.findViewById(R.id.item_title)).getText().toString());
    }
}
