// Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.Tracker), not the real SDK.
// Written from the app's needs: send(hit) hands the hit to the GoogleAnalytics instance that made
// this tracker, which logs and records it.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private final GoogleAnalytics mAnalytics;
    private final String mTrackingId;

    Tracker(final GoogleAnalytics analytics, final String trackingId) {
        mAnalytics = analytics;
        mTrackingId = trackingId;
    }

    public void send(final Map<String, String> hit) {
        mAnalytics.dispatch(mTrackingId, hit);
    }
}
