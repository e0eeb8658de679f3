/*
 * Opens AboutUs with a stored session and checks what each of its buttons asks the system to
 * start, by tapping the button and reading the intent Robolectric recorded rather than opening
 * another app.
 */
package com.prilato.shop.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.shop.activity.landing.AboutUs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsJobTest extends JobTestBase {

    /** J19: the version shows; terms, Facebook and website open the browser; contact opens an email chooser. */
    @Test
    public void aboutUsShowsTheVersionAndOpensItsLinks() {
        signInAs("token-anna", "user-anna");
        final AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertEquals("1.2", ((TextView) about.findViewById(R.id.app_version_text_view)).getText().toString());
        assertEquals("http://www.company.example/terms.html", opened(about, R.id.about_us_terms_and_conditions).getDataString());
        assertEquals("https://www.facebook.com/examplepage", opened(about, R.id.find_us_on_facebook_button).getDataString());
        assertEquals("http://www.company.example", opened(about, R.id.find_us_online).getDataString());

        final Intent chooser = opened(about, R.id.contact_us_button);
        // The chooser wraps the email intent in its EXTRA_INTENT extra, so the address and subject
        // are read from that inner intent.
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Action, address and subject are joined with spaces into one string, so a single
        // assertion shows all three on a mismatch.
        assertEquals(Intent.ACTION_CHOOSER + " mailto:support@company.example My 2 cents about Octer...",
                chooser.getAction() + " " + email.getScheme() + ":" + email.getData().getSchemeSpecificPart() + " " + email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static Intent opened(final AboutUs about, final int button) {
        about.findViewById(button).performClick();
        // Each call takes the intent just started by this tap, so the buttons are checked one
        // after another in order.
        return shadowOf(about).getNextStartedActivity();
    }
}
