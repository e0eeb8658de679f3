/*
 * Declares Retrofit endpoints for sign-in, registration, sign-out and password reset; each runs
 * asynchronously and reports through its Callback.
 */
package com.prilato.data.provider;

import com.prilato.datatypes.service.LogInResponse;

import retrofit.Callback;
import retrofit.http.EncodedPath;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface AuthenticationAPI {

    /**
     * FormUrlEncoded sends each Field as a form body pair, so username and password travel in the
     * request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/login")
    void logIn(@Field("username") String username,
               @Field("password") String password,
               Callback<LogInResponse> callback);

    @FormUrlEncoded
    @POST("/users")
    void register(@Field("username") String username,
                  @Field("email") String email,
                  @Field("password") String password,
                  @Field("birthday") String birthDay,
                  @Field("gender") String gender,
                  Callback<LogInResponse> callback);

    /**
     * The token fills the whole path exactly as given, with no escaping, so the caller supplies
     * ready path text.
     */
    @GET("/{login}")
    void validateFacebookLogInToken(@EncodedPath("login") String facebookToken,
                                    Callback<LogInResponse> callback);

    @FormUrlEncoded
    @POST("/logout")
    void logOut(@Field("Authorization") String authToken,
                Callback<Void> callback);

    @POST("/{user_email}/reset-password")
    void resetPassword(@EncodedPath("user_email" ) String userEmail,
                       Callback<Void> callback);
}
