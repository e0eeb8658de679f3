/*
 * Holds a product UUID with a read-only accessor.
 */
package com.prilato.datatypes.service;

public class ProductInfo {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
