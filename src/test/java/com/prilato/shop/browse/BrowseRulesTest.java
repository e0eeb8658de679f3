/*
 * Robolectric tests run against the stub server from JobTestBase. They check how ReferenceService
 * caches category pages, how TextUtils title-cases names, how ApiPath splits an href, how
 * DataUtils looks up links and entities, and how the product pager and Product screen handle a
 * refused save, a missing buy link and a failed category. Network answers come back later, so each
 * test polls with await before it asserts. The answers list records the callback results in call
 * order, with null for each error, so a list index in an assertion counts calls.
 */
package com.prilato.shop.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilato.JobTestBase;
import com.prilato.R;
import com.prilato.data.provider.ApiPath;
import com.prilato.datatypes.CategoryInformation;
import com.prilato.datatypes.ProductInformation;
import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.Link;
import com.prilato.datatypes.service.Reference;
import com.prilato.service.OcterNetworkCallback;
import com.prilato.service.ReferenceService;
import com.prilato.shop.activity.OcterShopActivity.Relationship;
import com.prilato.shop.activity.landing.Product;
import com.prilato.shop.activity.products.ProductPagerActivity;
import com.prilato.ui.adapter.ReferenceType;
import com.prilato.util.DataUtils;
import com.prilato.util.TextUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BrowseRulesTest extends JobTestBase {

    /**
     * Index i holds the i-th answer. An error stores null there, so one size check still covers
     * the success and the failure cases.
     */
    private final List<Reference> answers = new ArrayList<>();
    /**
     * Both paths grow answers by exactly one, so await can count calls without knowing which path
     * ran.
     */
    private final OcterNetworkCallback<Reference> collect = new OcterNetworkCallback<Reference>() {
        public void onResult(Reference reference) {
            answers.add(reference);
        }

        public void onError() {
            answers.add(null);
        }
    };

    /** Pages are cached by category and offset: a hit answers at once with the same page, a miss asks the server. */
    @Test
    public void referenceServiceCachesCategoryPages() {
        final ReferenceService service = new ReferenceService("token-anna", SERVER.baseUrl());
        service.getCategoryReference(shirts("0"), collect);
        // An empty list right after the call shows that a cache miss does not answer during the
        // call itself.
        assertTrue(answers.isEmpty());
        await("first page", () -> answers.size() == 1);
        service.getCategoryReference(shirts("0"), collect);
        // No await comes before this check, so a cache hit must answer inside the call, and with
        // the very same Reference object.
        assertSame(answers.get(0), answers.get(1));
        service.getCategoryReference(shirts("8"), collect);
        await("second page", () -> answers.size() == 3);
        // In the stub data, the shirts page at offset 8 holds two entities.
        assertEquals(2, answers.get(2).getEntities().size());
        service.getCategoryReference(shirts("8"), collect);
        assertSame(answers.get(2), answers.get(3));
        // Index 1 of the already cached offset-8 page gives shirt-10. The test still waits for
        // that answer instead of assuming it is synchronous.
        service.getProductReference(new ProductInformation(1, shirts("8")), collect);
        await("product from the cached page", () -> answers.size() == 5);
        assertEquals("shirt-10", answers.get(4).getProductUuid());
        // The stub does not know cat-none, so the service calls onError and answers.get(5) is
        // null.
        service.getCategoryReference(new CategoryInformation("cat-none", ReferenceType.PRODUCT, "16"), collect);
        await("unknown category", () -> answers.size() == 6);
        assertEquals(null, answers.get(5));
        // The offset is 0 again, yet this call misses and goes to the server, which shows the
        // cache key holds the category as well as the offset.
        service.getCategoryReference(new CategoryInformation("cat-dresses", ReferenceType.PRODUCT, "0"), collect);
        await("another category's first page", () -> answers.size() == 7);
        assertEquals("cat-dresses", answers.get(6).getUuid());
    }

    /** Card names are title-cased word by word; a doubled or leading space leaves no crash. */
    @Test
    public void cardNamesAreTitleCased() {
        assertEquals("Red Shoes", TextUtils.toTitleCase("red shoes"));
        // A doubled space stays doubled; only the first letter of each word changes.
        assertEquals("Red  Shoes", TextUtils.toTitleCase("red  shoes"));
        // The leading space is dropped from the result, not kept as an empty first word.
        assertEquals("Red Shoes", TextUtils.toTitleCase(" red shoes"));
    }

    /** The endpoint is scheme and host of the href; the content is the rest, query included. */
    @Test
    public void apiPathSplitsHrefIntoEndpointAndContent() {
        final ApiPath page = new ApiPath("http://localhost:18080/category/cat-men/subcategories/limit/8/offset/0");
        // The port stays in the endpoint, and the endpoint has no trailing slash.
        assertEquals("http://localhost:18080", page.getEndPoint());
        // The content starts without a slash, so endpoint + "/" + content gives back the href.
        assertEquals("category/cat-men/subcategories/limit/8/offset/0", page.getContent());
        assertEquals("0", page.getLastPathSegment());
        final ApiPath search = new ApiPath("http://query-api.shop.example/search/product?term=shirt&offset=8");
        assertEquals("http://query-api.shop.example", search.getEndPoint());
        assertEquals("search/product?term=shirt&offset=8", search.getContent());
        // The query string is not part of the last segment, so "product" comes back rather than
        // "product?term=...".
        assertEquals("product", search.getLastPathSegment());
    }

    /** Lookups take the first link or entity whose rel has any of the words; none gives "" or an empty list. */
    @Test
    public void dataUtilsFindsLinksAndEntitiesByRelationship() {
        // Gson reads these single-quoted strings with unquoted keys, and the TypeToken keeps the
        // element type of the list.
        final List<Link> links = parse("[{rel:['eight','prefetch'],href:'e'},{rel:['self'],href:'s1'},"
                + "{rel:['next'],href:'n'},{rel:['self'],href:'s2'}]", new TypeToken<List<Link>>() { });
        // The first link's rel holds "prefetch" among other words, and one matching word is
        // enough.
        assertTrue(DataUtils.hasRelationship(links.get(0).getRel(), Relationship.PREFETCH_RELATIONSHIP));
        assertTrue(DataUtils.hasRelationship(links.get(0).getRel(), "view", "eight"));
        // With no words to look for, the result is false even though the rel is not empty.
        assertFalse(DataUtils.hasRelationship(links.get(0).getRel()));
        // Two links carry "self"; the first one in list order wins, so the answer is s1, not s2.
        assertEquals("s1", DataUtils.getSelfHRef(links));
        assertEquals("n", DataUtils.getRefFromLinks(links, Relationship.NEXT_RELATIONSHIP));
        assertEquals("", DataUtils.getRefFromLinks(links, Relationship.OPTION_RELATIONSHIP));
        // A list holding only the first link has no "self" link, which gives "" rather than null.
        assertEquals("", DataUtils.getSelfHRef(links.subList(0, 1)));
        final List<Entity> entities = parse("[{rel:['category'],href:'c'},{rel:['product'],href:'p1'},"
                + "{rel:['view'],href:'p2'},{rel:['product'],href:'p1'}]", new TypeToken<List<Entity>>() { });
        assertEquals("p1", DataUtils.getRefFromEntity(entities, Relationship.PRODUCT_RELATIONSHIP));
        // The list answer keeps duplicates in list order and also contains the entity whose rel is
        // "view"; the "category" entity is left out.
        assertEquals(Arrays.asList("p1", "p2", "p1"), DataUtils.getRefsFromEntity(entities, Relationship.PRODUCT_RELATIONSHIP));
        // When nothing matches, the single lookup gives "" and the list lookup gives an empty
        // list, never null.
        assertEquals("", DataUtils.getRefFromEntity(entities, Relationship.STORE_RELATIONSHIP));
        assertEquals(Collections.emptyList(), DataUtils.getRefsFromEntity(entities, Relationship.STORE_RELATIONSHIP));
    }

    /** A save the server refuses leaves "save", on the product pager and on the Product screen. */
    @Test
    public void refusedSaveKeepsSaveLabel() {
        // The stub does not recognise this token, which is why it refuses the save.
        signInAs("token-unknown", "user-anna");
        // The ENTITY_UUID extra opens the pager on one product, shirt-05.
        final ProductPagerActivity pager = Robolectric.buildActivity(ProductPagerActivity.class,
                intent(ProductPagerActivity.class).putExtra("com.prilato.extra.ENTITY_UUID", "shirt-05")).setup().get();
        assertRefusedSave(pager);
        // Product takes a full URL through VIEW_REFERENCE, not a uuid.
        final Product product = Robolectric.buildActivity(Product.class, intent(Product.class)
                .putExtra("com.prilato.extra.VIEW_REFERENCE", SERVER.baseUrl() + "/product/shirt-05")).setup().get();
        final ListView details = (ListView) product.findViewById(R.id.product_detail_list);
        await("details", () -> details.getAdapter() != null);
        // Selecting the last row brings the bottom rows into the list, which lets findViewById
        // reach the favourite label.
        details.setSelection(details.getAdapter().getCount() - 1);
        assertRefusedSave(product);
    }

    /** A product whose links hold no "Buy" link opens with its price on the Buy button, and Buy opens the web checkout. */
    @Test
    public void productWithoutBuyLinkOpens() {
        signInAs("token-anna", "user-anna");
        final ProductPagerActivity pager = Robolectric.buildActivity(ProductPagerActivity.class,
                intent(ProductPagerActivity.class).putExtra("com.prilato.extra.ENTITY_UUID", "garden-03")).setup().get();
        // Both parts are polled together, because the button can exist before the price has been
        // written into it.
        await("pager's buy button", () -> pager.findViewById(R.id.buy_button) != null
                && "£9.50".contentEquals(((TextView) pager.findViewById(R.id.buy_button)).getText()));
        pager.findViewById(R.id.buy_button).performClick();
        // The Buy click opens a dialog on the same screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        final Product product = Robolectric.buildActivity(Product.class, intent(Product.class)
                .putExtra("com.prilato.extra.VIEW_REFERENCE", SERVER.baseUrl() + "/product/garden-03")).setup().get();
        final ListView details = (ListView) product.findViewById(R.id.product_detail_list);
        await("details", () -> details.getAdapter() != null);
        details.setSelection(details.getAdapter().getCount() - 1);
        // The buy row shows up only after the scroll, so the test waits for it.
        await("buy row", () -> product.findViewById(R.id.buy_button) != null);
        final TextView buy = (TextView) product.findViewById(R.id.buy_button);
        assertEquals("£9.50", buy.getText().toString());
        buy.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A category the server doesn't know closes the product pager with a toast. */
    @Test
    public void productPagerClosesWhenCategoryFailsToLoad() {
        signInAs("token-anna", "user-anna");
        // An unknown category, as in the caching test, is what makes the load fail.
        final ProductPagerActivity pager = Robolectric.buildActivity(ProductPagerActivity.class,
                intent(ProductPagerActivity.class).putExtra("com.prilato.extra.CATEGORY_UUID", "cat-none")).setup().get();
        // The pager closes itself, so the test waits for finishing instead of checking once.
        await("closed", pager::isFinishing);
        assertEquals(pager.getString(R.string.product_loading_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The same check works for the pager and for Product, because both use the same label id.
     */
    private static void assertRefusedSave(Activity screen) {
        // The label can be null or hidden until the product loads, which is why both are polled.
        await("save label", () -> label(screen) != null && label(screen).getVisibility() == View.VISIBLE);
        assertEquals("save", label(screen).getText().toString());
        label(screen).performClick();
        // After the click the test waits for the label to be visible again, then checks that the
        // refused save left its text as "save".
        await("answer", () -> label(screen).getVisibility() == View.VISIBLE);
        assertEquals("save", label(screen).getText().toString());
    }

    /**
     * Returns null while the screen has not yet inflated the label.
     */
    private static TextView label(Activity screen) {
        return (TextView) screen.findViewById(R.id.product_favourite_state);
    }

    private static Intent intent(Class<?> type) {
        // Uses the application context, so no activity has to exist before the intent is built.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static CategoryInformation shirts(String offset) {
        // Shirts pages differ only by offset, which lets the caching test vary just that part of
        // the key.
        return new CategoryInformation("cat-shirts", ReferenceType.PRODUCT, offset);
    }

    private static <T> T parse(String json, TypeToken<T> type) {
        // The TypeToken carries the full generic type, for example List<Link>, which a plain Class
        // cannot.
        return new Gson().fromJson(json, type.getType());
    }
}
