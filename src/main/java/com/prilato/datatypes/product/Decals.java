/*
 * Holds decal texts; Lombok generates the accessors for the fast-checkout and on-sale decals.
 */
package com.prilato.datatypes.product;

import lombok.Getter;
import lombok.Setter;

public class Decals {

    private String vMeDecal;
    @Getter
    @Setter
    private String fastCheckoutDecal;
    @Getter
    @Setter
    private String onSaleDecal;

    /**
     * Written by hand, keeping the lower-case v: getvMeDecal.
     */
    public String getvMeDecal() {
        return vMeDecal;
    }

    public void setvMeDecal(String vMeDecal) {
        this.vMeDecal = vMeDecal;
    }
}
