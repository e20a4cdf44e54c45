/*
 * Common base for the app's activities. onCreate loads the default shared preferences and caches
 * the App instance, so subclasses can use both once super.onCreate has returned. It also provides
 * keyboard hiding and a reset for the banner container.
 */
package com.evmevio.anna.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.evmevio.anna.App;
import com.evmevio.anna.R;

public class BaseActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    private int position;
    private LinearLayout layoutAd;


    public App app;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        app = (App) getApplication();
    }

    /**
     * Hides the soft keyboard for whichever view currently has focus. With no focused view it does
     * nothing, and any exception is ignored.
     */
    public void hideKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The inflate_banner container may be absent from a layout. When it is present, its children
     * are always removed, and it is hidden unless it is already visible.
     */
    public void initBanners() {

        layoutAd = findViewById(R.id.inflate_banner);
        if (layoutAd != null) layoutAd.removeAllViews();
        if (layoutAd != null && layoutAd.getVisibility() == View.VISIBLE) {

        } else if (layoutAd != null) {
            layoutAd.setVisibility(View.GONE);
        }

    }
}
