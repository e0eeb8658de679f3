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

import de.timroes.android.listview.EnhancedListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SavedTest extends JobTestBase {

    /** J11: drawer "Saved" lists anna's 10 favourites 8 at a time; a swipe unsaves a row, undo saves it again. */
    @Test
    public void savedListsPagesOfEightAndSwipeRemovesWithUndo() {
        signInAs("token-anna", "user-anna");
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((ListView) main.findViewById(R.id.navigation_draw_options_list)).performItemClick(null, 0, 0);
        final Saved saved = next(main, Saved.class);
        final EnhancedListView list = (EnhancedListView) saved.findViewById(R.id.saved_products_list_view);
        await("first page of 8", () -> list.getCount() == 8);
        assertEquals("Oxford Shirt", ((TextView) list.getChildAt(0).findViewById(R.id.saved_product_title)).getText().toString());
        list.setSelection(7);
        await("the last 2 after scrolling to the end", () -> list.getCount() == 10);

        list.dismiss(0);
        assertEquals(9, list.getCount());
        await("DELETE reached the server", () -> !isSaved("shirt-01"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.button1).performClick();
        assertEquals(10, list.getCount());
        await("PUT reached the server", () -> isSaved("shirt-01"));
    }

    /** No favourites (ben) shows the "no saved products" message; a failed load shows the error message. */
    @Test
    public void emptyOrFailedLoadShowsItsMessage() {
        signInAs("token-ben", "user-ben");
        final Saved empty = Robolectric.buildActivity(Saved.class).setup().get();
        await("no saved products", () -> empty.findViewById(R.id.no_saved_products_layout).getVisibility() == View.VISIBLE);
        SERVER.refuse("/favourites/.*");
        final Saved failed = Robolectric.buildActivity(Saved.class).setup().get();
        await("error message", () -> failed.findViewById(R.id.error_retrieving_saved_products_layout).getVisibility() == View.VISIBLE);
    }

    private static boolean isSaved(final String uuid) {
        try {
            final HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/favourites/product/" + uuid).openConnection();
            c.setRequestProperty("Authorization", "token-anna");
            return c.getResponseCode() == 204;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
