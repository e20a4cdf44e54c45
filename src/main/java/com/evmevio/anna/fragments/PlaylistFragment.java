/*
 * Tab listing the service's playlists: notifyAdapter requests them in the background, parses id,
 * title and count from the answer's response.items array into PlayListVk objects and shows them,
 * and a tap asks TrackActivity to open the chosen playlist.
 */
package com.evmevio.anna.fragments;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evmevio.anna.App;
import com.evmevio.anna.data.PlayListVk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The VK service's playlists; a tap opens the playlist's tracks.
 */
public class PlaylistFragment extends BaseFragment {
    @Override
    public void notifyAdapter() {
        App.getRetrofitApi().getPlaylists().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONArray items = new JSONObject(response.body()).getJSONObject("response").getJSONArray("items");
                    final List<PlayListVk> playLists = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // id and title must be present or getInt or getString throws and nothing
                        // is shown; a missing count reads as 0.
                        playLists.add(new PlayListVk(item.getInt("id"), item.getString("title"), item.optInt("count")));
                    }
                    // Parsing runs first and the fragment is checked after; once it is detached,
                    // getActivity would be null, so the answer is dropped.
                    if (!isAdded()) return;
                    listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, playLists));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            getTrackActivity().startVkPlayListActivity(playLists.get(i));
                        }
                    });
                } catch (Exception e) {
                    // Covers malformed JSON and a null body; the list keeps what it showed before.
                    Log.e("PlaylistFragment", "playlists", e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("PlaylistFragment", "playlists", t);
            }
        });
    }
}
