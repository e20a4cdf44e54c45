// Stand-in for the ad SDK's StartAppAd (the real SDK is not served here): a plain ad service
// whose loads succeed at once; an interstitial shown is only logged, and a loaded rewarded video
// shown plays to its end, which reports onVideoCompleted.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {AUTOMATIC, REWARDED_VIDEO}

    private AdMode mode;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        this.mode = mode;
        listener.onReceiveAd(this);
    }

    public boolean showAd() {
        if (mode == null) return false;
        Log.i("StartAppAd", "show " + mode);
        if (mode == AdMode.REWARDED_VIDEO && videoListener != null) videoListener.onVideoCompleted();
        mode = null;
        return true;
    }

    public boolean show() {
        return showAd();
    }
}
