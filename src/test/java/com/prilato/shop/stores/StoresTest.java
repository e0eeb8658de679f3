/*
 * Robolectric test of the as-seen-in feature. With its flag set before Main starts, drawer item 1
 * opens Stores on the endpoint Main stored. The test then checks for the "Stores" title and a
 * first card labelled northwind.
 */
package com.prilato.shop.stores;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.landing.Stores;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StoresTest extends JobTestBase {

    /** J14: with its flag on, drawer "As seen in" opens Stores on the stores endpoint Main stored: the store cards. */
    @Test
    public void asSeenInOpensTheStoresMainFound() {
        signInAs("token-anna", "user-anna");
        // The flag is written through the application context before Main is built.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).enableAsSeenInFeature(true);
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Stores loads from this endpoint, so the click waits until Main has stored it.
        await("stores endpoint", () -> SharedPrefs.getInstance(main).getStoresEndpoint() != null);
        ((ListView) main.findViewById(R.id.navigation_draw_options_list)).performItemClick(null, 1, 1);
        final Stores stores = next(main, Stores.class);
        // The cards arrive asynchronously, so the test waits for the first one before reading
        // titles.
        await("store cards", () -> stores.findViewById(R.id.first_element) != null);
        assertEquals("Stores", ((TextView) stores.findViewById(R.id.eight_title)).getText().toString());
        // The label is lowercased, so its case does not matter.
        assertEquals("northwind", ((TextView) stores.findViewById(R.id.first_element).findViewById(R.id.card_label)).getText().toString().toLowerCase());
    }
}
