/*
 * One shape for the properties of many responses: user account, launch and error images, order
 * totals and receiver, product price, store, brand, images and flags, and paged search criteria.
 * Gson fills only the keys a response has; other fields stay null, 0 or false, and each of the
 * list fields starts empty. Fields tagged with SerializedName map to snake_case keys; the rest use
 * the field name.
 */
package com.prilato.datatypes.service;

import com.google.gson.annotations.SerializedName;
import com.prilato.datatypes.order.Attribute;
import com.prilato.datatypes.order.CardsOrder;
import com.prilato.datatypes.order.Receiver;
import com.prilato.datatypes.order.Transaction;
import com.prilato.datatypes.order.UserDetails;
import com.prilato.datatypes.product.Brand;
import com.prilato.datatypes.product.Price;
import com.prilato.datatypes.product.Products;
import com.prilato.datatypes.product.Store;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class Properties {

    /**
     * Final and initialised to empty lists, so a response without these keys still gives an empty
     * list; their getters return the held list itself, so changes made through it alter this
     * object.
     */
    private final List<Products> products = new ArrayList<>();

    @SerializedName("cards_order")
    private final List<CardsOrder> cardsOrder = new ArrayList<>();
    @SerializedName("stock_ref_id")
    private String stockRefId;
    private final List<String> values = new ArrayList<>();

    private String key;

    private String label;

    private final List<Attribute> attributes = new ArrayList<>();
    private String username;

    private String email;

    @SerializedName("facebook_id")
    private long facebookId;

    /**
     * The field keeps the JSON's snake_case name, and getErrorImage and getLaunchImage expose it
     * under camel case.
     */
    @SerializedName("error_image")
    private String error_image;

    @SerializedName("launch_image")
    private String launch_image;

    private String image;

    private String gender;

    private String locale;

    private Transaction transaction;

    private int id;

    /**
     * Lombok's Getter generates getUuid here; where a hand-written getter of the same name also
     * exists, as for receiver or flags, Lombok keeps that one and generates nothing.
     */
    @Getter
    private String uuid;

    @Getter
    private String status;

    @SerializedName("user_uuid")
    @Getter
    private String userUuid;

    @Getter
    private Receiver receiver;

    @Getter
    private String currency;

    @Getter
    private int net;

    @Getter
    private int tax;

    @Getter
    private int gross;

    @Getter
    @SerializedName("shipping_type")
    private String shippingType;

    /**
     * Unlike net, tax and gross, which are int, this amount is a double; its key is shipping,
     * while the type goes under shipping_type.
     */
    @Getter
    private double shipping;

    @SerializedName("advised_delivery_date")
    @Getter
    private String advisedDeliveryDate;

    @Getter
    private String agreed;

    /**
     * Creation and update dates stay as the raw text of the response; nothing here parses them.
     */
    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("updated_date")
    private String updatedDate;

    @SerializedName("user_details")
    private UserDetails userDetails;

    /**
     * Title, version, totalPages, description, criteria, numEights, category and product get only
     * Lombok getters, named getTitle, getVersion, getTotalPages and so on.
     */
    @Getter
    private String title;

    private Price price;

    @Getter
    private Version version;

    @Getter
    private int totalPages;

    /**
     * Read by the hand-written getTotal, separate from totalPages above.
     */
    private int total;

    @Getter
    private Store store;

    @Getter
    private Flags flags;

    @Getter
    private String description;

    private Brand brand;

    private Images images;

    @Getter
    private Criteria criteria;

    @Getter
    private int numEights;

    @Getter
    private Category category;

    @Getter
    private ProductInfo product;

    public String getKey() {
        return this.key;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public long getFacebookId() {
        return facebookId;
    }

    public String getErrorImage() {
        return error_image;
    }

    public String getLaunchImage() {
        return launch_image;
    }

    public String getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }

    public String getLocale() {
        return locale;
    }

    public String getLabel() {
        return label;
    }


    public List<String> getValues() {
        return this.values;
    }

    public List<CardsOrder> getCardsOrder() {
        return this.cardsOrder;
    }

    public Transaction getTransaction() {
        return this.transaction;
    }

    public int getId() {
        return this.id;
    }

    public List<Products> getProducts() {
        return this.products;
    }

    public String getStockRefId() { return this.stockRefId; }

    public int getTotal() { return this.total; }

    public List<Attribute> getAttributes() {
        return this.attributes;
    }

    public Brand getBrand() {
        return brand;
    }

    public Images getImages() {
        return images;
    }

    public Flags getFlags() {
        return flags;
    }

    public Store getStore() {
        return store;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * The only setter in the class, so price is the one field callers can replace after parsing.
     */
    public void setPrice(Price price) {
        this.price = price;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getAgreed() { return this.agreed; }

    public String getAdvisedDeliveryDate() { return this.advisedDeliveryDate; }

    public double getShipping() { return this.shipping; }

    public String getShippingType() {
        return this.shippingType;
    }

    public int getGross() { return this.gross; }

    public int getTax() { return this.tax; }

    public int getNet() { return this.net; }

    public String getCurrency() { return this.currency; }

    public Receiver getReceiver() { return this.receiver; }
}
