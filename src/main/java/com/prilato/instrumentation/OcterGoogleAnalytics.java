/*
 * Holds the strings for analytics events, split into the three levels of an event (category,
 * action and label) as nested holder classes of constants.
 */
package com.prilato.instrumentation;

public class OcterGoogleAnalytics {

    /**
     * The categories are the top level of an event: response time, screens, navigation, users and
     * app interaction.
     */
    public static class Category {
        public static final String API_RESPONSE_TIME = "Api response time";
        public static final String WELCOME_SCREEN = "Welcome screen";
        public static final String NAVIGATION = "Navigation";
        public static final String USERS = "Users";
        public static final String APP_INTERACTION = "App Interaction";
    }

    /**
     * Field names and values do not always agree: TAP_CONTACT_US holds "Contact us" and
     * TAP_FIND_US_ONLINE holds "Find us online", without the "Tap" prefix, so the value is what
     * gets recorded.
     */
    public static class Action {
        public static final String RETENTION = "Retention";
        public static final String ABOUT_US = "About us";
        public static final String ACQUISITION = "Acquisition";
        public static final String SIGN_IN_NATIVE = "Sign In (Native)";
        public static final String SIGN_IN_FACEBOOK = "Sign In (Facebook)";
        public static final String SIGN_UP = "Sign up";
        public static final String RESET_PASSWORD = "Reset password";
        public static final String SWIPE_TO_PRODUCT_PAGE = "Swipe to product page";
        public static final String SWIPE_TO_WELCOME_SCREEN = "Swipe to welcome screen";
        public static final String SWIPE_TO_SIGN_IN = "Swipe to sign in";
        public static final String SWIPE_TO_SIGN_UP = "Swipe to sign up";
        public static final String TAP_SIGN_UP = "Tap sign up";
        public static final String TAP_SIGN_IN = "Tap sign in";
        public static final String TAP_UPDATE_APP = "Tap update app";
        public static final String TAP_CANCEL_UPDATE_APP = "Tap cancel update app";
        public static final String TAP_GO_HOME = "Tap go home";
        public static final String TAP_DO_SIGN_OUT = "Tap do sign out";
        public static final String TAP_CANCEL_SIGN_OUT = "Tap cancel sign out";
        public static final String TAP_SIGN_OUT = "Tap sign out";
        public static final String TAP_CONTACT_US = "Contact us";
        public static final String TAP_FIND_US_ONLINE = "Find us online";
        public static final String TAP_TERMS_AND_CONDITIONS = "Tap Terms and Conditions";
        public static final String TAP_FIND_US_ON_FACEBOOK = "Find us on Facebook";
        public static final String BACK = "Back";
        public static final String SEARCH = "Search";
        /**
         * This value differs from Label.PERFORM_SEARCH only in the capital S, so the two are
         * distinct strings when compared.
         */
        public static final String PERFORM_SEARCH = "Perform Search";
        public static final String TAP_BUY = "Tap buy";
        public static final String UP = "Up";
        public static final String SAVED = "Saved";
        public static final String UNFAVOURITE_PRODUCT = "Unfavourite in Product screen";
        public static final String FAVOURITE_PRODUCT = "Favourite in Product screen";
        public static final String UNFAVOURITE_SAVED = "Unfavourite in Saved screen";
        public static final String UNDO_UNFAVOURITE = "Undo Unfavourite";
        /**
         * The same text as Label.SIGN_OUT, but it is a separate constant in a different group, and
         * changing one does not change the other.
         */
        public static final String SIGN_OUT = "Sign out";
        public static final String STORES = "Stores";
    }

    /**
     * The labels mix request names such as "Get product" and "Place order", results such as
     * SUCCESS and FAIL, and screen names with an "On" prefix, so one group serves several kinds of
     * event.
     */
    public static class Label {
        public static final String NEW_USER = "New user";
        public static final String RETURNING_USER = "Returning user";
        /**
         * The values say "guess", not "guest", and are kept as written, so anything matching on
         * this text must use the same spelling.
         */
        public static final String NEW_GUESS = "New guess";
        public static final String RETURNING_GUESS = "Returning guess";
        public static final String GET_EIGHT = "Get eight";
        public static final String GET_PAGE = "Get page";
        public static final String GET_PRODUCT = "Get product";
        public static final String PERFORM_SEARCH = "Perform search";
        public static final String ADD_ORDER = "Add order";
        public static final String GET_DELIVERY_OPTIONS = "Get delivery options";
        public static final String PLACE_ORDER = "Place order";
        public static final String GET_CUSTOMER_PROFILE = "Get customer profile";
        public static final String IS_PRODUCT_ENABLED_FOR_CHECKOUT = "Is product enabled for checkout";
        public static final String GET_STORES_END_POINT = "Get Stores end point";
        public static final String GET_STORE_PAGE_REF = "Get store page ref";
        public static final String ADD_PRODUCT_TO_FAVOURITES = "Add product to favourites";
        public static final String REMOVE_PRODUCT_FROM_FAVOURITES = "Remove product from favourites";
        public static final String IS_PRODUCT_IN_FAVOURITES = "Is product in favourites";
        public static final String GET_SAVED_CONTENT = "Get saved content";
        /**
         * SUCCESS and FAIL are general outcomes that are not tied to any single action in this
         * class.
         */
        public static final String SUCCESS = "Success";
        public static final String FAIL = "Fail";
        public static final String ON_ABOUT_US = "On About us";
        public static final String GET_SERVICE_DEFINITION = "Get Service Definition";
        public static final String NEW_REGISTRATION = "New registration";
        public static final String WRONG_CREDENTIALS = "Wrong credentials";
        public static final String SIGN_OUT = "Sign out";
        public static final String ON_SIGN_IN = "On sign in";
        public static final String ON_WELCOME = "On welcome";
        public static final String ON_REGISTRATION = "On registration";
        public static final String ON_SIGN_UP = "On sign up";
    }

}
