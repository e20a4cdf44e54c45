/*
 * Shows a screen that loads a rewarded video ad, reveals a start button once the ad is ready, and
 * gives one coin when the video finishes. The complete flag links the ad callback to the
 * lifecycle: start() clears it before showing the ad, the video-completed callback sets it back,
 * and onResume shows a cancellation dialog if it is still false. Either outcome ends in a dialog
 * whose button shows an app-level ad and replaces the content frame with HomeMenuFragment.
 */
package com.evmevio.anna.menus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.menus.gift.widget.BaseDialog;
import com.evmevio.anna.menus.gift.widget.WheelCompleteDialog;
import com.evmevio.anna.menus.gift.widget.WheelFailureDialog;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.concurrent.TimeUnit;

public class MenuVideoFragment extends BaseMenuFragment{

    @BindView(R.id.item_progress)
    ProgressBar progressBar;

    @BindView(R.id.item_start)
    TextView textStart;

    private StartAppAd startAppAd;

    /**
     * Starts true so the first onResume, before any ad was shown, shows no failure dialog.
     */
    private boolean complete = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video_menu, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here because it needs the hosting activity; start() relies on it already existing.
        startAppAd = new StartAppAd(getActivity());

        startAppAd.setVideoListener(new VideoListener() {

            @Override
            public void onVideoCompleted() {
                complete = true;

                // Stores an absolute deadline in epoch milliseconds two minutes ahead: at a
                // current time of 1,000,000 the stored value is 1,120,000.
                preferences.edit().putLong("disable_time_video", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2)).apply();

                addCoins(1);

                new WheelCompleteDialog(getContext(), "Поздравляем! Вы получили 1 балл", new BaseDialog.ClickListener() {
                    @Override
                    public void onclick(BaseDialog dialog) {
                        dialog.dismiss();
                        App.getInstance().showAd();

                        getActivity().getSupportFragmentManager().beginTransaction().
                                replace(R.id.content_frame, new HomeMenuFragment()).
                                commit();
                    }
                }).show();
            }
        });

        loadRewardedVideoAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Still false on return means the completion callback did not run before this resume,
        // which is treated as a cancelled view.
        if(!complete){
            new WheelFailureDialog(getContext(), "Просмотр видео отменен" , new BaseDialog.ClickListener() {
                @Override
                public void onclick(BaseDialog dialog) {
                    dialog.dismiss();
                    App.getInstance().showAd();

                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.content_frame, new HomeMenuFragment()).
                            commit();
                }
            }).show();
        }
    }

    @OnClick(R.id.item_start)
    public void start(){
        // Cleared before show() so a return without a completion callback is caught in onResume.
        complete = false;
        startAppAd.show();
    }

    /**
     * On success the spinner is hidden and the start button revealed; on failure the load is
     * requested again at once, so the button stays hidden until a load succeeds.
     */
    private void loadRewardedVideoAd() {
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                progressBar.setVisibility(View.GONE);
                textStart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                loadRewardedVideoAd();
            }
        });
    }
}
