package com.prilato.datatypes;

/**
 * Immutable pair of a uuid and an offset string. The offset stays text.
 */
public class CompareInformation {

    private final String categoryUUID;
    private final String offset;

    public CompareInformation(String uuid, String offset) {
        this.categoryUUID = uuid;
        this.offset = offset;
    }

    public String getCategoryUUID() {
        return this.categoryUUID;
    }

    public String getOffset() {
        return this.offset;
    }
}
