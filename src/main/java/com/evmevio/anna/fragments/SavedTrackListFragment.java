/*
 * Tab showing the tracks marked saved in the database through the shared track rows, reloaded on
 * each notifyAdapter.
 */
package com.evmevio.anna.fragments;

import com.evmevio.anna.App;

/**
 * The downloaded tracks from the database; it works offline.
 */
public class SavedTrackListFragment extends BaseFragment {
    @Override
    public void notifyAdapter() {
        showTracks(App.getInstance().getDatabase().getTrackDao().getSaved());
    }
}
