/*
 * Search criteria of a response: type, term, offset, page, discount flag and price bounds, with
 * setters for some fields but not for type or offset.
 */
package com.prilato.datatypes.service;

public class Criteria {

    private String type;
    private String term;
    private int offset;
    private int page;
    /**
     * Gson uses the field name, so the JSON key is isDiscounted.
     */
    private boolean isDiscounted;
    /**
     * Typed as Object, so Gson stores a JSON number here as a Double and text as a String.
     */
    private Object lowerPrice;
    private Object upperPrice;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public Object getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(Object lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public Object getUpperPrice() {
        return upperPrice;
    }

    public void setUpperPrice(Object upperPrice) {
        this.upperPrice = upperPrice;
    }

    public boolean isDiscounted() {
        return isDiscounted;
    }

    public void setDiscounted(boolean isDiscounted) {
        this.isDiscounted = isDiscounted;
    }

    public String getType() {
        return type;
    }

    public int getOffset() {
        return this.offset;
    }
}
