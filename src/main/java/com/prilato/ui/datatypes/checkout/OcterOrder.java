package com.prilato.ui.datatypes.checkout;

import com.prilato.datatypes.order.ClientProfile;
import com.prilato.datatypes.product.Price;
import com.prilato.datatypes.service.Label;
import com.prilato.util.DataUtils;
import com.prilato.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * For passing data around between fragments, to be consumed in the order
 * processing...
 * 
 */
public class OcterOrder {
	/** stock reference ID of the selected product. */
	private String stockRefId;

	/**
	 * CheckoutStage is private, so outside code cannot name its constants. The public accessors
	 * can only pass along a value got from here, or null.
	 */
	private CheckoutStage checkoutStage;

	private UserPersonalDetails userPersonalDetails;

	private UserAddress userDeliveryAddress;

	/**
	 * Must be set before any contentToAPI method, which all call getCode on it.
	 */
	private UserDeliveryOption deliveryOption;

	private UserPaymentDetails userPaymentDetails;

	/** product id. */
	private String productId;

	/** product deliveryAddress drawable. */
	private String productDrawable;

	/** product deliveryAddress retailer. */
	private String retailer;

	/** The full name. */
	private String fullName;

	/** The product href. */
	private String productHref;

	/** Card of the product. */
	private Card card;

	/** Price of the product. */
	private Price price;

	/** Final price of the product. */
	private Price finalPrice;

	/** Product attributes as a list. */
	private List<ProductAttribute> attributes;

	/** valid product summary from API */
	private ArrayList<ValidProduct> validProducts;

	/**
	 * Card type
	 */
	private String cardType;

	/** The last four digits. */
	private String lastFourDigits;

	/**
	 * These are com.prilato.datatypes.product attributes, a different type from the checkout
	 * ProductAttribute held in attributes.
	 */
	public List<com.prilato.datatypes.product.ProductAttribute> getAllProductAttributes() {
		return allProductAttributes;
	}

	public void setAllProductAttributes(
			List<com.prilato.datatypes.product.ProductAttribute> allProductAttributes) {
		this.allProductAttributes = allProductAttributes;
	}

	/**
	 * Starts as an empty list, but the setter can replace it with null.
	 */
	private List<com.prilato.datatypes.product.ProductAttribute> allProductAttributes = new ArrayList<>();

	/**
	 * Starts empty rather than null.
	 */
	private List<Label> labels = new ArrayList<>();

	private static final String TAG = OcterOrder.class.getSimpleName();

	public String getStockRefId() {
		return stockRefId;
	}

	public void setStockRefId(String stockRefId) {
		this.stockRefId = stockRefId;
	}

