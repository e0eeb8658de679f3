/*
 * Holds one stock reference and its list of attributes; the list given to the constructor is kept
 * as the same reference and returned as is.
 */
package com.prilato.ui.datatypes.checkout;

import com.prilato.datatypes.order.Attribute;

import java.util.ArrayList;
import java.util.List;

public class ValidProduct {
    final private String stockRefId;
    private List<Attribute> attributes = new ArrayList<>();

    public ValidProduct(String stockRefId, List<Attribute> attributes) {
        this.stockRefId = stockRefId;
        this.attributes = attributes;
    }

    public String getStockRefId() {
        return stockRefId;
    }

    public List<Attribute> getAttributes() { return attributes; }
}
