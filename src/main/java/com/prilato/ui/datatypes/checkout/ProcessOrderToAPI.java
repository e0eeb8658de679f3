package com.prilato.ui.datatypes.checkout;

import com.prilato.datatypes.product.Price;

/**
 * Object to be passed into the API for process/order.
 * 
 */
public class ProcessOrderToAPI {
	public void setUuid(String productId) {
	}

	public void setStockRefId(String stockRefId) {
	}

	public void setPrice(Price price) {
	}

	public void setDelivery(String code) {
	}

	public void setTitle(String title) {
	}

	public void setFirst_name(String firstName) {
	}

	public void setLast_name(String lastName) {
	}

	/**
	 * Every order builder in OcterOrder passes "yes".
	 */
	public void setTerms(String string) {
	}

	public void setAddress(UserAddress userDeliveryAddress) {
	}

	public void setCard(Card card) {
	}

	/**
	 * Only the first-time-user order passes user details.
	 */
	public void setUser_details(UserPersonalDetails userPersonalDetails) {
	}
}
