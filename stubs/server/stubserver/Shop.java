// A stand-in for the shop's backend data: the catalogue, accounts, favourites, profiles and orders of the stub
// API server, loaded from /stubdata/shop.json and kept in memory; every answer is built from them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import stubserver.ApiServer.Resp;

final class Shop {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long RESET_PASSWORD_INTERVAL_MS = 5 * 60 * 1000L;
    private static final int PAGE = 8;

    // ---- shapes of the data file ----

    static final class Data {
        String title;
        String version;
        JsonObject currency;
        String browse;
        String stores;
        Map<String, String> snap;
        List<Delivery> deliveries = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<NonProduct> nonProducts = new ArrayList<>();
    }

    static final class Delivery {
        String code;
        String name;
        double price;
        int days;
    }

    static final class User {
        String uuid;
        String username;
        String email;
        String password;
        String birthday;
        String gender;
        String token;
        String image;
        String facebook_token;
        Long facebook_id;
        List<String> favourites = new ArrayList<>();
        JsonObject history;
    }

    static final class Category {
        String uuid;
        String name;
        String parent;
        String image;
        String store;
        List<String> products;
    }

    static final class Product {
        String uuid;
        String title;
        String description;
        String brand;
        String store;
        String category;
        double price;
        Double listPrice;
        Boolean stocked;
        boolean checkout;
        Boolean buyPage;
        List<String> images = new ArrayList<>();
        List<Attr> attributes;
        List<String> unsold = new ArrayList<>();

        boolean isStocked() {
            return stocked == null || stocked;
        }

        boolean isDiscounted() {
            return listPrice != null && listPrice > price;
        }
    }

    static final class Attr {
        String key;
        String label;
        List<String> values = new ArrayList<>();
    }

    static final class NonProduct {
        String uuid;
        String title;
        String image;
        Button button;
    }

    static final class Button {
        String title;
        String path;
        List<String> rel = new ArrayList<>();
    }

    /** One buyable combination of a product's attribute values. */
    private static final class Variant {
        final Product product;
        final String stockRefId;
        final List<String[]> attributes;

        Variant(Product product, String stockRefId, List<String[]> attributes) {
            this.product = product;
            this.stockRefId = stockRefId;
            this.attributes = attributes;
        }
    }

    // ---- state ----

    private final String base;
    private final Data data;
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Variant> stockRefs = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> orderOwners = new HashMap<>();
    private final Map<String, Long> resetRequests = new HashMap<>();

