// Stand-in for the Moodstocks scanner SDK's error (com.moodstocks.android.MoodstocksError), not the real SDK.
// A checked exception, as Scan catches it around opening the scanner.
package com.moodstocks.android;

public class MoodstocksError extends Exception {

    public MoodstocksError(final String message) {
        super(message);
    }
}
