/*
 * Tests the Scan screen and the screens a scanned value opens, driving a fake AutoScannerSession
 * against the test server. scan() builds a new Scan, delivers one value to the running session,
 * idles the main looper, and sums up the result in a single string: the next screen's class, its
 * extras, any toast, and whether Scan is finishing. It keeps the Scan and the started intent in
 * mScan and mNext, so a later call can build the next screen or inspect Scan further. The scan
 * helpers need the welcome flag already set, because the camera and its session start at once only
 * then.
 */
package com.prilato.shop.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.moodstocks.android.AutoScannerSession;
import com.prilato.JobTestBase;
import com.prilato.OcterApplication;
import com.prilato.R;
import com.prilato.shop.activity.landing.Main;
import com.prilato.shop.activity.landing.Products;
import com.prilato.shop.activity.landing.Scan;
import com.prilato.shop.activity.navigation.DescendantLevel;
import com.prilato.shop.activity.products.ProductPagerActivity;
import com.prilato.shop.activity.snap.NonProduct;
import com.prilato.shop.activity.snap.NonProductWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ScanJobTest extends JobTestBase {

    /**
     * Last Scan built by scan(), kept so the EMPTY case can check its image after the call
     * returns.
     */
    private Scan mScan;
    /**
     * Intent started by the last scan(), or null if none; nonProduct() and the Products check
     * build their screens from it.
     */
    private Intent mNext;

    /** J15: menu snap on first launch shows the welcome image; a tap starts the camera; a product code opens the product. */
    @Test
    public void scanOpensTheScannedProduct() {
        signInAs("token-anna", "user-anna");
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // On a first launch the welcome flag is unset, so Scan shows the welcome image and the
        // camera waits for a tap.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_snap));
        final Scan scan = next(main, Scan.class);
        final ImageView welcome = (ImageView) scan.findViewById(R.id.timeout_image);
        awaitImage(welcome);
        welcome.performClick();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.preview).getVisibility());

        // Scanned values have the form x---TYPE---ref, split on the triple dashes.
        AutoScannerSession.getRunning().deliver("x---PRODUCT---shirt-01");
        // Idling the looper runs the work posted after the delivery, so the next screen has
        // started before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
        final ProductPagerActivity product = next(scan, ProductPagerActivity.class);
        await("the product", () -> product.findViewById(R.id.buy_button) != null
                && "£35.00".contentEquals(((TextView) product.findViewById(R.id.buy_button)).getText()));
    }

    /** x---TYPE---ref[---more]: each type opens its screen and closes Scan (NONPRODUCT below); a bad value toasts; EMPTY shows its image for 2 s. */
    @Test
    public void scanValuesOpenTheirScreens() {
        signInAs("token-anna", "user-anna");
        OcterApplication.setHasShownSnapWelcome(true);
        final String api = SERVER.baseUrl();
        // A bad value is expected to start nothing, show the scanning error toast and still close
        // Scan.
        final String error = " toast:" + RuntimeEnvironment.getApplication().getString(R.string.error_scanning_page) + " finished";
        // PRODUCTS points at the query API host rather than the test server's base URL.
        assertEquals("Products http://query-api.shop.example/product-eight/eight-summer finished", scan("x---PRODUCTS---eight-summer"));
        final ViewPager eight = (ViewPager) Robolectric.buildActivity(Products.class, mNext).setup().get().findViewById(R.id.eight_page_view);
        await("the product eight", () -> eight.getAdapter() != null && eight.getAdapter().getCount() > 0);
        // A fourth part becomes the next-page reference, here page 2.
        assertEquals("Products http://query-api.shop.example/product-eight/eight-summer next:http://query-api.shop.example/page/2 finished",
                scan("x---PRODUCTS---eight-summer---2"));
        // A BEST suffix sets the best-match extra, which shows as " best".
        assertEquals("ProductPagerActivity " + api + "/product/shirt-02 best finished", scan("x---PRODUCT---shirt-02---BEST"));
        assertEquals("DescendantLevel " + api + "/category/cat-shirts finished", scan("x---CATEGORY---cat-shirts"));
        assertEquals(error, scan("x---PRODUCT"));
        assertEquals(error, scan("nonsense"));
        // COUPON closes Scan without opening a screen or showing a toast.
        assertEquals(" finished", scan("x---COUPON---c1"));

        // EMPTY starts nothing and leaves Scan open, showing its image instead.
        assertEquals("", scan("x---EMPTY"));
        assertEquals(View.VISIBLE, mScan.findViewById(R.id.empty_image).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, mScan.findViewById(R.id.empty_image).getVisibility());
        // After the image hides, the session still accepts another EMPTY value.
        assertTrue(AutoScannerSession.getRunning().deliver("x---EMPTY"));
    }

    /** A non-product shows its button, which opens the category or the external page. */
    @Test
    public void nonProductButtonOpensItsLink() {
        signInAs("token-anna", "user-anna");
        OcterApplication.setHasShownSnapWelcome(true);
        final NonProduct lookbook = nonProduct("np-lookbook", "Shop knitwear");
        // The action bar title comes from the loaded non-product.
        assertEquals("Autumn Lookbook", lookbook.getActionBar().getTitle());
        lookbook.findViewById(R.id.goToButton).performClick();
        assertTrue(lookbook.isFinishing());
        assertEquals(SERVER.baseUrl() + "/category/cat-knitwear",
                next(lookbook, DescendantLevel.class).getIntent().getStringExtra("com.prilato.extra.VIEW_REFERENCE"));

        // This non-product's button leads to a store page, which opens in a web view rather than a
        // category.
        final NonProduct late = nonProduct("np-late-opening", "Visit the store");
        late.findViewById(R.id.goToButton).performClick();
        final WebView web = (WebView) next(late, NonProductWeb.class).findViewById(R.id.webView);
        assertEquals(SERVER.baseUrl() + "/store/store-harbour", shadowOf(web).getLastLoadedUrl());
    }

    /** On later launches the camera starts at once and, after 12 s without a result, the /snap-images error image shows. */
    @Test
    public void laterLaunchesShowTheErrorImageOnTimeout() {
        signInAs("token-anna", "user-anna");
        OcterApplication.setHasShownSnapWelcome(true);
        final Scan scan = Robolectric.buildActivity(Scan.class).setup().get();
        assertNotNull(AutoScannerSession.getRunning());
        awaitImage((ImageView) scan.findViewById(R.id.timeout_image));
    }

    private String scan(final String value) {
        mScan = Robolectric.buildActivity(Scan.class).setup().get();
        // Toasts are cleared so the summary shows only a toast raised by this value.
        ShadowToast.reset();
        AutoScannerSession.getRunning().deliver(value);
        shadowOf(Looper.getMainLooper()).idle();
        final Intent next = mNext = shadowOf(mScan).getNextStartedActivity();
        // The regex strips the package, leaving the simple class name, for example
        // "ProductPagerActivity".
        final String view = next == null ? "" : next.getComponent().getClassName().replaceAll(".*\\.", "") + " "
                + next.getStringExtra("com.prilato.extra.VIEW_REFERENCE")
                + (next.hasExtra("com.prilato.extra.NEXT_PAGE_REFERENCE") ? " next:" + next.getStringExtra("com.prilato.extra.NEXT_PAGE_REFERENCE") : "")
                + (next.getBooleanExtra("com.prilato.extra.IS_BEST_MATCH", false) ? " best" : "");
        // Example: a product scan gives "ProductPagerActivity <base>/product/shirt-02 best
        // finished"; a value that opens nothing and toasts gives "" plus " toast:…" and "
        // finished".
        return view + (ShadowToast.getTextOfLatestToast() == null ? "" : " toast:" + ShadowToast.getTextOfLatestToast())
                + (mScan.isFinishing() ? " finished" : "");
    }

    private NonProduct nonProduct(final String uuid, final String button) {
        scan("x---NONPRODUCT---" + uuid);
        final NonProduct nonProduct = Robolectric.buildActivity(NonProduct.class, mNext).setup().get();
        await("the non-product", () -> button.contentEquals(((TextView) nonProduct.findViewById(R.id.goToButton)).getText()));
        return nonProduct;
    }

    private static void awaitImage(final ImageView image) {
        // The image loads in the background, so it must be visible and hold a drawable.
        awaitInTime("an image", () -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
    }
}
