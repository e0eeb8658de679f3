// Stand-in for a Google Play services API key (com.google.android.gms.common.api.Api), not the real SDK.
// Names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(final String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
