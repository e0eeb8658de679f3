package com.prilato.datatypes.service;

import com.google.gson.annotations.SerializedName;
import com.prilato.datatypes.product.Price;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * One entity of a response: a category, a product or a delivery option. Filled only by
 * deserialisation.
 */
public class Entity {

    private static final String storesTag = "stores";

    @Getter
    private String uuid;
    @Getter
    private String title;
    @Getter
    private String name;
    @Getter
    private String code;
    @Getter
    private String href;
    @Getter
    private final List<String> rel = new ArrayList<>();
    /**
     * class is a Java keyword, so the field needs another name.
     */
    @SerializedName("class")
    @Getter
    private final List<String> classes = new ArrayList<>();
    @Getter
    private final List<Link> links = new ArrayList<>();
    @Getter
    private Images images;
    @Getter
    private Flags flags;
    @Getter
    private Price price;
    @Getter
    private Price listPrice;
    @Getter
    private EstimatedDay estimatedDay;

    /**
     * A store entity carries "stores" in its rel.
     */
    public boolean isStoreLink() {
        return rel.contains(storesTag);
    }
}
