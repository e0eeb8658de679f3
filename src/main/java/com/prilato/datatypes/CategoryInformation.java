/*
 * Holds a category UUID, a ReferenceType and an offset kept as text.
 */
package com.prilato.datatypes;

import com.prilato.ui.adapter.ReferenceType;

public class CategoryInformation {

    private final String categoryUUID;
    private final String offset;
    private final ReferenceType referenceType;

    /**
     * Argument order differs from field order: the type comes before the offset here.
     */
    public CategoryInformation(String categoryUUID, ReferenceType referenceType, String offset) {
        this.categoryUUID = categoryUUID;
        this.referenceType = referenceType;
        this.offset = offset;
    }

    public String getCategoryUUID() {
        return this.categoryUUID;
    }

    public ReferenceType getReferenceType() {
        return this.referenceType;
    }

    /**
     * Maps the reference type to a path word: CATEGORY gives "subcategories", PRODUCT gives
     * "products", and any other value gives null.
     */
    public String getCategoryType() {
        switch (this.referenceType) {
            case CATEGORY:
                return "subcategories";
            case PRODUCT:
                return "products";
            default:
                return null;
        }
    }

    public String getOffset() {
        return this.offset;
    }
}
