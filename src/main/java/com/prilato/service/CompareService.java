/*
 * Fetches a comparison reference for a product from the query API and passes it to an
 * OcterNetworkCallback. A fresh REST adapter is built on each call from the endpoint and token
 * given at construction.
 */
package com.prilato.service;

import com.prilato.OcterApplication;
import com.prilato.data.provider.QueryAPI;
import com.prilato.datatypes.CompareInformation;
import com.prilato.datatypes.service.Reference;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CompareService {
    private final String endpoint;
    private final String authenticationToken;

    public CompareService(String userAuthenticationToken, String endpoint) {
        this.endpoint = endpoint;
        this.authenticationToken = userAuthenticationToken;
    }

    public void getComparisonReference(final CompareInformation compareInformation, final OcterNetworkCallback<Reference> callback) {
        RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
        QueryAPI queryAPI = restAdapter.create(QueryAPI.class);
        // The product UUID and offset come from compareInformation; any RetrofitError becomes a
        // bare onError, so callers get no status or cause.
        queryAPI.getCompareReference(compareInformation.getProductUUID(), compareInformation.getOffset(), new Callback<Reference>() {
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
