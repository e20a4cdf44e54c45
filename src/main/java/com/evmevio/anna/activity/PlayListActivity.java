/*
 * Opens with a PlayList passed as the serializable "playlist" extra, loads that list's tracks from
 * the database by its id and shows them; showTracks is shared with VkPlayListActivity, which feeds
 * it tracks from the network instead.
 */
package com.evmevio.anna.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmevio.anna.R;
import com.evmevio.anna.data.PlayList;
import com.evmevio.anna.data.Track;

import java.util.List;

/**
 * The tracks of an app playlist; a tap plays the list from that track.
 */
public class PlayListActivity extends BaseActivity {

    /**
     * The playlist travels as a Serializable extra under "playlist", the key onCreate reads back.
     */
    public static void showActivity(Context context, PlayList playList) {
        Intent intent = new Intent(context, PlayListActivity.class);
        intent.putExtra("playlist", playList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        PlayList playList = (PlayList) getIntent().getSerializableExtra("playlist");
        setTitle(playList.getName());
        // Gets the tracks whose playlist_id equals this playlist's id; an empty result gives an
        // empty list view.
        showTracks(this, app.getDatabase().getTrackDao().getByPlayList(playList.getId()));
    }

    /**
     * Lists the tracks in item_list; a tap plays the list from the tapped track.
     */
    static void showTracks(final BaseActivity activity, final List<Track> tracks) {
        ListView listView = activity.findViewById(R.id.item_list);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, tracks));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The whole list and the tapped index go to the player, so next and prev move
                // within this list.
                activity.app.getPlayerHelper().startTrack(tracks, i);
            }
        });
    }
}
