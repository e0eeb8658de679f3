/*
 * Identifies a product either by UUID or by an offset within a category listing; each constructor
 * fills only its own fields.
 */
package com.prilato.datatypes;

public class ProductInformation {

    private int entityOffset;
    private String entityUUID;
    private CategoryInformation categoryInformation;

    /**
     * Leaves the offset at 0 and the category information null.
     */
    public ProductInformation(String uuid) {
        this.entityUUID = uuid;
    }

    /**
     * Leaves the UUID null.
     */
    public ProductInformation(int entityOffset, CategoryInformation categoryInformation) {
        this.categoryInformation = categoryInformation;
        this.entityOffset = entityOffset;
    }

    public CategoryInformation getCategoryInformation() {
        return this.categoryInformation;
    }

    public int getEntityOffset() {
        return this.entityOffset;
    }

    public String getEntityUUID() {
        return this.entityUUID;
    }
}
