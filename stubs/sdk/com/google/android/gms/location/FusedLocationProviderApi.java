// Stand-in for Google Play services' fused location API (com.google.android.gms.location.FusedLocationProviderApi), not the real SDK.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);
}
