package com.prilato.ui.datatypes.checkout;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * A delivery or billing address. It travels in the order extra and as the address of POST
 * /order.
 */
public class UserAddress {

    @Getter
    @Setter
    private String title;
    @SerializedName("full_name")
    @Getter
    @Setter
    private String fullName;
    /**
     * First and last name are set only from a customer profile; otherwise they stay null.
     */
    @SerializedName("first_name")
    @Getter
    @Setter
    private String firstName;
    @SerializedName("last_name")
    @Getter
    @Setter
    private String lastName;
    @Getter
    @Setter
    private String line1;
    @Getter
    @Setter
    private String line2;
    @Getter
    @Setter
    private String town;
    @Getter
    @Setter
    private String postcode;
    @Setter
    private String country;

    public UserAddress() {
    }

    public UserAddress(String line1, String line2, String town, String postcode, String country) {
        this.line1 = line1;
        this.line2 = line2;
        this.town = town;
        this.postcode = postcode;
        this.country = country;
    }
}
