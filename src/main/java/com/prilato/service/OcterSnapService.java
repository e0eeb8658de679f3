/*
 * Wraps two API calls that each deliver a Reference through an OcterNetworkCallback. Unlike the
 * other services it builds no adapter; it uses the UserAPI and QueryAPI instances passed to the
 * constructor, so their endpoint and token are set by the caller.
 */
package com.prilato.service;

import com.prilato.data.provider.QueryAPI;
import com.prilato.data.provider.UserAPI;
import com.prilato.datatypes.service.Reference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OcterSnapService {

    private final UserAPI userApi;
    private final QueryAPI queryApi;

    public OcterSnapService(final UserAPI userAPI, final QueryAPI queryAPI) {
        this.userApi = userAPI;
        this.queryApi = queryAPI;
    }

    public void retrieveSnapInfo(final OcterNetworkCallback<Reference> callback) {
        userApi.getSnapInformation(new Callback<Reference>() {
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

    public void retrieveNonProduct(final String snapUUID, final OcterNetworkCallback<Reference> callback){
        // The snap UUID goes straight to the query API; failures of either call reach the callback
        // as onError with no details.
        queryApi.getNonProductForUUID(snapUUID, new Callback<Reference>() {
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
