// Stand-in for Google Play services' older client callbacks (com.google.android.gms.common.GooglePlayServicesClient), not the real SDK.
// Only the two callback interfaces the app implements.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
