/*
 * Immutable key-value pair; Gson reads and writes the key under the JSON name item_key and the
 * value under value.
 */
package com.prilato.datatypes.order;

import com.google.gson.annotations.SerializedName;

public class Attribute {

    @SerializedName("item_key")
    private final String itemKey;
    private final String value;

    public Attribute(String key, String value) {
        this.itemKey = key;
        this.value = value;
    }

    public String getItemKey() {
        return itemKey;
    }

    public String getValue() {
        return value;
    }

}
