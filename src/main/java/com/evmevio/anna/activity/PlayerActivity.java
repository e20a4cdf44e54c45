/*
 * Full-screen player built on BasePlayerActivity: onCreate finds the views and wires each control
 * straight to the app's PlayerHelper, which changes playback and then calls back into
 * updatePlayerUi, updateRepeat and updateSeekBar to redraw. The screen keeps no playback state of
 * its own; every redraw reads from the helper or uses the values it is given.
 */
package com.evmevio.anna.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmevio.anna.R;
import com.evmevio.anna.data.Track;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The full player: the current track's cover, name and artist with the player's controls.
 */
public class PlayerActivity extends BasePlayerActivity {
    private ImageView image, buttonPlayPause, buttonRepeat;
    private TextView title, artist;
    private SeekBar seekBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        image = findViewById(R.id.item_image);
        title = findViewById(R.id.item_title);
        artist = findViewById(R.id.item_artist);
        seekBar = findViewById(R.id.progress);
        buttonPlayPause = findViewById(R.id.button_play_pause);
        buttonRepeat = findViewById(R.id.button_repeat);

        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is not switched here; PlayerHelper calls updatePlayerUi after toggling,
                // and that picks the icon.
                app.getPlayerHelper().playPause();
            }
        });
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getPlayerHelper().next();
            }
        });
        findViewById(R.id.button_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getPlayerHelper().prev();
            }
        });
        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getPlayerHelper().repeat();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Only drags by the user seek; updateSeekBar's own setProgress also lands here,
                // with fromUser false, and is ignored.
                if (fromUser)
                    app.getPlayerHelper().setProgress(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void updatePlayerUi() {
        Track track = app.getPlayerHelper().getCurrentTrack();
        // No track exists until a list is started, so the screen keeps its layout defaults.
        if (track == null) return;
        title.setText(track.getName());
        artist.setText(track.getArtist());
        ImageLoader.getInstance().displayImage(track.getUrlImage(), image);
        // isStreamAudio is true while playing, so a pause icon is offered then and a play icon
        // otherwise.
        buttonPlayPause.setImageResource(app.getPlayerHelper().isStreamAudio() ? R.drawable.ic_pause_circle : R.drawable.ic_play_circle);
    }

    @Override
    public void updateRepeat(int number) {
        // 1 is repeat-one in PlayerHelper and gets the single-track icon in the accent colour; any
        // other value gets the plain icon in the icon colour.
        buttonRepeat.setImageResource(number == 1 ? R.drawable.ic_repeat_one_black_24dp : R.drawable.ic_repeat_black_24dp);
        buttonRepeat.setColorFilter(getResources().getColor(number == 1 ? R.color.colorAccent : R.color.colorIcon));
    }

    @Override
    public void updateSeekBar(int position, int duration) {
        // Max is set first so that a position beyond the old max is not clamped; both values come
        // from MediaPlayer in milliseconds.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
    }
}
