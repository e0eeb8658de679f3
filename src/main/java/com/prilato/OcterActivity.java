/*
 * Screens read shared state from SharedPrefs through these methods: the stored endpoint target
 * picks which URL in an endpoint's array is used, and the stored token goes to every service built
 * here. Every service except the reference one is built fresh on each call, so it picks up the
 * current token and target. The reference service keeps whatever it was given when first built.
 * Dialogs go through the support fragment manager under each DialogTag's tag, so showing and
 * hiding match by that tag. The navigation methods start the landing screens with the transition
 * animation switched off.
 */
package com.prilato;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.prilato.data.provider.QueryAPI;
import com.prilato.data.provider.UserAPI;
import com.prilato.instrumentation.OcterFlurry;
import com.prilato.instrumentation.OcterGoogleAnalytics;
import com.prilato.service.CompareService;
import com.prilato.service.OcterSnapService;
import com.prilato.service.ProductService;
import com.prilato.service.ReferenceService;
import com.prilato.service.SearchService;
import com.prilato.shop.activity.landing.DevelopmentOptions;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.landing.Saved;
import com.prilato.shop.activity.landing.Search;
import com.prilato.shop.activity.landing.Stores;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen. It knows the endpoints and the signed-in user, shows and hides the dialogs
 * of DialogTag, reports analytics events, builds the services, and holds the navigation shared by
 * the drawer. It sets no content view: each screen sets its own.
 */
public class OcterActivity extends FragmentActivity {

    /**
     * The log tag is fixed to this class's simple name, so subclasses calling these methods still
     * log under it.
     */
    private static final String TAG = OcterActivity.class.getSimpleName();

    /**
     * The back-end services. Each one's base URLs are a string-array in endpoints.xml, indexed by
     * the stored endpoint target.
     */
    public enum OcterEndpoints {
        /**
         * Each constant carries an array resource id, not a URL. The URL is picked at lookup time,
         * so a change of endpoint target applies from the next lookup.
         */
        OCTER_API(R.array.endpoint_api),
        OCTER_LOGIN(R.array.endpoint_login),
        OCTER_CHECKOUT(R.array.endpoint_checkout),
        OCTER_SERVICE_DEFINITION(R.array.endpoint_service_definition),
        OCTER_USERS(R.array.endpoint_users),
        OCTER_FAVORITES(R.array.endpoint_favourites),
        OCTER_RESET_PASSWORD(R.array.endpoint_reset_password);

        /**
         * The resource id of the endpoint's URL array. Only getOcterEndPoint reads it.
         */
        private final int mUrlsArrayId;

        OcterEndpoints(final int urlsArrayId) {
            mUrlsArrayId = urlsArrayId;
        }
    }

    /**
     * Built once, because it caches the pages it has fetched.
     */
    private ReferenceService mReferenceService;

    /**
     * The base URL of the endpoint for the stored endpoint target, with no trailing slash.
     */
    public static String getOcterEndPoint(final Context context, final OcterEndpoints endpoint) {
        // Indexes the array by the stored target: with a target of 1, the second URL of
        // endpoint_api is returned. A target at or past the array's length throws
        // ArrayIndexOutOfBoundsException, so every array needs an entry for each target value.
        return context.getResources().getStringArray(endpoint.mUrlsArrayId)[SharedPrefs.getInstance(context).getEndpointTarget()];
    }

    // User

    /**
     * Null when the user is signed out.
     */
    public String getUserToken() {
        // Read afresh on each call, so services built after a sign-out see no token.
        return SharedPrefs.getInstance(this).getUserAuthenticationToken();
    }

    public String getUserID() {
        // Null until a user ID has been stored.
        return SharedPrefs.getInstance(this).getUserID();
    }

    // Dialogs and toasts

    public void displayDialog(final DialogTag dialogTag) {
        // Shows the dialog with no arguments bundle.
        displayDialog(dialogTag, null);
    }

