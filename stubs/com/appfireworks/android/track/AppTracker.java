package com.appfireworks.android.track;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a tracking SDK that can't be had here. It sends nothing: each call only logs
 * itself.
 */
public class AppTracker {

    static final String TAG = "AppTracker";

    public static void startSession(Context context, String apiKey) {
        Log.i(TAG, "startSession");
    }

    public static void resume(Context context) {
        Log.i(TAG, "resume");
    }

    public static void pause(Context context) {
        Log.i(TAG, "pause");
    }

    public static void closeSession(Context context, boolean flush) {
        Log.i(TAG, "closeSession");
    }
}
