/*
 * Shows the wheel intro screen; a tap on item_start replaces the activity's content frame with
 * MenuRouletteFragment.
 */
package com.evmevio.anna.menus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.R;

public class MenuKolesoFragment extends BaseMenuFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_koleso_menu, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.item_start)
    public void start() {
        // No addToBackStack, so Back does not return to this screen after the replace.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MenuRouletteFragment()).commit();
    }
}
