/*
 * Immutable pair of a product UUID and an offset kept as text, both set once in the constructor.
 */
package com.prilato.datatypes;

public class CompareInformation {

    private final String productUUID;
    private final String offset;

    public CompareInformation(String uuid, String offset) {
        this.productUUID = uuid;
        this.offset = offset;
    }

    public String getProductUUID() {
        return this.productUUID;
    }

    public String getOffset() {
        return this.offset;
    }
}
