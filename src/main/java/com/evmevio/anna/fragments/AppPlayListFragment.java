/*
 * Tab listing the playlists stored in the database; notifyAdapter reloads them and rebuilds the
 * adapter, and a tap hands the chosen playlist to TrackActivity to open.
 */
package com.evmevio.anna.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evmevio.anna.App;
import com.evmevio.anna.data.PlayList;

import java.util.List;

/**
 * The app's playlists from the database; a tap opens the playlist's tracks.
 */
public class AppPlayListFragment extends BaseFragment {
    @Override
    public void notifyAdapter() {
        // The list is final so the click listener reads the same list the adapter shows; position
        // i indexes both.
        final List<PlayList> playLists = App.getInstance().getDatabase().getPlayListDao().getAll();
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, playLists));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getTrackActivity().startPlayListActivity(playLists.get(i));
            }
        });
    }
}
