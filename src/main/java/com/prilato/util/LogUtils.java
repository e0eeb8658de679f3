package com.prilato.util;

import android.util.Log;

/**
 * Static logger handing every message on to android.util.Log with the caller's tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void e(final String tag, final String message) {
        Log.e(tag, message);
    }
}
