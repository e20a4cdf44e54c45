/*
 * Base for player screens: creation makes sure the app's player exists, and each resume registers
 * the screen with the app, which PlayerHelper reads to push track, repeat and seek-bar updates,
 * then redraws from the player's current state.
 */
package com.evmevio.anna.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evmevio.anna.data.Track;

import java.io.File;

/**
 * A screen that the player reports to while it is in front.
 */
public abstract class BasePlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.initPlayer(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.setActivity(this);
        updatePlayerUi();
        updateRepeat(app.getPlayerHelper().getRepeat());
    }

    public void updateList() {
    }

    public abstract void updatePlayerUi();

    public abstract void updateRepeat(int number);

    public abstract void updateSeekBar(int position, int duration);

    /**
     * Removes a downloaded track: its file and its row.
     */
    public void deleteTrack(Track track) {
        // A track with no saved path has no file, so only its row is deleted.
        if (track.getSavedPath() != null) {
            new File(track.getSavedPath()).delete();
        }
        app.getDatabase().getTrackDao().delete(track);
    }
}
