/*
 * Key-value pair whose field name item_key is the JSON key when Gson reads it, while the accessors
 * are named getItemKey and setItemKey.
 */
package com.prilato.datatypes.service;

public class Label {

    private  String item_key;
    private   String value;

    public String getItemKey() {
        return item_key;
    }

    public void setItemKey(String item_key) {
        this.item_key = item_key;
    }

    public String getValue() {

        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
