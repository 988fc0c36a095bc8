// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics is not served here):
// it sends no hit anywhere, it only writes each hit to the log.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Tracker {

    public Tracker(Context context) {
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", hit.toString());
    }
}