    Shop(String base) {
        this.base = base;
        try (InputStream in = Shop.class.getResourceAsStream("/stubdata/shop.json")) {
            if (in == null) {
                throw new IllegalStateException("/stubdata/shop.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = GSON.fromJson(reader, Data.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.categories.forEach(c -> categories.put(c.uuid, c));
        for (Product p : data.products) {
            products.put(p.uuid, p);
            variants(p).forEach(v -> stockRefs.put(v.stockRefId, v));
        }
    }

    // ---- accounts ----

    Resp logIn(String username, String password) {
        User user = userByName(username);
        if (user == null || !user.password.equals(password)) {
            return Resp.json(203, new JsonObject());
        }
        return Resp.json(200, logInResponse(user));
    }

    Resp register(String username, String email, String password, String birthday, String gender) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Resp.error(400, "email and password are required");
        }
        if (userByName(email) != null || (username != null && userByName(username) != null)) {
            return Resp.error(400, "email already in use");
        }
        User user = new User();
        user.uuid = "user-" + UUID.randomUUID();
        user.token = "token-" + UUID.randomUUID();
        user.username = username != null ? username : email;
        user.email = email;
        user.password = password;
        user.birthday = birthday;
        user.gender = gender;
        user.image = "avatar";
        data.users.add(user);
        return Resp.json(201, logInResponse(user));
    }

    Resp facebookLogIn(String facebookToken) {
        for (User user : data.users) {
            if (user.facebook_token != null && user.facebook_token.equals(facebookToken)) {
                return Resp.json(200, logInResponse(user));
            }
        }
        return Resp.json(203, new JsonObject());
    }

    Resp resetPassword(String email) {
        User user = userByName(email);
        if (user == null) {
            return Resp.error(404, "no account for " + email);
        }
        long now = System.currentTimeMillis();
        Long last = resetRequests.get(user.uuid);
        if (last != null && now - last < RESET_PASSWORD_INTERVAL_MS) {
            return Resp.error(409, "a reset was requested less than 5 minutes ago");
        }
        resetRequests.put(user.uuid, now);
        return Resp.empty(202);
    }

    Resp userDetails(String userId) {
        User user = userById(userId);
        if (user == null) {
            return Resp.error(404, "no user " + userId);
        }
        return Resp.json(200, obj("uuid", user.uuid, "title", user.username,
                "properties", obj("uuid", user.uuid, "username", user.username, "email", user.email,
                        "image", image(user.image), "gender", user.gender, "facebook_id", user.facebook_id),
                "entities", new JsonArray(), "links", arr(link(user.username, url("/users/" + user.uuid), "self"))));
    }

    private JsonObject logInResponse(User user) {
        return obj("token", user.token, "user_id", user.uuid);
    }

    private User userByName(String name) {
        for (User user : data.users) {
            if (name != null && (name.equalsIgnoreCase(user.email) || name.equalsIgnoreCase(user.username))) {
                return user;
            }
        }
        return null;
    }

    private User userById(String userId) {
        return data.users.stream().filter(u -> u.uuid.equals(userId)).findFirst().orElse(null);
    }

    private User userByToken(String token) {
        return token == null ? null : data.users.stream().filter(u -> token.equals(u.token)).findFirst().orElse(null);
    }

    // ---- query API ----

    JsonObject serviceDefinition() {
        return obj("uuid", "service-definition", "title", data.title,
                "properties", obj("title", data.title, "version", obj("name", data.version)),
                "entities", new JsonArray(),
                "links", arr(link(data.title, url("/"), "self"),
                        link("Browse", url("/browse"), "browse"),
                        link("Stores", url("/stores"), "stores")));
    }

    /**
     * /browse is the root category. /stores links to the stores category: Main stores that link and
     * Stores follows it as a category (getEight).
     */
    Resp rootCategory(String which) {
        if ("browse".equals(which)) {
            return category(data.browse);
        }
        return Resp.json(200, obj("uuid", "stores", "title", "Stores", "properties", obj("title", "Stores"),
                "entities", new JsonArray(),
                "links", arr(link("Stores", url("/stores"), "self"),
                        link("Subcategories", url("/category/" + data.stores), "subcategories"))));
    }

    /** A category (or /product-eight) reference: only a link titled Subcategories or Products, plus self. */
    Resp category(String uuid) {
        Category c = categories.get(uuid);
        if (c == null) {
            return Resp.error(404, "no category " + uuid);
        }
        boolean hasChildren = !children(c).isEmpty();
        String kind = hasChildren ? "subcategories" : "products";
        return Resp.json(200, obj("uuid", c.uuid, "title", c.name,
                "properties", obj("title", c.name, "category", obj("uuid", c.uuid, "name", c.name)),
                "entities", new JsonArray(),
                "links", arr(link(c.name, url("/category/" + c.uuid), "self"),
                        link(hasChildren ? "Subcategories" : "Products", categoryPageUrl(c.uuid, kind, PAGE, 0), kind))));
    }

    Resp categoryPage(String uuid, String kind, int limit, int offset) {
        Category c = categories.get(uuid);
        if (c == null) {
            return Resp.error(404, "no category " + uuid);
        }
        List<JsonObject> items = "subcategories".equals(kind)
                ? children(c).stream().map(this::categoryEntity).collect(Collectors.toList())
                : productsOf(c).stream().map(p -> productEntity(p, "product")).collect(Collectors.toList());
        JsonObject page = page(c.uuid, c.name, "subcategories".equals(kind) ? "category" : "product", items, limit, offset,
                at -> categoryPageUrl(c.uuid, kind, limit, at));
        properties(page).add("category", obj("uuid", c.uuid, "name", c.name));
        return Resp.json(200, page);
    }

    Resp product(String uuid) {
        Product p = products.get(uuid);
        if (p == null) {
            return Resp.error(404, "no product " + uuid);
        }
        String self = url("/product/" + p.uuid);
        Category store = storeCategory(p.store);
        return Resp.json(200, obj("uuid", p.uuid, "title", p.title, "class", Arrays.asList("product"),
                "properties", obj("uuid", p.uuid, "title", p.title, "description", description(p), "price", price(p.price),
                        "store", obj("uuid", store == null ? null : store.uuid, "name", p.store),
                        "brand", obj("uuid", slug(p.brand), "name", p.brand), "flags", flags(p), "images", images(p),
                        "product", obj("uuid", p.uuid)),
                "entities", new JsonArray(),
                "links", arr(link(p.title, self, "self"),
                        Boolean.FALSE.equals(p.buyPage) ? null : link("Buy", url("/buy/" + p.uuid), "checkout"),
                        link("Options", self + "/options", "product-options"),
                        link("Compare", self + "/alternatives", "alternatives"))));
    }

    /** ProductDetails: every variant (stock_ref_id and its attributes, keys in the same order) and the labels. */
    Resp productOptions(String uuid) {
        Product p = products.get(uuid);
        if (p == null) {
            return Resp.error(404, "no product " + uuid);
        }
        JsonArray variants = new JsonArray();
        for (Variant v : variants(p)) {
            variants.add(obj("stock_ref_id", v.stockRefId, "attributes", attributes(v), "price", price(p.price)));
        }
        JsonArray labels = new JsonArray();
        attrs(p).forEach(a -> labels.add(obj("item_key", a.key, "value", a.label)));
        return Resp.json(200, obj("uuid", p.uuid, "properties", variants, "labels", labels,
                "links", arr(link(p.title, url("/product/" + p.uuid + "/options"), "self"))));
    }

    Resp alternatives(String uuid, int limit, int offset) {
        Product p = products.get(uuid);
        if (p == null) {
            return Resp.error(404, "no product " + uuid);
        }
        List<Product> similar = data.products.stream().filter(o -> o != p && o.category.equals(p.category)).collect(Collectors.toList());
        if (similar.size() < 2) {
            data.products.stream().filter(o -> o != p && !similar.contains(o) && o.store.equals(p.store)).forEach(similar::add);
        }
        int size = limit < 0 ? PAGE : limit;
        JsonObject page = page(p.uuid + "-alternatives", "Compare", "product",
                similar.stream().map(o -> productEntity(o, "product")).collect(Collectors.toList()), size, Math.max(offset, 0),
                at -> url("/product/" + p.uuid + "/alternatives/limit/" + size + "/offset/" + at));
        properties(page).add("product", obj("uuid", p.uuid));
        return Resp.json(200, page);
    }

    /** Case-insensitive substring of term in title or brand, lowerPrice <= price <= upperPrice, discounted only if asked. */
    Resp search(Map<String, String> query) {
        String term = query.getOrDefault("term", "");
        String needle = term.toLowerCase(Locale.ROOT);
        double lower = query.containsKey("lowerPrice") ? Double.parseDouble(query.get("lowerPrice")) : 0;
        double upper = query.containsKey("upperPrice") ? Double.parseDouble(query.get("upperPrice")) : Double.MAX_VALUE;
        boolean discounted = Boolean.parseBoolean(query.get("isDiscounted"));
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : PAGE;
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        List<JsonObject> hits = data.products.stream()
                .filter(p -> (p.title + "\n" + p.brand).toLowerCase(Locale.ROOT).contains(needle))
                .filter(p -> p.price >= lower && p.price <= upper && (!discounted || p.isDiscounted()))
                .map(p -> productEntity(p, "product")).collect(Collectors.toList());
        String href = "/search/product?term=" + URLEncoder.encode(term, StandardCharsets.UTF_8)
                + "&lowerPrice=" + query.getOrDefault("lowerPrice", "0") + "&upperPrice=" + query.getOrDefault("upperPrice", "999999999")
                + "&isDiscounted=" + discounted + "&limit=" + limit + "&offset=";
        JsonObject page = page("search", term, "product", hits, limit, offset, at -> url(href + at));
        JsonObject criteria = properties(page).getAsJsonObject("criteria");
        criteria.addProperty("term", term);
        criteria.addProperty("isDiscounted", discounted);
        criteria.addProperty("lowerPrice", whole(lower));
        criteria.addProperty("upperPrice", upper == Double.MAX_VALUE ? 999999999 : whole(upper));
        return Resp.json(200, page);
    }

    JsonObject snapImages() {
        return obj("uuid", "snap-images", "title", "Snap",
                "properties", obj("error_image", image(data.snap.get("error_image")), "launch_image", image(data.snap.get("launch_image"))),
                "entities", new JsonArray(), "links", arr(link("Snap", url("/snap-images"), "self")));
    }

    Resp nonProduct(String uuid) {
        NonProduct n = data.nonProducts.stream().filter(x -> x.uuid.equals(uuid)).findFirst().orElse(null);
        if (n == null) {
            return Resp.error(404, "no non-product " + uuid);
        }
        return Resp.json(200, obj("uuid", n.uuid, "title", n.title,
                "properties", obj("title", n.title, "image", image(n.image)),
                "entities", new JsonArray(),
                "links", arr(link(n.title, url("/non-product/" + n.uuid), "self"),
                        link(n.button.title, url(n.button.path), n.button.rel.toArray(new String[0])))));
    }

    /** The retailer's own buy page, where the Buy link leads (web checkout). */
    Resp buyPage(String uuid) {
        Product p = products.get(uuid);
        if (p == null) {
            return Resp.error(404, "no product " + uuid);
        }
        return Resp.html("<html><head><title>" + esc(p.title) + " - " + esc(p.store) + "</title></head><body><h1>" + esc(p.store)
                + "</h1><h2>" + esc(p.title) + "</h2><p>" + money(p.price) + (p.isStocked() ? "" : " (out of stock)")
                + "</p><form method=\"get\"><button type=\"submit\">Buy now</button></form></body></html>");
    }

    /** A retailer's website: its products, for the non-product's external button. */
    Resp storePage(String uuid) {
        Category c = categories.get(uuid);
        if (c == null || c.store == null) {
            return Resp.error(404, "no store " + uuid);
        }
        StringBuilder list = new StringBuilder();
        productsOf(c).forEach(p -> list.append("<li><a href=\"").append(url("/buy/" + p.uuid)).append("\">")
                .append(esc(p.title)).append("</a> ").append(money(p.price)).append("</li>"));
        return Resp.html("<html><head><title>" + esc(c.name) + "</title></head><body><h1>" + esc(c.name) + "</h1><ul>" + list
                + "</ul></body></html>");
    }

    // ---- favourites ----

    Resp addFavourite(String token, String uuid) {
        User user = userByToken(token);
        if (user == null) {
            return Resp.error(401, "unknown token");
        }
        if (!products.containsKey(uuid)) {
            return Resp.error(404, "no product " + uuid);
        }
        if (!user.favourites.contains(uuid)) {
            user.favourites.add(uuid);
        }
        return Resp.empty(204);
    }

    Resp removeFavourite(String token, String uuid) {
        User user = userByToken(token);
        if (user == null) {
            return Resp.error(401, "unknown token");
        }
        if (!products.containsKey(uuid)) {
            return Resp.error(404, "no product " + uuid);
        }
        user.favourites.remove(uuid);
        return Resp.empty(204);
    }

    Resp isFavourite(String token, String uuid) {
        User user = userByToken(token);
        if (user == null) {
            return Resp.error(401, "unknown token");
        }
        return user.favourites.contains(uuid) ? Resp.empty(204) : Resp.error(404, uuid + " is not saved");
    }

    Resp favourites(String userId, int limit, int offset) {
        User user = userById(userId);
        if (user == null) {
            return Resp.error(404, "no user " + userId);
        }
        List<JsonObject> items = user.favourites.stream().map(products::get).filter(p -> p != null)
                .map(p -> productEntity(p, "product", "view")).collect(Collectors.toList());
        return Resp.json(200, page(user.uuid + "-favourites", "Saved", "product", items, limit, offset,
                at -> url("/favourites/" + user.uuid + "/limit/" + limit + "/offset/" + at)));
    }

    // ---- checkout ----

    Resp customerProfile(String token) {
        User user = userByToken(token);
        if (user == null) {
            return Resp.error(401, "unknown token");
        }
        return Resp.json(200, user.history == null ? new JsonObject() : obj("history", user.history));
    }

    Resp deliveryOptions(String stockRefId) {
        Variant v = stockRefs.get(stockRefId);
        if (v == null) {
            return Resp.error(404, "no stock reference " + stockRefId);
        }
        JsonArray options = new JsonArray();
        for (Delivery d : data.deliveries) {
            LocalDateTime day = LocalDate.now().plusDays(d.days).atTime(12, 0);
            options.add(obj("uuid", stockRefId + "-" + d.code, "name", d.name, "title", d.name, "code", d.code,
                    "price", price(d.price), "estimatedDay", obj("date", DAY_FORMAT.format(day))));
        }
        return Resp.json(200, obj("uuid", stockRefId + "-delivery", "title", "Delivery",
                "properties", obj("title", "Delivery", "stock_ref_id", stockRefId),
                "entities", options, "links", arr(link("Delivery", url("/checkout/delivery/" + stockRefId), "self"))));
    }

    /** Stores the order and updates the customer's profile history from whatever parts the body has. */
    Resp addOrder(String token, JsonObject body) {
        User user = userByToken(token);
        if (user == null) {
            return Resp.error(401, "unknown token");
        }
        String id = "order-" + UUID.randomUUID();
        String now = DAY_FORMAT.format(LocalDateTime.now());
        orders.put(id, obj("uuid", id, "status", "created", "created_date", now, "updated_date", now, "request", body));
        orderOwners.put(id, user.uuid);
        updateHistory(user, body);
        return Resp.empty(201).header("Location", url("/checkout/order/" + id));
    }

    List<JsonObject> orders() {
        return new ArrayList<>(orders.values());
    }

    Resp order(String token, String id) {
        User user = userByToken(token);
        JsonObject order = orders.get(id);
        if (user == null || order == null || !user.uuid.equals(orderOwners.get(id))) {
            return Resp.error(404, "no order " + id);
        }
        JsonObject request = order.getAsJsonObject("request");
        Product p = request.has("uuid") ? products.get(request.get("uuid").getAsString()) : null;
        JsonObject properties = obj("uuid", id, "status", order.get("status"), "user_uuid", user.uuid,
                "title", p == null ? null : p.title, "price", request.get("price"), "shipping_type", request.get("delivery"),
                "agreed", request.get("terms"), "user_details", request.get("user_details"), "stock_ref_id", request.get("stock_ref_id"),
                "created_date", order.get("created_date"), "updated_date", order.get("updated_date"));
        if (request.has("address")) {
            properties.add("receiver", receiver(request, request.getAsJsonObject("address")));
        }
        return Resp.json(200, obj("uuid", id, "title", "Order", "properties", properties, "entities", new JsonArray(),
                "links", arr(link("Order", url("/checkout/order/" + id), "self"))));
    }

    Resp pay(String token, String id, String securityNumber) {
        User user = userByToken(token);
        JsonObject order = orders.get(id);
        if (user == null || order == null || !user.uuid.equals(orderOwners.get(id))) {
            return Resp.error(404, "no order " + id);
        }
        if (securityNumber == null || !securityNumber.matches("\\d{3,4}")) {
            return Resp.error(402, "payment refused");
        }
        order.addProperty("status", "paid");
        order.addProperty("updated_date", DAY_FORMAT.format(LocalDateTime.now()));
        return Resp.empty(204);
    }

    Resp enabledForCheckout(String uuid) {
        Product p = products.get(uuid);
        return p != null && p.checkout ? Resp.json(200, obj("enabled", true)) : Resp.error(404, uuid + " is not enabled for checkout");
    }

    private void updateHistory(User user, JsonObject order) {
        JsonObject history = user.history != null ? user.history : new JsonObject();
        if (order.has("user_details")) {
            history.add("user", order.get("user_details"));
        }
        if (order.has("address")) {
            history.add("receiver", receiver(order, order.getAsJsonObject("address")));
        }
        if (order.has("delivery")) {
            history.add("shipping", obj("delivery-code", order.get("delivery")));
        }
        Variant v = order.has("stock_ref_id") ? stockRefs.get(order.get("stock_ref_id").getAsString()) : null;
        if (v != null) {
            history.add("attributes", attributes(v));
        }
        if (order.has("card")) {
            JsonObject card = order.getAsJsonObject("card");
            String number = card.has("number") ? card.get("number").getAsString().replaceAll("\\D", "") : "";
            history.add("card", obj("type", card.get("type"), "last_numbers", number.substring(Math.max(0, number.length() - 4))));
        }
        if (!history.entrySet().isEmpty()) {
            user.history = history;
        }
    }

    private static JsonObject receiver(JsonObject order, JsonObject address) {
        return obj("title", first(address, order, "title"), "full_name", address.get("full_name"),
                "first_name", first(address, order, "first_name"), "last_name", first(address, order, "last_name"),
                "address", obj("line1", address.get("line1"), "line2", address.get("line2"), "town", address.get("town"),
                        "postcode", address.get("postcode"), "country", address.get("country")));
    }

    private static JsonElement first(JsonObject preferred, JsonObject fallback, String key) {
        return preferred.has(key) && !preferred.get(key).isJsonNull() ? preferred.get(key) : fallback.get(key);
    }

    // ---- building blocks ----

    private List<Category> children(Category c) {
        return data.categories.stream().filter(x -> c.uuid.equals(x.parent)).collect(Collectors.toList());
    }

    /** A curated list, a store's products, or the products filed under the category. */
    private List<Product> productsOf(Category c) {
        if (c.products != null) {
            return c.products.stream().map(products::get).filter(p -> p != null).collect(Collectors.toList());
        }
        return data.products.stream().filter(p -> c.store != null ? c.store.equals(p.store) : c.uuid.equals(p.category))
                .collect(Collectors.toList());
    }

    private Category storeCategory(String store) {
        return data.categories.stream().filter(c -> store != null && store.equals(c.store)).findFirst().orElse(null);
    }

    private static List<Attr> attrs(Product p) {
        if (p.attributes != null && !p.attributes.isEmpty()) {
            return p.attributes;
        }
        Attr option = new Attr();
        option.key = "option";
        option.label = "Option";
        option.values.add("Standard");
        return List.of(option);
    }

    /** Every combination of the attribute values but the product's unsold ones, keys always in the same order. */
    private static List<Variant> variants(Product p) {
        List<List<String[]>> combos = new ArrayList<>();
        combos.add(new ArrayList<>());
        for (Attr a : attrs(p)) {
            List<List<String[]>> next = new ArrayList<>();
            for (List<String[]> combo : combos) {
                for (String value : a.values) {
                    List<String[]> longer = new ArrayList<>(combo);
                    longer.add(new String[] {a.key, value});
                    next.add(longer);
                }
            }
            combos = next;
        }
        List<Variant> variants = new ArrayList<>();
        for (List<String[]> combo : combos) {
            String ref = p.uuid + combo.stream().map(kv -> "-" + slug(kv[1])).collect(Collectors.joining());
            if (!p.unsold.contains(ref)) {
                variants.add(new Variant(p, ref, combo));
            }
        }
        return variants;
    }

    private static JsonArray attributes(Variant v) {
        JsonArray list = new JsonArray();
        v.attributes.forEach(kv -> list.add(obj("item_key", kv[0], "value", kv[1])));
        return list;
    }

    private JsonObject categoryEntity(Category c) {
        String href = url("/category/" + c.uuid);
        List<String> rel = c.store != null ? Arrays.asList("category", "stores") : Arrays.asList("category");
        return obj("uuid", c.uuid, "name", c.name, "title", c.name, "class", rel, "rel", rel, "href", href,
                "images", obj("thumbnail", image(c.image), "preview", image(c.image), "all", Arrays.asList(image(c.image)),
                        "decals", new JsonObject()),
                "links", arr(link(c.name, href, rel.toArray(new String[0]))));
    }

    private JsonObject productEntity(Product p, String... rel) {
        String href = url("/product/" + p.uuid);
        return obj("uuid", p.uuid, "name", p.title, "title", p.title, "class", Arrays.asList("product"), "rel", Arrays.asList(rel),
                "href", href, "images", images(p), "price", price(p.price), "listPrice", p.isDiscounted() ? price(p.listPrice) : null,
                "flags", flags(p), "links", arr(link(p.title, href, rel)));
    }

    private JsonObject images(Product p) {
        List<String> all = p.images.stream().map(this::image).collect(Collectors.toList());
        JsonObject decals = obj("onSaleDecal", p.isDiscounted() ? image("decal-sale") : null,
                "vMeDecal", p.checkout ? image("decal-checkout") : null,
                "fastCheckoutDecal", p.checkout ? image("decal-checkout") : null);
        return obj("thumbnail", all.get(0), "preview", all.get(0), "all", all, "decals", decals);
    }

    private static JsonObject flags(Product p) {
        return obj("isStocked", p.isStocked(), "isDiscounted", p.isDiscounted());
    }

    private JsonObject price(double amount) {
        return obj("amount", amount, "currency", data.currency);
    }

    private String money(double amount) {
        return data.currency.get("symbol").getAsString() + String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String description(Product p) {
        return p.description != null ? p.description : "<p>" + esc(p.title) + " by " + esc(p.brand) + ".</p>";
    }

    /** An eight page: entities[offset, offset+limit), criteria, totalPages, total, and self/next/previous links. */
    private static JsonObject page(String uuid, String title, String type, List<JsonObject> items, int limit, int offset,
                                   IntFunction<String> hrefAt) {
        int total = items.size();
        int size = limit > 0 ? limit : PAGE;
        JsonArray entities = new JsonArray();
        items.subList(Math.min(offset, total), Math.min(offset + size, total)).forEach(entities::add);
        JsonArray links = arr(link(title, hrefAt.apply(offset), "self"));
        if (offset + size < total) {
            links.add(link("Next", hrefAt.apply(offset + size), "next"));
        }
        if (offset > 0) {
            links.add(link("Previous", hrefAt.apply(Math.max(0, offset - size)), "prev"));
        }
        int totalPages = (total + size - 1) / size;
        return obj("uuid", uuid, "title", title,
                "properties", obj("title", title, "criteria", obj("type", type, "offset", offset, "page", offset / size, "limit", size),
                        "totalPages", totalPages, "numEights", totalPages, "total", total),
                "entities", entities, "links", links);
    }

    private static JsonObject properties(JsonObject reference) {
        return reference.getAsJsonObject("properties");
    }

    private static JsonObject link(String title, String href, String... rel) {
        return obj("title", title, "rel", Arrays.asList(rel), "href", href);
    }

    private String categoryPageUrl(String uuid, String kind, int limit, int offset) {
        return url("/category/" + uuid + "/" + kind + "/limit/" + limit + "/offset/" + offset);
    }

    private String url(String path) {
        return base + path;
    }

    private String image(String name) {
        return name == null ? null : url("/images/" + name + ".png");
    }

    private static Number whole(double number) {
        return number == Math.rint(number) ? (Number) (long) number : (Number) number;
    }

    private static String slug(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value != null) {
                o.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
            }
        }
        return o;
    }

    /** A JSON array of the items; null items are left out. */
    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            if (item != null) {
                a.add(item);
            }
        }
        return a;
    }
}
