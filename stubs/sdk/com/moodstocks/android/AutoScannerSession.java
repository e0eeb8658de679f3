// Stand-in for the Moodstocks camera scanning session (com.moodstocks.android.AutoScannerSession), not the real SDK.
// Written from Scan's calls. It stands for the camera device: the session that is started is
// reachable through getRunning(), and deliver(value) is the device recognising value. As the real
// session does, it hands the result to the listener's onResult on the main looper, only while it
// is started and not paused, and pauses itself after each result until resume() is called.
package com.moodstocks.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;

public class AutoScannerSession {

    private static final String TAG = "AutoScannerSession";

    private static AutoScannerSession sRunning;

    private final Activity mActivity;
    private final Scanner mScanner;
    private final Listener mListener;
    private final SurfaceView mPreview;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mResultTypes;
    private int mSearchOptions;
    private boolean mStarted = false;
    private boolean mPaused = false;

    public interface Listener {
        void onCameraOpenFailed(Exception e);

        void onWarning(String warning);

        void onResult(Result result);
    }

    public AutoScannerSession(final Activity activity, final Scanner scanner, final Listener listener, final SurfaceView preview) {
        mActivity = activity;
        mScanner = scanner;
        mListener = listener;
        mPreview = preview;
    }

    /** The session whose camera is running, or null when none is. */
    public static synchronized AutoScannerSession getRunning() {
        return sRunning;
    }

    public void setResultTypes(final int resultTypes) {
        mResultTypes = resultTypes;
    }

    public void setSearchOptions(final int searchOptions) {
        mSearchOptions = searchOptions;
    }

    public void start() {
        synchronized (AutoScannerSession.class) {
            if (!mStarted) {
                Log.d(TAG, "camera started for " + mActivity.getClass().getSimpleName()
                        + " (result types " + Integer.toHexString(mResultTypes) + ", search options " + mSearchOptions + ")");
            }
            mStarted = true;
            mPaused = false;
            sRunning = this;
        }
    }

    public void stop() {
        synchronized (AutoScannerSession.class) {
            mStarted = false;
            if (sRunning == this) {
                sRunning = null;
            }
            Log.d(TAG, "camera stopped");
        }
    }

    public void resume() {
        synchronized (AutoScannerSession.class) {
            mPaused = false;
        }
    }

    /**
     * The device recognises value. Returns true when the session takes it (started and not
     * paused); the listener then gets it on the main looper and the session pauses.
     */
    public boolean deliver(final String value) {
        synchronized (AutoScannerSession.class) {
            if (!mStarted || mPaused) {
                Log.d(TAG, "not scanning, " + value + " dropped");
                return false;
            }
            mPaused = true;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoScannerSession.class) {
                    if (!mStarted) {
                        return;
                    }
                }
                mListener.onResult(new Result(value));
            }
        });
        return true;
    }
}
