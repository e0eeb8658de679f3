package com.prilato;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.prilato.network.OnNetworkChangedListener.NetworkType;
import com.prilato.util.LogUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The application class (named in the manifest). It holds the static helpers the screens share:
 * REST adapters, network state, image loading, device and version details, and Google Analytics.
 */
public class OcterApplication extends Application {

    private static final String TAG = OcterApplication.class.getSimpleName();

    private static final String GOOGLE_ANALYTICS_TRACKING_ID = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";

    /**
     * The eight card views of an eight, in display order. The eight layouts (eight_view,
     * category_eight_view, eight) hold each of them.
     */
    public static final int[] ID_CARDS = {
            R.id.first_element, R.id.second_element, R.id.third_element, R.id.fourth_element,
            R.id.fifth_element, R.id.sixth_element, R.id.seventh_element, R.id.eighth_element};

    /**
     * How hard a response may be served from a cache: LOW asks for a fresh answer, HIGH accepts a
     * cached one up to an hour old. Sent as the request's Cache-Control header.
     */
    public static enum CacheType {
        LOW("no-cache"),
        HIGH("max-stale=3600");

        private final String mCacheControl;

        CacheType(final String cacheControl) {
            mCacheControl = cacheControl;
        }
    }

    /**
     * What kind of view an image is loaded into.
     */
    public static enum ImageHolder {
        NONE, CARD, DECAL, PRODUCT, PRODUCT_SUMMARY, SAVED_THUMBNAIL
    }

    private static OcterApplication sInstance;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mTracker = GoogleAnalytics.getInstance(this).newTracker(GOOGLE_ANALYTICS_TRACKING_ID);
    }

    /**
     * A Retrofit adapter for the endpoint (a base URL with no trailing slash), converting with
     * Gson. The token, when there is one, travels as the "Authorization" header.
     */
    public static RestAdapter getRestAdapter(final String endpoint, final CacheType cacheType, final String token) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(final RequestFacade request) {
                        if (token != null) {
                            request.addHeader("Authorization", token);
                        }
                        request.addHeader("Cache-Control", cacheType.mCacheControl);
                    }
                })
                .build();
    }

    // Network state

    public static boolean userIsConnected(final Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isUserOnWiFiConnection(final Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The type of the connected network; NONE (AIRPLANE in airplane mode) without one.
     */
    public static NetworkType getNetworkType(final Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0
                    ? NetworkType.AIRPLANE : NetworkType.NONE;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.TWO_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType.THREE_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.FOUR_G;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(final Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    // Images

    /**
     * Loads the image at url into target (an ImageView) in the background. progressView, when not
     * null, is hidden once the load ends, whether it worked or not.
     */
    public static void loadImage(final Context context, final ImageHolder imageHolder, final View target,
                                 final String url, final View progressView) {
        Picasso.with(context).load(url).into((ImageView) target, new Callback() {
            @Override
            public void onSuccess() {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                LogUtils.d(TAG, "loadImage failed: " + url);
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void cancelImageLoad(final Context context, final ImageView imageView) {
        Picasso.with(context).cancelRequest(imageView);
    }

    /**
     * Fetches the image into the cache without showing it.
     */
    public static void fetchImage(final Context context, final String url) {
        Picasso.with(context).load(url).fetch();
    }

    // Device and app

    public static String getUniqueDeviceId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getVersionName: " + e);
            return null;
        }
    }

    public static boolean hasShownSnapWelcome() {
        return SharedPrefs.getInstance(sInstance).hasShownSnapWelcome();
    }

    public static void setHasShownSnapWelcome(final boolean shown) {
        SharedPrefs.getInstance(sInstance).setHasShownSnapWelcome(shown);
    }

    // Analytics

    public static void sendGoogleAnalyticsEvent(final HitBuilders.EventBuilder eventBuilder) {
        sInstance.mTracker.send(eventBuilder.build());
    }
}
