/*
 * Search tab with its own layout: it sets up the list and a search field itself instead of using
 * the base view, and searches the service with the field's text whenever the keyboard action
 * fires.
 */
package com.evmevio.anna.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evmevio.anna.App;
import com.evmevio.anna.R;

/**
 * Searches the VK service for tracks; a "search" argument fills the field and searches at once.
 */
public class SearchTrackListFragment extends BaseFragment {
    private EditText editSearch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // listView is set here because this override replaces the base onCreateView, which would
        // otherwise assign it.
        listView = view.findViewById(R.id.item_list);
        editSearch = view.findViewById(R.id.item_search);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                notifyAdapter();
                getTrackActivity().hideKeyboard();
                // Returning true marks the action as handled, so the keyboard takes no default
                // step of its own.
                return true;
            }
        });
        // With arguments, the field is filled and the search runs at once; without them, the list
        // starts empty.
        if (getArguments() != null) {
            editSearch.setText(getArguments().getString("search"));
            notifyAdapter();
        }
        return view;
    }

    @Override
    public void notifyAdapter() {
        loadTracks(App.getRetrofitApi().search(editSearch.getText().toString()));
    }
}
