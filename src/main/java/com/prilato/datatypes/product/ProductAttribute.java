package com.prilato.datatypes.product;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * One attribute key of a product with the distinct values its variants offer. Built on the
 * client; values starts empty and callers add to it through the getter.
 */
public class ProductAttribute {

    @Getter
    private String key;
    @Getter
    private String label;
    @Getter
    private final List<String> values = new ArrayList<>();

    /**
     * For Gson, which reads it back from the intent extras.
     */
    public ProductAttribute() {
    }

    public ProductAttribute(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
