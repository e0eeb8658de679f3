/*
 * Runs a search through the user API with the term, price range, discount flag, limit and offset
 * from a SearchInformation, delivering a Reference through an OcterNetworkCallback. A fresh REST
 * adapter is built per call from the endpoint and token given at construction.
 */
package com.prilato.service;

import com.prilato.OcterApplication;
import com.prilato.data.provider.UserAPI;
import com.prilato.datatypes.service.Reference;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchService {
    private final String authenticationToken;
    private final String endpoint;

    public SearchService(String userAuthenticationToken, String endpoint) {
        this.authenticationToken = userAuthenticationToken;
        this.endpoint = endpoint;
    }

    public void getReferenceFromSearchPath(final SearchInformation searchInformation, final OcterNetworkCallback<Reference> callback){
        RestAdapter restAdapter = OcterApplication.getRestAdapter(endpoint, OcterApplication.CacheType.LOW, authenticationToken);
        UserAPI userAPI = restAdapter.create(UserAPI.class);
        userAPI.performSearch(searchInformation.getSearchTerm(), searchInformation.getMinPrice(), searchInformation.getMaxPrice(), searchInformation.isDiscounted(), searchInformation.getLimit(), searchInformation.getOffset(), new Callback<Reference>() {
            @Override
            public void success(Reference reference, Response response) {
                // The request parameters are stored on the result, so the receiver has the query,
                // including limit and offset, that produced it; any failure becomes onError.
                reference.setSearchInformation(searchInformation);
                callback.onResult(reference);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onError();
            }
        });
    }
}
