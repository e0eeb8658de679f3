package com.prilato.util;

import com.google.gson.Gson;
import com.prilato.datatypes.order.Attribute;
import com.prilato.datatypes.order.ClientProfile;
import com.prilato.datatypes.product.ProductAttribute;
import com.prilato.datatypes.service.Action;
import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.Flags;
import com.prilato.datatypes.service.Label;
import com.prilato.datatypes.service.Link;
import com.prilato.shop.activity.OcterShopActivity;
import com.prilato.ui.datatypes.checkout.ValidProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The href lookups return "" or an empty list when nothing matches, never null.
 */
public final class DataUtils {
    private static final String TAG = DataUtils.class.getSimpleName();

    /**
     * Checks if any of the given relationships is contained in the list of rels
     */
    public static boolean hasRelationship(final List<String> rel, final String... relationships) {
        // This is true if any one of the relationships is present. With no relationships given, it
        // is false.
        boolean result = false;
        for (String relationship : relationships) {
            if (rel.contains(relationship)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Only the first link carrying the self relationship is used.
     */
    public static String getSelfHRef(List<Link> links) {
        String hRef = "";

        for (Link link : links) {
            if (DataUtils.hasRelationship(link.getRel(), OcterShopActivity.Relationship.SELF_RELATIONSHIP)) {
                hRef = link.getHref();
                break;
            }
        }

        return hRef;
    }

    public static String getRefFromEntity(final List<Entity> entities, final String[] relationship) {
        String hRef = "";

        for (Entity entity : entities) {
            if (DataUtils.hasRelationship(entity.getRel(), relationship)) {
                hRef = entity.getHref();
                break;
            }
        }

        return hRef;
    }

    /**
     * All matching entities are collected, in list order. Duplicates are kept.
     */
    public static List<String> getRefsFromEntity(final List<Entity> entities, final String[] relationship) {
        List<String> hRefs = new ArrayList<>();

        for (Entity entity : entities) {
            if (DataUtils.hasRelationship(entity.getRel(), relationship)) {
                hRefs.add(entity.getHref());
            }
        }

        return hRefs;
    }

    public static String getRefFromLinks(final List<Link> links, final String[] relationship) {
        String hRef = "";

        for (Link link : links) {
            if (DataUtils.hasRelationship(link.getRel(), relationship)) {
                hRef = link.getHref();
                break;
            }
        }

        return hRef;
    }

    public static boolean containsAction(List<Action> actions, final String actionName) {
        boolean result = false;
        for (Action action : actions) {
            if (action.getName().equals(actionName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Null input gives null. Malformed JSON makes Gson throw a JsonSyntaxException.
     */
    public static ClientProfile getUserFromJson(final String userInJson) {
        ClientProfile clientProfile = null;

        if (userInJson != null) {
            final Gson gson = new Gson();

            clientProfile = gson.fromJson(userInJson, ClientProfile.class);
        }

        return clientProfile;
    }

    /**
     * @param productAttributes         attributes and allowed values of the product
     * @param attributesOnClientProfile attributes set on the client profile
     * @return true if the attributes and values set on client contain all the attributes and values on product
     * and false otherwise
     */
    public static boolean containAllAttributesAndValues(final List<ProductAttribute> productAttributes,
                                                        final List<Attribute> attributesOnClientProfile) {
        // An empty product attribute list gives true. Extra attributes on the profile are ignored.
        boolean result = true;
        final int numberOfAttributes = productAttributes.size();
        final int numberOfAttributesOnClientProfile = attributesOnClientProfile.size();
        final List<String> customerAttributesKeys = new ArrayList<>();
        final List<String> customerAttributesValues = new ArrayList<>();
        // The keys and values lists are filled in step, so the same index links a key to its
        // value.
        for (int i = 0; i < numberOfAttributesOnClientProfile; i++) {
            customerAttributesKeys.add(attributesOnClientProfile.get(i).getItemKey());
            customerAttributesValues.add(attributesOnClientProfile.get(i).getValue());
        }
        for (int i = 0; i < numberOfAttributes; i++) {
            // This fails when a key is missing or its value is not allowed. With a repeated
            // profile key, only the first value counts. Example: allowed sizes {S, M} with profile
            // size M passes.
            if (!customerAttributesKeys.contains(productAttributes.get(i).getKey()) ||
                    (customerAttributesKeys.contains(productAttributes.get(i).getKey()) &&
                            !productAttributes.get(i)
                                    .getValues()
                                    .contains(customerAttributesValues.get(customerAttributesKeys.indexOf(productAttributes.get(i).getKey()))))) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * @param attributes list of attributes to search
     * @param key        which is the searched value in the Attributes
     * @return the value for the key, or an empty string if not found
     */
    public static String getValueOfAttribute(final List<Attribute> attributes, final String key) {
        // The key comparison is exact and case-sensitive. Only the first match is used.
        String value = "";
        for (Attribute attribute : attributes) {
            if (attribute.getItemKey().equals(key)) {
                value = attribute.getValue();
                break;
            }
        }
        return value;
    }


    /**
     * @param attributes attributes set for product
     * @param products   from where appropriate product will be picked
     * @return the matching ValidProduct and null if product is not available
     */
    public static ValidProduct getProductByAttributes(final List<Attribute> attributes, List<ValidProduct> products) {

        for (Attribute attribute : attributes) {
            LogUtils.d(TAG, "-- getProductByAttributes | attribute search [" + attribute.getItemKey() + "] = " + attribute.getValue());
        }

        // Matching ignores case. A product may carry more attributes than were asked for and still
        // match.
        for (ValidProduct product : products) {
            int totalMatchedAttributes = 0;

            for (Attribute productAttribute : product.getAttributes()) {
                LogUtils.d(TAG, "-- getProductByAttributes | product attribute [" + productAttribute.getItemKey() + "] = " + productAttribute.getValue());

                for (Attribute attribute : attributes) {
                    if (productAttribute.getItemKey().equalsIgnoreCase(attribute.getItemKey()) &&
                            productAttribute.getValue().equalsIgnoreCase(attribute.getValue())) {
                        totalMatchedAttributes++;
                        break;
                    }
                }
            }

            LogUtils.d(TAG, "-- getProductByAttributes | matched " + Integer.toString(totalMatchedAttributes) + " attributes");
            // The first product that matches every requested attribute wins. With no requested
            // attributes, the first product is returned.
            if (totalMatchedAttributes == attributes.size()) {
                return product;
            }
        }

        return null;
    }

    /**
     * @param productAttributes attributes for the product
     * @param key               that is searched for availability in the list
     * @return true if particular key is available in the list false otherwise
     */
    public static boolean productAttributesContainsKey(final List<ProductAttribute> productAttributes, final String key) {
        boolean result = false;
        for (ProductAttribute productAttribute : productAttributes) {
            if (productAttribute.getKey().equals(key)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Builds the list of ProductAttribute from the ValidProducts of a product,
     * collecting the distinct values of each attribute key.
     *
     * @param validProducts valid products of the product
     * @return list of ProductAttribute with their values
     */
    public static List<ProductAttribute> generateProductAttributesList(List<ValidProduct> validProducts) {
        // The list must not be empty, and every product must use the first product's keys. A key
        // missing from the first product resolves to index 0, so its values land under the first
        // attribute.
        List<ProductAttribute> productAttributes = new ArrayList<>();

        for (Attribute attribute : validProducts.get(0).getAttributes()) {
            productAttributes.add(new ProductAttribute(attribute.getItemKey(), attribute.getItemKey()));
        }

        for (ValidProduct validProduct : validProducts) {
            for (Attribute attribute : validProduct.getAttributes()) {
                // Each value is added once per key, in the order first seen.
                if (!productAttributes.get(indexOfAttribute(productAttributes, attribute.getItemKey())).getValues().contains(attribute.getValue())) {
                    productAttributes.get(indexOfAttribute(productAttributes, attribute.getItemKey())).getValues().add(attribute.getValue());
                }
            }
        }
        return productAttributes;
    }

    /**
     * @param productAttributes List of ProductAttribute
     * @param key               for which the index is required
     * @return integer based index of the search key, 0 if not found
     */
    private static int indexOfAttribute(final List<ProductAttribute> productAttributes, final String key) {
        // Not found gives 0, which cannot be told apart from a match at the first position.
        int index = 0;
        int listSize = productAttributes.size();

        for (int i = 0; i < listSize; i++) {
            if (productAttributes.get(i).getKey().equals(key)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * @param attributes List of Attributes
     * @param key        for which the index is required
     * @return integer based index of the search key, 0 if not found
     */
    private static int indexOfAttribute(final ArrayList<Attribute> attributes, final String key) {
        // Not found gives 0, just like the ProductAttribute overload.
        int index = 0;
        int listSize = attributes.size();

        for (int i = 0; i < listSize; i++) {
            if (attributes.get(i).getItemKey().equals(key)) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * Iterative over all the attributes of the set of validProducts of product and
     * compare all the attributes if they match with the argument attributes passed
     *
     * @param validProducts set of valid products for particular product
     * @param attributes    set on product
     * @return true or false, true only if all the attributes are set appropriately
     * false if at least one attribute is missing
     * <p/>
     * It is to be noted the method assumes the same set of number of attributes in all the product
     * and which is equal to the number of attributes set by the user
     */
    public static boolean checkForValidProduct(ArrayList<ValidProduct> validProducts, ArrayList<Attribute> attributes) {
        // An empty attributes list gives false, because the inner loop never sets the result.
        boolean result = false;
        final int numberOfAttributes = attributes.size();

        for (ValidProduct validProduct : validProducts) {
            for (int i = 0; i < numberOfAttributes; i++) {
                // Product attributes are compared by position, and the chosen value is looked up
                // by key in the argument list. Each product needs at least as many attributes as
                // were passed.
                if (validProduct.getAttributes().get(i).getValue().equals(attributes.get(indexOfAttribute(attributes, validProduct.getAttributes().get(i).getItemKey())).getValue())) {
                    // The result becomes true only once the last position has matched.
                    if (i == numberOfAttributes - 1) {
                        result = true;
                        break;
                    }
                } else {
                    result = false;
                    break;
                }
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * getFirstName of a full string of first and last name
     *
     * @param fullName to get FirstName
     * @return string of first name
     */
    public static String getFirstName(String fullName) {
        // This splits on single spaces. "Ann Lee Smith" gives "Ann", and a leading space gives "".
        return fullName.split(" ")[0];
    }

    /**
     * getLastName of a full string of first and last name
     *
     * @param fullName to get LastName
     * @return string of last name
     */
    public static String getLastName(String fullName) {
        // "Ann Lee Smith" gives "Smith", and a single word is returned whole. A string of only
        // spaces splits to an empty array, and indexing it throws.
        return fullName.split(" ")[(fullName.split(" ").length - 1)];
    }


    /**
     * This falls back to the key itself when labels are null or no label matches.
     */
    public static String getKeyLabel(final List<Label> labels, final String key) {
        if (labels != null) {
            for (Label label : labels) {
                if (label.getItemKey().equals(key)) {
                    return label.getValue();
                }
            }
        }
        return key;
    }

    public static String checkForDiscountedFlag(final Entity entity,
                                                final Flags flags) {
        // The result is null unless the flags exist and say discounted.
        if (flags != null && flags.isDiscounted()) {
            // The symbol is followed by the amount to two decimals, e.g. 12.5 gives "12.50".
            // String.format uses the default locale, so the separator may be a comma.
            return entity.getListPrice().getCurrency().getSymbol() +
                    String.format("%.2f", entity.getListPrice().getAmount());
        } else {
            return null;
        }
    }

    public static boolean matchingAttributes(final List<Attribute> attributes,
                                             final List<com.prilato.ui.datatypes.checkout.ProductAttribute> attributeList) {
        // Both lists need at least as many entries as attributes holds.
        final int numberAttributes = attributes.size();
        boolean result = true;

        for (int i = 0; i < numberAttributes; i++) {
            // The value in attributeList is compared with the one of the same key in attributes,
            // whatever the order. A key that is not found there is no match.
            int indexOfAttribute =
                    getIndexOfAttribute(attributes, attributeList.get(i).getItem_key());

            if (indexOfAttribute == -1 || !attributes.get(indexOfAttribute)
                    .getValue()
                    .equals(attributeList.get(i).getValue())) {
                result = false;
                break;
            }
        }
        return result;
    }

    private static int getIndexOfAttribute(final List<Attribute> attributes,
                                           final String item_key) {
        // Not found gives -1, unlike indexOfAttribute, which returns 0.
        int index = -1;
        final int numberAttributes = attributes.size();
        for (int i = 0; i < numberAttributes; i++) {
            if (attributes.get(i).getItemKey().equals(item_key)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
