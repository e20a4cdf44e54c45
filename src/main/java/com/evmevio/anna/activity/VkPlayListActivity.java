/*
 * Shows one VK playlist, passed as the serializable "playlist" extra: it asks the service for the
 * playlist's tracks by id in the background and, when the answer arrives, hands the parsed tracks
 * to PlayListActivity.showTracks for display and playback.
 */
package com.evmevio.anna.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.data.PlayListVk;
import com.evmevio.anna.data.Track;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tracks of a VK playlist; a tap plays the list from that track.
 */
public class VkPlayListActivity extends BaseActivity {

    public static void showActivity(Context context, PlayListVk playList) {
        Intent intent = new Intent(context, VkPlayListActivity.class);
        intent.putExtra("playlist", playList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        PlayListVk playList = (PlayListVk) getIntent().getSerializableExtra("playlist");
        setTitle(playList.getTitle());
        // enqueue returns at once, so the list stays empty until onResponse runs; on Android,
        // Retrofit delivers that callback on the main thread.
        App.getRetrofitApi().getPlaylist(playList.getId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    PlayListActivity.showTracks(VkPlayListActivity.this, Track.fromResponse(response.body()));
                } catch (Exception e) {
                    Log.e("VkPlayListActivity", "playlist", e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("VkPlayListActivity", "playlist", t);
            }
        });
    }
}
