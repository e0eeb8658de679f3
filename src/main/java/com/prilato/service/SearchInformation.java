/*
 * Holds the parameters of one search request, read by SearchService and attached to the returned
 * Reference.
 */
package com.prilato.service;

public class SearchInformation {
    private final int minPrice;
    private final int maxPrice;
    private final String searchTerm;
    private final boolean isDiscounted;
    /**
     * Limit and offset are boxed and may be null; only the public constructor sets them, and
     * unlike the other fields they are not final.
     */
    private Integer limit;
    private Integer offset;

    /**
     * Private, so every instance comes through the public constructor, which chains here for the
     * final fields.
     */
    private SearchInformation(String searchTerm, int minPrice, int maxPrice, boolean isDiscounted) {
        this.searchTerm = searchTerm;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.isDiscounted = isDiscounted;
    }

    public SearchInformation(String searchTerm, int minPrice, int maxPrice, boolean isDiscounted, Integer limit, Integer offset) {
        this(searchTerm, minPrice, maxPrice, isDiscounted);
        this.limit = limit;
        this.offset = offset;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public boolean isDiscounted() {
        return isDiscounted;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getOffset() {
        return offset;
    }
}
