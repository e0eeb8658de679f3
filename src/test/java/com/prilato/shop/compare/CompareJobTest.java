/*
 * Checks the compare option on a product page against the test server set up by JobTestBase.
 * product() opens the shirt-01 pager from an intent and waits until the buy button shows the
 * product's price, the sign that the product has loaded. With the compare flag unset the option
 * stays hidden. After the flag is saved in SharedPrefs, a newly built product page shows it, and a
 * click leads to CompareActivity, whose pager fills with the alternatives.
 */
package com.prilato.shop.compare;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.SharedPrefs;
import com.prilato.shop.activity.navigation.CompareActivity;
import com.prilato.shop.activity.products.ProductPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CompareJobTest extends JobTestBase {

    /** J13: the product's compare option shows only with the compare flag on, and opens the pager of its alternatives. */
    @Test
    public void compareOptionOpensTheAlternatives() {
        signInAs("token-anna", "user-anna");
        assertEquals(View.GONE, product().findViewById(R.id.product_compare_option).getVisibility());

        // A second product page is built after the flag is saved, so the option's visibility comes
        // from the new setting.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).enableCompareFeature(true);
        final ProductPagerActivity product = product();
        product.findViewById(R.id.product_compare_option).performClick();
        final ViewPager alternatives = (ViewPager) next(product, CompareActivity.class).findViewById(R.id.eight_page_view);
        // The alternatives load in the background, so the test waits for a non-empty adapter
        // before counting pages.
        await("the alternatives", () -> alternatives.getAdapter() != null && alternatives.getAdapter().getCount() > 0);
        assertEquals(2, alternatives.getAdapter().getCount());
    }

    /** shirt-01 opened as a scan or a non-product button opens it (OcterShopActivity.goToProduct). */
    private ProductPagerActivity product() {
        // The view reference is the product's URL on the test server and the entity UUID names the
        // same product.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductPagerActivity.class)
                .putExtra("com.prilato.extra.VIEW_REFERENCE", SERVER.baseUrl() + "/product/shirt-01")
                .putExtra("com.prilato.extra.ENTITY_UUID", "shirt-01");
        final ProductPagerActivity product = Robolectric.buildActivity(ProductPagerActivity.class, intent).setup().get();
        await("the product", () -> product.findViewById(R.id.buy_button) != null
                && "£35.00".contentEquals(((TextView) product.findViewById(R.id.buy_button)).getText()));
        return product;
    }
}
