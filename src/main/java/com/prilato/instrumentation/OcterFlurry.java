/*
 * Holds the fixed strings used for instrumentation: event names, parameter keys and a shared
 * timestamp format, grouped into nested holder classes of constants.
 */
package com.prilato.instrumentation;

import java.text.SimpleDateFormat;

public class OcterFlurry {

    /**
     * The pattern gives a four-digit year, month and day, a literal T, then 24-hour time with
     * milliseconds and no zone offset, so the output depends on the JVM's default time zone.
     */
    public static final SimpleDateFormat FLURRY_TIMESTAMP_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS");

    /**
     * Callers get the string values, not the field names, so editing a value changes the name an
     * event is recorded under while code that uses the field stays the same.
     */
    public static class Event {
        public static final String PRODUCT_SAVED = "Product saved";
        public static final String BACK_ON_BUY = "Back on buy";
        public static final String BACK_ON_SAVED = "Back on saved";
        public static final String BACK_ON_PRODUCT = "Back on product";
        public static final String BUY_CLICKED = "Buy clicked";
        public static final String SAVED_CLICKED = "Saved clicked";
        public static final String PRODUCT_CLICKED = "Product clicked";
        public static final String BACK_ON_SEARCH = "Back on search";
        public static final String CATEGORY_CLICKED = "Category clicked";
        public static final String PRODUCT_UNSAVED = "Product unsaved";
        public static final String BACK_ON_CATEGORY = "Back on category";
        public static final String BACK_ON_PRODUCTS = "Back on products";
        public static final String PRODUCT_COMPARE_CLICKED = "Product compare clicked";
        public static final String BACK_ON_ABOUT_US = "Back on about us";
        public static final String ABOUT_US_CLICKED = "About us clicked";
        public static final String BACK_ON_SEARCH_RESULTS = "Back on search results";
        public static final String SEARCH_PERFORMED = "Search performed";
        public static final String SEARCH_CLICKED = "Search clicked";
        public static final String UP_CLICKED = "Up clicked";
        public static final String EIGHT_VIEWED = "Eight viewed";
        public static final String STORES_CLICKED = "Stores clicked";
        public static final String BACK_ON_TOP = "Back on top";
        public static final String ACTIVE = "Active";
        public static final String INACTIVE = "Inactive";
    }

    /**
     * The keys keep the spelling and capitalisation shown, such as "device UDID" and "category
     * ID", and comparing them as strings is case-sensitive.
     */
    public static class Parameter {
        public static final String USER_ID = "User ID";
        public static final String TIMESTAMP = "Timestamp";
        public static final String SEARCH_TERM = "Search Term";
        public static final String FIRST_ROW = "First row";
        public static final String SECOND_ROW = "Second row";
        public static final String THIRD_ROW = "Third row";
        public static final String DEVICE_UDID = "device UDID";
        public static final String MAX_PRICE = "Max Price";
        public static final String MIN_PRICE = "Min Price";
        public static final String LOCATION = "Location";
        public static final String PAGE_NUMBER = "Page number";
        public static final String CATEGORY_NAME = "Category name";
        public static final String PRODUCT_NAME = "Product name";
        public static final String PRODUCT_ID = "Product ID";
        public static final String CATEGORY_ID = "category ID";
    }

}
