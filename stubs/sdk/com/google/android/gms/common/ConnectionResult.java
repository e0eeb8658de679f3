// Stand-in for Google Play services' connection result (com.google.android.gms.common.ConnectionResult), not the real SDK.
// Only the SUCCESS code the app compares with; the stand-in never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
