// Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent), not the real SDK.
// Written from the app's calls: it keeps the count of open sessions and records every logged
// event in memory (readable by tests through getLoggedEvents), and writes each call to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static final List<LoggedEvent> sLoggedEvents = new ArrayList<>();
    private static int sOpenSessions = 0;

    private FlurryAgent() {
    }

    /**
     * One event as it was logged: its name and a copy of its parameters (empty when none were
     * given).
     */
    public static final class LoggedEvent {
        private final String mName;
        private final Map<String, String> mParameters;

        LoggedEvent(final String name, final Map<String, String> parameters) {
            mName = name;
            mParameters = Collections.unmodifiableMap(parameters == null
                    ? new HashMap<String, String>() : new HashMap<>(parameters));
        }

        public String getName() {
            return mName;
        }

        public Map<String, String> getParameters() {
            return mParameters;
        }

        @Override
        public String toString() {
            return mName + " " + mParameters;
        }
    }

    public static synchronized void onStartSession(final Context context, final String apiKey) {
        sOpenSessions++;
        Log.d(TAG, "onStartSession " + context.getClass().getSimpleName() + " (open sessions: " + sOpenSessions + ")");
    }

    public static synchronized void onEndSession(final Context context) {
        if (sOpenSessions > 0) {
            sOpenSessions--;
        }
        Log.d(TAG, "onEndSession " + context.getClass().getSimpleName() + " (open sessions: " + sOpenSessions + ")");
    }

    public static synchronized void logEvent(final String eventName, final Map<String, String> parameters) {
        final LoggedEvent event = new LoggedEvent(eventName, parameters);
        sLoggedEvents.add(event);
        Log.i(TAG, "logEvent " + event);
    }

    /** Events logged so far, oldest first (a copy). */
    public static synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(sLoggedEvents);
    }

    /** Forgets the logged events, e.g. between tests. */
    public static synchronized void clearLoggedEvents() {
        sLoggedEvents.clear();
    }

    /** Sessions started and not yet ended. */
    public static synchronized int getOpenSessionCount() {
        return sOpenSessions;
    }
}
