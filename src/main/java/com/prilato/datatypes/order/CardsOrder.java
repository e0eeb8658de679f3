package com.prilato.datatypes.order;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * A card as the server remembers it: its type and its last numbers, never the whole number.
 */
public class CardsOrder {

    @Getter
    private String type;
    @SerializedName("last_numbers")
    @Getter
    private String lastNumbers;
}
