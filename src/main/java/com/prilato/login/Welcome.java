/*
 * Runs the welcome screen. If a user token already exists it goes straight to the shop landing
 * screen; otherwise a guest can sign in, sign up or sign in with Facebook. A three-page pager
 * (sign in, welcome, sign up) opens on the middle page. This activity listens to the pager's page
 * changes to animate the logo, hide the keyboard, report swipe events and keep
 * mViewPagerCurrentPage, which onBackPressed and the default click branch read. Registration is
 * followed by a native log-in with the same email and password. A Facebook sign-in sends the
 * session's access token to the server for validation. On each success path shown, the returned
 * token and user id are saved in SharedPrefs, then Main is started and this activity finishes.
 */
package com.prilato.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.facebook.Session;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.prilato.OcterActivity;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.data.provider.AuthenticationAPI;
import com.prilato.datatypes.service.LogInResponse;
import com.prilato.login.fragment.dialog.ForgotPasswordDialogFragment;
import com.prilato.shop.activity.landing.Main;
import com.prilato.ui.adapter.WelcomeAdaptor;
import com.prilato.ui.dialog.DialogTag;
import com.prilato.ui.fragment.TopFragment;
import com.prilato.ui.view.OcterViewPager;
import com.prilato.util.LogUtils;
import com.prilato.util.ValidatorUtils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the pager pages' buttons, the forgot-password dialog's listener
 * and the pager's page-change listener, so every interaction on the welcome flow comes back
 * through this one object.
 */
public class Welcome extends OcterActivity implements View.OnClickListener, ForgotPasswordDialogFragment.ForgotPasswordDialogListener, ViewPager.OnPageChangeListener {

