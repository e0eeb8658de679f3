package com.prilato.datatypes.product;

import lombok.Getter;

public class Price {

    /**
     * Boxed, as callers pass it to formatPrice(Double).
     */
    @Getter
    private Double amount;
    @Getter
    private Currency currency;

    /**
     * For Gson.
     */
    public Price() {
    }

    public Price(Double amount, Currency currency) {
        this.amount = amount;
        this.currency = currency;
    }
}
