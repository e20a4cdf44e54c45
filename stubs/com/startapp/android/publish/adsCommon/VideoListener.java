// Stand-in for the ad SDK's VideoListener: hears a rewarded video played to its end.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
