// Stand-in for the ad SDK's Ad (the real SDK is not served here): the ad that a load reports.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
