/*
 * Checks, adds and removes a product in the user's favourites through the user API, answering each
 * request with a Boolean. Each method builds its own REST adapter from the endpoint and token
 * given at construction and passes the fixed string "product" with the product UUID. None of the
 * methods calls onError: success maps to true and any RetrofitError to false.
 */
package com.prilato.service;

import com.prilato.OcterApplication;
import com.prilato.data.provider.UserAPI;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductService {
    private final String authenticationToken;
    private final String endpoint;

    public ProductService(String userAuthenticationToken, String endpoint) {
        this.authenticationToken = userAuthenticationToken;
        this.endpoint = endpoint;
    }

    public void hasUserSavedProduct(String productUuid, final OcterNetworkCallback<Boolean> callback){
        RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
        UserAPI userAPI = restAdapter.create(UserAPI.class);
        // Any failure, whether a network error or an error status, reads as false, so callers
        // cannot tell "not saved" from "could not check".
        userAPI.isProductInFavourites("product", productUuid, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                callback.onResult(true);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onResult(false);
            }
        });
    }

    public void addProductToFavourites(String productUuid, final OcterNetworkCallback<Boolean> callback) {
        RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
        UserAPI userAPI = restAdapter.create(UserAPI.class);
        // For add and remove, true means the request succeeded, not the resulting favourite state;
        // false leaves that state unknown.
        userAPI.addProductToFavourites("product", productUuid, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                callback.onResult(true);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onResult(false);
            }
        });
    }

    public void removeProductFromFavourites(String productUuid, final OcterNetworkCallback<Boolean> callback) {
        RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
        UserAPI userAPI = restAdapter.create(UserAPI.class);
        userAPI.removeProductFromFavourites("product", productUuid, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                callback.onResult(true);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onResult(false);
            }
        });
    }
}
