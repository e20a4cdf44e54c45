/*
 * Inflates activity_main, binds its views with ButterKnife, then shows the home menu; tapping
 * item_button shows it again.
 */
package com.evmevio.anna.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.R;
import com.evmevio.anna.menus.HomeMenuFragment;

/**
 * Hosts the ad-off menu screens in content_frame, starting with the home menu.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        show();
    }

    @OnClick(R.id.item_button)
    public void show() {
        // replace drops whatever fragment sits in content_frame, so repeated taps leave only one
        // fresh home menu.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
    }
}
