/*
 * Request body for processing an order. OcterOrder's contentToAPI methods fill it through setters
 * only, and Gson turns each field name into a JSON key.
 */
package com.prilato.ui.datatypes.checkout;

import com.google.gson.annotations.SerializedName;
import com.prilato.datatypes.product.Price;

/**
 * Object to be passed into the API for process/order.
 * 
 */
public class ProcessOrderToAPI {
	private String uuid;
	/**
	 * Gson writes this field as stock_ref_id; the other fields keep their Java names, so renaming
	 * any of them changes the request keys.
	 */
	@SerializedName("stock_ref_id")
	private String stockRefId;
	private Price price;
	private String delivery;
	private String title;
	private String first_name;
	private String last_name;
	private String terms;
	private UserAddress address;
	private Card card;
	private UserPersonalDetails user_details;

	public void setUuid(String productId) {
		this.uuid = productId;
	}

	public void setStockRefId(String stockRefId) {
		this.stockRefId = stockRefId;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public void setDelivery(String code) {
		this.delivery = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFirst_name(String firstName) {
		this.first_name = firstName;
	}

	public void setLast_name(String lastName) {
		this.last_name = lastName;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public void setAddress(UserAddress userDeliveryAddress) {
		this.address = userDeliveryAddress;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	/**
	 * Only OcterOrder's first-time-user path sets this; the returning-user paths leave it null.
	 */
	public void setUser_details(UserPersonalDetails userPersonalDetails) {
		this.user_details = userPersonalDetails;
	}
}
