// Stand-in for the Facebook SDK 3.x login session (com.facebook.Session), not the real SDK.
// Written from Welcome's calls. Opening a session starts the stand-in's login screen: on the main
// looper it returns its result to the activity's public onActivityResult (as the system returns
// a login screen's result), and the activity forwards it to getActiveSession().onActivityResult,
// which opens the session with the access token and calls the StatusCallback. When the activity
// does not expose onActivityResult publicly, the result goes straight to the session.
// The login screen hands out the token held in stubAccessToken; null stands for a cancelled login.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class Session {

    private static final String TAG = "FacebookSession";

    /** Request code of the stand-in's login screen. */
    private static final int LOGIN_REQUEST_CODE = 0xfb01;

    private static final String EXTRA_ACCESS_TOKEN = "com.facebook.stub.extra.ACCESS_TOKEN";

    /** The access token the stand-in's login screen hands out; null makes the user cancel the login. */
    public static String stubAccessToken = "fb-valid-token";

    private static Session sActiveSession;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private SessionState mState = SessionState.CREATED;
    private String mAccessToken;
    private StatusCallback mCallback;
    private Runnable mPendingLogin;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {

        private final Activity mActivity;
        private List<String> mPermissions;
        private StatusCallback mCallback;

        public OpenRequest(final Activity activity) {
            mActivity = activity;
        }

        public OpenRequest setPermissions(final String... permissions) {
            mPermissions = Arrays.asList(permissions);
            return this;
        }

        public OpenRequest setCallback(final StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }

    private Session() {
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    /**
     * Makes a new session the active one and, when the login UI is allowed, starts its login.
     * The stand-in keeps no token cache, so without the login UI nothing opens and null is
     * returned.
     */
    public static Session openActiveSession(final Activity activity, final boolean allowLoginUI,
                                            final List<String> permissions, final StatusCallback callback) {
        final Session session = new Session();
        sActiveSession = session;
        if (!allowLoginUI) {
            return null;
        }
        session.startLogin(activity, permissions, callback);
        return session;
    }

    public void openForRead(final OpenRequest openRequest) {
        startLogin(openRequest.mActivity, openRequest.mPermissions, openRequest.mCallback);
    }

    private void startLogin(final Activity activity, final List<String> permissions, final StatusCallback callback) {
        Log.d(TAG, "login started for permissions " + permissions);
        mCallback = callback;
        setState(SessionState.OPENING, null);
        if (mPendingLogin != null) {
            mMainHandler.removeCallbacks(mPendingLogin);
        }
        // The login screen: it answers later, on the main looper, with the token it hands out.
        mPendingLogin = new Runnable() {
            @Override
            public void run() {
                mPendingLogin = null;
                final Intent data = new Intent();
                final int resultCode;
                if (stubAccessToken != null) {
                    data.putExtra(EXTRA_ACCESS_TOKEN, stubAccessToken);
                    resultCode = Activity.RESULT_OK;
                } else {
                    resultCode = Activity.RESULT_CANCELED;
                }
                returnLoginResult(activity, resultCode, data);
            }
        };
        mMainHandler.post(mPendingLogin);
    }

    private void returnLoginResult(final Activity activity, final int resultCode, final Intent data) {
        final Method onActivityResult;
        try {
            onActivityResult = activity.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class);
        } catch (NoSuchMethodException e) {
            onActivityResult(activity, LOGIN_REQUEST_CODE, resultCode, data);
            return;
        }
        try {
            onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the login screen's result: a token opens the session, anything else closes it as a
     * failed login. Either way the StatusCallback is called. Returns false for results that are
     * not the login screen's.
     */
    public boolean onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || mState != SessionState.OPENING) {
            return false;
        }
        final String token = data != null ? data.getStringExtra(EXTRA_ACCESS_TOKEN) : null;
        if (resultCode == Activity.RESULT_OK && token != null) {
            mAccessToken = token;
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in cancelled"));
        }
        return true;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public boolean isOpened() {
        return mState == SessionState.OPENED;
    }

    public boolean isClosed() {
        return mState == SessionState.CLOSED || mState == SessionState.CLOSED_LOGIN_FAILED;
    }

    public void closeAndClearTokenInformation() {
        if (mPendingLogin != null) {
            mMainHandler.removeCallbacks(mPendingLogin);
            mPendingLogin = null;
        }
        mAccessToken = null;
        setState(SessionState.CLOSED, null);
    }

    private void setState(final SessionState state, final Exception exception) {
        Log.d(TAG, "state " + mState + " -> " + state);
        mState = state;
        if (mCallback != null) {
            mCallback.call(this, state, exception);
        }
    }
}
