/*
 * Holds a payment card's type, holder name, number and expiry date, each fixed by the constructor
 * and read through getters; OcterOrder attaches it to outgoing orders.
 */
package com.prilato.ui.datatypes.checkout;

public class Card {
  private final String type;
  private final String cardholder_name;
  private final String number;
  private final String expiry_date;

  public Card(String type, String cardholder_name, String number, String expiry_date) {
    this.type = type;
    this.cardholder_name = cardholder_name;
    this.number = number;
    this.expiry_date = expiry_date;
  }

  public String getType() {
    return type;
  }

  public String getCardholder_name() {
    return cardholder_name;
  }

  public String getNumber() {
    return number;
  }

  public String getExpiry_date() {
    return expiry_date;
  }
}
