/*
 * Tests the Saved screen against the test server: a paged list of favourites, swipe to remove with
 * undo, the empty and error states, and paging after rows are removed or the screen restarts.
 * Three helpers back the checks. loads() counts the analytics hits labelled "Get saved content",
 * which gives a count of finished page requests. titles() collects distinct titles, so repeated
 * rows show up as a smaller set. isSaved() asks the server directly with anna's token, which makes
 * the server's state checkable apart from the list.
 */
package com.prilato.shop.saved;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.landing.Saved;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.prilato.ui.datatypes.shop.SavedProduct;

import de.timroes.android.listview.EnhancedListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SavedTest extends JobTestBase {

    /** J11: drawer "Saved" lists anna's 10 favourites 8 at a time; a swipe unsaves a row, undo saves it again. */
    @Test
    public void savedListsPagesOfEightAndSwipeRemovesWithUndo() {
        signInAs("token-anna", "user-anna");
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((ListView) main.findViewById(R.id.navigation_draw_options_list)).performItemClick(null, 0, 0);
        final Saved saved = next(main, Saved.class);
        final EnhancedListView list = (EnhancedListView) saved.findViewById(R.id.saved_products_list_view);
        // The first page arrives in the background, so the count is awaited rather than read at
        // once.
        await("first page of 8", () -> list.getCount() == 8);
        assertEquals("Oxford Shirt", ((TextView) list.getChildAt(0).findViewById(R.id.saved_product_title)).getText().toString());
        // Selecting the last row of the first page is what asks for the next page.
        list.setSelection(7);
        await("the last 2 after scrolling to the end", () -> list.getCount() == 10);

        // The row leaves the list at once, before the DELETE is answered, which is why the count
        // is asserted right away but the server state is awaited.
        list.dismiss(0);
        assertEquals(9, list.getCount());
        await("DELETE reached the server", () -> !isSaved("shirt-01"));
        // The undo control is the positive button of the latest popup window shown by the app.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.button1).performClick();
        assertEquals(10, list.getCount());
        await("PUT reached the server", () -> isSaved("shirt-01"));
    }

    /** No favourites (ben) shows the "no saved products" message; a failed load shows the error message, gone when a return lists anna's. */
    @Test
    public void emptyOrFailedLoadShowsItsMessage() {
        signInAs("token-ben", "user-ben");
        final Saved empty = Robolectric.buildActivity(Saved.class).setup().get();
        await("no saved products", () -> empty.findViewById(R.id.no_saved_products_layout).getVisibility() == View.VISIBLE);
        signInAs("token-anna", "user-anna");
        // Every favourites request is refused from here on, so this screen's first load fails.
        SERVER.refuse("/favourites/.*");
        final ActivityController<Saved> controller = Robolectric.buildActivity(Saved.class).setup();
        final Saved failed = controller.get();
        await("error message", () -> failed.findViewById(R.id.error_retrieving_saved_products_layout).getVisibility() == View.VISIBLE);

        SERVER.reset();
        // A stop and return through the same controller keeps the same activity, and coming back
        // must load the list again now that the server answers.
        controller.pause().stop().restart().resume();
        final ListView list = (ListView) failed.findViewById(R.id.saved_products_list_view);
        await("the list after returning", () -> list.getCount() == 8);
        assertEquals(View.GONE, failed.findViewById(R.id.error_retrieving_saved_products_layout).getVisibility());
    }

    /** A later page that fails takes its footer bar away and leaves the list, with no error message over it. */
    @Test
    public void failedLaterPageKeepsTheList() {
        signInAs("token-anna", "user-anna");
        final Saved saved = Robolectric.buildActivity(Saved.class).setup().get();
        final ListView list = (ListView) saved.findViewById(R.id.saved_products_list_view);
        await("first page of 8", () -> list.getCount() == 8);
        SERVER.refuse("/favourites/.*");
        // The current hit count is noted so that waiting for one more hit means the refused page
        // request has finished.
        final int loads = loads();
        list.setSelection(7);
        await("the failed page", () -> loads() == loads + 1);
        assertEquals(8, list.getCount());
        // After the failed page its loading bar is gone and the eight rows already shown stay.
        assertEquals(View.GONE, saved.findViewById(R.id.saved_products_loading_progress_bar).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.error_retrieving_saved_products_layout).getVisibility());
    }

    /** A row swiped away before the end still lets the rest load, each once; so does a stop and start while a page loads. */
    @Test
    public void swipeOrRestartKeepsThePagingRight() {
        signInAs("token-anna", "user-anna");
        final EnhancedListView list = (EnhancedListView) Robolectric.buildActivity(Saved.class).setup().get().findViewById(R.id.saved_products_list_view);
        await("first page of 8", () -> list.getCount() == 8);
        list.dismiss(0);
        await("DELETE reached the server", () -> !isSaved("shirt-01"));
        // After the dismissal seven rows remain, so position 6 is the last one and asks for the
        // next page.
        list.setSelection(6);
        // Nine equals the seven rows shown plus the two left on the server, so the next page must
        // start after the rows already shown, with the removed row no longer counted.
        await("the other 2 after scrolling to the end", () -> list.getCount() == 9);
        // Nine distinct titles for nine rows means no row was loaded twice.
        assertEquals(9, titles(list).size());

        final int loads = loads();
        // A stop and restart before the first page is answered asks for a first page a second
        // time, so two new hits are expected.
        final ActivityController<Saved> again = Robolectric.buildActivity(Saved.class).create().start().stop().restart().resume().visible();
        await("both first pages answered", () -> loads() == loads + 2);
        final ListView reloaded = (ListView) again.get().findViewById(R.id.saved_products_list_view);
        assertEquals(8, reloaded.getCount());
        // Both answers still leave eight distinct rows, so the second answer did not add to the
        // first.
        assertEquals(8, titles(reloaded).size());
    }

    private static int loads() {
        int loads = 0;
        for (final Map<String, String> hit : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getSentHits()) {
            // Only hits with this exact label count; other analytics hits are ignored.
            loads += "Get saved content".equals(hit.get("label")) ? 1 : 0;
        }
        return loads;
    }

    private static Set<String> titles(final ListView list) {
        final Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((SavedProduct) list.getItemAtPosition(i)).getProductTitle());
        }
        return titles;
    }

    private static boolean isSaved(final String uuid) {
        try {
            final HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/favourites/product/" + uuid).openConnection();
            c.setRequestProperty("Authorization", "token-anna");
            // The server answers 204 for a product that is still a favourite, so any other code
            // means it is not saved.
            return c.getResponseCode() == 204;
        } catch (IOException e) {
            // The check runs inside await lambdas, which cannot throw a checked IOException, so a
            // network failure becomes an assertion error.
            throw new AssertionError(e);
        }
    }
}
