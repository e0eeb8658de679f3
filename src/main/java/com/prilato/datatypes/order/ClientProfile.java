package com.prilato.datatypes.order;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * The customer profile. It is also stored as JSON through Gson and read back, so the key names
 * go both ways.
 */
public class ClientProfile {

    /**
     * Null for a customer who has not ordered yet.
     */
    @Getter
    private History history;

    /**
     * What the customer chose on the last order.
     */
    public static class History {

        @Getter
        private UserDetails user;
        @Getter
        private Receiver receiver;
        @Getter
        private Shipping shipping;
        @Getter
        private final List<Attribute> attributes = new ArrayList<>();
        /**
         * Only the card type and its last numbers.
         */
        @Getter
        private CardsOrder card;
    }
}
