/*
 * Declares Retrofit read-only endpoints for the service definition, pages, views, product details
 * and paged reference lists, each answering through its Callback.
 */
package com.prilato.data.provider;

import com.prilato.datatypes.service.Page;
import com.prilato.datatypes.service.ProductDetails;
import com.prilato.datatypes.service.Reference;
import com.prilato.datatypes.service.ServiceDefinition;
import com.prilato.datatypes.service.View;

import retrofit.Callback;
import retrofit.http.EncodedPath;
import retrofit.http.GET;

public interface QueryAPI {

    @GET("/")
    void getServiceDefinition(Callback<ServiceDefinition> callback);

    /**
     * getPage, getView and getProductDetails share this path template and differ only in the type
     * the response is parsed into; the path goes in unescaped, so a relative path like the one
     * ApiPath.getContent returns, "a/b", yields "/a/b".
     */
    @GET("/{path}")
    void getPage(@EncodedPath("path") String path,
                 Callback<Page> callback);

    @GET("/{path}")
    void getView(@EncodedPath("path") String path,
                 Callback<View> callback);

    @GET("/{path}")
    void getProductDetails(@EncodedPath("path") String path,
                           Callback<ProductDetails> callback);

    @GET("/non-product/{uuid}")
    void getNonProductForUUID(@EncodedPath("uuid") String productUUID,
                              Callback<Reference> referenceCallback);

    /**
     * Page size is fixed at 8 in the template; type takes a word such as "subcategories" or
     * "products".
     */
    @GET("/category/{uuid}/{type}/limit/8/offset/{offset}")
    void getManualReference(@EncodedPath("uuid") String uuid,
                            @EncodedPath("type") String itemType,
                            @EncodedPath("offset") String offset,
                            Callback<Reference> callback);

    @GET("/product/{uuid}/alternatives/limit/8/offset/{offset}")
    void getCompareReference(@EncodedPath("uuid") String uuid,
                             @EncodedPath("offset") String offset,
                             Callback<Reference> callback);

    @GET("/product/{uuid}")
    void getProductReference(@EncodedPath("uuid") String uuid,
                             Callback<Reference> callback);
}
