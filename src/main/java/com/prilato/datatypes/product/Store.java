/*
 * Holds only a store's name, exposed through a generated getter.
 */
package com.prilato.datatypes.product;

import lombok.Getter;

public class Store {

    @Getter
    private String name;
}
