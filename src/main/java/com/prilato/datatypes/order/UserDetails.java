package com.prilato.datatypes.order;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * The customer's personal details, as the profile history's user and as an order's user_details.
 */
public class UserDetails {

    @Getter
    private String title;
    @SerializedName("first_name")
    @Getter
    private String firstName;
    @SerializedName("last_name")
    @Getter
    private String lastName;
    @SerializedName("phone_number")
    @Getter
    private String phoneNumber;
    @Getter
    private String email;
}
