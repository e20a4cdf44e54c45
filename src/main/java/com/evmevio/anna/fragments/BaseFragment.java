/*
 * Base of TrackActivity's list tabs: onCreateView inflates a list and calls notifyAdapter, which
 * each subclass fills from the database or from the network. showTracks builds the track rows and
 * sends taps, downloads and menu requests to the hosting TrackActivity; loadTracks runs a service
 * call in the background and feeds the parsed tracks into showTracks.
 */
package com.evmevio.anna.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevio.anna.R;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.data.Track;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A tab of TrackActivity: a list that notifyAdapter reloads.
 */
public abstract class BaseFragment extends Fragment {
    protected ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list, container, false);
        listView = view.findViewById(R.id.item_list);
        // listView must be set before this call, since the notifyAdapter implementations write to
        // it.
        notifyAdapter();
        return view;
    }

    /**
     * Reloads what the list shows.
     */
    public abstract void notifyAdapter();

    protected TrackActivity getTrackActivity() {
        // The cast assumes the fragment sits in a TrackActivity; any other host throws
        // ClassCastException.
        return (TrackActivity) getActivity();
    }

    /**
     * Lists the tracks: a tap plays the list from that track, the row's controls download the
     * track or open its menu.
     */
    protected void showTracks(final List<Track> tracks) {
        listView.setAdapter(new ArrayAdapter<Track>(getActivity(), R.layout.item_track, tracks) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Rows are recycled, so every row field and listener is set again below for the
                // current track.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_track, parent, false);
                final Track track = getItem(position);
                ((TextView) view.findViewById(R.id.item_title)).setText(track.getName());
                ((TextView) view.findViewById(R.id.item_artist)).setText(track.getArtist());
                View download = view.findViewById(R.id.button_download);
                // Downloaded tracks hide the button; because rows are recycled, the visible case
                // must be set too.
                download.setVisibility(track.isSaved() ? View.GONE : View.VISIBLE);
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTrackActivity().onDownload(track);
                    }
                });
                view.findViewById(R.id.button_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTrackActivity().onMore(track);
                    }
                });
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The same tracks list backs both the adapter and this handler, so index i is the
                // tapped track.
                getTrackActivity().onClick(tracks, i);
            }
        });
    }

    /**
     * Lists the tracks that the VK service answers.
     */
    protected void loadTracks(Call<String> call) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // isAdded guards against an answer that arrives after the fragment has left
                    // its activity, when getActivity and the hosting screen are gone.
                    if (isAdded()) showTracks(Track.fromResponse(response.body()));
                } catch (Exception e) {
                    Log.e("BaseFragment", "tracks", e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("BaseFragment", "tracks", t);
            }
        });
    }
}
