// Stand-in for the ad SDK's StartAppSDK (the real SDK is not served here): init only logs.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "init " + appId);
    }
}
