/*
 * Holds a navigable resource: its child entities, its links, its actions, and properties whose
 * criteria carry a type, a search term and a page offset. Each lookup walks the links list in
 * order and returns the first match. Subcategory and product links are found by exact title, while
 * button, checkout, compare, self and next links are found by rel. The lists are created once and
 * handed out directly, so callers fill them through the getters. Equality and hashing combine the
 * uuid with the criteria offset, so two pages of the same resource at different offsets are
 * distinct.
 */
package com.prilato.datatypes.service;

import com.prilato.service.SearchInformation;
import com.prilato.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Reference {

    /**
     * A link is treated as the next page when DataUtils.hasRelationship accepts its rel against
     * one of these values.
     */
    public static final String[] LEFT_RELATIONSHIP = {"left", "prev"};
    private static final String productsTag = "Products";
    private static final String subcategoriesTag = "Subcategories";
    private static final String buttonLinkTag = "button-link";
    private static final String checkoutLinkTag = "checkout";
    private static final String compareLinkTag = "alternatives";
    private static final String[] NEXT_RELATIONSHIP = {"right", "next"};
    /**
     * These three lists are never replaced, and each getter returns the live list, so whatever a
     * caller adds or removes changes this reference.
     */
    private final List<Entity> entities = new ArrayList<Entity>();
    private final List<Link> links = new ArrayList<Link>();
    private final List<Action> actions = new ArrayList<Action>();
    private String uuid;
    private String title;
    private Properties properties;
    private SearchInformation searchInformation;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        // When the properties carry a category, the category name is returned and the value given
        // to setTitle is used only otherwise.
        return getProperties().getCategory() != null ? getProperties().getCategory().getName() : title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<Link> getLinks() {
        return links;
    }

    public Properties getProperties() {
        return properties;
    }

    public List<Action> getActions() {
        return actions;
    }

    public boolean hasSubCategories() {

        for (final Link link : getLinks()) {
            // The match is exact and case-sensitive, and the loop stops at the first such link.
            if (link.getTitle().equals(subcategoriesTag)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasProductList() {
        for (final Link link : getLinks()) {
            if (link.getTitle().equals(productsTag)) {
                return true;
            }
        }
        return false;
    }

    public Link getButtonLink() {
        for (final Link link : getLinks()) {
            // Returns the first link whose rel contains the tag, or null when no link has it; the
            // checkout and compare lookups below follow the same pattern.
            if (link.getRel().contains(buttonLinkTag)) {
                return link;
            }
        }
        return null;
    }

    public Link getCheckoutLink() {
        for (final Link link : getLinks()) {
            if (link.getRel().contains(checkoutLinkTag)) {
                return link;
            }
        }
        return null;
    }

    public Link getCompareLink() {
        for (final Link link : getLinks()) {
            if (link.getRel().contains(compareLinkTag)) {
                return link;
            }
        }

        return null;

    }

    public String getSubCategoriesReference() {
        for (final Link link : getLinks()) {
            if (link.getTitle().equals(subcategoriesTag)) {
                return link.getHref();
            }
        }
        return null;
    }

    public String getProductsReference() {
        for (final Link link : getLinks()) {
            if (link.getTitle().equals(productsTag)) {
                return link.getHref();
            }
        }
        return null;
    }

    public String getProductUuid() {
        for (final Link link : getLinks()) {
            if (link.getRel().contains("self")) {
                // The uuid is the last path segment of the self link
                final String[] urlSplit = link.getHref().split("/");

                // An href ending in "/products/abc" gives "abc", and because String.split drops
                // trailing empty strings, "/products/abc/" also gives "abc".
                return urlSplit[urlSplit.length - 1];
            }
        }
        return null;
    }

    public boolean hasNext() {
        for (final Link link : getLinks()) {
            // This uses the same test as getNextReference, so it is true exactly when that method
            // returns a link.
            if (DataUtils.hasRelationship(link.getRel(), NEXT_RELATIONSHIP)) {
                return true;
            }
        }
        return false;
    }

    public boolean isProductList() {
        final String productTag = "product";

        // Checks the properties and criteria for null first, then returns true only when the
        // criteria type is exactly "product".
        return getProperties() != null && getProperties().getCriteria() != null
                && getProperties().getCriteria().getType().equals(productTag);
    }

    public Link getNextReference() {
        for (final Link link : getLinks()) {
            if (DataUtils.hasRelationship(link.getRel(), NEXT_RELATIONSHIP)) {
                return link;
            }
        }
        return null;
    }

    public boolean isSearchResult() {
        // Any non-null term in the criteria marks a search result, whatever the criteria type.
        return getProperties() != null && getProperties().getCriteria() != null
                && getProperties().getCriteria().getTerm() != null;
    }

    public SearchInformation getSearchInformation() {
        return searchInformation;
    }

    public void setSearchInformation(final SearchInformation searchInformation) {
        this.searchInformation = searchInformation;
    }

    public int getEntityPositionByUuid(final String uuid) {
        for (int i = 0; i < getEntities().size(); i++) {
            final Entity entity = getEntities().get(i);
            if (entity.getUuid().equals(uuid)) {
                // The result is the entity's index within this page plus the page's offset: with
                // offset 20, the entity at index 2 gives 22. The method returns -1 when no entity
                // has that uuid.
                return i + getProperties().getCriteria().getOffset();
            }
        }
        return -1;
    }

    @Override
    public int hashCode() {
        // The offset is added only when criteria are present, so the fields that make up the hash
        // match the ones equals compares.
        final HashCodeBuilder builder = new HashCodeBuilder(17, 31);
        builder.append(getUuid());
        if (getProperties() != null && getProperties().getCriteria() != null) {
            builder.append(getProperties().getCriteria().getOffset());
        }
        return builder.toHashCode();
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = false;
        if (o instanceof Reference) {
            final Reference ref = (Reference) o;
            // Equality needs a non-null uuid and criteria on both sides with the same offset. A
            // reference without a uuid or without criteria therefore equals nothing.
            if (ref.getUuid() != null && ref.getUuid().equals(getUuid()) && ref.getProperties() != null
                    && ref.getProperties().getCriteria() != null
                    && getProperties() != null && getProperties().getCriteria() != null
                    && ref.getProperties().getCriteria().getOffset() == getProperties().getCriteria().getOffset()) {
                result = true;
            }
        }

        return result;
    }
}
