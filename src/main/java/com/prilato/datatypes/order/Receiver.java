/*
 * Order recipient: a title, names from the first_name and last_name keys, and an Address.
 */
package com.prilato.datatypes.order;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class Receiver {

    @Getter
    private String title;
    @SerializedName("first_name")
    @Getter
    private String firstName;
    @SerializedName("last_name")
    @Getter
    private String lastName;
    @Getter
    private Address address;
}
