package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an ad SDK that can't be had here. It shows no ads and fetches nothing: each call
 * only logs itself, so a run can see that the launcher asked for the offer wall.
 */
public class MobileCore {

    static final String TAG = "MobileCore";

    public enum LOG_TYPE { DEBUG }

    public enum AD_UNITS { OFFERWALL }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnit) {
        Log.i(TAG, "init " + adUnit + " (" + logType + ")");
    }

    public static void showOfferWall(Activity activity, Object listener) {
        Log.i(TAG, "showOfferWall");
    }
}
