package com.prilato.ui.datatypes.checkout;

import com.prilato.datatypes.product.Price;

/* *
   * @ShippingOption(estimateDateOfDelivery): A description of the expected date of delivery.
   * @ShippingOption(priceDescription):   Description of the shipping price
   * @ShippingOption(Price):  The amount and currency of the shipping costs
   * @ShippingOption(Description): Description of the shipping option.
   * @ShippingOption(Code): Identifier for the shipping option.
   * */
public class UserDeliveryOption {
    private final String estimateDateOfDelivery;
    private final String priceDescription;
    private final String description;
    private final String code;
    private final Price price;

    /**
     * All fields are final and set once here, with no null checks, so any of them may be null. The
     * Price reference is kept as given.
     */
    public UserDeliveryOption(final String estimateDateOfDelivery,
                              final String priceDescription,
                              final String description,
                              final String code,
                              final Price price) {
        this.estimateDateOfDelivery = estimateDateOfDelivery;
        this.priceDescription = priceDescription;
        this.price = price;
        this.description = description;
        this.code = code;
    }

    /**
     * The estimate is a display string, not a parsed date.
     */
    public String getEstimateDateOfDelivery() {
        return estimateDateOfDelivery;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public Price getPrice() {
        return price;
    }
}
