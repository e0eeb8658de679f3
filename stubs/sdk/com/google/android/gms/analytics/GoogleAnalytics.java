// Stand-in for the Google Analytics entry point (com.google.android.gms.analytics.GoogleAnalytics), not the real SDK.
// Written from the app's needs: one instance per process hands out trackers and dispatches the hits
// they send: each hit is written to the log and kept in memory, readable through getSentHits.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics sInstance;

    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(final String trackingId) {
        return new Tracker(this, trackingId);
    }

    synchronized void dispatch(final String trackingId, final Map<String, String> hit) {
        final Map<String, String> sent = new LinkedHashMap<>(hit);
        sent.put("trackingId", trackingId);
        mSentHits.add(Collections.unmodifiableMap(sent));
        Log.i(TAG, "hit sent " + sent);
    }

    /** Hits sent by all trackers so far, oldest first (a copy); each also holds its "trackingId". */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(mSentHits);
    }

    /** Forgets the sent hits, e.g. between tests. */
    public synchronized void clearSentHits() {
        mSentHits.clear();
    }
}
