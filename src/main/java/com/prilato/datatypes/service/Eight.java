/*
 * Immutable set of four strings, title, decal drawable, drawable and href, fixed in the
 * constructor; the class is package-private, so only code in this package can use it.
 */
package com.prilato.datatypes.service;

class Eight {

    private final String title;
    private final String decalDrawable;
    private final String drawable;
    private final String href;

    public Eight(String title, String decalDrawable, String drawable, String href) {

        this.title = title;
        this.decalDrawable = decalDrawable;
        this.drawable = drawable;
        this.href = href;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDecalDrawable() {
        return this.decalDrawable;
    }

    public String getDrawable() {
        return this.drawable;
    }

    public String getHref() {
        return this.href;
    }
}
