/*
 * Holds a shipping delivery code, mapped by Gson to the hyphenated JSON key delivery-code.
 */
package com.prilato.datatypes.order;

import com.google.gson.annotations.SerializedName;

public class Shipping {

    @SerializedName("delivery-code")
    private String deliveryCode;

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

}
