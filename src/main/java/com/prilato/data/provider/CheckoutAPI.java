/*
 * Declares Retrofit checkout endpoints for fetching the customer profile, delivery details and an
 * order view, creating an order, paying for it and checking whether an item allows checkout.
 */
package com.prilato.data.provider;

import com.prilato.datatypes.order.ClientProfile;
import com.prilato.datatypes.order.ProductEnabledForCheckoutResponse;
import com.prilato.datatypes.service.Reference;
import com.prilato.datatypes.service.View;
import com.prilato.ui.datatypes.checkout.ProcessOrderToAPI;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.EncodedPath;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface CheckoutAPI {

    @GET("/customer-profile")
    void getConsumerProfile(Callback<ClientProfile> callback);

    @GET("/delivery/{stockRefId}")
    void getDeliveryDetails(@EncodedPath("stockRefId") String uuid,
                            Callback<Reference> callback);

    /**
     * The converter serializes the ProcessOrderToAPI object as the request body; Callback<Void>
     * only reports whether the server accepted it.
     */
    @POST("/order")
    void addOrderOnAPI(@Body ProcessOrderToAPI processOrderToAPI,
                       Callback<Void> callback);

    @GET("/order/{orderUuid}")
    void getOrder(@EncodedPath("orderUuid") String orderUUID,
                  Callback<View> orderViewCallback);

    /**
     * PUT with a form body carrying the card security code as security_number; the order UUID is
     * placed in the path unescaped.
     */
    @FormUrlEncoded
    @PUT("/order/{orderUuid}/payment")
    void placeOrderOnRetailer(@EncodedPath("orderUuid") String orderUUID,
                              @Field("security_number") String cvvCode,
                              Callback<Void> callback);

    @GET("/enabled/{itemUuid}")
    void isProductEnabledForCheckout(@EncodedPath("itemUuid") String itemUUID,
                                     Callback<ProductEnabledForCheckoutResponse> callback);
}
