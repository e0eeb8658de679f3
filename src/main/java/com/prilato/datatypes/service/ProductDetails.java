package com.prilato.datatypes.service;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The product's stock variants: one Properties per variant (stock_ref_id and attributes), and the
 * labels of the attribute keys.
 */
public class ProductDetails {

    @Getter
    private final List<Properties> properties = new ArrayList<>();
    @Getter
    private final List<Label> labels = new ArrayList<>();
}
