// Stand-in for the Moodstocks scanner (com.moodstocks.android.Scanner), not the real SDK.
// The one scanner of the process, handed to AutoScannerSession; the recognition itself is done by
// the stand-in device (AutoScannerSession.deliver).
package com.moodstocks.android;

public final class Scanner {

    private static Scanner sInstance;

    private Scanner() {
    }

    public static synchronized Scanner get() throws MoodstocksError {
        if (sInstance == null) {
            sInstance = new Scanner();
        }
        return sInstance;
    }
}
