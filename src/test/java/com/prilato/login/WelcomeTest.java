/*
 * Drives the launcher activity Welcome through Robolectric the way a user would: each test builds
 * the activity, taps its views and types into its fields through the private helpers. It then
 * waits with JobTestBase.await until a toast, a dialog error or the finishing of Welcome shows the
 * server's answer. Every tap or edit ends by idling the main looper, so listeners and posted work
 * run before the next assertion. The base class resets the server before each test, and a test
 * bends it with drop, refuse or reset. Success is judged the same way throughout: Welcome is
 * finishing and the next activity it started is Main.
 */
package com.prilato.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.shop.activity.landing.Main;
import com.prilato.ui.dialog.DialogTag;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J1-J5 from the launcher activity Welcome, against the stub server, and the sign-up field checks. */
public class WelcomeTest extends JobTestBase {

    /**
     * Runs after each test so that a value a test puts in Session.stubAccessToken, as the
     * unknown-token test does, does not carry into later tests, whose Facebook sign-in expects the
     * valid value.
     */
    @After
    public void restoreFacebookToken() {
        Session.stubAccessToken = "fb-valid-token";
    }

    @Test
    public void startShowsTheWelcomePage() {
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Index 1 is the welcome page; the swipe test drags from it towards sign-up one way and
        // back past it towards sign-in the other, so it sits between the two.
        assertEquals(1, ((ViewPager) welcome.findViewById(R.id.welcome_screen_view_pager)).getCurrentItem());
        assertTrue(welcome.findViewById(R.id.sign_in_with_facebook).isShown());
        // With no token stored, Welcome starts nothing and stays on its own pages.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void swipingMovesTheLogoOnlyDownAndUp() {
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        final ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_screen_view_pager);
        // The layout params object is read once and checked again after each drag, so changes made
        // to it in place by a scroll listener show here.
        final RelativeLayout.LayoutParams logo = (RelativeLayout.LayoutParams) welcome.findViewById(R.id.octer_name_logo_view_pager).getLayoutParams();
        // A fake drag moves the pager by pixel offsets without touch events; it must be closed
        // with endFakeDrag, which lets the pager settle.
        pager.beginFakeDrag();
        // from welcome towards sign-up, then back past welcome towards sign-in
        for (final float by : new float[] {-100, 200}) {
            // The offsets add up: after -100 the pager is 100 px towards one neighbour, and after
            // +200 it is 100 px past welcome towards the other.
            pager.fakeDragBy(by);
            // Idling runs work that the scroll listeners post before the margins are read.
            idle();
            assertEquals(0, logo.rightMargin);
            assertEquals(0, logo.bottomMargin);
        }
        pager.endFakeDrag();
    }

    @Test
    public void startWithAStoredTokenGoesStraightToMain() {
        signInAs("token-anna", "user-anna");
        // Welcome finishes inside onCreate, so the system runs no further lifecycle step.
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).create().get();
        // assertMainOpened checks both that Welcome is finishing and that its next started intent
        // names Main.
        assertMainOpened(welcome);
    }

    @Test
    public void signInOpensMainAndStoresTheSession() {
        final Welcome welcome = openOn(R.id.sign_in_option);
        signIn(welcome, "anna@example.com", "password1");
        // Welcome finishing marks success; await keeps idling the looper so the Retrofit callback,
        // handed to the main looper, gets to run.
        await("Main", welcome::isFinishing);
        assertMainOpened(welcome);
        // The token and user id here are the ones the server answers with for this seed user; the
        // sign-in callback writes them into SharedPrefs.
        assertEquals("token-anna", prefs(welcome).getUserAuthenticationToken());
        assertEquals("user-anna", prefs(welcome).getUserID());
    }

    @Test
    public void signInFailuresShowTheirToastAndStayOnWelcome() {
        final Welcome welcome = openOn(R.id.sign_in_option);
        // An email without a dotted domain and a wrong password both end in the same toast text.
        assertEquals(welcome.getString(R.string.wrong_email_or_password_error), toastAfter(() -> signIn(welcome, "anna@example", "password1")));
        assertEquals(welcome.getString(R.string.wrong_email_or_password_error), toastAfter(() -> signIn(welcome, "anna@example.com", "password2")));
        // Clearing the active network info makes the app see no connection, so the third attempt,
        // with correct details, gets the no-network toast instead.
        shadowOf((ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(welcome.getString(R.string.no_network_sign_in_error), toastAfter(() -> signIn(welcome, "anna@example.com", "password1")));
        // After all three failures Welcome is still open and no token has been stored.
        assertFalse(welcome.isFinishing());
        assertNull(prefs(welcome).getUserAuthenticationToken());
    }

    @Test
    public void aFailedSignInCanBeSentAgainAsItIs() {
        final Welcome welcome = openOn(R.id.sign_in_option);
        final ConnectivityManager connectivity = (ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE);
        final ShadowConnectivityManager network = shadowOf(connectivity);
        // The online NetworkInfo is kept before it is cleared so that it can be put back for the
        // next tap.
        final NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        // The fields keep their text after this failure, so the later taps send exactly the same
        // details.
        assertEquals(welcome.getString(R.string.no_network_sign_in_error), toastAfter(() -> signIn(welcome, "anna@example.com", "password1")));
        network.setActiveNetworkInfo(online);
        // the connection drops before the server answers
        SERVER.drop("/auth/login");
        // The dropped request gives the generic sign-in toast, a different text from the
        // wrong-details one.
        assertEquals(welcome.getString(R.string.sign_in_generic_error), toastAfter(() -> click(welcome, R.id.do_sign_in_button)));
        tapAgainOnceTheServerAnswers(welcome, R.id.do_sign_in_button);
    }

    @Test
    public void signUpWithDateAndGenderSignsTheNewUserIn() {
        final Welcome welcome = openOn(R.id.sign_up_button);
        type(welcome, R.id.email_edit_text_sign_up, "carla@example.com");
        type(welcome, R.id.password_edit_text_sign_up, "password4");
        // The month is zero-based, as DatePickerDialog.updateDate takes it: 4 is May, so the tag
        // below reads 1990-05-17.
        pickDate(welcome, 1990, 4, 17);
        click(welcome, R.id.male);
        // The chosen date is held as the tag of the date option in year-month-day form with
        // two-digit month and day; the test reads that tag, not the shown text.
        assertEquals("1990-05-17", welcome.findViewById(R.id.pick_date_of_birth_option).getTag());
        click(welcome, R.id.do_sign_up_button);
        await("Main", welcome::isFinishing);
        assertMainOpened(welcome);
        // The new user's token is made by the server, and only its prefix is fixed, so only the
        // prefix is checked.
        assertTrue(prefs(welcome).getUserAuthenticationToken().startsWith("token-"));
    }

    @Test
    public void signUpWithATakenEmailShowsItsToast() {
        final Welcome welcome = openOn(R.id.sign_up_button);
        // This email belongs to an existing seed user, so the server answers that it is in use.
        type(welcome, R.id.email_edit_text_sign_up, "ben@example.com");
        type(welcome, R.id.password_edit_text_sign_up, "password9");
        // Month 0 is January.
        pickDate(welcome, 1985, 0, 2);
        click(welcome, R.id.female);
        assertEquals(welcome.getString(R.string.email_already_in_use_error), toastAfter(() -> click(welcome, R.id.do_sign_up_button)));
        // After the taken-email toast the email field holds focus, so the user can correct it at
        // once.
        assertTrue(welcome.findViewById(R.id.email_edit_text_sign_up).hasFocus());
        assertFalse(welcome.isFinishing());
        // another email, but the server fails: the same form can be sent again as it is
        SERVER.refuse("/auth/users");
        // Only the email changes; password, date and gender stay as they were filled in before.
        type(welcome, R.id.email_edit_text_sign_up, "carla@example.com");
        assertEquals(welcome.getString(R.string.registration_generic_error), toastAfter(() -> click(welcome, R.id.do_sign_up_button)));
        tapAgainOnceTheServerAnswers(welcome, R.id.do_sign_up_button);
    }

    @Test
    public void signUpSendsTheBirthDateInWesternDigitsInAnyLocale() {
        // The JVM default locale is saved so the finally block can restore it for the tests that
        // run after this one.
        final Locale locale = Locale.getDefault();
        // Egyptian Arabic formats numbers with Arabic-Indic digits by default, so a date formatted
        // with the default locale would not match the expected tag.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            final Welcome welcome = openOn(R.id.sign_up_button);
            pickDate(welcome, 1990, 4, 17);
            assertEquals("1990-05-17", welcome.findViewById(R.id.pick_date_of_birth_option).getTag());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void nextOnAnInvalidEmailShowsItsError() {
        final Welcome welcome = openOn(R.id.sign_up_button);
        type(welcome, R.id.email_edit_text_sign_up, "carla@example");
        ((EditText) welcome.findViewById(R.id.email_edit_text_sign_up)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // Pressing Next with an invalid email shows the email error and keeps focus on the email
        // field rather than moving on.
        assertTrue(welcome.findViewById(R.id.sign_up_email_error).isShown());
        assertTrue(welcome.findViewById(R.id.email_edit_text_sign_up).hasFocus());
    }

    @Test
    public void signUpButtonEnablesOnlyOnceAllFourFieldsAreValid() {
        final Welcome welcome = openOn(R.id.sign_up_button);
        final View button = welcome.findViewById(R.id.do_sign_up_button);
        // The email lacks a dotted domain, and the password has four characters, under the six
        // that validatePassword needs.
        type(welcome, R.id.email_edit_text_sign_up, "carla@example");
        type(welcome, R.id.password_edit_text_sign_up, "pass");
        click(welcome, R.id.male);
        // Both field errors show and the button stays disabled, even though a gender is already
        // chosen.
        assertTrue(welcome.findViewById(R.id.sign_up_email_error).isShown());
        assertTrue(welcome.findViewById(R.id.sign_up_password_error).isShown());
        assertFalse(button.isEnabled());
        // Valid values hide both errors, yet the button stays disabled while the date is missing.
        type(welcome, R.id.email_edit_text_sign_up, "carla@example.com");
        type(welcome, R.id.password_edit_text_sign_up, "password4");
        assertFalse(welcome.findViewById(R.id.sign_up_email_error).isShown());
        assertFalse(welcome.findViewById(R.id.sign_up_password_error).isShown());
        assertFalse("no date of birth yet", button.isEnabled());
        pickDate(welcome, 1990, 4, 17);
        // The date completes the fourth field, so the button enables.
        assertTrue(button.isEnabled());
        // Checking female unchecks male; a gender is still chosen, so the button stays enabled.
        click(welcome, R.id.female);
        assertFalse("one gender at a time", ((CheckBox) welcome.findViewById(R.id.male)).isChecked());
        assertTrue(button.isEnabled());
    }

    @Test
    public void forgotPasswordSendsTheResetAndCopiesTheEmail() {
        final Welcome welcome = openOn(R.id.sign_in_option);
        // openForgotPassword returns the Dialog of the DialogFragment found under
        // DialogTag.FORGOT_PASSWORD.
        final Dialog dialog = openForgotPassword(welcome);
        type(dialog, R.id.forgot_password_user_email, "anna@example.com");
        // The expected toast is the email_sent_to string, one space, then the address typed.
        assertEquals(welcome.getString(R.string.email_sent_to) + " anna@example.com", toastAfter(() -> done(dialog)));
        // On success the dialog closes and the address is copied into the sign-in email field.
        assertFalse(dialog.isShowing());
        assertEquals("anna@example.com", text(welcome, R.id.email_edit_text_sign_in));
        // the dialog opens with the sign-in email; a second request within minutes is refused
        final Dialog again = openForgotPassword(welcome);
        assertEquals("anna@example.com", text(again, R.id.forgot_password_user_email));
        done(again);
        // awaitError waits, since the refusal comes back from the server after the tap.
        awaitError(again, welcome.getString(R.string.reset_password_too_soon));
    }

    @Test
    public void forgotPasswordErrorsShowInTheDialog() {
        final Welcome welcome = openOn(R.id.sign_in_option);
        final Dialog dialog = openForgotPassword(welcome);
        type(dialog, R.id.forgot_password_user_email, "anna@example");
        done(dialog);
        // This is read right after done with no await, so this error is set without a server
        // answer.
        assertEquals(welcome.getString(R.string.give_us_valid_email), text(dialog, R.id.forgot_password_email_error));
        type(dialog, R.id.forgot_password_user_email, "nobody@example.com");
        done(dialog);
        // An address the server does not know is only refused by the server's answer, so this
        // error is awaited.
        awaitError(dialog, welcome.getString(R.string.reset_password_email_not_found));
        // On an error the dialog stays open so the user can try another address.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void forgotPasswordAnswersWhileTheScreenIsAwayOrRotated() {
        // The controller is kept so the test can drive pause, stop, start, resume and recreate
        // itself.
        final ActivityController<Welcome> controller = Robolectric.buildActivity(Welcome.class).setup();
        click(controller.get(), R.id.sign_in_option);
        final Dialog dialog = openForgotPassword(controller.get());
        type(dialog, R.id.forgot_password_user_email, "anna@example.com");
        // the user leaves the screen before the answer comes
        assertEquals(controller.get().getString(R.string.email_sent_to) + " anna@example.com", toastAfter(() -> {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Stopping right after the tap means the answer arrives while the activity is stopped;
            // the toast still shows.
            controller.pause().stop();
        }));
        // Back in the foreground, the dialog has already been closed by the success answer.
        controller.start().resume();
        assertFalse(dialog.isShowing());
        // the device rotates before the answer comes; the dialog stays on the new screen
        final Dialog before = openForgotPassword(controller.get());
        ((AlertDialog) before).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // recreate destroys the activity and builds a new one from its saved state, and the
        // fragment manager restores the dialog fragment under the same tag.
        controller.recreate();
        // The Dialog from before belongs to the old activity, so the one now on screen is looked
        // up again through the new activity's fragment manager.
        final Dialog after = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(DialogTag.FORGOT_PASSWORD.getTag())).getDialog();
        done(after);
        // Both requests come soon after the first success, so the dialog on the new screen shows
        // the too-soon error.
        awaitError(after, controller.get().getString(R.string.reset_password_too_soon));
    }

    @Test
    public void facebookSignInOpensMain() {
        // The Facebook button is on the welcome page itself, so no option is tapped first.
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        click(welcome, R.id.sign_in_with_facebook);
        await("Main", welcome::isFinishing);
        assertMainOpened(welcome);
        // What gets stored is the session the server gives for the default Facebook token, not the
        // Facebook token itself.
        assertEquals("token-fiona", prefs(welcome).getUserAuthenticationToken());
        assertEquals("user-fiona", prefs(welcome).getUserID());
    }

    @Test
    public void facebookTokenTheServerDoesNotKnowClosesTheSession() {
        // A token value the server does not recognise; restoreFacebookToken puts the default back
        // after the test.
        Session.stubAccessToken = "fb-unknown-token";
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(welcome.getString(R.string.something_went_wrong_error), toastAfter(() -> click(welcome, R.id.sign_in_with_facebook)));
        // After the failure the Facebook session is closed and holds no access token.
        assertTrue(Session.getActiveSession().isClosed());
        assertNull(Session.getActiveSession().getAccessToken());
        assertFalse(welcome.isFinishing());
        assertNull(prefs(welcome).getUserAuthenticationToken());
    }

    /** Opens Welcome and taps the welcome page's option for the sign-in or sign-up page. */
    private static Welcome openOn(final int option) {
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        click(welcome, option);
        return welcome;
    }

    private static void signIn(final Welcome welcome, final String email, final String password) {
        // Each type call focuses its field first, as a user moving between fields would.
        type(welcome, R.id.email_edit_text_sign_in, email);
        type(welcome, R.id.password_edit_text_sign_in, password);
        click(welcome, R.id.do_sign_in_button);
    }

    /** Taps the sign-in or sign-up button again as it is, with the server back to normal: Main opens. */
    private static void tapAgainOnceTheServerAnswers(final Welcome welcome, final int button) {
        // reset undoes the drop or refuse set earlier in the test; the form fields keep what was
        // typed.
        SERVER.reset();
        click(welcome, button);
        await("Main", welcome::isFinishing);
        assertMainOpened(welcome);
    }

    private static void pickDate(final Welcome welcome, final int year, final int month, final int day) {
        click(welcome, R.id.pick_date_of_birth_option);
        // The latest dialog is the DatePickerDialog that tapping the date option just opened.
        final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Tapping the positive button hands the date to the app's listener.
        done(picker);
    }

    private static Dialog openForgotPassword(final Welcome welcome) {
        click(welcome, R.id.password_request);
        // The fragment can be found because click idled the looper, which runs the posted fragment
        // transaction that shows it.
        return ((DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag(DialogTag.FORGOT_PASSWORD.getTag())).getDialog();
    }

    private static void done(final Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the button's follow-up work, and anything it posts, before the caller checks
        // the result.
        idle();
    }

    private static void awaitError(final Dialog dialog, final String error) {
        // await polls the error view until its text equals the expected string or ten seconds
        // pass.
        await(error, () -> error.equals(text(dialog, R.id.forgot_password_email_error)));
        assertTrue(dialog.findViewById(R.id.forgot_password_email_error).isShown());
    }

    /** Taps a view as a user would: it must be enabled. */
    private static void click(final Activity activity, final int id) {
        final View view = activity.findViewById(id);
        // performClick calls the click listener even on a disabled view, so this check keeps the
        // test from pressing what a user could not.
        assertTrue(view.isEnabled());
        view.performClick();
        idle();
    }

    private static void type(final Object window, final int id, final String text) {
        final EditText field = (EditText) find(window, id);
        // Focus moves before the text changes, so the field that was focused loses focus first, as
        // when a user switches fields.
        field.requestFocus();
        if (window instanceof Activity) {
            // Robolectric's Activity.getCurrentFocus reports only what the test sets
            shadowOf((Activity) window).setCurrentFocus(field);
        }
        // setText fires the field's text watchers; the idle after it runs what they post.
        field.setText(text);
        idle();
    }

    private static String text(final Object window, final int id) {
        return ((TextView) find(window, id)).getText().toString();
    }

    /** A view of Welcome's screen or of a dialog over it. */
    private static View find(final Object window, final int id) {
        // Anything that is not an Activity is taken as a Dialog and cast to one.
        return window instanceof Activity ? ((Activity) window).findViewById(id) : ((Dialog) window).findViewById(id);
    }

    private static String toastAfter(final Runnable action) {
        // The count is taken before the action, so a toast left by an earlier step is not mistaken
        // for the new one.
        final int shown = ShadowToast.shownToastCount();
        action.run();
        await("a toast", () -> ShadowToast.shownToastCount() > shown);
        // If the action shows several toasts, only the text of the newest one is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertMainOpened(final Welcome welcome) {
        assertTrue(welcome.isFinishing());
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call would
        // not see it again.
        assertEquals(Main.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    private static SharedPrefs prefs(final Context context) {
        return SharedPrefs.getInstance(context);
    }

    private static void idle() {
        // idle runs every task due now on the main looper without moving its clock, unlike idleFor
        // in awaitInTime.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
