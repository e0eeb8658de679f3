/*
 * Walks the shop as a signed-in user: from Main's category cards, through three levels of
 * DescendantLevel to a category of products, then into ProductPagerActivity and Product. Each
 * screen is reached by tapping a card and building the activity that tap started through
 * JobTestBase.next. Every step waits on views that the server's answers fill in, since those
 * answers reach the main looper later. Cards are found on the current page of the eight_page_view
 * pager by the ids in OcterApplication.ID_CARDS, and count as present only once they carry a tag.
 */
package com.prilato.shop.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilato.JobTestBase;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.landing.Product;
import com.prilato.shop.activity.navigation.DescendantLevel;
import com.prilato.shop.activity.products.ProductPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


public class BrowseJobsTest extends JobTestBase {

    @Test
    public void homeShowsCategoryCardsAndUser() {
        final Main main = home();
        assertEquals("clothing", label(card(main, 0)));
        final ImageView image = (ImageView) card(main, 0).findViewById(R.id.card_drawable_main);
        // awaitInTime is used rather than await because the image is handed over in Picasso's
        // timed batches, which need the looper clock to move.
        awaitInTime("card image", () -> image.getDrawable() != null);
        // The count is pages, each holding up to eight cards, not cards.
        assertEquals(2, pager(main, R.id.eight_page_view).getAdapter().getCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        await("user name", () -> text(main, R.id.navigation_draw_user_username).equals("anna"));
        // The profile JSON reaches SharedPrefs through its own request, so it is awaited
        // separately from the name.
        await("profile", () -> SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).getCustomerProfileInJson() != null);
    }

    @Test
    public void browseCategoriesLoadsFurtherPages() {
        final DescendantLevel shirts = shirts();
        // The level's root is the id of the card that was tapped to open it.
        assertEquals("the tapped card", OcterApplication.ID_CARDS[0], shirts.getRoot());
        assertNotNull("a page of products gets the eight layout", shirts.findViewById(R.id.loading_bar));
        assertEquals("£35.00", label(card(shirts, 0)));
        // Moving to page 1 makes that page load, after which its card 1 reads £34.00.
        pager(shirts, R.id.eight_page_view).setCurrentItem(1);
        await("second page", () -> label(card(shirts, 1)).equals("£34.00"));
        // The category has 10 products: 8 fill page 0 and 2 go on page 1, so card index 2 of page
        // 1 is hidden.
        assertEquals(View.INVISIBLE, page(pager(shirts, R.id.eight_page_view)).findViewById(OcterApplication.ID_CARDS[2]).getVisibility());
    }

    @Test
    public void productPagerPagesThroughCategory() {
        // Tapping card 1 opens the pager on position 1 of the category's 10 products.
        final ProductPagerActivity products = tap(shirts(), 1, ProductPagerActivity.class);
        final ViewPager pager = pager(products, R.id.product_pager);
        await("products", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 10);
        assertEquals(1, pager.getCurrentItem());
        await("price", () -> shown(pager, R.id.buy_button).equals("£24.00"));
        // The action bar title follows the product on screen and changes with the page.
        assertEquals("Harbour and Co", products.getActionBar().getTitle());
        pager.setCurrentItem(2);
        await("next product", () -> shown(pager, R.id.buy_button).equals("£29.50"));
        // Product 2 is out of stock: its label shows and its buy button is disabled.
        assertEquals(View.VISIBLE, page(pager).findViewById(R.id.out_of_stock).getVisibility());
        assertEquals("Northwind", products.getActionBar().getTitle());
        assertFalse(page(pager).findViewById(R.id.buy_button).isEnabled());

        swipeUp(page(pager).findViewById(R.id.product_image));
        final Product product = next(products, Product.class);
        final ListView details = (ListView) product.findViewById(R.id.product_detail_list);
        await("product details", () -> details.getAdapter() != null);
        // Scrolling to the last row makes the ListView build it; the buy button lives in that row,
        // so findViewById returns null until then.
        details.setSelection(details.getAdapter().getCount() - 1);
        await("buy row", () -> product.findViewById(R.id.buy_button) != null);
        final long answered = System.currentTimeMillis() + 1000;
        // Waits one second of wall time while the looper idles, so any later answer to the product
        // screen's requests has changed the button before the checks.
        await("the product's requests answered", () -> System.currentTimeMillis() > answered);
        assertEquals("£29.50", text(product, R.id.buy_button));
        assertFalse("an unstocked product can't be bought", product.findViewById(R.id.buy_button).isEnabled());
    }

