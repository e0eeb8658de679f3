/*
 * Loads category pages and product references from the query API and keeps fetched category pages
 * in a per-instance GenericCacheService. getCategoryReference answers from the cache when a page
 * with the same category UUID and offset is held, otherwise fetches and caches it.
 * getProductReference finds the category page the same way, picks the entity at the product's
 * entity offset and then fetches that entity's product reference through
 * getProductReferenceFromUuid. Each network call builds a fresh REST adapter from the endpoint and
 * token given at construction, and failures reach the callback as onError.
 */
package com.prilato.service;

import com.prilato.OcterApplication;
import com.prilato.data.provider.ApiPath;
import com.prilato.data.provider.QueryAPI;
import com.prilato.datatypes.CategoryInformation;
import com.prilato.datatypes.ProductInformation;
import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.Link;
import com.prilato.datatypes.service.Page;
import com.prilato.datatypes.service.Reference;
import com.prilato.util.LogUtils;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReferenceService {
    private final String authenticationToken;
    private final String endpoint;

    /**
     * Holds only pages stored by getCategoryReference; it has no eviction, so it grows for the
     * lifetime of this service.
     */
    private final GenericCacheService<Reference> cacheService;

    public ReferenceService(String userAuthenticationToken, String endpoint) {
        this.authenticationToken = userAuthenticationToken;
        this.endpoint = endpoint;
        this.cacheService = new GenericCacheService<Reference>();
    }

    public void getReferenceFromLink(Link link, final OcterNetworkCallback<Reference> callback){
        this.getReferenceFromUrl(link.getHref(), callback);
    }

    public void getReferenceFromUrl(String url, final OcterNetworkCallback<Reference> callback){
        // The URL is wrapped in ApiPath and only the result of getContent() is passed to getPage;
        // the returned Page is delivered as a Reference.
        final ApiPath apiPath = new ApiPath(url);

        RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
        QueryAPI queryPageAPI = restAdapter.create(QueryAPI.class);
        queryPageAPI.getPage(apiPath.getContent(), new Callback<Page>() {
            @Override
            public void success(Page page, Response response) {
                callback.onResult(page);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onError();
            }
        });
    }

    /**
     * A cached page is found by its category uuid and offset, whatever order the pages arrived in.
     * A non-numeric offset makes parseInt throw.
     */
    public void getCategoryReference(final CategoryInformation categoryInformation, final OcterNetworkCallback<Reference> callback) {
        // The size check short-circuits, so with an empty cache getCachedPage is never called and
        // its parseInt never runs. On a hit the cache is searched a second time to produce the
        // result, which is delivered before this method returns, unlike the miss path.
        if ((cacheService.size() == 0) || (getCachedPage(categoryInformation) == null)) {
            RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
            QueryAPI queryPageAPI = restAdapter.create(QueryAPI.class);
            queryPageAPI.getManualReference(categoryInformation.getCategoryUUID(), categoryInformation.getCategoryType(), categoryInformation.getOffset(), new Callback<Reference>() {
                @Override
                public void success(Reference page, Response response) {
                    // addCachedEntity skips a page equal to one already held.
                    cacheService.addCachedEntity(page);
                    callback.onResult(page);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.onError();
                }
            });
        } else {
            callback.onResult(getCachedPage(categoryInformation));
        }
    }

    public void getProductReference(final ProductInformation productInformation, final OcterNetworkCallback<Reference> callback) {
        // A page fetched here is not added to the cache, so repeated product lookups in an
        // uncached category fetch the page each time.
        if ((cacheService.size() == 0) || (getCachedPage(productInformation.getCategoryInformation()) == null)) {
            RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
            QueryAPI queryPageAPI = restAdapter.create(QueryAPI.class);
            queryPageAPI.getManualReference(productInformation.getCategoryInformation().getCategoryUUID(), productInformation.getCategoryInformation().getCategoryType(), productInformation.getCategoryInformation().getOffset(), new Callback<Reference>() {
                @Override
                public void success(Reference page, Response response) {
                    // get throws if the entity offset is outside the page's entity list; on either
                    // path the product reference needs a second request.
                    Entity entity = page.getEntities().get(productInformation.getEntityOffset());
                    getProductReferenceFromUuid(entity.getUuid(), callback);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.onError();
                }
            });
        } else {
            Reference ref = getCachedPage(productInformation.getCategoryInformation());
            Entity entity = ref.getEntities().get(productInformation.getEntityOffset());
            getProductReferenceFromUuid(entity.getUuid(), callback);
            // The logged number is the integer offset divided by 8 with truncation, e.g. offset
            // "20" logs 2.
            LogUtils.d("ReferenceService", ">>> Hit cached reference for offset " + String.valueOf(Integer.parseInt(productInformation.getCategoryInformation().getOffset()) / 8));
        }
    }

    private Reference getCachedPage(final CategoryInformation categoryInformation) {
        for (int i = 0; i < cacheService.size(); i++) {
            Reference page = cacheService.getCachedEntity(i);
            // The offset string is parsed again for each cached page checked, and a page whose
            // UUID matches but whose criteria offset differs is skipped.
            if (categoryInformation.getCategoryUUID().equals(page.getUuid())
                    && page.getProperties().getCriteria().getOffset() == Integer.parseInt(categoryInformation.getOffset()))
                return page;
        }
        return null;
    }

    public void getProductReferenceFromUuid(String uuid, final OcterNetworkCallback<Reference> callback){
        RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
        QueryAPI queryPageAPI = restAdapter.create(QueryAPI.class);
        queryPageAPI.getProductReference(uuid, new Callback<Reference>() {
            @Override
            public void success(Reference reference, Response response) {
                callback.onResult(reference);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onError();
            }
        });
    }
}
