package com.prilato.datatypes.product;

import lombok.Getter;

/**
 * The symbol is taken from the JSON as sent, so it does not depend on the device locale.
 */
public class Currency {

    @Getter
    private String symbol;
}
