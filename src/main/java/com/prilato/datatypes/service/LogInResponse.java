/*
 * Login result: a token, and the user id read from the user_id key.
 */
package com.prilato.datatypes.service;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class LogInResponse {

    @Getter
    private String token;
    @SerializedName("user_id")
    @Getter
    private String userId;
}
