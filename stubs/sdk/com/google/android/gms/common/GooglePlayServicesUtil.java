// Stand-in for Google Play services' availability check (com.google.android.gms.common.GooglePlayServicesUtil), not the real SDK.
// The stand-in services are part of the app, so they are always available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(final Context context) {
        return ConnectionResult.SUCCESS;
    }
}
