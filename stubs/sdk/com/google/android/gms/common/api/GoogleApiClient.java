// Stand-in for the Google Play services client (com.google.android.gms.common.api.GoogleApiClient), not the real SDK.
// Written from Main's calls: connect() reports onConnected to the connection callbacks on the main
// looper (the stand-in services always connect); disconnect() drops a connection or a pending one.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private static final String TAG = "GoogleApiClient";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        public Builder(final Context context) {
            mContext = context;
        }

        public Builder addApi(final Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(final ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        /**
         * build() does not pass these listeners on, so onConnectionFailed is never called in this
         * stub; the real client calls them when a connection fails.
         */
        public Builder addOnConnectionFailedListener(final OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        /**
         * This stub builds a client even with no APIs added; the real builder rejects that with an
         * exception.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context mContext;
    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected = false;

    private final Runnable mConnectRunnable = new Runnable() {
        @Override
        public void run() {
            mConnected = true;
            Log.d(TAG, "connected to " + mApis);
            for (ConnectionCallbacks callbacks : new ArrayList<>(mConnectionCallbacks)) {
                callbacks.onConnected(null);
            }
        }
    };

    private GoogleApiClient(final Builder builder) {
        mContext = builder.mContext;
        mApis = new ArrayList<>(builder.mApis);
        mConnectionCallbacks = new ArrayList<>(builder.mConnectionCallbacks);
    }

    public Context getContext() {
        return mContext;
    }

    public void connect() {
        if (!mConnected) {
            mMainHandler.removeCallbacks(mConnectRunnable);
            mMainHandler.post(mConnectRunnable);
        }
    }

    public void disconnect() {
        mMainHandler.removeCallbacks(mConnectRunnable);
        mConnected = false;
    }
}
