/*
 * One shared instance wraps a private preferences file. Each getter reads its key with a fixed
 * default, and each setter edits and applies a single key. The user fields, launch flags, feature
 * flags, last search and endpoint target are separate keys, so clearing one leaves the rest, as
 * when sign-out clears only the token and profile. Values stored as JSON are converted with Gson
 * on read and on write.
 */
package com.prilato;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prilato.ui.datatypes.shop.SearchTerms;

/**
 * The app's stored settings and user state, kept in one SharedPreferences file. Each setter writes
 * at once. Getters give the default shown beside the key when nothing has been stored.
 */
public class SharedPrefs {

    /**
     * The name of the preferences file; a different name would start from the empty defaults.
     */
    private static final String PREFERENCES_NAME = "com.prilato.SharedPrefs";

    /**
     * The key strings as stored on disk. Changing one makes the earlier value unreachable, and its
     * getter falls back to the default.
     */
    private static final class Key {
        // String, null when signed out
        private static final String USER_AUTHENTICATION_TOKEN = "user_authentication_token";
        // String, null
        private static final String USER_ID = "user_id";
        // String (ClientProfile as JSON), null for a customer with no profile
        private static final String CUSTOMER_PROFILE = "customer_profile";
        // String, null
        private static final String USER_IMAGE_URL = "user_image_url";
        // String, null
        private static final String USER_USERNAME = "user_username";
        // String, null
        private static final String STORES_ENDPOINT = "stores_endpoint";
        // String, null
        private static final String USER_LOCATION = "user_location";
        // boolean, true until setFirstWelcomeLaunch
        private static final String NEW_GUESS = "new_guess";
        // boolean, true until setFirstSession
        private static final String FIRST_SESSION = "first_session";
        // boolean, false
        private static final String PRODUCT_SWIPE_HINT_SEEN = "product_swipe_hint_seen";
        // boolean, false
        private static final String PRODUCT_DETAILS_HINT_SEEN = "product_details_hint_seen";
        // boolean, false
        private static final String SNAP_WELCOME_SHOWN = "snap_welcome_shown";
        // boolean feature flags, false
        private static final String AS_SEEN_IN_FEATURE = "as_seen_in_feature";
        /**
         * Read by isOldPriceFeatureEnabled and set by enableOldPriceFeature.
         */
        private static final String OLD_PRICE_FEATURE = "old_price_feature";
        /**
         * Read by isCompareFeatureEnabled and set by enableCompareFeature.
         */
        private static final String COMPARE_FEATURE = "compare_feature";
        // String (SearchTerms as JSON), null
        private static final String LAST_SEARCH_TERMS = "last_search_terms";
        // int bar positions, -1
        private static final String LAST_SEARCH_MIN = "last_search_min";
        /**
         * Paired with LAST_SEARCH_MIN; both hold bar positions, with -1 when none is stored.
         */
        private static final String LAST_SEARCH_MAX = "last_search_max";
        // boolean, false
        private static final String LAST_SEARCH_DISCOUNTED = "last_search_discounted";
        // int, 0 (0 Live, 1 Staging A, 2 Dev)
        private static final String ENDPOINT_TARGET = "endpoint_target";
    }

    /**
     * Replaced whenever a different application context is passed in.
     */
    private static SharedPrefs sInstance;

    /**
     * Always the application context, so no activity is held past its life.
     */
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SharedPrefs(final Context context) {
        mContext = context;
        // MODE_PRIVATE makes the file readable only by this app.
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static synchronized SharedPrefs getInstance(final Context context) {
        // Turning any caller's context into the application context lets activities and other
        // components share one instance.
        final Context applicationContext = context.getApplicationContext();
        // An identity comparison: only a different application context object causes a rebuild.
        if (sInstance == null || sInstance.mContext != applicationContext) {
            sInstance = new SharedPrefs(applicationContext);
        }
        return sInstance;
    }

    // User

    public String getUserAuthenticationToken() {
        return mPreferences.getString(Key.USER_AUTHENTICATION_TOKEN, null);
    }

    /**
     * A null token removes the stored one (signed out).
     */
    public void setUserAuthenticationToken(final String token) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new token.
        mPreferences.edit().putString(Key.USER_AUTHENTICATION_TOKEN, token).apply();
    }

    public String getUserID() {
        return mPreferences.getString(Key.USER_ID, null);
    }

    public void setUserID(final String userId) {
        mPreferences.edit().putString(Key.USER_ID, userId).apply();
    }

    public String getCustomerProfileInJson() {
        // Returns the raw JSON; parsing it into a profile is left to the callers.
        return mPreferences.getString(Key.CUSTOMER_PROFILE, null);
    }

    public void setCustomerProfile(final String customerProfileJson) {
        // Passing null clears the stored profile, as sign-out does.
        mPreferences.edit().putString(Key.CUSTOMER_PROFILE, customerProfileJson).apply();
    }

    public String getUserImageURL() {
        return mPreferences.getString(Key.USER_IMAGE_URL, null);
    }

    public void setUserImageURL(final String imageUrl) {
        mPreferences.edit().putString(Key.USER_IMAGE_URL, imageUrl).apply();
    }

    public String getUserUsername() {
        return mPreferences.getString(Key.USER_USERNAME, null);
    }

    public void setUserUsername(final String username) {
        mPreferences.edit().putString(Key.USER_USERNAME, username).apply();
    }

    public String getStoresEndpoint() {
        // goToStores passes this value, null included, on to the Stores screen.
        return mPreferences.getString(Key.STORES_ENDPOINT, null);
    }

    public void setStoresEndpoint(final String storesEndpoint) {
        mPreferences.edit().putString(Key.STORES_ENDPOINT, storesEndpoint).apply();
    }