	/**
	 * A stage of the checkout.
	 */
	private enum CheckoutStage {
		/**
		 * Listed in the order the checkout moves through.
		 */
		PRODUCT_ATTRIBUTES, PERSONAL_DETAILS, DELIVERY_ADDRESS, DELIVERY_OPTION, PAYMENT_DETAILS, SUMMARY, DONE
	};

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}

	public ArrayList<ValidProduct> getValidProducts() {
		return validProducts;
	}

	public void setValidProducts(ArrayList<ValidProduct> validProducts) {
		this.validProducts = validProducts;
	}

	/**
	 * Gets the last four digits.
	 * 
	 * @return the last four digits
	 */
	public String getLastFourDigits() {
		// Filled only by getFromCustomerProfileOrder, since the setter is private.
		return lastFourDigits;
	}

	/**
	 * Sets the last four digits.
	 * 
	 * @param lastFourDigits
	 *            the new last four digits
	 */
	private void setLastFourDigits(String lastFourDigits) {
		// Private, so only the customer profile copy sets it.
		this.lastFourDigits = lastFourDigits;
	}

	/**
	 * Gets the card type.
	 * 
	 * @return the card type
	 */
	public String getCardType() {
		return cardType;
	}

	/**
	 * Sets the card type.
	 * 
	 * @param cardType
	 *            the new card type
	 */
	private void setCardType(String cardType) {
		// Private, so only the customer profile copy sets it.
		this.cardType = cardType;
	}

	/**
	 * Gets the full name.
	 * 
	 * @return the full name
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * Sets the full name.
	 * 
	 * @param fullName
	 *            the new full name
	 */
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * Gets the attributes.
	 * 
	 * @return the attributes
	 */
	public List<ProductAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * Sets the attributes.
	 * 
	 * @param attributes
	 *            the new attributes
	 */
	public void setAttributes(List<ProductAttribute> attributes) {
		this.attributes = attributes;
	}

	/**
	 * Gets the product href.
	 * 
	 * @return the product href
	 */
	public String getProductHref() {
		return productHref;
	}

	/**
	 * Sets the product href.
	 * 
	 * @param productHref
	 *            the new product href
	 */
	public void setProductHref(String productHref) {
		this.productHref = productHref;
	}

	/**
	 * Gets the card.
	 * 
	 * @return the card
	 */
	public Card getCard() {
		return card;
	}

	/**
	 * Sets the card.
	 * 
	 * @param card
	 *            the new card
	 */
	public void setCard(Card card) {
		this.card = card;
	}

	/**
	 * Gets the price.
	 * 
	 * @return the price
	 */
	public Price getPrice() {
		return price;
	}

	/**
	 * Sets the price.
	 * 
	 * @param price
	 *            the new price
	 */
	public void setPrice(Price price) {
		this.price = price;
	}

	/**
	 * Gets the final price.
	 * 
	 * @return the final price
	 */
	public Price getFinalPrice() {
		return finalPrice;
	}

	/**
	 * Sets the final price.
	 * 
	 * @param price
	 *            the new final price
	 */
	public void setFinalPrice(Price price) {
		this.finalPrice = price;
	}

	/**
	 * Gets the attributes list.
	 * 
	 * @return the attributes list
	 */
	public List<ProductAttribute> getAttributesList() {
		// Same field as getAttributes.
		return attributes;
	}

	/**
	 * Sets the attributes list.
	 * 
	 * @param attributesList
	 *            the new attributes list
	 */
	public void setAttributesList(List<ProductAttribute> attributesList) {
		// Same field as setAttributes.
		this.attributes = attributesList;
	}

	public UserPersonalDetails getUserPersonalDetails() {
		return userPersonalDetails;
	}

	public void setUserPersonalDetails(UserPersonalDetails userPersonalDetails) {
		this.userPersonalDetails = userPersonalDetails;
	}

	public UserAddress getUserDeliveryAddress() {
		return userDeliveryAddress;
	}

	public void setUserDeliveryAddress(UserAddress userDeliveryAddress) {
		this.userDeliveryAddress = userDeliveryAddress;
	}

	public UserDeliveryOption getDeliveryOption() {
		return deliveryOption;
	}

	public void setDeliveryOption(UserDeliveryOption deliveryOption) {
		this.deliveryOption = deliveryOption;
	}

	public UserPaymentDetails getUserPaymentDetails() {
		return userPaymentDetails;
	}

	public void setUserPaymentDetails(UserPaymentDetails userPaymentDetails) {
		this.userPaymentDetails = userPaymentDetails;
	}

	public CheckoutStage getCheckoutStage() {
		return checkoutStage;
	}

	public void setCheckoutStage(CheckoutStage checkoutStage) {
		this.checkoutStage = checkoutStage;
	}

	/**
	 * Gets the product id.
	 * 
	 * @return the product id
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * Sets the product id.
	 * 
	 * @param productId
	 *            the new product id
	 */
	public void setProductId(String productId) {
		// The value stored is the product id; it is sent as the order's uuid.
		this.productId = productId;
	}

	/**
	 * Gets the deliveryAddress drawable.
	 * 
	 * @return the deliveryAddress drawable
	 */
	public String getProductDrawable() {
		return productDrawable;
	}

	/**
	 * Sets the drawable.
	 * 
	 * @param productDrawable
	 *            the new drawable
	 */
	public void setProductDrawable(String productDrawable) {
		this.productDrawable = productDrawable;
	}

	/**
	 * Gets the deliveryAddress retailer.
	 * 
	 * @return the deliveryAddress retailer
	 */
	public String getRetailer() {
		return retailer;
	}

	/**
	 * Sets the deliveryAddress retailer.
	 * 
	 * @param retailer
	 *            the new deliveryAddress retailer
	 */
	public void setRetailer(String retailer) {
		this.retailer = retailer;
	}

	/**
	 * Get order content to be sent into the API for a first time user.
	 */
	public ProcessOrderToAPI contentToAPIFirstTimeUser() {
		// First-time order: needs userPersonalDetails and deliveryOption non-null, or it throws.
		// Name and title come from the personal details, and the card is included.
		LogUtils.d(TAG, "contentToAPIFirstTimeUser >>>");
		ProcessOrderToAPI order = new ProcessOrderToAPI();
		order.setUuid(this.productId);
		order.setStockRefId(stockRefId);
		order.setPrice(this.price);
		order.setDelivery(this.deliveryOption.getCode());
		order.setUser_details(this.userPersonalDetails);
		order.setTitle(this.userPersonalDetails.getTitle());
		order.setFirst_name(this.userPersonalDetails.getFirst_name());
		order.setLast_name(this.userPersonalDetails.getLast_name());
		// Every order builder sends terms as "yes".
		order.setTerms("yes");
		order.setAddress(this.userDeliveryAddress);
		order.setCard(this.card);
		LogUtils.d(TAG, "<<< contentToAPIFirstTimeUser");
		return order;
	}

	/**
	 * Get order content to be sent into the API for a returning user.
	 */
	public ProcessOrderToAPI contentToAPIReturningUser() {
		// Returning-user order: no card and no user details. Name and title come from the delivery
		// address, which must be non-null.
		LogUtils.d(TAG, "contentToAPIReturningUser >>>");
		ProcessOrderToAPI order = new ProcessOrderToAPI();
		order.setUuid(this.productId);
		order.setStockRefId(stockRefId);
		order.setPrice(this.price);
		order.setAddress(this.userDeliveryAddress);

		order.setDelivery(this.deliveryOption.getCode());
		order.setTitle(this.userDeliveryAddress.getTitle());

		// Each name part uses the address field when present, else is split from the full name.
		order.setFirst_name((this.userDeliveryAddress.getFirstName() != null) ? this.userDeliveryAddress.getFirstName() : DataUtils.getFirstName(this.userDeliveryAddress.getFullName()));
		order.setLast_name((this.userDeliveryAddress.getLastName() != null) ? this.userDeliveryAddress.getLastName() : DataUtils.getLastName(this.userDeliveryAddress.getFullName()));

		order.setTerms("yes");
		LogUtils.d(TAG, "<<< contentToAPIReturningUser");
		return order;
	}

	/**
	 * Get order content to be sent into the API for a returning user with a new card.
	 */
	public ProcessOrderToAPI contentToAPIReturningUserWithNewCard() {
		// Same as the returning-user order but with the card added. Name parts fall back to the
		// full name as there.
		LogUtils.d(TAG, "contentToAPIReturningUserWithNewCard >>>");
		ProcessOrderToAPI order = new ProcessOrderToAPI();
		order.setUuid(this.productId);
		order.setStockRefId(stockRefId);
		order.setPrice(this.price);
		order.setAddress(this.userDeliveryAddress);
		order.setDelivery(this.deliveryOption.getCode());
		order.setTitle(this.userDeliveryAddress.getTitle());
		
		order.setFirst_name(this.userDeliveryAddress.getFirstName());
		order.setFirst_name((this.userDeliveryAddress.getFirstName() != null) ? this.userDeliveryAddress.getFirstName() : DataUtils.getFirstName(this.userDeliveryAddress.getFullName()));

		order.setLast_name(this.userDeliveryAddress.getLastName());
		order.setLast_name((this.userDeliveryAddress.getLastName() != null) ? this.userDeliveryAddress.getLastName() : DataUtils.getLastName(this.userDeliveryAddress.getFullName()));

		order.setTerms("yes");
		order.setCard(this.card);
		LogUtils.d(TAG, "<<< contentToAPIReturningUserWithNewCard");
		return order;
	}

	/**
	 * Creates an order from a customer profile order.
	 * 
	 * @param order
	 *          the order
	 * @return the from customer profile order
	 */
	public static OcterOrder getFromCustomerProfileOrder(ClientProfile order) {
		// Builds only a delivery address and card type and last digits. Product, price and
		// delivery option stay null, so the contentToAPI methods throw on the result until a
		// delivery option is set.
		LogUtils.d(TAG, "getFromCustomerProfileOrder >>>");
		OcterOrder orderToConfirmation = new OcterOrder();

		UserAddress deliveryDetails = new UserAddress();

		deliveryDetails.setTitle(order.getHistory().getReceiver().getTitle());
		LogUtils.d(TAG, "getFromCustomerProfileOrder Title : " + order.getHistory().getReceiver().getTitle());

		// Full name is first + " " + last; "A" and "B" give "A B", and a null part becomes the
		// text "null".
		deliveryDetails.setFullName(order.getHistory().getReceiver().getFirstName() + " "
				+ order.getHistory().getReceiver().getLastName());
		LogUtils.d(
			TAG,
			"getFromCustomerProfileOrder FullName: " + order.getHistory().getReceiver().getFirstName() + " " + order.getHistory().getReceiver().getLastName());

		deliveryDetails.setFirstName(order.getHistory().getReceiver().getFirstName());
		LogUtils.d(TAG, "getFromCustomerProfileOrder FirstName: " + order.getHistory().getReceiver().getFirstName());
		deliveryDetails.setLastName(order.getHistory().getReceiver().getLastName());
		LogUtils.d(TAG, "getFromCustomerProfileOrder LastName : " + order.getHistory().getReceiver().getLastName());
		deliveryDetails.setLine1(order.getHistory().getReceiver().getAddress().getLine1());
		LogUtils.d(TAG, "getFromCustomerProfileOrder Line1 : " + order.getHistory().getReceiver().getAddress().getLine1());
		deliveryDetails.setLine2(order.getHistory().getReceiver().getAddress().getLine2());
		LogUtils.d(TAG, "getFromCustomerProfileOrder Line2 : " + order.getHistory().getReceiver().getAddress().getLine2());
		deliveryDetails.setTown(order.getHistory().getReceiver().getAddress().getTown());
		LogUtils.d(TAG, "getFromCustomerProfileOrder Town : " + order.getHistory().getReceiver().getAddress().getTown());
		deliveryDetails.setPostcode(order.getHistory().getReceiver().getAddress().getPostcode());
		LogUtils.d(TAG, "getFromCustomerProfileOrder Postcode : " + order.getHistory().getReceiver().getAddress().getPostcode());
		// Country is always set to "United Kingdom", whatever the receiver's address.
		deliveryDetails.setCountry("United Kingdom");
		orderToConfirmation.setUserDeliveryAddress(deliveryDetails);

		// Only a card summary is kept; the Card field stays null.
		orderToConfirmation.setCardType(order.getHistory().getCard().getType());
		orderToConfirmation.setLastFourDigits(order.getHistory().getCard().getLastNumbers());
		LogUtils.d(TAG, "<<< getFromCustomerProfileOrder");
		return orderToConfirmation;
	}
}
