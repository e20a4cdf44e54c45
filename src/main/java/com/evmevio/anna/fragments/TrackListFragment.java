/*
 * Fills the track list from the audio.get call by passing that request to BaseFragment's
 * loadTracks.
 */
package com.evmevio.anna.fragments;

import com.evmevio.anna.App;

/**
 * "Моя музыка": the user's tracks from the VK service.
 */
public class TrackListFragment extends BaseFragment {
    @Override
    public void notifyAdapter() {
        loadTracks(App.getRetrofitApi().getTracks());
    }
}
