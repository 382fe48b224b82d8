/*
 * Stand-in for the store's backend (the web service behind this app), replaced for this app's tests and start:
 * the state and the logic. The catalogue, countries and settings come from seed.json; users, carts, wishlists,
 * addresses, orders and notifications live in memory, one Store per running StoreServer. Written from this
 * project's callers (the parsers in com.norvono.comman.services.webservice and the views).
 */
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Store {

    /** Merged request parameters (query, form, multipart text parts, JSON) with lenient getters. */
    static final class Req {
        final JsonObject o;

        Req(JsonObject o) {
            this.o = o;
        }

        /** The first non-empty scalar among the given keys, else "". */
        String s(String... keys) {
            return str(o, keys);
        }

        JsonArray arr(String key) {
            JsonElement e = o.get(key);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    e = JsonParser.parseString(e.getAsString());
                } catch (RuntimeException ex) {
                    return new JsonArray();
                }
            }
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        JsonObject obj(String key) {
            JsonElement e = o.get(key);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    e = JsonParser.parseString(e.getAsString());
                } catch (RuntimeException ex) {
                    return new JsonObject();
                }
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    static final class Category {
        String id, name, parent;
        int level;
        final List<Category> children = new ArrayList<>();
    }

    static final class Attribute {
        String id, code, label;
        final Map<String, String> options = new LinkedHashMap<>();
    }

    static final class Product {
        String id, sku, name, shortDesc = "", desc = "";
        double price, discount;
        int stock, images = 1;
        Product parent;
        final List<String> categories = new ArrayList<>(), related = new ArrayList<>(), options = new ArrayList<>();
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Product> children = new ArrayList<>();

        boolean configurable() {
            return !children.isEmpty();
        }

        double special() {
            return round2(price * (1 - discount / 100));
        }

        int available() {
            if (!configurable()) return Math.max(stock, 0);
            int n = 0;
            for (Product c : children) n += Math.max(c.stock, 0);
            return n;
        }
    }

    static final class Line {
        String itemId, productId, childId = "";
        int qty;
    }

    static final class User {
        String id, email = "", password = "", active, code = "", deviceId = "";
        boolean resetAllowed, profileSaved;
        final Map<String, String> profile = new HashMap<>();
        final List<Line> cart = new ArrayList<>();
        final LinkedHashSet<String> wishlist = new LinkedHashSet<>();
        final List<JsonObject> addresses = new ArrayList<>(), notifications = new ArrayList<>();
        final LinkedList<String> recent = new LinkedList<>();
    }

    static final class Totals {
        double subtotal, discount, tax;
        String couponCode = "", couponStatus = "", couponMsg = "";
        final Map<String, Double> shipping = new LinkedHashMap<>(); // code -> price
    }

    static final class Order {
        String id, code, userId, status, date, payment, shipping = "", paid = "0";
        Totals totals;
        double shippingPrice;
        List<Line> lines;
        JsonObject json;
    }

    private final String base;
    private final JsonObject seed, settings;
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final List<Category> roots = new ArrayList<>();
    private final Map<String, Attribute> attributes = new LinkedHashMap<>(); // by code
    private final Map<String, Product> products = new LinkedHashMap<>(); // parents and children by id
    private final List<Product> catalogue = new ArrayList<>(); // parents in seed order
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, JsonObject> paypal = new HashMap<>(); // token -> {userid, approved}
    private final Random random = new Random();
    private String rsaKey;
    private int nextId = 100;

    Store(String base, Path seedFile) {
        this.base = base;
        try {
            seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("store seed " + seedFile.toAbsolutePath(), e);
        }
        settings = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("categories")) roots.add(category(e.getAsJsonObject(), "", 2));
        for (JsonElement e : seed.getAsJsonArray("attributes")) {
            JsonObject o = e.getAsJsonObject();
            Attribute a = new Attribute();
            a.id = str(o, "id");
            a.code = str(o, "code");
            a.label = str(o, "label");
            for (JsonElement x : o.getAsJsonArray("options")) a.options.put(str(x.getAsJsonObject(), "id"), str(x.getAsJsonObject(), "name"));
            attributes.put(a.code, a);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = product(o, null);
            p.shortDesc = str(o, "short");
            p.desc = str(o, "description");
            p.images = o.has("images") ? o.get("images").getAsInt() : 1;
            for (JsonElement x : arr(o, "categories")) p.categories.add(x.getAsString());
            for (JsonElement x : arr(o, "related")) p.related.add(x.getAsString());
            for (JsonElement x : arr(o, "options")) p.options.add(x.getAsString());
            for (JsonElement x : arr(o, "children")) {
                Product c = product(x.getAsJsonObject(), p);
                c.name = p.name;
                p.children.add(c);
            }
            if (p.configurable()) {
                p.price = Double.MAX_VALUE;
                for (Product c : p.children) p.price = Math.min(p.price, c.price);
            }
            catalogue.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) seedUser(e.getAsJsonObject());
    }

    private Category category(JsonObject o, String parent, int level) {
        Category c = new Category();
        c.id = str(o, "id");
        c.name = str(o, "name");
        c.parent = parent;
        c.level = level;
        categories.put(c.id, c);
        for (JsonElement e : arr(o, "children")) c.children.add(category(e.getAsJsonObject(), c.id, level + 1));
        return c;
    }

    private Product product(JsonObject o, Product parent) {
        Product p = new Product();
        p.id = str(o, "id");
        p.sku = str(o, "sku");
        p.name = str(o, "name");
        p.price = o.has("price") ? o.get("price").getAsDouble() : 0;
        p.discount = o.has("discount") ? o.get("discount").getAsDouble() : 0;
        p.stock = o.has("stock") ? o.get("stock").getAsInt() : 0;
        p.parent = parent;
        if (o.has("attrs")) for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("attrs").entrySet()) p.attrs.put(a.getKey(), a.getValue().getAsString());
        products.put(p.id, p);
        return p;
    }

    private void seedUser(JsonObject o) {
        User u = newUser("1");
        u.profileSaved = true;
        u.email = str(o, "email").toLowerCase(Locale.ROOT);
        u.password = str(o, "password");
        Req r = new Req(o);
        setProfile(u, r);
        for (JsonElement e : arr(o, "addresses")) saveAddress(u, new Req(e.getAsJsonObject()), null);
        for (JsonElement e : arr(o, "cart")) {
            Line l = line(e.getAsJsonObject(), new StringBuilder());
            if (l != null) addLine(u, l);
        }
        for (JsonElement e : arr(o, "wishlist")) u.wishlist.add(e.getAsString());
        for (JsonElement e : arr(o, "orders")) {
            JsonObject x = e.getAsJsonObject();
            List<Line> lines = new ArrayList<>();
            for (JsonElement i : arr(x, "items")) lines.add(line(i.getAsJsonObject(), new StringBuilder()));
            Totals t = totals(lines, "");
            String ship = t.shipping.keySet().iterator().next();
            JsonObject address = u.addresses.isEmpty() ? new JsonObject() : u.addresses.get(0);
            Order order = createOrder(u, lines, t, ship, str(x, "payment_method"), address, null);
            order.status = str(x, "status");
            order.date = date(System.currentTimeMillis() - x.get("days_ago").getAsLong() * 86_400_000L);
        }
    }

    // ------------------------------------------------------------------ dispatch

    /** Answers the named service with the whole response object, or null when the name is no service. */
    synchronized JsonObject call(String name, Req r) {
        JsonObject d = switch (name) {
            case "version" -> version();
            case "home_screen" -> home(r);
            case "get_categories" -> categories();
            case "get_category_products", "category_filters" -> listing(r);
            case "filters" -> filters(r);
            case "productdetails", "productinfo" -> details(r);
            case "related_items" -> related(r);
            case "home_search" -> search(r);
            case "productlist" -> productList();
            case "guest_user" -> guest(r);
            case "signup" -> signup(r);
            case "login" -> login(r);
            case "send_code", "resent_code", "forgot_password" -> sendCode(r, name);
            case "verify_code", "verify_email" -> verifyCode(r);
            case "reset_password" -> resetPassword(r);
            case "change_password" -> changePassword(r);
            case "view_profile" -> viewProfile(r);
            case "update_profile", "updateuser_profile" -> updateProfile(r);
            case "logout" -> logout(r);
            case "getcart" -> cart(r);
            case "addcart" -> addCart(r);
            case "updatecart" -> updateCart(r);
            case "deletecart" -> deleteCart(r);
            case "get_wishlist" -> wishlist(r);
            case "add_to_wishlist" -> addWishlist(r);
            case "delete_wishlist" -> deleteWishlist(r);
            case "get_address" -> addresses(r);
            case "address" -> address(r);
            case "get_countries" -> countries();
            case "get_region" -> states(r);
            case "cart_info" -> cartInfo(r);
            case "place_order" -> placeOrder(r);
            case "paypal_request" -> paypalRequest(r);
            case "ccavenue_request" -> ccavenueRequest(r);
            case "get_customer_orders", "order_details" -> orders(r);
            case "update_order" -> updateOrder(r);
            case "list_notification" -> notifications(r);
            case "read_notification" -> readNotification(r);
            case "delete_notification" -> deleteNotification(r);
            case "get_aboutus" -> about();
            default -> null;
        };
        if (d == null) return null;
        JsonObject root = new JsonObject();
        if (name.equals("version")) for (Map.Entry<String, JsonElement> e : d.entrySet()) root.add(e.getKey(), e.getValue().deepCopy());
        root.add("data", d);
        return root;
    }

    // ------------------------------------------------------------------ start and catalogue

    private JsonObject version() {
        JsonObject d = result(StoreServer.versionStatus, "1".equals(StoreServer.versionStatus) ? "" : "This version of the app is no longer supported");
        JsonObject v = new JsonObject();
        v.addProperty("version_id", "1");
        v.addProperty("seller_id", str(seed, "seller_id"));
        v.addProperty("device_type", "android_phone");
        v.addProperty("device_version", StoreServer.deviceVersion);
        v.addProperty("baseurl", base + "/api/");
        v.addProperty("update_status", StoreServer.updateStatus);
        v.addProperty("update_message", "1".equals(StoreServer.updateStatus) ? "Please update the app to continue"
                : "2".equals(StoreServer.updateStatus) ? "A new version of the app is available" : "Welcome to Norvono");
        v.addProperty("created_at", "2024-01-01 00:00:00");
        d.add("details", v);
        return d;
    }

    private JsonObject home(Req r) {
        User u = users.get(r.s("userid", "user_id"));
        JsonObject d = ok("");
        for (String k : new String[]{"app_type", "platform", "currency", "currency_symbol"}) d.addProperty(k, str(settings, k));
        JsonArray skus = new JsonArray();
        LinkedHashSet<String> ordered = new LinkedHashSet<>();
        for (Order o : orders) if (u != null && o.userId.equals(u.id)) for (Line l : o.lines) ordered.add(sellable(l).sku);
        ordered.forEach(skus::add);
        d.add("sku_arr", skus);
        d.add("payment_methods", seed.get("payment_methods").deepCopy());
        d.addProperty("cart_url", base + "/cart/");
        JsonObject details = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("home")) {
            JsonObject h = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            if (h.has("products")) for (JsonElement id : h.getAsJsonArray("products")) items.add(item(products.get(id.getAsString()), u));
            if (h.has("discounted")) for (Product p : catalogue) if (p.discount > 0) items.add(item(p, u));
            if (h.has("recent") && u != null) for (String id : u.recent) items.add(item(products.get(id), u));
            JsonObject section = new JsonObject();
            section.addProperty("index", h.get("index").getAsInt());
            section.addProperty("title", str(h, "title"));
            section.addProperty("category_id", str(h, "category_id"));
            section.add("item_list", items);
            JsonArray one = new JsonArray();
            one.add(section);
            details.add(str(h, "key"), one);
        }
        d.add("details", details);
        return d;
    }

    private JsonObject categories() {
        JsonObject d = ok("");
        JsonArray list = new JsonArray();
        for (Category c : roots) list.add(categoryJson(c));
        d.add("details", list);
        return d;
    }

    private JsonObject categoryJson(Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("category_id", c.id);
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("is_active", "1");
        o.addProperty("level", c.level);
        o.addProperty("parent_id", c.parent);
        JsonArray children = new JsonArray();
        for (Category x : c.children) children.add(categoryJson(x));
        o.add("children", children);
        return o;
    }

    /** Whether the product sits in the category or in one of its sub-categories. */
    private boolean inCategory(Product p, String categoryId) {
        for (String c : p.categories) {
            for (Category x = categories.get(c); x != null; x = categories.get(x.parent)) if (x.id.equals(categoryId)) return true;
        }
        return false;
    }

    private List<Product> inCategory(String categoryId) {
        List<Product> list = new ArrayList<>();
        for (Product p : catalogue) if (categoryId.isEmpty() || inCategory(p, categoryId)) list.add(p);
        return list;
    }

    private JsonObject listing(Req r) {
        User u = users.get(r.s("userid", "user_id"));
        String cat = r.s("categoryid", "category_id", "catid");
        if (!cat.isEmpty() && !categories.containsKey(cat)) return fail("This category does not exist");
        List<Product> list = inCategory(cat);
        JsonObject chosen = r.obj("attributes");
        list.removeIf(p -> !matches(p, chosen));
        JsonObject d = list.isEmpty() ? fail("No products found") : ok("");
        JsonObject details = itemList(list, u);
        details.addProperty("category_id", cat);
        d.add("details", details);
        return d;
    }

    /** Whether the product has every chosen filter value: attribute codes map to option ids, "price" to "min-max" ranges. */
    private boolean matches(Product p, JsonObject chosen) {
        for (Map.Entry<String, JsonElement> e : chosen.entrySet()) {
            if (!e.getValue().isJsonArray() || e.getValue().getAsJsonArray().isEmpty()) continue;
            boolean any = false;
            for (JsonElement v : e.getValue().getAsJsonArray()) any |= e.getKey().equals("price") ? inRange(p, v.getAsString()) : values(p, e.getKey()).contains(v.getAsString());
            if (!any) return false;
        }
        return true;
    }

    private static boolean inRange(Product p, String range) {
        String[] b = range.split("-");
        try {
            return b.length == 2 && p.special() >= Double.parseDouble(b[0]) && p.special() <= Double.parseDouble(b[1]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The option ids a product offers for an attribute code (its own value, or those of its variants). */
    private static LinkedHashSet<String> values(Product p, String code) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        if (p.attrs.containsKey(code)) set.add(p.attrs.get(code));
        for (Product c : p.children) if (c.attrs.containsKey(code)) set.add(c.attrs.get(code));
        return set;
    }

    private JsonObject itemList(List<Product> list, User u) {
        JsonObject details = new JsonObject();
        double min = 0, max = 0;
        JsonArray items = new JsonArray();
        for (Product p : list) {
            min = items.isEmpty() ? p.price : Math.min(min, p.price);
            max = items.isEmpty() ? p.price : Math.max(max, p.price);
            items.add(item(p, u));
        }
        details.addProperty("total_count", String.valueOf(list.size()));
        details.addProperty("min_price", money(min));
        details.addProperty("max_price", money(max));
        details.add("item_list", items);
        return details;
    }

    private JsonObject filters(Req r) {
        String cat = r.s("category_id", "categoryid", "catid");
        List<Product> list = inCategory(cat);
        JsonArray types = new JsonArray();
        JsonArray prices = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("price_ranges")) {
            long lo = e.getAsJsonArray().get(0).getAsLong(), hi = e.getAsJsonArray().get(1).getAsLong();
            String range = lo + "-" + hi;
            int n = 0;
            for (Product p : list) if (inRange(p, range)) n++;
            if (n > 0) prices.add(option(range, lo + " - " + hi, n));
        }
        if (!prices.isEmpty()) types.add(filterType("Price", "price", prices));
        for (Attribute a : attributes.values()) {
            JsonArray values = new JsonArray();
            for (Map.Entry<String, String> o : a.options.entrySet()) {
                int n = 0;
                for (Product p : list) if (values(p, a.code).contains(o.getKey())) n++;
                if (n > 0) values.add(option(o.getKey(), o.getValue(), n));
            }
            if (!values.isEmpty()) types.add(filterType(a.label, a.code, values));
        }
        JsonObject d = types.isEmpty() ? fail("No filters for this category") : ok("");
        d.add("attributes", types);
        return d;
    }

    private static JsonObject option(String id, String name, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("option_id", id);
        o.addProperty("option_name", name);
        o.addProperty("product_count", count);
        return o;
    }

    private static JsonObject filterType(String label, String code, JsonArray values) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("code", code);
        o.add("values", values);
        return o;
    }

    private Product find(Req r) {
        Product p = products.get(r.s("productid", "product_id", "id"));
        if (p == null) {
            String sku = r.s("sku");
            for (Product x : products.values()) if (x.sku.equals(sku)) p = x;
        }
        return p == null ? null : p.parent != null ? p.parent : p;
    }

    private JsonObject details(Req r) {
        Product p = find(r);
        if (p == null) return fail("This product is not available");
        User u = users.get(r.s("userid", "user_id"));
        if (u != null) {
            u.recent.remove(p.id);
            u.recent.addFirst(p.id);
            while (u.recent.size() > 6) u.recent.removeLast();
        }
        JsonObject item = item(p, u);
        JsonObject other = new JsonObject();
        JsonArray similar = relatedItems(p, u);
        if (!similar.isEmpty()) {
            JsonObject section = new JsonObject();
            section.addProperty("index", 1);
            section.addProperty("title", "Similar Products");
            section.add("item_list", similar);
            JsonArray one = new JsonArray();
            one.add(section);
            other.add("similar", one);
        }
        item.add("other_items", other);
        JsonObject d = ok("");
        d.add("details", item);
        return d;
    }

    private JsonArray relatedItems(Product p, User u) {
        JsonArray items = new JsonArray();
        for (String id : p.related) if (products.containsKey(id)) items.add(item(products.get(id), u));
        return items;
    }

    private JsonObject related(Req r) {
        Product p = find(r);
        if (p == null) return fail("This product is not available");
        JsonArray items = relatedItems(p, users.get(r.s("userid", "user_id")));
        if (items.isEmpty()) return fail("No related products");
        JsonObject section = new JsonObject();
        section.addProperty("category_id", p.categories.isEmpty() ? "0" : p.categories.get(0));
        section.addProperty("index", 1);
        section.addProperty("title", "You may also like");
        section.add("item_list", items);
        JsonArray list = new JsonArray();
        list.add(section);
        JsonObject details = new JsonObject();
        details.add("related_items", list);
        JsonObject d = ok("");
        d.add("details", details);
        return d;
    }

    private JsonObject search(Req r) {
        String q = r.s("q", "search", "keyword", "search_text", "query", "searchtext").toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return fail("Please enter something to search for");
        List<Product> found = new ArrayList<>();
        for (Product p : catalogue) {
            boolean hit = p.name.toLowerCase(Locale.ROOT).contains(q) || p.sku.contains(q) || upc(p).contains(q);
            for (Product c : p.children) hit |= c.sku.contains(q) || upc(c).contains(q);
            if (hit) found.add(p);
        }
        JsonObject d = found.isEmpty() ? fail("No products found for \"" + q + "\"") : ok("");
        d.add("details", itemList(found, users.get(r.s("userid", "user_id"))));
        return d;
    }

    private JsonObject productList() {
        JsonArray list = new JsonArray();
        for (Product p : catalogue) {
            JsonObject o = new JsonObject();
            o.addProperty("productid", p.id);
            o.addProperty("name", p.name);
            o.addProperty("image", image(p, 1));
            o.addProperty("sku", p.sku);
            JsonArray sellers = new JsonArray();
            sellers.add(str(seed, "seller_id"));
            o.add("supplier_id", sellers);
            list.add(o);
        }
        JsonObject d = ok("");
        d.add("product", list);
        return d;
    }

    /** A product as every list and detail parser reads it (listing, home, search, details), flat and under product_details. */
    private JsonObject item(Product p, User u) {
        JsonObject o = new JsonObject();
        String type = p.configurable() ? "configurable" : "simple";
        int inCart = 0;
        if (u != null) for (Line l : u.cart) if (l.productId.equals(p.id)) inCart += l.qty;
        o.addProperty("productid", p.id);
        o.addProperty("id", p.id);
        o.addProperty("sku", p.sku);
        o.addProperty("upc", upc(p));
        o.addProperty("name", p.name);
        o.addProperty("main_title", p.name);
        o.addProperty("image", image(p, 1));
        o.addProperty("price", money(p.price));
        o.addProperty("specialprice", money(p.special()));
        o.addProperty("group_price", "0");
        o.addProperty("srp", money(p.price));
        o.addProperty("discount", num(p.discount));
        o.addProperty("typeid", type);
        o.addProperty("type", type);
        o.addProperty("shortdescription", p.shortDesc);
        o.addProperty("description", p.desc);
        o.addProperty("is_in_wishlist", u != null && u.wishlist.contains(p.id) ? "1" : "0");
        o.addProperty("visibility", "4");
        o.addProperty("minimum_quantity", "1");
        o.addProperty("maximum_quantity", "10");
        o.addProperty("available_stock", String.valueOf(p.available()));
        o.addProperty("stock_status", p.available() > 0 ? "1" : "0");
        o.addProperty("cart_quantity", String.valueOf(inCart));
        JsonArray cats = new JsonArray();
        for (String c : p.categories) {
            JsonObject x = new JsonObject();
            x.addProperty("id", c);
            x.addProperty("name", categories.containsKey(c) ? categories.get(c).name : "");
            cats.add(x);
        }
        o.add("category", cats);
        JsonArray images = new JsonArray();
        for (int i = 1; i <= p.images; i++) images.add(image(p, i));
        o.add("product_image", images);
        JsonArray labels = new JsonArray();
        JsonObject options = new JsonObject();
        for (String code : p.options) {
            Attribute a = attributes.get(code);
            JsonObject label = new JsonObject();
            label.addProperty("id", a.id);
            label.addProperty("title", a.label);
            label.addProperty("key", a.code);
            labels.add(label);
            JsonArray values = new JsonArray();
            LinkedHashSet<String> used = values(p, code);
            for (Map.Entry<String, String> opt : a.options.entrySet()) {
                if (!used.contains(opt.getKey())) continue;
                JsonObject v = new JsonObject();
                v.addProperty("id", opt.getKey());
                v.addProperty("title", opt.getValue());
                values.add(v);
            }
            options.add(code, values);
        }
        o.add("attribute_label", labels);
        o.add("attribute_options", options);
        JsonArray packages = new JsonArray();
        for (Product c : p.children) {
            JsonObject k = new JsonObject();
            List<String> ids = new ArrayList<>();
            for (String code : p.options) ids.add(attributes.get(code).id);
            k.addProperty("purchasetypeid", c.id);
            k.addProperty("child_id", c.id);
            k.addProperty("uniqueid", c.id);
            k.addProperty("sku", c.sku);
            k.addProperty("type", attributeString(c, " / ", false));
            k.addProperty("attribute_id", String.join(",", ids));
            k.addProperty("price", money(c.price));
            k.addProperty("specialprice", money(c.special()));
            k.addProperty("group_price", "0");
            k.addProperty("discount", num(c.discount));
            k.addProperty("minimum_quantity", "1");
            k.addProperty("maximum_quantity", "10");
            k.addProperty("stock_status", c.stock > 0 ? "1" : "0");
            k.addProperty("available_stock", String.valueOf(Math.max(c.stock, 0)));
            for (String code : p.options) k.addProperty(code, c.attrs.getOrDefault(code, ""));
            packages.add(k);
        }
        o.add("package_details", packages);
        o.add("product_details", o.deepCopy());
        return o;
    }

    /** "Size: M, Color: Red" (labelled) or "M / Red" of a variant, in the parent's option order. */
    private String attributeString(Product c, String sep, boolean labelled) {
        if (c == null || c.parent == null) return "";
        List<String> parts = new ArrayList<>();
        for (String code : c.parent.options) {
            Attribute a = attributes.get(code);
            String v = a.options.getOrDefault(c.attrs.get(code), "");
            parts.add(labelled ? a.label + ": " + v : v);
        }
        return String.join(sep, parts);
    }

    private String image(Product p, int n) {
        return base + "/img/" + p.sku + (n > 1 ? "_" + n : "") + ".png";
    }

    private static String upc(Product p) {
        return "8900000" + p.sku;
    }

    // ------------------------------------------------------------------ users

    private User newUser(String active) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.active = active;
        long now = System.currentTimeMillis();
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject t = e.getAsJsonObject(), n = new JsonObject();
            n.addProperty("notification_id", String.valueOf(nextId++));
            n.addProperty("userid", u.id);
            n.addProperty("supplier_id", str(seed, "seller_id"));
            n.addProperty("title", str(t, "title"));
            n.addProperty("message", str(t, "message"));
            n.addProperty("link", "");
            n.addProperty("is_read", str(t, "is_read").isEmpty() ? "0" : str(t, "is_read"));
            n.addProperty("created_date", date(now - 3_600_000L * (++i)));
            String cat = str(t, "category_id");
            n.addProperty("category_id", cat);
            n.addProperty("category_name", categories.containsKey(cat) ? categories.get(cat).name : "");
            n.addProperty("productid", str(t, "productid"));
            n.addProperty("sku", str(t, "sku"));
            u.notifications.add(n);
        }
        users.put(u.id, u);
        return u;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private User user(Req r) {
        User u = users.get(r.s("userid", "user_id", "qes_app_user_id", "customer_id"));
        return u != null ? u : r.s("email").isEmpty() ? null : byEmail(r.s("email"));
    }

    /** GetLoginData: data.user plus the guest fields at data level (read by the logout parser). */
    private JsonObject identity(User u, String status, String msg) {
        JsonObject d = result(status, msg);
        int items = 0;
        for (Line l : u.cart) items += l.qty;
        d.addProperty("cart_items", String.valueOf(items));
        // a verified account is not active ("0") until its profile is saved once (FragmentCreateProfile)
        String active = "1".equals(u.active) && !u.profileSaved ? "0" : u.active;
        d.addProperty("qes_app_user_id", u.id);
        d.addProperty("is_active", active);
        JsonObject o = new JsonObject();
        Map<String, String> p = u.profile;
        String country = p.getOrDefault("country_id", "");
        JsonObject c = country(country);
        o.addProperty("qes_app_user_id", u.id);
        o.addProperty("is_active", active);
        o.addProperty("app_user_firstname", p.getOrDefault("firstname", ""));
        o.addProperty("app_user_lastname", p.getOrDefault("lastname", ""));
        o.addProperty("app_user_email", u.email);
        o.addProperty("app_user_company_name", p.getOrDefault("company", ""));
        o.addProperty("app_user_address1", p.getOrDefault("address1", ""));
        o.addProperty("app_user_address2", p.getOrDefault("address2", ""));
        o.addProperty("app_user_city_id", p.getOrDefault("city", ""));
        o.addProperty("app_user_state_name", p.getOrDefault("region", ""));
        o.addProperty("app_user_state_id", p.getOrDefault("region_id", ""));
        o.addProperty("app_user_country_id", country);
        o.addProperty("app_user_zip_id", p.getOrDefault("zip", ""));
        o.addProperty("app_user_mobileno", p.getOrDefault("mobile", ""));
        o.addProperty("app_user_contactno", p.getOrDefault("contact", ""));
        o.addProperty("country_name", c == null ? "" : str(c, "name"));
        o.addProperty("country_code_iso_2", c == null ? "" : country);
        o.addProperty("country_code_iso_3", c == null ? "" : str(c, "iso3_code"));
        o.addProperty("country_status", c == null ? "" : "1");
        o.addProperty("city_name", p.getOrDefault("city", ""));
        d.add("user", o);
        return d;
    }

    private void setProfile(User u, Req r) {
        String[][] keys = {
                {"firstname", "firstname", "first_name", "app_user_firstname"},
                {"lastname", "lastname", "last_name", "app_user_lastname"},
                {"company", "company", "compname", "company_name", "app_user_company_name"},
                {"address1", "address1", "address_line_one", "street", "app_user_address1"},
                {"address2", "address2", "address_line_two", "street1", "app_user_address2"},
                {"city", "city", "cityid", "city_name", "app_user_city_id"},
                {"region", "statename", "state", "region", "state_name", "app_user_state_name"},
                {"region_id", "stateid", "region_id", "state_id", "app_user_state_id"},
                {"country_id", "countryid", "country_id", "country_code", "app_user_country_id"},
                {"zip", "zip", "zipid", "zipcode", "postcode", "app_user_zip_id"},
                {"mobile", "mobile", "mobileno", "mobile_number", "telephone", "app_user_mobileno"},
                {"contact", "contact", "contactno", "contact_number", "app_user_contactno"}};
        for (String[] k : keys) {
            String v = r.s(java.util.Arrays.copyOfRange(k, 1, k.length));
            if (!v.isEmpty()) u.profile.put(k[0], v);
        }
        String state = stateName(u.profile.getOrDefault("country_id", ""), u.profile.getOrDefault("region_id", ""));
        if (!state.isEmpty()) u.profile.put("region", state);
    }

    private JsonObject guest(Req r) {
        String device = r.s("device_id", "deviceid");
        User g = guestFor(device);
        return identity(g, "1", "Welcome");
    }

    private User guestFor(String device) {
        if (!device.isEmpty()) for (User u : users.values()) if ("2".equals(u.active) && device.equals(u.deviceId)) return u;
        User g = newUser("2");
        g.deviceId = device;
        g.profile.put("firstname", "Guest");
        return g;
    }

    private JsonObject signup(Req r) {
        String email = r.s("email", "email_id").toLowerCase(Locale.ROOT), password = r.s("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email address");
        if (password.length() < 4) return fail("The password must have at least 4 characters");
        User u = byEmail(email);
        if (u != null && !"0".equals(u.active)) return fail("An account with this email already exists");
        if (u == null) {
            u = newUser("0");
            u.email = email;
        }
        u.password = password;
        u.deviceId = r.s("device_id");
        setProfile(u, r);
        u.code = newCode();
        return identity(u, "1", "A verification code has been sent to " + email);
    }

    private String newCode() {
        return String.format("%04d", 1000 + random.nextInt(9000));
    }

    /** The verification or reset code last issued for the email, or null (read by StoreServer.lastCode). */
    synchronized String code(String email) {
        User u = byEmail(email);
        return u == null || u.code.isEmpty() ? null : u.code;
    }

    private JsonObject login(Req r) {
        User u = byEmail(r.s("email", "email_id"));
        if (u == null || !u.password.equals(r.s("password"))) return fail("Invalid email or password");
        if ("0".equals(u.active)) {
            if (u.code.isEmpty()) u.code = newCode();
            return identity(u, "2", "Please verify your email address; the code has been sent to " + u.email);
        }
        merge(users.get(r.s("userid", "user_id")), u);
        if (!r.s("device_id").isEmpty()) u.deviceId = r.s("device_id");
        return identity(u, "1", "Welcome back, " + u.profile.getOrDefault("firstname", ""));
    }

    /** Moves a guest's cart and wishlist into the signed-in user. */
    private void merge(User guest, User u) {
        if (guest == null || guest == u || !"2".equals(guest.active)) return;
        for (Line l : guest.cart) addLine(u, l);
        guest.cart.clear();
        u.wishlist.addAll(guest.wishlist);
        guest.wishlist.clear();
    }

    private JsonObject sendCode(Req r, String name) {
        User u = byEmail(r.s("email", "email_id"));
        if (u == null || "2".equals(u.active)) return fail("No account was found for this email");
        boolean forgot = name.equals("forgot_password") || r.s("is_forgot").equals("1");
        if (!forgot && !"0".equals(u.active)) return fail("This account is already verified");
        u.code = newCode();
        u.resetAllowed = false;
        return ok("A verification code has been sent to " + u.email);
    }

    private JsonObject verifyCode(Req r) {
        User u = byEmail(r.s("email", "email_id"));
        if (u == null) return fail("No account was found for this email");
        String code = r.s("code", "verification_code", "otp");
        if (u.code.isEmpty() || !u.code.equals(code)) return fail("The verification code is not valid");
        u.code = "";
        u.resetAllowed = true;
        if (!"0".equals(u.active)) return identity(u, "1", "The code is verified");
        u.active = "1";
        merge(users.get(r.s("userid", "user_id")), u);
        return identity(u, "1", "Your email address is verified");
    }

    private JsonObject resetPassword(Req r) {
        User u = byEmail(r.s("email", "email_id"));
        if (u == null) return fail("No account was found for this email");
        String code = r.s("code");
        if (!u.resetAllowed && (u.code.isEmpty() || !u.code.equals(code))) return fail("Please verify the code sent to your email first");
        String pw = r.s("new_password", "password", "newpassword", "new_pwd");
        String confirm = r.s("confirm_password", "confirmpassword", "confirm_pwd", "confirm");
        if (pw.length() < 4) return fail("The password must have at least 4 characters");
        if (!confirm.isEmpty() && !confirm.equals(pw)) return fail("The passwords do not match");
        u.password = pw;
        u.code = "";
        u.resetAllowed = false;
        return ok("Your password has been reset; please log in");
    }

    private JsonObject changePassword(Req r) {
        User u = user(r);
        if (u == null || "2".equals(u.active)) return fail("Please log in first");
        if (!u.password.equals(r.s("current_password", "old_password", "oldpassword"))) return fail("The current password is not correct");
        String pw = r.s("new_password", "newpassword"), confirm = r.s("confirm_password", "confirmpassword");
        if (pw.length() < 4) return fail("The password must have at least 4 characters");
        if (!confirm.isEmpty() && !confirm.equals(pw)) return fail("The passwords do not match");
        u.password = pw;
        return ok("Your password has been changed");
    }

    private JsonObject viewProfile(Req r) {
        User u = user(r);
        return u == null ? fail("User not found") : identity(u, "1", "");
    }

    private JsonObject updateProfile(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        String mobile = r.s("mobile", "mobileno", "mobile_number", "telephone", "app_user_mobileno");
        if (!mobile.isEmpty() && mobile.replaceAll("\\D", "").length() < 7) return fail("Please enter a valid mobile number");
        setProfile(u, r);
        u.profileSaved = true;
        return identity(u, "1", "Your profile has been updated");
    }

    private JsonObject logout(Req r) {
        User u = users.get(r.s("userid", "user_id"));
        String device = r.s("device_id", "deviceid");
        if (device.isEmpty() && u != null) device = u.deviceId;
        return identity(guestFor(device), "1", "You have been logged out");
    }

    // ------------------------------------------------------------------ cart and wishlist

    private Product sellable(Line l) {
        return l.childId.isEmpty() ? products.get(l.productId) : products.get(l.childId);
    }

    /** A cart or order line from {productid|sku, qty, attributes[{attribute_id,value}] | uniqueid | purchasetypeid}; null with err set. */
    private Line line(JsonObject o, StringBuilder err) {
        Req r = new Req(o);
        Product p = find(r), child = products.get(r.s("productid", "product_id", "id"));
        if (p == null) {
            err.append("This product is no longer available");
            return null;
        }
        if (child != null && child.parent == null) child = null;
        if (p.configurable() && child == null) {
            Product c = products.get(r.s("uniqueid", "child_id", "purchasetypeid"));
            if (c != null && c.parent == p) child = c;
        }
        if (p.configurable() && child == null) {
            Map<String, String> wanted = new HashMap<>();
            for (JsonElement e : r.arr("attributes")) {
                Req a = new Req(e.getAsJsonObject());
                for (Attribute at : attributes.values()) if (at.id.equals(a.s("attribute_id", "id")) || at.code.equals(a.s("attribute_id", "key"))) wanted.put(at.code, a.s("value", "option_id"));
            }
            for (Product c : p.children) if (!wanted.isEmpty() && wanted.entrySet().stream().allMatch(w -> w.getValue().equals(c.attrs.get(w.getKey())))) child = c;
        }
        if (p.configurable() && child == null) {
            err.append("Please choose the options of ").append(p.name);
            return null;
        }
        Line l = new Line();
        l.productId = p.id;
        l.childId = child == null ? "" : child.id;
        try {
            l.qty = r.s("qty").isEmpty() ? 1 : (int) Double.parseDouble(r.s("qty"));
        } catch (NumberFormatException e) {
            l.qty = 1;
        }
        return l;
    }

    private Line addLine(User u, Line l) {
        for (Line x : u.cart) {
            if (x.productId.equals(l.productId) && x.childId.equals(l.childId)) {
                x.qty += l.qty;
                return x;
            }
        }
        Line n = new Line();
        n.itemId = String.valueOf(nextId++);
        n.productId = l.productId;
        n.childId = l.childId;
        n.qty = l.qty;
        u.cart.add(n);
        return n;
    }

    private JsonObject cartItem(Line l) {
        Product p = products.get(l.productId), s = sellable(l);
        int avail = s.configurable() ? s.available() : Math.max(s.stock, 0);
        JsonObject o = new JsonObject();
        o.addProperty("productid", p.id);
        o.addProperty("itemid", l.itemId == null ? "" : l.itemId);
        o.addProperty("uniqueid", s.id);
        o.addProperty("sku", s.sku);
        o.addProperty("upc", upc(s));
        o.addProperty("name", p.name);
        o.addProperty("image", image(p, 1));
        o.addProperty("typeid", p.configurable() ? "configurable" : "simple");
        o.addProperty("price", money(s.price));
        o.addProperty("specialprice", money(s.special()));
        o.addProperty("discount", num(s.discount));
        o.addProperty("qty", l.qty);
        o.addProperty("minimum_quantity", "1");
        o.addProperty("maximum_quantity", "10");
        o.addProperty("available_stock", String.valueOf(avail));
        o.addProperty("status", avail >= l.qty ? "1" : "0");
        o.addProperty("msg", avail <= 0 ? "Out of stock" : avail < l.qty ? "Only " + avail + " left in stock" : "");
        Product child = l.childId.isEmpty() ? null : s;
        o.addProperty("attribute_string", attributeString(child, ", ", true));
        JsonArray attrs = new JsonArray();
        if (child != null) {
            for (String code : p.options) {
                JsonObject a = new JsonObject();
                a.addProperty("attribute_id", attributes.get(code).id);
                a.addProperty("value", child.attrs.getOrDefault(code, ""));
                attrs.add(a);
            }
        }
        o.add("attributes", attrs);
        return o;
    }

    private JsonObject cart(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        JsonObject d = u.cart.isEmpty() ? fail("Your cart is empty") : ok("");
        JsonArray list = new JsonArray();
        for (Line l : u.cart) list.add(cartItem(l));
        d.add("products", list);
        return d;
    }

    private JsonArray productsOf(Req r) {
        JsonArray list = r.arr("products");
        if (list.isEmpty() && !r.s("productid", "product_id", "sku").isEmpty()) list.add(r.o);
        return list;
    }

    private JsonObject addCart(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        JsonArray list = productsOf(r);
        if (list.isEmpty()) return fail("No product to add");
        StringBuilder err = new StringBuilder();
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : list) {
            Line l = line(e.getAsJsonObject(), err);
            if (l == null) return fail(err.toString());
            int have = 0;
            for (Line x : u.cart) if (x.productId.equals(l.productId) && x.childId.equals(l.childId)) have = x.qty;
            Product s = sellable(l);
            if (l.qty < 1) return fail("Please choose a quantity");
            if (have + l.qty > s.available()) return fail(s.available() <= 0 ? products.get(l.productId).name + " is out of stock" : "Only " + s.available() + " of " + products.get(l.productId).name + " left in stock");
            lines.add(l);
        }
        for (Line l : lines) addLine(u, l);
        JsonObject d = ok("Added to cart");
        d.addProperty("cart_items", String.valueOf(u.cart.size()));
        return d;
    }

    private JsonObject updateCart(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        for (JsonElement e : productsOf(r)) {
            Req p = new Req(e.getAsJsonObject());
            int qty;
            try {
                qty = (int) Double.parseDouble(p.s("qty"));
            } catch (NumberFormatException ex) {
                continue;
            }
            for (Iterator<Line> it = u.cart.iterator(); it.hasNext(); ) {
                Line l = it.next();
                if (p.s("itemid", "item_id").isEmpty() ? l.productId.equals(p.s("productid", "product_id")) : l.itemId.equals(p.s("itemid", "item_id"))) {
                    if (qty <= 0) it.remove();
                    else l.qty = qty;
                    break;
                }
            }
        }
        return ok("Cart updated");
    }

    private JsonObject deleteCart(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        String item = r.s("itemid", "item_id"), product = r.s("productid", "product_id");
        boolean removed = u.cart.removeIf(l -> item.isEmpty() ? l.productId.equals(product) : l.itemId.equals(item));
        return removed ? ok("Item removed from cart") : fail("This item is not in your cart");
    }

    private JsonObject wishlist(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        JsonObject d = u.wishlist.isEmpty() ? fail("Your wishlist is empty") : ok("");
        JsonArray list = new JsonArray();
        for (String id : u.wishlist) {
            Product p = products.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("productid", p.id);
            o.addProperty("product_id", p.id);
            o.addProperty("sku", p.sku);
            o.addProperty("upc", upc(p));
            o.addProperty("name", p.name);
            o.addProperty("image", image(p, 1));
            o.addProperty("price", money(p.price));
            o.addProperty("discount", num(p.discount));
            list.add(o);
        }
        d.add("products", list);
        return d;
    }

    private JsonObject addWishlist(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        int added = 0;
        for (JsonElement e : productsOf(r)) {
            Product p = find(new Req(e.getAsJsonObject()));
            if (p == null) return fail("This product is no longer available");
            if (u.wishlist.add(p.id)) added++;
        }
        return added > 0 ? ok("Added to your wishlist") : fail("Already in your wishlist");
    }

    private JsonObject deleteWishlist(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        Product p = find(r);
        return p != null && u.wishlist.remove(p.id) ? ok("Removed from your wishlist") : fail("This product is not in your wishlist");
    }

    // ------------------------------------------------------------------ addresses and countries

    private JsonObject country(String id) {
        for (JsonElement e : seed.getAsJsonArray("countries")) if (str(e.getAsJsonObject(), "country_id").equalsIgnoreCase(id)) return e.getAsJsonObject();
        return null;
    }

    private String stateName(String country, String regionId) {
        JsonObject c = country(country);
        if (c != null && !regionId.isEmpty()) for (JsonElement s : c.getAsJsonArray("states")) if (str(s.getAsJsonObject(), "region_id").equals(regionId)) return str(s.getAsJsonObject(), "name");
        return "";
    }

    private JsonObject addresses(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        JsonObject d = u.addresses.isEmpty() ? fail("No address saved yet") : ok("");
        JsonArray list = new JsonArray();
        u.addresses.forEach(a -> list.add(a.deepCopy()));
        d.add("address", list);
        return d;
    }

    /** Adds (address == null) or updates an address from the request; null when it is complete, else the missing field. */
    private String saveAddress(User u, Req r, JsonObject address) {
        String[][] keys = {
                {"firstname", "firstname", "first_name"}, {"lastname", "lastname", "last_name"},
                {"telephone", "telephone", "mobile", "mobileno", "phone"}, {"company", "company", "compname"},
                {"street", "street", "address1", "street0"}, {"street1", "street1", "address2"}, {"city", "city", "cityid"},
                {"region", "region", "state", "statename"}, {"region_id", "region_id", "stateid", "state_id"},
                {"postcode", "postcode", "zipcode", "zip", "zipid"}, {"country_id", "country_id", "countryid", "country_code"}};
        JsonObject a = address == null ? new JsonObject() : address.deepCopy();
        for (String[] k : keys) {
            String v = r.s(java.util.Arrays.copyOfRange(k, 1, k.length));
            if (!v.isEmpty() || !a.has(k[0])) a.addProperty(k[0], v);
        }
        for (String k : new String[]{"firstname", "lastname", "telephone", "street", "city", "postcode", "country_id"}) if (str(a, k).isEmpty()) return k;
        JsonObject c = country(str(a, "country_id"));
        if (c == null) return "country_id";
        String state = stateName(str(a, "country_id"), str(a, "region_id"));
        if (!state.isEmpty()) a.addProperty("region", state);
        else a.addProperty("region_id", "");
        if (str(a, "region").isEmpty() && !c.getAsJsonArray("states").isEmpty()) return "region";
        a.addProperty("country_name", str(c, "name"));
        a.addProperty("type", "");
        if (address == null) {
            a.addProperty("address_id", String.valueOf(nextId++));
            u.addresses.add(a);
        } else {
            u.addresses.set(u.addresses.indexOf(address), a);
        }
        return null;
    }

    private JsonObject address(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        String id = r.s("address_id", "addressid");
        String type = r.s("type").toLowerCase(Locale.ROOT);
        JsonObject existing = null;
        for (JsonObject a : u.addresses) if (str(a, "address_id").equals(id)) existing = a;
        if (type.equals("delete")) {
            if (existing == null) return fail("This address does not exist");
            u.addresses.remove(existing);
            return ok("The address has been deleted");
        }
        if (!id.isEmpty() && existing == null) return fail("This address does not exist");
        String missing = saveAddress(u, r, existing);
        if (missing != null) return fail("Please enter a valid " + missing.replace('_', ' '));
        JsonObject saved = existing == null ? u.addresses.get(u.addresses.size() - 1) : u.addresses.stream().filter(a -> str(a, "address_id").equals(id)).findFirst().get();
        JsonObject d = ok(existing == null ? "The address has been added" : "The address has been updated");
        d.addProperty("address_id", str(saved, "address_id"));
        return d;
    }

    private JsonObject countries() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("country_id", str(c, "country_id"));
            o.addProperty("iso2_code", str(c, "country_id"));
            o.addProperty("iso3_code", str(c, "iso3_code"));
            o.addProperty("name", str(c, "name"));
            list.add(o);
        }
        JsonObject d = ok("");
        d.add("detail", list);
        d.add("details", list.deepCopy());
        return d;
    }

    private JsonObject states(Req r) {
        JsonObject c = country(r.s("country_id", "countrycode", "country_code", "countryid"));
        JsonArray list = c == null ? new JsonArray() : c.getAsJsonArray("states").deepCopy();
        JsonObject d = list.isEmpty() ? fail("No states for this country") : ok("");
        d.add("detail", list);
        d.add("details", list.deepCopy());
        return d;
    }

    // ------------------------------------------------------------------ totals, orders, payment

    private Totals totals(List<Line> lines, String coupon) {
        Totals t = new Totals();
        for (Line l : lines) t.subtotal += sellable(l).special() * l.qty;
        t.subtotal = round2(t.subtotal);
        t.couponCode = coupon.trim();
        if (!t.couponCode.isEmpty()) {
            JsonObject found = null;
            for (JsonElement e : seed.getAsJsonArray("coupons")) if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(t.couponCode)) found = e.getAsJsonObject();
            double min = found != null && found.has("min_subtotal") ? found.get("min_subtotal").getAsDouble() : 0;
            if (found == null) {
                t.couponStatus = "0";
                t.couponMsg = "The coupon code \"" + t.couponCode + "\" is not valid";
            } else if (t.subtotal < min) {
                t.couponStatus = "0";
                t.couponMsg = "The coupon code \"" + t.couponCode + "\" needs a subtotal of at least " + money(min);
            } else {
                t.discount = found.has("percent") ? -round2(t.subtotal * found.get("percent").getAsDouble() / 100) : -Math.min(t.subtotal, found.get("amount").getAsDouble());
                t.couponStatus = "1";
                t.couponMsg = "The coupon code \"" + str(found, "code") + "\" was applied";
            }
        }
        double net = t.subtotal + t.discount;
        t.tax = round2(net * settings.get("tax_percent").getAsDouble() / 100);
        if (net >= settings.get("free_shipping_over").getAsDouble()) t.shipping.put("freeshipping", 0.0);
        t.shipping.put("flatrate", settings.get("flat_rate").getAsDouble());
        return t;
    }

    /** The order lines of the request (products[]), or the user's cart when it sends none; null with err set. */
    private List<Line> orderLines(Req r, User u, StringBuilder err) {
        List<Line> lines = new ArrayList<>();
        JsonArray list = r.arr("products");
        if (list.isEmpty()) {
            for (Line l : u.cart) lines.add(l);
        }
        for (JsonElement e : list) {
            Line l = line(e.getAsJsonObject(), err);
            if (l == null) return null;
            lines.add(l);
        }
        if (lines.isEmpty()) err.append("Your cart is empty");
        for (Line l : lines) {
            Product s = sellable(l);
            if (l.qty < 1 || l.qty > s.available()) {
                err.append(s.available() <= 0 ? products.get(l.productId).name + " is out of stock" : "Only " + s.available() + " of " + products.get(l.productId).name + " left in stock");
                break;
            }
        }
        return err.length() > 0 ? null : lines;
    }

    private JsonObject cartInfo(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        StringBuilder err = new StringBuilder();
        List<Line> lines = orderLines(r, u, err);
        if (lines == null) return fail(err.toString());
        Totals t = totals(lines, r.s("coupon_code", "couponcode", "promocode", "coupon"));
        JsonObject d = ok("");
        d.addProperty("subtotal", money(t.subtotal));
        d.addProperty("tax", money(t.tax));
        d.addProperty("discount", money(t.discount));
        d.addProperty("grandtotal", money(t.subtotal + t.discount + t.tax + t.shipping.values().iterator().next()));
        d.addProperty("coupon_code", t.couponCode);
        d.addProperty("coupon_status", t.couponStatus);
        d.addProperty("coupon_msg", t.couponMsg);
        d.addProperty("shipping_msg", "");
        d.addProperty("shipping_tax_rate", "0");
        JsonArray ship = new JsonArray();
        for (Map.Entry<String, Double> e : t.shipping.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.getKey());
            o.addProperty("title", e.getKey().equals("flatrate") ? "Flat rate" : "Free shipping");
            o.addProperty("price", money(e.getValue()));
            o.addProperty("tax", "0.00");
            ship.add(o);
        }
        d.add("shipping", ship);
        d.add("shipping_methods", ship.deepCopy());
        return d;
    }

    private boolean knownPayment(String method) {
        for (JsonElement e : seed.getAsJsonArray("payment_methods")) if (str(e.getAsJsonObject(), "value").equals(method)) return true;
        return false;
    }

    /** Checks an order request; returns the failure answer, or null with lines/totals filled in. */
    private JsonObject checkOrder(Req r, User u, List<Line> out, Totals[] totals) {
        if (u == null) return fail("Please log in to place an order");
        StringBuilder err = new StringBuilder();
        List<Line> lines = orderLines(r, u, err);
        if (lines == null) return fail(err.toString());
        if (r.arr("shipping_address").isEmpty() && r.obj("shipping_address").entrySet().isEmpty()) return fail("Please choose a shipping address");
        Totals t = totals(lines, r.s("coupon_code", "couponcode", "promocode", "coupon"));
        if (!t.shipping.containsKey(r.s("shipping_method"))) return fail("Please choose a shipping method");
        if (!knownPayment(r.s("payment_method"))) return fail("Please choose a payment method");
        out.addAll(lines);
        totals[0] = t;
        return null;
    }

    private JsonObject placeOrder(Req r) {
        User u = user(r);
        List<Line> lines = new ArrayList<>();
        Totals[] t = new Totals[1];
        JsonObject failed = checkOrder(r, u, lines, t);
        if (failed != null) return failed;
        String method = r.s("payment_method");
        JsonObject session = null;
        if (method.equals("paypal_express")) {
            JsonObject resp = r.obj("response");
            String id = str(resp, "id");
            session = id.startsWith("PAY-") ? paypal.get(id.substring(4)) : null;
            if (!"approved".equalsIgnoreCase(str(resp, "state")) || session == null || !str(session, "state").equals("approved")
                    || !str(session, "userid").equals(u.id)) return fail("The PayPal payment was not completed");
        }
        JsonElement ship = r.arr("shipping_address").isEmpty() ? r.obj("shipping_address") : r.arr("shipping_address").get(0);
        Order o = createOrder(u, lines, t[0], r.s("shipping_method"), method, ship.getAsJsonObject(), r.obj("response"));
        if (session != null) {
            paypal.remove(str(session, "token"));
            o.status = "Processing";
            o.paid = "1";
        }
        for (Line l : lines) sellable(l).stock -= l.qty;
        u.cart.clear();
        return orderAnswer(o, "Your order has been placed", "");
    }

    private JsonObject orderAnswer(Order o, String msg, String url) {
        JsonObject d = ok(msg);
        d.addProperty("order_id", o.code);
        d.addProperty("increment_id", o.code);
        d.addProperty("data_value", o.code);
        d.addProperty("id", o.id);
        d.addProperty("url", url);
        return d;
    }

    private Order createOrder(User u, List<Line> lines, Totals t, String ship, String payment, JsonObject address, JsonObject response) {
        Order o = new Order();
        o.id = String.valueOf(orders.size() + 1);
        o.code = String.valueOf(100000000 + orders.size() + 1);
        o.userId = u.id;
        o.status = "Pending";
        o.date = date(System.currentTimeMillis());
        o.payment = payment;
        o.shipping = ship;
        o.shippingPrice = t.shipping.get(ship);
        o.totals = t;
        o.lines = new ArrayList<>();
        for (Line l : lines) {
            Line c = new Line();
            c.productId = l.productId;
            c.childId = l.childId;
            c.qty = l.qty;
            o.lines.add(c);
        }
        o.json = new JsonObject();
        o.json.add("shipping_address", address.deepCopy());
        if (response != null) o.json.add("payment_response", response.deepCopy());
        orders.add(o);
        return o;
    }

    private JsonObject orderJson(Order o) {
        JsonObject j = new JsonObject();
        Totals t = o.totals;
        j.addProperty("id", o.id);
        j.addProperty("order_id", o.id);
        j.addProperty("order_code", o.code);
        j.addProperty("increment_id", o.code);
        j.addProperty("status", o.status);
        j.addProperty("subtotal", money(t.subtotal));
        j.addProperty("discount", money(t.discount));
        j.addProperty("tax", money(t.tax));
        j.addProperty("shipping", money(o.shippingPrice));
        j.addProperty("grand_total", money(t.subtotal + t.discount + t.tax + o.shippingPrice));
        j.addProperty("updated_date", o.date);
        j.addProperty("created_date", o.date);
        j.addProperty("payment_method", o.payment);
        j.addProperty("shipping_method", o.shipping);
        j.addProperty("coupon_code", t.couponCode);
        j.addProperty("is_paid", o.paid);
        JsonArray items = new JsonArray();
        for (Line l : o.lines) {
            Product p = products.get(l.productId), s = sellable(l);
            JsonObject i = new JsonObject();
            i.addProperty("productid", p.id);
            i.addProperty("name", p.name);
            i.addProperty("sku", s.sku);
            i.addProperty("qty", String.valueOf(l.qty));
            i.addProperty("price", money(s.special()));
            i.addProperty("image", image(p, 1));
            i.addProperty("attribute_string", attributeString(l.childId.isEmpty() ? null : s, ", ", true));
            items.add(i);
        }
        j.add("item_list", items);
        j.add("shipping_address", o.json.get("shipping_address").deepCopy());
        return j;
    }

    private Order order(String id) {
        for (Order o : orders) if (o.id.equals(id) || o.code.equals(id)) return o;
        return null;
    }

    private JsonObject orders(Req r) {
        User u = user(r);
        Order one = order(r.s("orderid", "order_id"));
        if (u == null && one == null) return fail("User not found");
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (one != null ? o == one : o.userId.equals(u.id)) list.add(orderJson(o));
        }
        JsonObject d = list.isEmpty() ? fail("You have no orders yet") : ok("");
        JsonArray statuses = new JsonArray();
        for (String s : new String[]{"Pending", "Processing", "Complete", "Canceled"}) statuses.add(s);
        d.add("order_status", statuses);
        d.add("details", list);
        d.add("detail", list.deepCopy());
        return d;
    }

    private JsonObject updateOrder(Req r) {
        Order o = order(r.s("orderid", "order_id", "id"));
        User u = users.get(r.s("userid", "user_id"));
        if (o == null || (u != null && !o.userId.equals(u.id))) return fail("This order does not exist");
        if (!r.s("status", "order_status").toLowerCase(Locale.ROOT).startsWith("cancel")) return fail("Only cancelling an order is supported");
        if (!o.status.equalsIgnoreCase("Pending")) return fail("This order can no longer be cancelled");
        o.status = "Canceled";
        o.date = date(System.currentTimeMillis());
        for (Line l : o.lines) sellable(l).stock += l.qty;
        return ok("Your order has been cancelled");
    }

    /** PayPal: starts a payment for the checked order and answers the approval page (url and data both). */
    private JsonObject paypalRequest(Req r) {
        User u = user(r);
        List<Line> lines = new ArrayList<>();
        Totals[] t = new Totals[1];
        JsonObject failed = checkOrder(r, u, lines, t);
        if (failed != null) return failed;
        String token = String.valueOf(nextId++);
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("userid", u.id);
        session.addProperty("state", "created");
        paypal.put(token, session);
        String url = base + "/pay/paypal/" + token;
        JsonObject d = ok("");
        d.addProperty("url", url);
        d.addProperty("order_id", url);
        d.addProperty("increment_id", url);
        d.addProperty("data_value", url);
        return d;
    }

    /** The PayPal approval page: its body is the payment JSON the webview reads ("approved" only when payments are paid). */
    synchronized String paypalPage(String token, boolean paid) {
        JsonObject session = paypal.get(token);
        if (session == null) return null;
        if (paid) session.addProperty("state", "approved");
        String state = paid ? "approved" : "failed";
        return "<html><head><title>PayPal</title></head><body>{\"id\":\"PAY-" + token + "\",\"state\":\"" + state + "\"}</body></html>";
    }

    /** CCAvenue: the order was placed first; answers the transaction page the app posts to. */
    private JsonObject ccavenueRequest(Req r) {
        Order o = order(r.s("order_id", "orderid"));
        User u = user(r);
        if (o == null || (u != null && !o.userId.equals(u.id))) return fail("This order does not exist");
        if (!o.status.equalsIgnoreCase("Pending")) return fail("This order cannot be paid");
        return orderAnswer(o, "", base + "/pay/ccavenue");
    }

    /** The CCAvenue transaction: marks the order paid when payments are paid; answers the redirect target (or null). */
    synchronized String ccavenuePay(Req r, boolean paid) {
        Order o = order(r.s("order_id", "orderid"));
        if (o != null && paid && o.status.equalsIgnoreCase("Pending")) {
            o.status = "Processing";
            o.paid = "1";
        }
        String to = r.s("redirect_url");
        return to.isEmpty() ? null : to + (to.contains("?") ? "&" : "?") + "order_id=" + r.s("order_id", "orderid");
    }

    /** The CCAvenue result page at redirect_url: reports Success for a paid order, else Aborted. */
    synchronized String ccavenueResult(Req r) {
        Order o = order(r.s("order_id", "orderid"));
        String status = o != null && o.paid.equals("1") ? "Success" : "Aborted";
        String title = status.equals("Success") ? "Thank you, your payment was received" : "Transaction Aborted";
        return "<html><head><title>CCAvenue</title></head><body><center><h2>" + title + "</h2></center><table>"
                + "<tr><td>order_id</td><td>" + (o == null ? "" : o.code) + "</td></tr>"
                + "<tr><td>order_status</td><td>" + status + "</td></tr>"
                + "<tr><td>amount</td><td>" + (o == null ? "0.00" : money(o.totals.subtotal + o.totals.discount + o.totals.tax + o.shippingPrice)) + "</td></tr>"
                + "<tr><td>currency</td><td>" + str(settings, "currency") + "</td></tr></table></body></html>";
    }

    /** The CCAvenue RSA public key (X.509, base64), made once per store. */
    synchronized String rsaKey() {
        // Only the public half of the generated pair is kept, so nothing the app encrypts with
        // this key can be read back here. ccavenuePay reads order_id and redirect_url as plain
        // parameters, whereas CCAvenue decrypts the encrypted request with its own private key.
        if (rsaKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                rsaKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return rsaKey;
    }

    // ------------------------------------------------------------------ notifications and about

    private JsonObject notifications(Req r) {
        User u = user(r);
        if (u == null) return fail("User not found");
        JsonArray list = new JsonArray();
        u.notifications.forEach(n -> list.add(n.deepCopy()));
        JsonObject d = list.isEmpty() ? fail("You have no notifications") : ok("");
        d.add("details", list);
        d.add("detail", list.deepCopy());
        return d;
    }

    private JsonObject notification(Req r, boolean delete) {
        User u = user(r);
        if (u == null) return fail("User not found");
        String id = r.s("notificationid", "notification_id", "id");
        for (JsonObject n : u.notifications) {
            if (!str(n, "notification_id").equals(id)) continue;
            if (delete) u.notifications.remove(n);
            else n.addProperty("is_read", "1");
            JsonObject d = ok(delete ? "The notification has been deleted" : "");
            if (delete && u.notifications.isEmpty()) d.addProperty("msg", "You have no notifications");
            return d;
        }
        return fail("This notification does not exist");
    }

    private JsonObject readNotification(Req r) {
        return notification(r, false);
    }

    private JsonObject deleteNotification(Req r) {
        return notification(r, true);
    }

    private JsonObject about() {
        JsonObject d = ok("");
        d.addProperty("about_details", str(seed, "about"));
        return d;
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) return e.getAsString().trim();
        }
        return "";
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject result(String status, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("status", status);
        d.addProperty("msg", msg);
        return d;
    }

    private static JsonObject ok(String msg) {
        return result("1", msg);
    }

    private static JsonObject fail(String msg) {
        return result("0", msg);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A percent as "10" or "12.5". */
    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