    /**
     * The dialog is added at once, so a hideDialog that follows finds it.
     */
    public void displayDialog(final DialogTag dialogTag, final Bundle bundle) {
        LogUtils.d(TAG, "displayDialog " + dialogTag);
        // The fragment comes from DialogTag for this tag and bundle, and is registered under
        // dialogTag.getTag(), the same tag that hideDialog looks up.
        DialogTag.findDialogFragmentByTag(dialogTag, bundle).show(getSupportFragmentManager(), dialogTag.getTag());
        // Runs the queued show transaction now instead of on a later pass of the main loop.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public void hideDialog(final DialogTag dialogTag) {
        LogUtils.d(TAG, "hideDialog " + dialogTag);
        // The cast expects the fragment under this tag to be a DialogFragment. A null result means
        // no such dialog is shown.
        final DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(dialogTag.getTag());
        if (dialogFragment != null) {
            // Dismisses even after the activity's state has been saved, where a plain dismiss
            // would throw. The dismissal is then not kept in the saved state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // Analytics

    public void reportFlurryEvent(final String event, final Map<String, String> params) {
        // The params go to Flurry unchanged; goToSaved passes a single Timestamp entry.
        FlurryAgent.logEvent(event, params);
    }

    public void reportAppInteractionEvent(final String action) {
        // Each report method builds one event hit with a fixed category and hands it to the
        // application's tracker. This form leaves the label unset.
        OcterApplication.sendGoogleAnalyticsEvent(new HitBuilders.EventBuilder()
                .setCategory(OcterGoogleAnalytics.Category.APP_INTERACTION)
                .setAction(action));
    }

    public void reportAppInteractionEvent(final String action, final String label) {
        OcterApplication.sendGoogleAnalyticsEvent(new HitBuilders.EventBuilder()
                .setCategory(OcterGoogleAnalytics.Category.APP_INTERACTION)
                .setAction(action)
                .setLabel(label));
    }

    public void reportNavigationEvent(final String action) {
        // goToSaved sends the screen name as the action under this category.
        OcterApplication.sendGoogleAnalyticsEvent(new HitBuilders.EventBuilder()
                .setCategory(OcterGoogleAnalytics.Category.NAVIGATION)
                .setAction(action));
    }

    public void reportUsersEvent(final String action, final String label) {
        OcterApplication.sendGoogleAnalyticsEvent(new HitBuilders.EventBuilder()
                .setCategory(OcterGoogleAnalytics.Category.USERS)
                .setAction(action)
                .setLabel(label));
    }

    public void reportWelcomeEvent(final String action) {
        OcterApplication.sendGoogleAnalyticsEvent(new HitBuilders.EventBuilder()
                .setCategory(OcterGoogleAnalytics.Category.WELCOME_SCREEN)
                .setAction(action));
    }

    public void reportWelcomeEvent(final String action, final String label) {
        OcterApplication.sendGoogleAnalyticsEvent(new HitBuilders.EventBuilder()
                .setCategory(OcterGoogleAnalytics.Category.WELCOME_SCREEN)
                .setAction(action)
                .setLabel(label));
    }

    /**
     * The network type's name as action, the call's label and its time in milliseconds as value.
     */
    public void reportPerformanceEvent(final String networkName, final String label, final long responseTime) {
        OcterApplication.sendGoogleAnalyticsEvent(new HitBuilders.EventBuilder()
                .setCategory(OcterGoogleAnalytics.Category.API_RESPONSE_TIME)
                .setAction(networkName)
                .setLabel(label)
                .setValue(responseTime));
    }

    // Services. Built on demand: Scan asks for its service before super.onCreate.

    public ReferenceService getReferenceService() {
        // Built on first request and then reused. Its token and URL are fixed at that moment, so a
        // later sign-in or target change does not reach this instance.
        if (mReferenceService == null) {
            mReferenceService = new ReferenceService(getUserToken(), getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION));
        }
        return mReferenceService;
    }

    public ProductService getProductService() {
        // A new instance on each call, pointed at the favourites endpoint rather than the service
        // definition one.
        return new ProductService(getUserToken(), getOcterEndPoint(this, OcterEndpoints.OCTER_FAVORITES));
    }

    public SearchService getSearchService() {
        // A new instance on each call, with the current token and service definition URL;
        // getCompareService works the same way.
        return new SearchService(getUserToken(), getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION));
    }