    public String getUserLocation() {
        return mPreferences.getString(Key.USER_LOCATION, null);
    }

    public void setUserLocation(final String location) {
        mPreferences.edit().putString(Key.USER_LOCATION, location).apply();
    }

    // Launches and hints

    public boolean isNewGuess() {
        // Defaults to true, so a fresh install counts as new until setFirstWelcomeLaunch runs.
        return mPreferences.getBoolean(Key.NEW_GUESS, true);
    }

    public void setFirstWelcomeLaunch() {
        // Only ever writes false; nothing in this class sets the flag back to true.
        mPreferences.edit().putBoolean(Key.NEW_GUESS, false).apply();
    }

    public boolean isFirstSession() {
        // Works the same way: true until setFirstSession writes false.
        return mPreferences.getBoolean(Key.FIRST_SESSION, true);
    }

    public void setFirstSession() {
        mPreferences.edit().putBoolean(Key.FIRST_SESSION, false).apply();
    }

    public boolean hasUserSeenProductSwipeHint() {
        return mPreferences.getBoolean(Key.PRODUCT_SWIPE_HINT_SEEN, false);
    }

    public void setProductSwipeHintSeen(final boolean seen) {
        mPreferences.edit().putBoolean(Key.PRODUCT_SWIPE_HINT_SEEN, seen).apply();
    }

    public boolean hasUserSeenProductDetailsHint() {
        // False when nothing has been stored under the key.
        return mPreferences.getBoolean(Key.PRODUCT_DETAILS_HINT_SEEN, false);
    }

    public boolean hasShownSnapWelcome() {
        // OcterApplication's static hasShownSnapWelcome and setHasShownSnapWelcome reach these
        // methods through the application instance.
        return mPreferences.getBoolean(Key.SNAP_WELCOME_SHOWN, false);
    }

    public void setHasShownSnapWelcome(final boolean shown) {
        mPreferences.edit().putBoolean(Key.SNAP_WELCOME_SHOWN, shown).apply();
    }

    // Feature flags

    public boolean isAsSeenInFeatureEnabled() {
        // Feature flags default to off. Each enable method takes the new state, so passing false
        // switches a flag back off.
        return mPreferences.getBoolean(Key.AS_SEEN_IN_FEATURE, false);
    }

    public void enableAsSeenInFeature(final boolean enabled) {
        mPreferences.edit().putBoolean(Key.AS_SEEN_IN_FEATURE, enabled).apply();
    }

    public boolean isOldPriceFeatureEnabled() {
        return mPreferences.getBoolean(Key.OLD_PRICE_FEATURE, false);
    }

    public void enableOldPriceFeature(final boolean enabled) {
        mPreferences.edit().putBoolean(Key.OLD_PRICE_FEATURE, enabled).apply();
    }

    public boolean isCompareFeatureEnabled() {
        return mPreferences.getBoolean(Key.COMPARE_FEATURE, false);
    }

    public void enableCompareFeature(final boolean enabled) {
        mPreferences.edit().putBoolean(Key.COMPARE_FEATURE, enabled).apply();
    }

    // Last search

    public SearchTerms getUserLastSearchTerms() {
        // Gson returns null for a null string, so this is null until a term has been stored.
        return new Gson().fromJson(mPreferences.getString(Key.LAST_SEARCH_TERMS, null), SearchTerms.class);
    }

    /**
     * Adds the term to the stored recent terms (newest first) and stores them again.
     */
    public void setUserLastSearchTerm(final String searchTerm) {
        // Read, add, write back: the whole term list is serialized again on each call.
        SearchTerms searchTerms = getUserLastSearchTerms();
        if (searchTerms == null) {
            searchTerms = new SearchTerms();
        }
        // How duplicates and the list's length are handled is decided by SearchTerms.addTerm.
        searchTerms.addTerm(searchTerm);
        mPreferences.edit().putString(Key.LAST_SEARCH_TERMS, new Gson().toJson(searchTerms)).apply();
    }

    public int getUserLastSearchMin() {
        // -1 means no stored position, which is outside the 0-100 bar range.
        return mPreferences.getInt(Key.LAST_SEARCH_MIN, -1);
    }

    /**
     * A bar position (0-100), not a price.
     */
    public void setUserLastSearchMin(final Number position) {
        // intValue truncates toward zero, so a position of 42.7 is stored as 42.
        mPreferences.edit().putInt(Key.LAST_SEARCH_MIN, position.intValue()).apply();
    }

    public int getUserLastSearchMax() {
        return mPreferences.getInt(Key.LAST_SEARCH_MAX, -1);
    }

    /**
     * A bar position (0-100), not a price.
     */
    public void setUserLastSearchMax(final Number position) {
        mPreferences.edit().putInt(Key.LAST_SEARCH_MAX, position.intValue()).apply();
    }

    public boolean getUserLastSearchDiscounted() {
        // False when no search has been stored.
        return mPreferences.getBoolean(Key.LAST_SEARCH_DISCOUNTED, false);
    }

    public void setUserLastSearchDiscounted(final boolean discounted) {
        mPreferences.edit().putBoolean(Key.LAST_SEARCH_DISCOUNTED, discounted).apply();
    }

    // Endpoints

    /**
     * Index into each endpoint's string-array in endpoints.xml: 0 Live, 1 Staging A, 2 Dev.
     */
    public int getEndpointTarget() {
        // The default of 0 selects the first URL of each endpoint array.
        return mPreferences.getInt(Key.ENDPOINT_TARGET, 0);
    }

    public void setEndpointTarget(final int endpointTarget) {
        // There is no range check here. A value past an array's last index makes getOcterEndPoint
        // throw.
        mPreferences.edit().putInt(Key.ENDPOINT_TARGET, endpointTarget).apply();
    }
}
