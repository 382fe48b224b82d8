/*
 * These tests check the app's local SQLite store through DBService, and the JSON envelope that
 * RequestFactory builds, all under Robolectric. Each test writes cart, wishlist or payment rows
 * through DBService. It reads them back either through DBService or with raw SQL through the
 * column helper. Tags.GUEST_USER_ID is a static that one test changes, so each instance saves it
 * on creation and tearDown puts it back.
 */
package com.norvono;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.db.helpers.SqliteDB;
import com.norvono.comman.services.gsonvo.GetOrderData;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetAllCartInfo;
import com.norvono.comman.services.webservice.requestutils.requestobjects.UpdateCartVO;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.PaymentVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ProductVO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The local cart and wishlist rules of DBService, and the request envelope of RequestFactory. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DBService db = new DBService();
    /**
     * JUnit builds a new instance for each test, so this holds the guest id as it was before that
     * test ran.
     */
    private final String guest = Tags.GUEST_USER_ID;

    @After
    public void tearDown() {
        // Restores the static after the wishlist test sets it to "31", so later tests see the
        // original guest id.
        Tags.GUEST_USER_ID = guest;
    }

    /**
     * Builds a cart line for the supplier in Tags with a fixed package id and type "simple". The
     * sku is "1000" prefixed to the product id, so "11" gives "100011". Lines added one at a time
     * in these tests pass a null item id.
     */
    private static ProductDetailVO line(String uid, String productId, int qty, String minQty, String itemId) {
        ProductDetailVO vo = new ProductDetailVO();
        vo.setUid(uid);
        vo.setProductId(productId);
        vo.setSku("1000" + productId);
        vo.setSupplierId(Tags.SUPPLIER_ID);
        vo.setTypeId("simple");
        vo.setSelectedPakageId("-1111");
        vo.setSelectedQuantity(qty);
        vo.setMinimumQty(minQty);
        vo.setItemId(itemId);
        return vo;
    }

    /**
     * Returns the quantity of the first line of that user with that product, or 0 if there is
     * none; a missing line and a zero quantity both give 0.
     */
    private int qty(String uid, String productId) {
        for (ProductDetailVO vo : db.getAllCartItems(context, Tags.SUPPLIER_ID, uid)) {
            if (vo.getProductId().equals(productId)) {
                return vo.getSelectedQuantity();
            }
        }
        return 0;
    }

    /**
     * Joins the first column of every row with commas, so rows "11" and "20" give "11,20", and no
     * rows give "". Each call opens its own SqliteDB and closes both the cursor and the database.
     */
    private String column(String sql) {
        SqliteDB sqlite = new SqliteDB(context);
        sqlite.open();
        Cursor cursor = sqlite.database.rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (cursor.moveToNext()) {
            out.append(out.length() == 0 ? "" : ",").append(cursor.getString(0));
        }
        cursor.close();
        sqlite.close();
        return out.toString();
    }

    @Test
    public void cartLinesAddUpCountAndDelete() {
        // With no lines for the user the count is -1, not 0.
        assertEquals("an empty cart", -1, db.getTotalCartCount(context, Tags.SUPPLIER_ID, "7"));
        // Returns 2 when a new line is inserted and 1 when an existing line of the same user and
        // product is raised. Here the second call adds 2 to the 1 already there, giving 3.
        assertEquals("inserted", 2, db.addOrUpdateSingleItemToCart(context, line("7", "11", 1, "1", null), false));
        assertEquals("raised", 1, db.addOrUpdateSingleItemToCart(context, line("7", "11", 2, "1", null), false));
        assertEquals(3, qty("7", "11"));
        // A quantity of 1 against a minimum of "3" is stored as 3.
        assertEquals("below the least quantity", 2, db.addOrUpdateSingleItemToCart(context, line("7", "15", 1, "3", null), false));
        assertEquals(3, qty("7", "15"));
        db.addOrUpdateSingleItemToCart(context, line("8", "11", 1, "1", null), false);
        assertEquals("lines, not pieces, of this user", 2, db.getTotalCartCount(context, Tags.SUPPLIER_ID, "7"));
        assertEquals("a line added here goes by the store's item id", 1, db.deleteSingleCartItem(context, "7", Tags.SUPPLIER_ID, "15", "502"));

        // Empties user 7's cart so the batch insert starts from nothing.
        db.deleteAllCartItem(context, "7", Tags.SUPPLIER_ID);
        db.addOrUpdateMultipleItemToCart(context, new ArrayList<>(Arrays.asList(line("7", "11", 1, "1", "501"), line("7", "15", 1, "1", "502"))));
        assertEquals(1, db.deleteSingleCartItem(context, "7", Tags.SUPPLIER_ID, "15", "502"));
        // Repeating the delete finds no row and returns 0.
        assertEquals(0, db.deleteSingleCartItem(context, "7", Tags.SUPPLIER_ID, "15", "502"));
        assertEquals(1, db.getTotalCartCount(context, Tags.SUPPLIER_ID, "7"));
        // The line user 8 added earlier survives both the delete-all and the single deletes of
        // user 7.
        assertEquals("another user's line stays", 1, db.getTotalCartCount(context, Tags.SUPPLIER_ID, "8"));
    }

    @Test
    public void cartLinesFromTheStoreAndPaymentTypesReadBackAsStored() {
        ProductDetailVO dress = line("7", "18", 1, "1", "503");
        dress.setTypeId("configurable");
        db.addOrUpdateMultipleItemToCart(context, new ArrayList<>(Arrays.asList(dress)));
        // A line of type "configurable" is stored with is_configurable "1".
        assertEquals("1", column("select is_configurable from cart_mst where product_id = '18'"));

        PaymentVO payment = new PaymentVO();
        payment.setSupplierID(Tags.SUPPLIER_ID);
        payment.setParamJSON("{\"payment_methods\":[{\"label\":\"Cash on delivery\",\"value\":\"cashondelivery\"}]}");
        db.insertPaymentTypes(context, payment);
        // Payment types are keyed by supplier, so reading by the same supplier returns the stored
        // row.
        assertEquals(Tags.SUPPLIER_ID, db.getPaymentTypes(context, Tags.SUPPLIER_ID).getSupplierID());
    }

    @Test
    public void wishlistRowsCountDeleteAndMoveWithTheCartToTheSignedInUser() throws Exception {
        GetOrderData.ProductList shirt = new GetOrderData.ProductList();
        shirt.setProduct_id("11");
        shirt.setSku("100011");
        shirt.setName("Oxford Formal Shirt");
        GetOrderData.ProductList bag = new GetOrderData.ProductList();
        bag.setProduct_id("20");
        bag.setSku("100020");
        db.insertSingleOrderItem(context, shirt);
        db.insertSingleOrderItem(context, bag);
        // This insert takes no user id; both products become wishlist rows.
        assertEquals(2, db.getWishListCount(context));
        assertEquals(1, db.deleteSingleItem(context, bag));
        assertEquals(1, db.getWishListCount(context));
        // Only the shirt's row is left after the bag is deleted.
        assertEquals("11", column("select product_id from orderlist_item_mst"));

        // Makes "31" the guest, so that replaceCartAndWishlistItem moves the rows of user 31.
        Tags.GUEST_USER_ID = "31";
        db.addOrUpdateSingleItemToCart(context, line("31", "15", 1, "1", null), false);
        db.addOrUpdateSingleItemToCart(context, line("40", "12", 1, "1", null), false);
        ProductVO candle = new ProductVO();
        candle.setProduct_id("25");
        candle.setSku("100025");
        db.insertSingleOrderItem(context, candle, "31");
        // Hands the guest's cart and wishlist rows to user "99".
        db.replaceCartAndWishlistItem(context, "99");
        // User 31 has no cart lines left, so the count is -1.
        assertEquals(-1, db.getTotalCartCount(context, Tags.SUPPLIER_ID, "31"));
        assertEquals(1, qty("99", "15"));
        // User 40 is not the guest, so its line keeps its owner.
        assertEquals("another user's line stays", 1, qty("40", "12"));
        // The wishlist row written for the guest now carries the new user id.
        assertEquals("99", column("select userid from orderlist_item_mst where product_id = '25'"));
    }

    @Test
    public void requestsAreWrappedInData() throws Exception {
        JSONObject cart = new RequestFactory().getFinalRequestObject(new GetAllCartInfo("7", "a@example.com"));
        // The request fields sit under "data". The seller id "1099" appears even though only user
        // and email were passed. Comparing the whole string also fixes the key order.
        assertEquals("{\"data\":{\"seller_id\":\"1099\",\"email\":\"a@example.com\",\"userid\":\"7\"}}", cart.toString());
        ProductDetailVO changed = line("7", "15", 4, "1", "502");
        JSONObject update = new RequestFactory().getFinalRequestObject(
                new UpdateCartVO(new ArrayList<>(Arrays.asList(changed)), "a@example.com", "7", "1099"));
        // Each cart line becomes an element of data.products, keyed productid, qty and itemid.
        JSONObject product = update.getJSONObject("data").getJSONArray("products").getJSONObject(0);
        assertEquals("15", product.getString("productid"));
        assertEquals(4, product.getInt("qty"));
        assertEquals("502", product.getString("itemid"));
        assertEquals("7", update.getJSONObject("data").getString("userid"));
    }
}
