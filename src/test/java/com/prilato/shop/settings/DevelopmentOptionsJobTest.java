/*
 * Robolectric test of the DevelopmentOptions screen: clicking any of its three feature rows or
 * checkboxes flips a flag stored in SharedPrefs, and a freshly built activity shows the stored
 * flags in its boxes. The helpers print the flags and the boxes as one "a b c" string in a fixed
 * order (as seen in, compare, old price), so each state takes one assertion.
 */
package com.prilato.shop.settings;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.shop.activity.landing.DevelopmentOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DevelopmentOptionsJobTest extends JobTestBase {

    /** J20: a row or its box toggles its flag, which is stored (toast "Please restart app") and read back next time. */
    @Test
    public void flagsToggleAndAreReadBack() {
        DevelopmentOptions options = Robolectric.buildActivity(DevelopmentOptions.class).setup().get();
        final SharedPrefs prefs = SharedPrefs.getInstance(options);
        // A fresh setup must start with all three flags off.
        assertEquals("false false false", flags(prefs));
        options.findViewById(R.id.as_seen_in_feature_option).performClick();
        assertEquals("Please restart app", ShadowToast.getTextOfLatestToast());
        // This clicks the compare checkbox itself rather than its row, so both ways of toggling
        // are covered.
        options.findViewById(R.id.compare_feature_checkbox).performClick();
        options.findViewById(R.id.old_price_feature_option).performClick();
        assertEquals("true true true", flags(prefs));

        // This is a second activity instance, so its boxes can only reflect the stored flags and
        // not the first screen's state.
        options = Robolectric.buildActivity(DevelopmentOptions.class).setup().get();
        assertEquals("true true true", boxes(options));
        // Toggling compare again turns it from true to false while the other two stay true, in the
        // store and on screen alike.
        options.findViewById(R.id.compare_feature_option).performClick();
        assertEquals("true false true", flags(prefs));
        assertEquals("true false true", boxes(options));
    }

    private static String flags(final SharedPrefs prefs) {
        return prefs.isAsSeenInFeatureEnabled() + " " + prefs.isCompareFeatureEnabled() + " " + prefs.isOldPriceFeatureEnabled();
    }

    private static String boxes(final DevelopmentOptions options) {
        return ((CheckBox) options.findViewById(R.id.as_seen_in_feature_checkbox)).isChecked() + " "
                + ((CheckBox) options.findViewById(R.id.compare_feature_checkbox)).isChecked() + " "
                + ((CheckBox) options.findViewById(R.id.old_price_feature_checkbox)).isChecked();
    }
}
