/*
 * Declares Retrofit user endpoints: user details, product search, adding, removing and looking up
 * favourites, paged favourites and snap images, all answering through callbacks.
 */
package com.prilato.data.provider;

import com.prilato.datatypes.service.Reference;
import com.prilato.datatypes.service.View;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface UserAPI {

    @GET("/{uuid}")
    void getUserDetails(@EncodedPath("uuid") String userUuid, Callback<View> callback);

    /**
     * Retrofit leaves out a Query whose value is null, so a null limit or offset drops that
     * parameter, while the int prices and the boolean flag are always sent.
     */
    @GET("/search/product")
    void performSearch(@Query("term") String searchTerm,
                       @Query("lowerPrice") int priceMin,
                       @Query("upperPrice") int priceMax,
                       @Query("isDiscounted") boolean isDiscounted,
                       @Query("limit") Integer limit,
                       @Query("offset") Integer offset,
                       Callback<Reference> callback);

    /**
     * Add, remove and lookup share this path and differ only by HTTP method; with Callback<Void>
     * the outcome is known only from success or failure.
     */
    @PUT("/{type}/{uuid}")
    void addProductToFavourites(@EncodedPath("type") String type,
                                @EncodedPath("uuid") String uuid,
                                Callback<Void> productAddedCallback);

    @DELETE("/{type}/{uuid}")
    void removeProductFromFavourites(@EncodedPath("type") String type,
                                     @EncodedPath("uuid") String uuid,
                                     Callback<Void> productRemovedCallback);

    @GET("/{type}/{uuid}")
    void isProductInFavourites(@EncodedPath("type") String type,
                               @EncodedPath("uuid") String uuid,
                               Callback<Void> productIsInCallback);

    /**
     * The int limit and offset are written into the path as text: limit 8 and offset 16 give
     * ".../limit/8/offset/16".
     */
    @GET("/{uuid}/limit/{limit}/offset/{offset}")
    void getUserFavourites(@EncodedPath("uuid") String userUuid,
                           @EncodedPath("limit") int limit,
                           @EncodedPath("offset") int offset, Callback<View> callback);

    @GET("/snap-images")
    void getSnapInformation(Callback<Reference> callback);
}