    public CompareService getCompareService() {
        return new CompareService(getUserToken(), getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION));
    }

    public OcterSnapService getOcterSnapService() {
        // Both APIs share this one endpoint and the LOW cache setting, so their requests ask for
        // fresh responses.
        final String endpoint = getOcterEndPoint(this, OcterEndpoints.OCTER_SERVICE_DEFINITION);
        // Two separate adapters are built from the same arguments, one for each API interface.
        return new OcterSnapService(
                OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, getUserToken()).create(UserAPI.class),
                OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, getUserToken()).create(QueryAPI.class));
    }

    // Drawer and navigation

    /**
     * Shows the stored user name and picture in the drawer header, when the screen has one.
     */
    public void addUserDetailsToDrawer() {
        LogUtils.d(TAG, "addUserDetailsToDrawer >>>");
        // Screens without the drawer header get null here, and the step is skipped.
        final TextView usernameView = (TextView) findViewById(R.id.navigation_draw_user_username);
        if (usernameView != null) {
            // With no stored name the text is set to null and shows empty.
            usernameView.setText(SharedPrefs.getInstance(this).getUserUsername());
        }
        final String imageUrl = SharedPrefs.getInstance(this).getUserImageURL();
        final View userImageView = findViewById(R.id.navigation_draw_user_image);
        // The load is skipped when the view or the stored URL is missing. loadImage casts the view
        // to ImageView, so the layout needs one under this id.
        if (userImageView != null && imageUrl != null) {
            // No progress view is passed, so nothing is hidden when the load ends.
            OcterApplication.loadImage(this, OcterApplication.ImageHolder.NONE, userImageView, imageUrl, null);
        }
        LogUtils.d(TAG, "<<< addUserDetailsToDrawer");
    }

    /**
     * On yes the token and the stored customer profile are cleared, then Main opens with the
     * sign-out extra and sends the user to Welcome.
     */
    public void displaySignOutDialog() {
        LogUtils.d(TAG, "displaySignOutDialog >>>");
        // One listener serves both buttons, told apart by which.
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        reportAppInteractionEvent("Tap do sign out");
                        // With the token cleared, services built afterwards send no Authorization
                        // header. The user ID, name and image URL stay stored.
                        SharedPrefs.getInstance(OcterActivity.this).setUserAuthenticationToken(null);
                        SharedPrefs.getInstance(OcterActivity.this).setCustomerProfile(null);
                        final Intent signOutIntent = new Intent(OcterActivity.this, Main.class);
                        // CLEAR_TOP finishes the screens above an existing Main, so Back does not
                        // return to the signed-in screens.
                        signOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        signOutIntent.putExtra("com.prilato.extra.SIGN_OUT", true);
                        startActivity(signOutIntent);
                        break;

                    // Cancel only reports the event; the button closes the dialog by itself.
                    case DialogInterface.BUTTON_NEGATIVE:
                        reportAppInteractionEvent("Tap cancel sign out");
                        break;
                }
            }
        };
        // Any other dismissal, such as Back, runs neither branch, so nothing is reported.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.sign_out_dialog_message))
                .setPositiveButton(getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getString(R.string.no), dialogClickListener).show();
        LogUtils.d(TAG, "<<< displaySignOutDialog");
    }

    public void goToHome() {
        reportAppInteractionEvent("Tap go home");
        final Intent homeIntent = new Intent(this, Main.class);
        // Returns to an existing Main and finishes the screens above it, instead of stacking a new
        // Main on top.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        // Zero resource ids turn off both the enter and the exit animation.
        overridePendingTransition(0, 0);
    }

    public void goToSaved() {
        reportNavigationEvent("Saved");
        final Map<String, String> savedEventParams = new HashMap<String, String>();
        // The current time goes in as a formatted string under the Timestamp key.
        savedEventParams.put("Timestamp", OcterFlurry.FLURRY_TIMESTAMP_DATE_FORMAT.format(System.currentTimeMillis()));
        reportFlurryEvent("Saved clicked", savedEventParams);
        // Saved is stacked on top without CLEAR_TOP, unlike goToHome.
        startActivity(new Intent(this, Saved.class));
        overridePendingTransition(0, 0);
    }

    /**
     * Callers report the search event themselves.
     */
    public void goToSearch() {
        startActivity(new Intent(this, Search.class));
        overridePendingTransition(0, 0);
    }

    public void goToDevelopmentOptions() {
        startActivity(new Intent(this, DevelopmentOptions.class));
        overridePendingTransition(0, 0);
    }

    public void goToStores() {
        // Passes the stored stores endpoint, which is null until setStoresEndpoint has stored one.
        startActivity(new Intent(this, Stores.class).putExtra("com.prilato.extra.VIEW_REFERENCE", SharedPrefs.getInstance(this).getStoresEndpoint()));
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the retailer's page at url in a web view dialog; the page keeps its own navigation.
     */
    public void showWebCheckout(final Context context, final String url) {
        LogUtils.d(TAG, "showWebCheckout >>> " + url);
        // Built on the passed context, which must be able to host a window, such as an activity.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.webview_dialog_layout);
        final View progressIndicator = dialog.findViewById(R.id.load_web_view_progress_indicator);
        final WebView webView = (WebView) dialog.findViewById(R.id.website_webview);
        // Whether JavaScript runs is set by a boolean resource, not fixed in code.
        webView.getSettings().setJavaScriptEnabled(context.getResources().getBoolean(R.bool.javascript_enabled_on_web_view));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning false lets the web view load each link itself, instead of handing the
                // link to another app.
                return false;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Runs after every finished page, including later pages reached through links.
                progressIndicator.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
        dialog.show();
        // Set after show so that the full-screen size applies to the window the dialog now uses.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LogUtils.d(TAG, "<<< showWebCheckout");
    }
}