    @Test
    public void swipeUpOpensProductDetails() {
        final ViewPager pager = pager(tap(shirts(), 0, ProductPagerActivity.class), R.id.product_pager);
        await("product", () -> shown(pager, R.id.buy_button).equals("£35.00"));
        swipeUp(page(pager).findViewById(R.id.product_image));
        final Product product = next((Activity) pager.getContext(), Product.class);
        final ListView details = (ListView) product.findViewById(R.id.product_detail_list);
        await("details", () -> details.getAdapter() != null);
        assertEquals(3, details.getAdapter().getCount());
        // The first row is an image, loaded through Picasso, so the looper clock has to move for
        // it.
        awaitInTime("first image", () -> details.getChildAt(0) instanceof ImageView && ((ImageView) details.getChildAt(0)).getDrawable() != null);
        // Row 2 is the last of the three and holds the buy button.
        details.setSelection(2);
        await("buy row", () -> product.findViewById(R.id.buy_button) != null);
        assertEquals("Oxford Shirt", text(product, R.id.product_page_product_title));
        assertTrue(text(product, R.id.product_page_product_description).contains("button-down collar"));
        assertEquals("£35.00", text(product, R.id.buy_button));
        assertTrue(product.findViewById(R.id.buy_button).isEnabled());
    }

    @Test
    public void saveAndUnsaveFollowTheServer() {
        final ViewPager pager = pager(tap(shirts(), 0, ProductPagerActivity.class), R.id.product_pager);
        // The first shirt starts out saved for this seed user.
        await("saved state", () -> shown(pager, R.id.product_favourite_state).equals("saved"));
        final View label = page(pager).findViewById(R.id.product_favourite_state);
        label.performClick();
        // Visibility and text are both required, so a hidden label or one still showing the old
        // state does not count.
        await("unsaved", () -> label.getVisibility() == View.VISIBLE && text(label).equals("save"));
        label.performClick();
        await("saved again", () -> label.getVisibility() == View.VISIBLE && text(label).equals("saved"));
    }

    // ---- helpers ----

    private static void swipeUp(View v) {
        // Four events share the down time t and move at a fixed x from y 900 to 200 within 50 ms,
        // a 700 px drag upwards.
        final long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    private Main home() {
        signInAs("token-anna", "user-anna");
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // card returns null until the first card holds an entity, so this waits for the categories
        // to arrive.
        await("category cards", () -> card(main, 0) != null);
        return main;
    }

    private DescendantLevel shirts() {
        final DescendantLevel clothing = tap(home(), 0, DescendantLevel.class);
        // Clothing's first card, then that level's first card: the shirts category is three taps
        // below home.
        final DescendantLevel shirts = tap(tap(clothing, 0, DescendantLevel.class), 0, DescendantLevel.class);
        await("product cards", () -> card(shirts, 0) != null);
        return shirts;
    }

    private <T extends Activity> T tap(final Activity from, final int i, final Class<T> type) {
        await("cards", () -> card(from, i) != null);
        card(from, i).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() can still take it.
        await("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    private static ViewPager pager(Activity a, int id) {
        return (ViewPager) a.findViewById(id);
    }

    /** Text of a view on the page the pager shows; "" until that page is there. */
    private static String shown(ViewPager pager, int id) {
        // Empty text when no page exists yet lets await conditions call equals without a null
        // check.
        final View page = pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null : page(pager);
        return page == null ? "" : text(page, id);
    }

    private static View page(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Card i of the eight the pager shows, once it holds an entity. */
    private static View card(Activity a, int i) {
        final ViewPager pager = pager(a, R.id.eight_page_view);
        final View page = pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null : page(pager);
        final View card = page == null ? null : page.findViewById(OcterApplication.ID_CARDS[i]);
        // A card without a tag is treated as absent, so callers can wait on null.
        return card != null && card.getTag() != null ? card : null;
    }

    private static String label(View card) {
        // Empty text for a missing card lets await compare labels before the card appears.
        return card == null ? "" : text(card, R.id.card_label);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
