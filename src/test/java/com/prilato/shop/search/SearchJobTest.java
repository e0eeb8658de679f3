/*
 * Tests the Search and SearchResults screens against the test server: the term, the price range
 * bar and the discount box, their checks and messages, paging through the hits, the term history
 * and the drawer. drag() moves a thumb of the RangeSeekBar by sending a touch down and up at bar
 * positions 0 to 100. labels() reads the price text the bar shows. shownPrices() reads the price
 * on each filled card. Search hands its choices to SearchResults in intent extras, and the price
 * test reads those extras straight from the started intent.
 */
package com.prilato.shop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prilato.JobTestBase;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.landing.Search;
import com.prilato.shop.activity.landing.SearchResults;
import com.prilato.ui.datatypes.shop.SearchTerms;
import com.prilato.ui.view.RangeSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchJobTest extends JobTestBase {

    /** J12: menu search, a term, a price range and the discount box give the server's hits; the next search starts from them. */
    @Test
    public void searchShowsTheHitsAndRemembersTheChoices() {
        signInAs("token-anna", "user-anna");
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        final Search search = next(main, Search.class);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("shirt");
        // Moving the top thumb from 100 to 25 gives a range of £0 to £30, as the repeat search
        // later shows.
        drag(search, 100, 25);
        search.findViewById(R.id.check_discounted).performClick();
        search.findViewById(R.id.do_search_button).performClick();

        final SearchResults results = next(search, SearchResults.class);
        await("the hits", () -> !shownPrices(results).isEmpty());
        // Only one hit fits the term, the range and the discount box, priced £24.00.
        assertEquals("[£24.00]", shownPrices(results).toString());

        // The search icon on the results closes them and opens Search again, filled with the last
        // choices.
        results.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        assertTrue(results.isFinishing());
        final Search again = next(results, Search.class);
        assertEquals("shirt", ((EditText) again.findViewById(R.id.search_edit_text)).getText().toString());
        assertEquals("£0 to £30", labels(again));
        assertTrue(((CheckBox) again.findViewById(R.id.check_discounted)).isChecked());
    }

    /** A jump to a far page of the hits builds the pages before it, and the far page shows its hits. */
    @Test
    public void aFarPageOfTheHitsOpens() {
        signInAs("token-anna", "user-anna");
        final Search search = Robolectric.buildActivity(Search.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("e");
        search.findViewById(R.id.do_search_button).performClick();
        final SearchResults results = next(search, SearchResults.class);
        final ViewPager pager = (ViewPager) results.findViewById(R.id.eight_page_view);
        // The hits for "e" fill six pages; the pager is awaited until all six exist.
        await("six pages of hits", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        pager.setCurrentItem(5);
        // The fifth card slot carries a tag once the page is filled with a hit.
        await("the last page's five hits", () -> ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(5).getView()
                .findViewById(OcterApplication.ID_CARDS[4]).getTag() != null);
        // The sixth slot stays invisible, so the last page holds five hits.
        assertEquals(View.INVISIBLE, ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(5).getView()
                .findViewById(OcterApplication.ID_CARDS[5]).getVisibility());
    }

    /** The bar's positions 0-100 map to prices on three scales; 0 at either end and 500 at the top are special. */
    @Test
    public void thePriceBarMapsPositionsToPrices() {
        signInAs("token-anna", "user-anna");
        final Search search = Robolectric.buildActivity(Search.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("shirt");
        // Each step reads "from>to label: min-max". The moves chain, each starting where the
        // previous one ended. Two ends are special: pulling the top thumb to 0 shows "£0" alone
        // and sends 0-9, and the top position shows "£500+" and sends 999999999 as the maximum.
        // Putting both thumbs at one price (1>50) shows the single price "£50".
        final String[] steps = {"100>50 £0 to £50: 0-50", "50>51 £0 to £53: 0-53", "51>75 £0 to £125: 0-125",
                "75>76 £0 to £140: 0-140", "76>100 £0 to £500+: 0-999999999", "100>0 £0: 0-9", "0>50 £0 to £50: 0-50",
                "0>1 £10 to £50: 10-50", "1>50 £50: 50-50"};
        for (final String step : steps) {
            // The text before the first space, such as "100>50", is split into the start and end
            // positions.
            final String[] move = step.substring(0, step.indexOf(' ')).split(">");
            drag(search, Integer.parseInt(move[0]), Integer.parseInt(move[1]));
            search.findViewById(R.id.do_search_button).performClick();
            final Intent sent = shadowOf(search).getNextStartedActivity();
            // The expected string is rebuilt from the bar's labels and the intent's price extras,
            // truncated to whole pounds, so a failure shows which step went wrong; -1 marks a
            // missing extra.
            assertEquals(step, step.substring(0, step.indexOf(' ') + 1) + labels(search) + ": "
                    + (long) sent.getDoubleExtra("com.prilato.extra.MIN_PRICE", -1) + "-" + (long) sent.getDoubleExtra("com.prilato.extra.MAX_PRICE", -1));
        }
    }

    /** A blank term and no network stop the search with their message; the keyboard's action searches once; no hits close the results with theirs, also when opened without a term. */
    @Test
    public void blankTermOfflineAndNoHitsGiveTheirMessages() {
        signInAs("token-anna", "user-anna");
        // The window gets focus so key events reach it, which the keyboard-action check needs.
        final Search search = Robolectric.buildActivity(Search.class).setup().windowFocusChanged(true).get();
        final EditText term = (EditText) search.findViewById(R.id.search_edit_text);
        // A term of only spaces counts as blank.
        term.setText("  ");
        search.findViewById(R.id.do_search_button).performClick();
        assertEquals(search.getString(R.string.invalid_search_term), ShadowToast.getTextOfLatestToast());

        term.setText("xylophone");
        final ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network means offline; the real one is kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search.findViewById(R.id.do_search_button).performClick();
        assertEquals(search.getString(R.string.no_network_search_error), ShadowToast.getTextOfLatestToast());
        // Offline, no results screen is started.
        assertNull(shadowOf(search).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // the keyboard sends the field's own action; a focused window also gets the keys it sends after
        term.onEditorAction(term.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        shadowOf(Looper.getMainLooper()).idle();
        final SearchResults results = next(search, SearchResults.class);
        // A second started activity would mean the keyboard action searched twice.
        assertNull("the keyboard's action searches once", shadowOf(search).getNextStartedActivity());
        // The server has no hits for this term, so the results screen closes itself.
        await("no hits", results::isFinishing);
        assertEquals(search.getString(R.string.no_search_results_found), ShadowToast.getTextOfLatestToast());

        // The toast is cleared so the next check can only pass on a toast from the bare results
        // screen.
        ShadowToast.reset();
        // Built with no intent extras, so there is no term.
        final SearchResults bare = Robolectric.buildActivity(SearchResults.class).setup().get();
        await("no hits without a term", bare::isFinishing);
        assertEquals(search.getString(R.string.no_search_results_found), ShadowToast.getTextOfLatestToast());
    }

    /** The five newest terms are kept, newest first; a term already there keeps its place. */
    @Test
    public void searchTermsKeepTheFiveNewest() {
        final SearchTerms terms = new SearchTerms();
        // Trace: after a, b, a the list is b, a, because the repeated a keeps its place. c, d, e
        // and f then push a out as the oldest, which leaves f, e, d, c, b. If a had moved to the
        // front, b would be the one dropped.
        for (final String term : new String[] {"a", "b", "a", "c", "d", "e", "f"}) {
            terms.addTerm(term);
        }
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), terms.getSearchTerms());
    }

    /** Search's own clicks pass the rest on: the drawer's sign out asks to confirm. */
    @Test
    public void drawerSignOutWorksOnSearch() {
        signInAs("token-anna", "user-anna");
        // The sign-out click reaches the drawer even though Search handles its own clicks, and it
        // asks for confirmation with a dialog.
        Robolectric.buildActivity(Search.class).setup().get().findViewById(R.id.do_sign_out).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void drag(final Activity search, final int from, final int to) {
        final RangeSeekBar<?> bar = (RangeSeekBar<?>) search.findViewById(R.id.price_range_seek_bar);
        // The bar leaves a margin of 12 density-independent pixels at each end, so position p sits
        // at r + p(width − 2r)/100. Example: width 1000 px at density 1 gives r = 12, and p = 50
        // lands at 12 + 50·976/100 = 500.
        final float r = 12 * bar.getResources().getDisplayMetrics().density;
        final long now = SystemClock.uptimeMillis();
        // Down at the start position picks up the thumb nearest to it; up at the end position
        // drops it there, with no move events between.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r + from * (bar.getWidth() - 2 * r) / 100, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, r + to * (bar.getWidth() - 2 * r) / 100, 1, 0));
    }

    private static String labels(final Activity search) {
        final View min = search.findViewById(R.id.price_range_seek_bar_min_price);
        final String max = ((TextView) search.findViewById(R.id.price_range_seek_bar_max_price)).getText().toString();
        // When the minimum label is hidden, only the maximum text is returned, for example "£0".
        return min.getVisibility() == View.VISIBLE ? ((TextView) min).getText() + " to " + max : max;
    }

    private static List<String> shownPrices(final Activity results) {
        final List<String> prices = new ArrayList<>();
        for (final int card : OcterApplication.ID_CARDS) {
            final View view = results.findViewById(card);
            // Only visible cards with a tag hold a hit; the other slots are empty.
            if (view != null && view.getVisibility() == View.VISIBLE && view.getTag() != null) {
                // Removing the " | " separator from the card label leaves just the price, for
                // example "£24.00".
                prices.add(((TextView) view.findViewById(R.id.card_label)).getText().toString().replace(" | ", ""));
            }
        }
        return prices;
    }
}
