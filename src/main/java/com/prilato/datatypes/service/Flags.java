/*
 * Stock and discount flags, false unless set; Gson reads them under the keys isStocked and
 * isDiscounted.
 */
package com.prilato.datatypes.service;

public class Flags {

    private boolean isStocked;
    private boolean isDiscounted;

    public boolean isStocked() {
        return this.isStocked;
    }

    public boolean isDiscounted() { return this.isDiscounted; }
}
