package com.prilato.ui.datatypes.checkout;

import lombok.Getter;
import lombok.Setter;

/**
 * What the payment details form held, kept in the order so the form can be refilled. It is not
 * sent to the server; the order's Card is.
 */
public class UserPaymentDetails {

    @Setter
    private String cardType;
    @Getter
    @Setter
    private String cardTypeUnprocessed;
    @Getter
    @Setter
    private String expiryMonth;
    @Getter
    @Setter
    private String expiryYear;
    @Setter
    private String expires;
    @Getter
    @Setter
    private String nameOnCard;
    @Setter
    private String cardNumber;
    @Getter
    @Setter
    private String firstSetCardNumbers;
    @Getter
    @Setter
    private String secondSetCardNumbers;
    @Getter
    @Setter
    private String thirdSetCardNumbers;
    @Getter
    @Setter
    private String forthSetCardNumbers;
    @Getter
    @Setter
    private String securityCode;
    @Getter
    @Setter
    private UserAddress userAddress;

    /**
     * Nothing sets the last four digits; they are the end of the card number.
     */
    public String getLastFourDigits() {
        return cardNumber.substring(cardNumber.length() - 4);
    }
}
