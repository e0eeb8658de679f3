/*
 * Postal address of two lines, town and postcode, readable through getters.
 */
package com.prilato.datatypes.order;

import lombok.Getter;

public class Address {

    @Getter
    private String line1;
    @Getter
    private String line2;
    @Getter
    private String town;
    @Getter
    private String postcode;
}