    private static final String TAG = Welcome.class.getSimpleName();
    /**
     * Requested both when an existing Facebook session is opened for read and when a new active
     * session is opened.
     */
    private static final String[] FB_PERMISSIONS = new String[] {"public_profile", "email"};
    /**
     * Prefix joined with the Facebook access token into the single string sent to
     * validateFacebookLogInToken, giving "facebook?facebook_token=" followed by the token.
     */
    private static final String OCTER_FACEBOOK_LOGIN = "facebook?facebook_token=";
    private OcterViewPager mWelcomeViewPager;
    /**
     * Logo top margins in pixels, read from dimension resources in onStart and used by
     * moveElements to interpolate the logo's position while the pager scrolls.
     */
    private float mLogoStartingPosition;
    private float mLogoFinalPosition;
    /**
     * Pager page indices: sign in is left of welcome and sign up is right of it.
     */
    private static final int VIEW_PAGER_SIGN_IN_PAGE = 0;
    private static final int VIEW_PAGER_WELCOME_PAGE = 1;
    private static final int VIEW_PAGER_SIGN_UP_PAGE = 2;
    /**
     * Passed to setScrollDurationFactor only for the programmatic jump in goToViewPagerPage, then
     * replaced by DEFAULT_SCROLLING_PAGE_FACTOR.
     */
    private static final int DECREASE_SCROLLING_PAGE_FACTOR = 5;
    private static final int DEFAULT_SCROLLING_PAGE_FACTOR = 1;
    /**
     * Stays -1 until the first onPageSelected; reportSwipeGAEvent uses this to skip a swipe event
     * for the initial move to the welcome page.
     */
    private int mViewPagerCurrentPage = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate >>>");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_main);
        // With a non-null token the pager is never built; goShopping calls finish() inside
        // onCreate, so the platform does not go on to onStart or onResume for this instance.
        if (getUserToken() != null) {
            goShopping();
        } else {
            setUpWelcomeViewPager();
        }
        LogUtils.d(TAG, "<<< onCreate");
    }

    /**
     * Shows the API target spinner and stores the chosen position as the endpoint target. The
     * listener is attached before setSelection(2), so the stored target follows that default
     * choice, "Dev".
     */
    private void setUpAPITargetSpinner() {
        LogUtils.d(TAG, "setUpAPITargetSpinner >>>");
        final Spinner apiTargetSpinner = (Spinner) findViewById(R.id.api_target_spinner);
        apiTargetSpinner.setVisibility(View.VISIBLE);
        final ArrayAdapter<String> apiTargets =
                new ArrayAdapter<>(this, R.layout.octer_spinner_item, new String[]{"Live", "Staging A", "Dev"});
        apiTargetSpinner.setAdapter(apiTargets);
        apiTargetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> list, final View view, final int position, final long id) {
                // The position is stored as is: 0 for "Live", 1 for "Staging A", 2 for "Dev".
                SharedPrefs.getInstance(getApplicationContext()).setEndpointTarget(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        apiTargetSpinner.setSelection(2);
        LogUtils.d(TAG, "<<< setUpAPITargetSpinner");
    }

    /**
     * The listener is attached before setCurrentItem, so moving to the welcome page reaches
     * onPageSelected and sets mViewPagerCurrentPage to 1.
     */
    private void setUpWelcomeViewPager() {
        LogUtils.d(TAG, "setUpWelcomeViewPager >>>");
        mWelcomeViewPager = (OcterViewPager) findViewById(R.id.welcome_screen_view_pager);
        final WelcomeAdaptor welcomeAdaptor = new WelcomeAdaptor(getSupportFragmentManager());
        mWelcomeViewPager.setAdapter(welcomeAdaptor);
        mWelcomeViewPager.setOnPageChangeListener(this);
        //Set default to center screen
        mWelcomeViewPager.setCurrentItem(VIEW_PAGER_WELCOME_PAGE);
        LogUtils.d(TAG, "<<< setUpWelcomeViewPager");
    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "onStart >>>");
        super.onStart();
        setUpWelcomeElementsPosition();
        // Runs on every start, so coming back to this screen reports another welcome event.
        sendWelcomeEvent();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        LogUtils.d(TAG, "<<< onStart");
    }

    /**
     * Reports an acquisition event while isNewGuess is true and a retention event otherwise.
     * setFirstWelcomeLaunch is called only on the first branch.
     */
    private void sendWelcomeEvent() {
        LogUtils.d(TAG, "sendWelcomeEvent >>>");
        if (SharedPrefs.getInstance(getApplicationContext()).isNewGuess()) {
            LogUtils.d(TAG, "sendWelcomeEvent >>> New Guess");
            reportUsersEvent("Acquisition", "New guess");
            SharedPrefs.getInstance(getApplicationContext()).setFirstWelcomeLaunch();
        } else {
            LogUtils.d(TAG, "sendWelcomeEvent >>> Returning Guess");
            reportUsersEvent("Retention", "Returning guess");
        }
        LogUtils.d(TAG, "<<< sendWelcomeEvent");
    }

    @Override
    protected void onResume() {
        LogUtils.d(TAG, "onResume >>>");
        super.onResume();
        // Re-attached here because onStop clears it, and onResume always follows a restart.
        mWelcomeViewPager.setOnPageChangeListener(this);
        LogUtils.d(TAG, "<<< onResume");
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop >>>");
        // Cleared while stopped so that page callbacks do not run moveElements or report swipe
        // events when the screen is not visible.
        mWelcomeViewPager.setOnPageChangeListener(null);
        FlurryAgent.onEndSession(this);
        super.onStop();
        LogUtils.d(TAG, "<<< onStop");
    }

    /**
     * getDimension returns pixel values, so moveElements can feed them straight into layout
     * margins.
     */
    private void setUpWelcomeElementsPosition() {
        LogUtils.d(TAG, "setUpWelcomeElementsPosition >>>");
        mLogoStartingPosition = getResources().getDimension(R.dimen.welcome_screen_logo_initial_position_margin);
        mLogoFinalPosition = getResources().getDimension(R.dimen.welcome_screen_logo_final_position_margin);
        LogUtils.d(TAG, "<<< setUpWelcomeElementsPosition");
    }

    @Override
    public void onFinishForgotPasswordDialog(final String emailProvided) {
        LogUtils.d(TAG, "onFinishForgotPasswordDialog >>>");
        final EditText editText = (EditText) findViewById(R.id.email_edit_text_sign_in);
        editText.setText(emailProvided);
        showToast(getString(R.string.email_sent_to) + " " + emailProvided);
        LogUtils.d(TAG, "<<< onFinishForgotPasswordDialog");
    }

    /**
     * Handles the buttons of all three pager pages. Any view id not listed here is passed on to
     * the fragment of the page last selected.
     */
    @Override
    public void onClick(final View v) {
        LogUtils.d(TAG, "onClick >>>");
        switch (v.getId()) {
            case R.id.do_sign_in_button:
                LogUtils.d(TAG, "onClick: do_sign_in_button");
                // The button is disabled at once, so a second tap cannot start another sign-in.
                // logInFailed enables it again.
                changeEnableStateOfView(v, false);
                // Connectivity is checked before any validation, so offline users see the network
                // message even when the email is malformed.
                if (OcterApplication.userIsConnected(v.getContext())) {
                    final String signInEmail = ((EditText) findViewById(R.id.email_edit_text_sign_in)).getText().toString();
                    // Only the email format is checked locally; the password goes to the server as
                    // typed, even when empty.
                    if (ValidatorUtils.validateEmail(signInEmail)) {
                        final String signInPassword = ((EditText) findViewById(R.id.password_edit_text_sign_in)).getText().toString();
                        logIn(signInEmail, signInPassword);
                    } else {
                        logInFailed(getString(R.string.wrong_email_or_password_error));
                    }
                } else {
                    logInFailed(getString(R.string.no_network_sign_in_error));
                }
                break;
            case R.id.do_sign_up_button:
                LogUtils.d(TAG, "onClick: do_sign_up_button");
                if (OcterApplication.userIsConnected(v.getContext())) {
                    // The sign-up button is disabled only once the device is online;
                    // registerNewUser's failure callback enables it again.
                    changeEnableStateOfView(v, false);
                    performRegistration();
                } else {
                    showToast(getString(R.string.no_network_registration_error));
                }
                break;
            case R.id.sign_up_button:
                LogUtils.d(TAG, "onClick: sign_up_button");
                goToViewPagerPage(VIEW_PAGER_SIGN_UP_PAGE);
                reportWelcomeEvent("Tap sign up");
                break;
            case R.id.sign_in_option:
                LogUtils.d(TAG, "onClick: sign_in_option");
                goToViewPagerPage(VIEW_PAGER_SIGN_IN_PAGE);
                reportWelcomeEvent("Tap sign in");
                break;
            case R.id.sign_in_with_facebook:
                LogUtils.d(TAG, "onClick: sign_in_with_facebook");
                if (OcterApplication.userIsConnected(v.getContext())) {
                    // The please-wait dialog shown here is hidden by the Facebook validation
                    // callbacks, or by onActivityResult when the login is cancelled.
                    displayDialog(DialogTag.PLEASE_WAIT, null);
                    doSocialLogIn(SocialSignIn.FACEBOOK);
                } else {
                    showToast(getString(R.string.no_network_generic_error));
                }
                break;
            case R.id.terms_and_conditions:
                LogUtils.d(TAG, "onClick: terms_and_conditions");
                reportWelcomeEvent("Tap Terms and Conditions", "On registration");
                final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.terms-site.example/terms.html"));
                startActivity(launchBrowser);
                break;
            default:
                LogUtils.d(TAG, "onClick not found: Passing to to top fragment");
                // Uses mViewPagerCurrentPage, so the click reaches the fragment of the page that
                // onPageSelected last reported.
                final TopFragment topFragment = (TopFragment) ((WelcomeAdaptor) mWelcomeViewPager.getAdapter()).getItem(mViewPagerCurrentPage);
                if (topFragment != null) {
                    topFragment.onClick(v);
                }
                break;
        }
        LogUtils.d(TAG, "<<< onClick");
    }

    /**
     * Sends the sign-up email as both username and email. The gender is "M" when the male box is
     * checked and "F" in every other case, including when neither choice was made.
     */
    public void performRegistration() {
        LogUtils.d(TAG, "performRegistration >>>");
        final String signUpEmail = ((EditText) findViewById(R.id.email_edit_text_sign_up)).getText().toString();
        final String signUpPassword = ((EditText) findViewById(R.id.password_edit_text_sign_up)).getText().toString();
        // The date of birth is read from the view's tag rather than its text, so it is null if
        // nothing stored a tag there.
        final String dateOfBirth = (String) findViewById(R.id.pick_date_of_birth_option).getTag();
        registerNewUser(signUpEmail, signUpEmail, signUpPassword, dateOfBirth,
                ((CheckBox) findViewById(R.id.male)).isChecked() ? "M" : "F");
        LogUtils.d(TAG, "<<< performRegistration");
    }

    /**
     * Builds a new REST adapter on each call for the OCTER_API endpoint, with low caching and the
     * current user token. It then posts the credentials and turns the result into success or a
     * logInFailed message plus an analytics event.
     */
    private void logIn (final String signInUsername, final String signInPassword){
        LogUtils.d(TAG, "logIn >>>");
        displayDialog(DialogTag.PLEASE_WAIT, null);
        final RestAdapter restAdapter = OcterApplication.getRestAdapter(
                getOcterEndPoint(this, OcterEndpoints.OCTER_API),
                OcterApplication.CacheType.LOW, getUserToken());
        final AuthenticationAPI authenticationAPI = restAdapter.create(AuthenticationAPI.class);
        authenticationAPI.logIn(signInUsername, signInPassword, new Callback<LogInResponse>() {
            @Override
            public void success(final LogInResponse logInResponse, final Response response) {
                hideDialog(DialogTag.PLEASE_WAIT);
                // Only 200 means success. A 203 is treated as wrong credentials, and any other
                // status delivered to success gets the generic sign-in error.
                switch (response.getStatus()) {
                    case HttpStatus.SC_OK:
                        LogUtils.d(TAG, "-- logIn SC_OK");
                        reportWelcomeEvent("Sign In (Native)", "Success");
                        // The sign-in button is not enabled again on this path, because
                        // loginSuccessful ends by finishing the activity.
                        loginSuccessful(logInResponse);
                        break;
                    case HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION:
                        LogUtils.d(TAG, "-- logIn SC_NON_AUTHORITATIVE_INFORMATION");
                        reportWelcomeEvent("Sign In (Native)", "Wrong credentials");
                        logInFailed(getString(R.string.wrong_email_or_password_error));
                        break;
                    default:
                        reportWelcomeEvent("Sign In (Native)", "Fail");
                        logInFailed(getString(R.string.sign_in_generic_error));
                        break;
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                LogUtils.d(TAG, "-- logIn failure: " + error);
                hideDialog(DialogTag.PLEASE_WAIT);
                // With an HTTP response, 400 means wrong credentials and any other status is
                // generic. With no response at all, for example a network error, the generic
                // message is shown.
                if (error != null && error.getResponse() != null) {
                    switch (error.getResponse().getStatus()) {
                        case HttpStatus.SC_BAD_REQUEST:
                            logInFailed(getString(R.string.wrong_email_or_password_error));
                            reportWelcomeEvent("Sign In (Native)", "Wrong credentials");
                            break;
                        default:
                            logInFailed(getString(R.string.sign_in_generic_error));
                            reportWelcomeEvent("Sign In (Native)", "Fail");
                            break;
                    }
                } else {
                    logInFailed(getString(R.string.sign_in_generic_error));
                    reportWelcomeEvent("Sign In (Native)", "Fail");
                }
            }
        });
        LogUtils.d(TAG, "<<< logIn");
    }

    /**
     * Saves the token, then the user id, and only then leaves for the shop, so Main starts after
     * both values are written.
     */
    private void loginSuccessful(final LogInResponse logInResponse) {
        LogUtils.d(TAG, "loginSuccessful >>>");
        SharedPrefs.getInstance(getApplicationContext()).setUserAuthenticationToken(logInResponse.getToken());
        SharedPrefs.getInstance(getApplicationContext()).setUserID(logInResponse.getUserId());
        goShopping();
        LogUtils.d(TAG, "<<< loginSuccessful");
    }

    /**
     * The single exit for native sign-in failures, both local checks and server replies. It shows
     * the message and enables the sign-in button that onClick disabled.
     */
    private void logInFailed(final String errorMessage) {
        LogUtils.d(TAG, "logInFailed >>>");
        showToast(errorMessage);
        changeEnableStateOfView(findViewById(R.id.do_sign_in_button), true);
        LogUtils.d(TAG, "<<< logInFailed");
    }

    /**
     * finish() removes this screen from the back stack, so pressing back in Main does not return
     * to the welcome pager.
     */
    private void goShopping() {
        LogUtils.d(TAG, "goShopping >>>");
        startActivity(new Intent(getApplicationContext(), Main.class));
        finish();
        LogUtils.d(TAG, "<<< goShopping");
    }

    /**
     * Registers through the same OCTER_API adapter setup as logIn. On success it signs in with the
     * same email and password. On failure it enables the sign-up button again, and a 400 is
     * reported as an email already in use.
     */
    private void registerNewUser(final String username, final String email, final String password, final String dateOfBirth, final String gender) {
        LogUtils.d(TAG, "registerNewUser >>>");
        displayDialog(DialogTag.PLEASE_WAIT, null);
        final RestAdapter restAdapter = OcterApplication.getRestAdapter(
                getOcterEndPoint(this, OcterEndpoints.OCTER_API),
                OcterApplication.CacheType.LOW, getUserToken());
        final AuthenticationAPI authenticationAPI = restAdapter.create(AuthenticationAPI.class);
        authenticationAPI.register(username, email, password, dateOfBirth, gender, new Callback<LogInResponse>() {
            @Override
            public void success(final LogInResponse loginResponse, final Response response) {
                LogUtils.d(TAG, "-- registerNewUser success");
                hideDialog(DialogTag.PLEASE_WAIT);
                reportWelcomeEvent("Sign up", "Success");
                reportUsersEvent("Acquisition", "New registration");
                // The registration response body is not used. The token and user id come from this
                // follow-up log-in, which shows its own please-wait dialog and ends in
                // loginSuccessful or logInFailed.
                logIn(email, password);
            }

            @Override
            public void failure(final RetrofitError error) {
                LogUtils.d(TAG, "-- registerNewUser failure: " + error);
                hideDialog(DialogTag.PLEASE_WAIT);
                changeEnableStateOfView(findViewById(R.id.do_sign_up_button), true);
                if (error != null && error.getResponse() != null) {
                    switch (error.getResponse().getStatus()) {
                        case HttpStatus.SC_BAD_REQUEST:
                            reportWelcomeEvent("Sign up", "Fail");
                            showToast(getString(R.string.email_already_in_use_error));
                            // Focus returns to the sign-up email field so the user can change the
                            // address the server rejected.
                            findViewById(R.id.email_edit_text_sign_up).requestFocus();
                            break;
                        default:
                            reportWelcomeEvent("Sign up", "Fail");
                            showToast(getString(R.string.registration_generic_error));
                            break;
                    }
                } else {
                    reportWelcomeEvent("Sign up", "Fail");
                    showToast(getString(R.string.registration_generic_error));
                }
            }
        });
        LogUtils.d(TAG, "<<< registerNewUser");
    }

    /**
     * findViewById can return null when the id is not in the current view hierarchy, so a null
     * view is ignored rather than dereferenced.
     */
    private void changeEnableStateOfView(final View view, final boolean state) {
        LogUtils.d(TAG, "changeEnableStateOfView >>>");
        if (view != null) {
            view.setEnabled(state);
        }
        LogUtils.d(TAG, "<<< changeEnableStateOfView");
    }

    /**
     * Called by the Facebook SDK when the session state changes. It reads the token from the
     * active session rather than from its session argument, and each call that finds a non-empty
     * token sends a new validation request to the OCTER_LOGIN endpoint.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(final Session session, final SessionState state, final Exception exception) {
            final String token = Session.getActiveSession().getAccessToken();
            LogUtils.e(TAG, "logInWithFacebook: token received: " + (token != null));
            if (isTokenOkForValidation(token)) {
                // Facebook validation uses the OCTER_LOGIN endpoint, unlike native log-in and
                // registration, which use OCTER_API.
                final RestAdapter restAdapter = OcterApplication.getRestAdapter(
                        getOcterEndPoint(getApplicationContext(), OcterEndpoints.OCTER_LOGIN),
                        OcterApplication.CacheType.LOW, getUserToken());
                final AuthenticationAPI authenticationAPI = restAdapter.create(AuthenticationAPI.class);
                final Callback<LogInResponse> logInCallback = new Callback<LogInResponse>() {
                    @Override
                    public void success(final LogInResponse logInResponse, final Response response) {
                        LogUtils.e(TAG, "-- validateFacebookLogInToken success");
                        LogUtils.e(TAG, "-- validateFacebookLogInToken response status: " + response.getStatus());
                        hideDialog(DialogTag.PLEASE_WAIT);
                        // Only 200 and 203 are handled; any other success status just hides the
                        // dialog.
                        switch (response.getStatus()) {
                            case HttpStatus.SC_OK:
                                LogUtils.e(TAG, "-- validateFacebookLogInToken HttpStatus.SC_OK");
                                reportWelcomeEvent("Sign In (Facebook)", "Success");
                                // Does the same as loginSuccessful, saving the token and user id,
                                // then Main, then finish, with the writes made before Main starts.
                                createUser(logInResponse);
                                startActivity(new Intent(getApplicationContext(), Main.class));
                                finish();
                                break;
                            case HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION:
                                LogUtils.e(TAG,"-- validateFacebookLogInToken HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION");
                                reportWelcomeEvent("Sign In (Facebook)", "Fail");
                                // Clearing the session's token means the next Facebook tap runs a
                                // new login instead of sending the same token again.
                                session.closeAndClearTokenInformation();
                                showToast(getString(R.string.something_went_wrong_error));
                                break;
                        }
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        LogUtils.e(TAG, "-- validateFacebookLogInToken failure: " + error);
                        reportWelcomeEvent("Sign In (Facebook)", "Fail");
                        hideDialog(DialogTag.PLEASE_WAIT);
                        showToast(getString(R.string.sign_in_generic_error));
                    }
                };
                authenticationAPI.validateFacebookLogInToken(OCTER_FACEBOOK_LOGIN + token, logInCallback);
            }
        }
    }

    /**
     * FACEBOOK is the only SocialSignIn value, so the default branch does nothing.
     */
    private void doSocialLogIn(final SocialSignIn socialSignIn) {
        LogUtils.d(TAG, "doSocialLogIn >>>");
        switch (socialSignIn) {
            case FACEBOOK:
                LogUtils.d(TAG, "doSocialLogIn: FACEBOOK");
                logInWithFacebook();
                break;
            default:
                break;
        }
        LogUtils.d(TAG, "<<< doSocialLogIn");
    }

    /**
     * A session that exists but is neither opened nor closed is opened for read with the
     * permissions. In every other case, including no session, openActiveSession creates one and
     * may show the login UI. Either way the SessionStatusCallback receives the outcome after
     * onActivityResult forwards the result to the session.
     */
    private void logInWithFacebook() {
        LogUtils.e(TAG, "logInWithFacebook >>>");
        final Session session = Session.getActiveSession();
        LogUtils.e(TAG, "Facebook is session null? " + (session == null));
        if (session != null && !session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(this).setPermissions(FB_PERMISSIONS).setCallback(new SessionStatusCallback()));
        } else {
            Session.openActiveSession(this, true, Arrays.asList(FB_PERMISSIONS), new SessionStatusCallback());
        }
        LogUtils.e(TAG, "<<< logInWithFacebook");
    }

    /**
     * Saves the same two values as loginSuccessful, but leaves navigation to the caller.
     */
    private void createUser(final LogInResponse logInResponse) {
        LogUtils.d(TAG, "createUser >>>");
        LogUtils.d(TAG, "creating user -----------");
        LogUtils.d(TAG, "creating user id: " + logInResponse.getUserId());
        LogUtils.d(TAG, "creating user -----------");
        SharedPrefs.getInstance(getApplicationContext()).setUserAuthenticationToken(logInResponse.getToken());
        SharedPrefs.getInstance(getApplicationContext()).setUserID(logInResponse.getUserId());
        LogUtils.d(TAG, "<<< createUser");
    }

    /**
     * Rejects null and zero-length tokens; a token of only whitespace still passes.
     */
    private boolean isTokenOkForValidation(final String token) {
        return token != null && StringUtils.isNotEmpty(token);
    }

    /**
     * Back from the sign-in or sign-up page returns to the welcome page. Only on the welcome page
     * does back leave the activity.
     */
    @Override
    public void onBackPressed() {
        LogUtils.d(TAG, "onBackPressed >>>");
        if(mViewPagerCurrentPage != VIEW_PAGER_WELCOME_PAGE){
            reportWelcomeEvent("Back", mViewPagerCurrentPage == VIEW_PAGER_SIGN_IN_PAGE ?
                    "On sign in" : "On sign up");
            goToViewPagerPage(VIEW_PAGER_WELCOME_PAGE);
        } else {
            reportWelcomeEvent("Back", "On welcome");
            super.onBackPressed();
        }
        LogUtils.d(TAG, "<<< onBackPressed");
    }

    /**
     * The factor is set just before the jump and restored right after, so user swipes keep the
     * default scroll duration.
     */
    private void goToViewPagerPage(final int pagePosition){
        LogUtils.d(TAG, "goToViewPagerPage >>>");
        mWelcomeViewPager.setScrollDurationFactor(DECREASE_SCROLLING_PAGE_FACTOR);
        mWelcomeViewPager.setCurrentItem(pagePosition);
        mWelcomeViewPager.setScrollDurationFactor(DEFAULT_SCROLLING_PAGE_FACTOR);
        LogUtils.d(TAG, "<<< goToViewPagerPage");
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        LogUtils.d(TAG, "onPageScrolled >>> position: " + position + " | positionOffset :" + positionOffset +
                " | positionOffsetPixels: " + positionOffsetPixels);
        moveElements(position, positionOffset);
        LogUtils.d(TAG, "<<< onPageScrolled");
    }

    @Override
    public void onPageSelected(final int position) {
        LogUtils.d(TAG, "onPageSelected >>>");
        // Hides any keyboard opened from a text field on another page when the user lands on the
        // welcome page.
        if (position == VIEW_PAGER_WELCOME_PAGE) {
            final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Called before mViewPagerCurrentPage is updated, so reportSwipeGAEvent still sees -1 on
        // the first selection.
        reportSwipeGAEvent(position);
        mViewPagerCurrentPage = position;
        LogUtils.d(TAG, "<<< onPageSelected");
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * Runs for every selection, including programmatic jumps, so tapping sign up reports "Tap sign
     * up" and then "Swipe to sign up". A selection of the welcome page is reported only after an
     * earlier selection.
     */
    private void reportSwipeGAEvent(final int position) {
        LogUtils.d(TAG, "reportSwipeGAEvent >>>");
        switch (position) {
            case VIEW_PAGER_SIGN_IN_PAGE:
                reportWelcomeEvent("Swipe to sign in");
                break;
            case VIEW_PAGER_WELCOME_PAGE:
                if(mViewPagerCurrentPage != -1) {
                    reportWelcomeEvent("Swipe to welcome screen");
                }
                break;
            case VIEW_PAGER_SIGN_UP_PAGE:
                reportWelcomeEvent("Swipe to sign up");
                break;
            default:
                break;
        }
        LogUtils.d(TAG, "<<< reportSwipeGAEvent");
    }

    /**
     * Interpolates the logo between its welcome and sign-in layouts. With position 1 and offset f
     * toward sign up, the top margin is start - final*f and the scale is 1 - f/2, so f = 0.5 gives
     * scale 0.75. With position 0, the margin is final + final*f and the scale is 0.5 + f/2, so at
     * rest on sign in (f = 0) the scale is 0.5 and the margin is final. The location view is fully
     * opaque only when at rest on the welcome page (position 1, offset 0); these branches hide it
     * otherwise. Position 2 changes nothing.
     */
    private void moveElements(final int position, final float positionOffset) {
        LogUtils.d(TAG, "moveElements >>>");
        final View logoView = findViewById(R.id.octer_name_logo_view_pager);
        final View locationView = findViewById(R.id.octer_location_view_pager);
        if (logoView != null) {
            final RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
            if (position == VIEW_PAGER_WELCOME_PAGE) {
                if(positionOffset == 0){
                    locationView.setAlpha(1);
                } else {
                    viewParams.setMargins(viewParams.leftMargin, (int) (mLogoStartingPosition - (mLogoFinalPosition * positionOffset)), viewParams.rightMargin, viewParams.bottomMargin);
                    logoView.setScaleX(1 - (positionOffset / 2));
                    logoView.setScaleY(1 - (positionOffset / 2));
                    locationView.setAlpha(0);
                }
            } else if (position == VIEW_PAGER_SIGN_IN_PAGE) {
                viewParams.setMargins(viewParams.leftMargin, (int) (mLogoFinalPosition + (mLogoFinalPosition * positionOffset)), viewParams.rightMargin, viewParams.bottomMargin);
                logoView.setScaleX(0.5f + positionOffset/2);
                logoView.setScaleY(0.5f + positionOffset/2);
                locationView.setAlpha(0);
            }
            // The changed margins take effect only once the params are set back on the view, which
            // asks for a new layout.
            logoView.setLayoutParams(viewParams);
        }
        LogUtils.d(TAG, "<<< moveElements");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "onActivityResult >>> resultCode: " + resultCode);
        //If cancelled, should hide dialog
        if(resultCode == RESULT_CANCELED){
            hideDialog(DialogTag.PLEASE_WAIT);
        }
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        LogUtils.d(TAG, "<<< onActivityResult");
    }

    /**
     * The social sign-in types doSocialLogIn can dispatch on.
     */
    enum SocialSignIn {
        FACEBOOK
    }
}
