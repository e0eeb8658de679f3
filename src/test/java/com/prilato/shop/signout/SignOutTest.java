/*
 * Robolectric test of signing out from Main's drawer. After the dialog's positive button, the
 * stored token and customer profile are cleared, and Main starts another Main that hands over to
 * Welcome and finishes. A later sign-in as another user then finds no profile left from the first
 * one.
 */
package com.prilato.shop.signout;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.login.Welcome;
import com.prilato.shop.activity.landing.Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignOutTest extends JobTestBase {

    /** J21: drawer sign out, yes in the dialog: token and customer profile cleared, Main (SIGN_OUT) hands over to Welcome, which stays. */
    @Test
    public void signOutFromTheDrawerClearsTheTokenAndReturnsToWelcome() {
        signInAs("token-anna", "user-anna");
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The profile has to be stored first, or the later check that it was cleared would prove
        // nothing.
        await("anna's customer profile", () -> SharedPrefs.getInstance(main).getCustomerProfileInJson() != null);
        main.findViewById(R.id.do_sign_out).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out finishes asynchronously, so the test waits for the token to go before following
        // the started activities.
        await("token cleared", () -> SharedPrefs.getInstance(main).getUserAuthenticationToken() == null);
        final Main signedOut = next(main, Main.class);
        final Welcome welcome = next(signedOut, Welcome.class);
        assertTrue(signedOut.isFinishing());
        // Without a token, Welcome must not forward to any other activity.
        assertNull("Welcome stays (no token to forward with)", shadowOf(welcome).getNextStartedActivity());

        signInAs("token-ben", "user-ben");
        final Main ben = Robolectric.buildActivity(Main.class).setup().get();
        await("ben's home", () -> ((TextView) ben.findViewById(R.id.navigation_draw_user_username)).getText().toString().startsWith("ben"));
        // The check runs only after ben's home has loaded, so anna's profile did not come back
        // during the new sign-in.
        assertNull("no customer profile left from anna", SharedPrefs.getInstance(main).getCustomerProfileInJson());
    }
}
