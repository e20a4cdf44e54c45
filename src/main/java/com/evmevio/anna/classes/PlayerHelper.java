/*
 * Owns a single MediaPlayer for the current list and index: startTrack sets both, and play builds
 * a fresh player, prepares it asynchronously and starts it once it is ready. When a track
 * completes, the player moves to the next track or replays the current one, by the repeat mode.
 * While playing, a main-thread Runnable reports the position every second. Screens are not held;
 * each update looks up the app's current activity and reaches it only if it is a
 * BasePlayerActivity.
 */
package com.evmevio.anna.classes;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evmevio.anna.App;
import com.evmevio.anna.activity.BasePlayerActivity;
import com.evmevio.anna.data.Track;

import java.util.List;

/**
 * Plays a list of tracks with MediaPlayer and reports to the player screen in front.
 */
public class PlayerHelper {
    private final Context context;
    /**
     * Main-looper handler, so the progress runnable and the screen updates it makes run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private List<Track> tracks;
    private int position;
    /**
     * 0 plays the list on, 1 repeats the current track.
     */
    private int repeat;
    /**
     * True from onPrepared until a pause or release; it also keeps the progress loop running.
     */
    private boolean streamAudio;

    public PlayerHelper(Context context) {
        this.context = context;
    }

    public void startTrack(List<Track> tracks, int position) {
        this.tracks = tracks;
        this.position = position;
        play();
    }

    private void play() {
        // The previous player is released first, which also stops its progress loop, so two
        // players never play at once.
        release();
        Track track = getCurrentTrack();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                streamAudio = true;
                updateUi();
                handler.post(progress);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (repeat == 1) {
                    play();
                } else {
                    next();
                }
            }
        });
        try {
            // A downloaded track plays from its saved path, any other from its remote URL.
            mediaPlayer.setDataSource(context, Uri.parse(track.isSaved() ? track.getSavedPath() : track.getUrlAudio()));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("PlayerHelper", "play " + track, e);
        }
        // Runs before preparing ends, so the screen shows the new track's name with the play icon
        // while it loads.
        updateUi();
    }

    private void release() {
        handler.removeCallbacks(progress);
        streamAudio = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            BasePlayerActivity screen = getScreen();
            if (screen != null && mediaPlayer != null) {
                screen.updateSeekBar(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            // The runnable reschedules itself only while streamAudio holds, so the loop ends once
            // playback stops.
            if (streamAudio) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private BasePlayerActivity getScreen() {
        Object activity = App.getInstance().getActivity();
        return activity instanceof BasePlayerActivity ? (BasePlayerActivity) activity : null;
    }

    private void updateUi() {
        BasePlayerActivity screen = getScreen();
        if (screen != null) {
            screen.updatePlayerUi();
        }
    }

    public void playPause() {
        if (mediaPlayer == null) return;
        if (streamAudio) {
            mediaPlayer.pause();
            streamAudio = false;
            handler.removeCallbacks(progress);
        } else {
            mediaPlayer.start();
            streamAudio = true;
            handler.post(progress);
        }
        updateUi();
    }

    public void next() {
        if (tracks == null) return;
        // Wraps around: with 5 tracks, position 4 goes to 0.
        position = (position + 1) % tracks.size();
        play();
    }

    public void prev() {
        if (tracks == null) return;
        // Adding the size before the modulo keeps the index non-negative: with 5 tracks, (0 - 1 +
        // 5) % 5 = 4, the last track.
        position = (position - 1 + tracks.size()) % tracks.size();
        play();
    }

    public void repeat() {
        // Toggles between 0 and 1; the new mode takes effect when the current track completes.
        repeat = repeat == 0 ? 1 : 0;
        BasePlayerActivity screen = getScreen();
        if (screen != null) {
            screen.updateRepeat(repeat);
        }
    }

    public int getRepeat() {
        return repeat;
    }

    public void setProgress(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    public boolean isStreamAudio() {
        return streamAudio;
    }

    public Track getCurrentTrack() {
        // Null until startTrack has given a list.
        return tracks == null ? null : tracks.get(position);
    }
}
