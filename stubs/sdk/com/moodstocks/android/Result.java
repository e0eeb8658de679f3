// Stand-in for a Moodstocks scan result (com.moodstocks.android.Result), not the real SDK.
// Holds the recognised value, e.g. "x---PRODUCT---<uuid>".
package com.moodstocks.android;

public class Result {

    private final String mValue;

    Result(final String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
