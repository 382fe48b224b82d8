/*
 * Keeps the app's local shopping data in SQLite tables and reads it back: cart rows, a wish list
 * (orderlist_item_mst), a product cache, addresses, suppliers, countries, notifications, payment
 * settings, recent searches and cached server responses. Every method follows one pattern. It puts
 * a new SqliteDB built from the given Context into the shared sqliteDB field, opens it, runs its
 * statements, and closes it in a finally block. Errors are caught and printed, and the method then
 * returns its starting value (-1, 0, false, null, an empty string) or the list built so far.
 * Because every call overwrites that one field, calls on the same instance have to run one after
 * another. Cart rows are also turned back from their stored JSON into attribute and package
 * objects.
 */
package com.norvono.comman.db.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.norvono.comman.services.gsonvo.GetCountryData;
import com.norvono.comman.services.gsonvo.GetNotificationData;
import com.norvono.comman.services.gsonvo.GetOrderData;
import com.norvono.comman.services.gsonvo.GetSupplierData;
import com.norvono.comman.utils.CustomArrayList;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.AttributeVO;
import com.norvono.vos.PackageVO;
import com.norvono.vos.PaymentTypeVO;
import com.norvono.vos.PaymentVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ProductVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.SubAttributeVO;
import com.norvono.vos.UserDetailsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBService {

	/**
	 * Connection wrapper shared by all methods. Each method assigns a fresh SqliteDB here, opens
	 * it, works through its database handle, and closes it in its finally block; most methods then
	 * set the field back to null. Calls on one instance must not overlap, because one call's close
	 * would end the other's connection. insertSingleOrderItem relies on this order when it calls
	 * other methods of this class before and after using the field.
	 */
	private SqliteDB sqliteDB;

	private static final String INFO = "info";

	/**
	 * JSON keys read from each entry of the payment_methods array in getPaymentTypes: VALUE fills
	 * the payment value and LABEL its display label.
	 */
	private static final String LABEL = "label";

	private static final String VALUE = "value";

	/**
	 * Set only by the two single-item wish-list inserts, which read the supplier id from the
	 * supplier preferences file. The id is written to a new wish-list row only when its product is
	 * not already cached in product_mst.
	 */
	SharedPreferences mSharedPreferencesSupplier;

	private String mStringSupplierId = "";

	public static final String PARAM_MERCHANT_ID = "merchant_id";

	public static final String PARAM_ACCESS_CODE = "access_code";

	public static final String PARAM_WORKING_KEY = "working_key";

	/**
	 * Collects product_id from every row of orderlist_item_mst in the order SQLite returns them.
	 * The query has no supplier or user filter, so the supplierId argument does not narrow the
	 * result. An empty table yields an empty list.
	 */
	public ArrayList<String> getAllOrderItemProductId(Context mContext,
			String mStringSupplierId) {
		ArrayList<String> orderItemsProductId = new ArrayList<String>();
		sqliteDB = new SqliteDB(mContext);

		Cursor mCursor = null;
		try {
			sqliteDB.open();
			String selectQuery = "Select product_id from orderlist_item_mst";
			mCursor = sqliteDB.database.rawQuery(selectQuery, null);
			// The count check protects the do-while below, which reads the first row before it
			// tests moveToNext. Without it, an empty table would throw on the first getString.
			if ((mCursor != null) && (mCursor.getCount() > 0)) {
				mCursor.moveToFirst();
				do {
					orderItemsProductId.add(mCursor.getString(mCursor
							.getColumnIndex("product_id")));
				} while (mCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// The cursor is closed before the connection. Setting the field to null in both paths
			// leaves it empty for the next call even if close throws.
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return orderItemsProductId;
	}

	/**
	 * Records a search term for the recent-search history. A term already stored only gets a new
	 * time_stamp, so getSearchItemNames, which sorts newest first, moves it to the top instead of
	 * listing it twice. Returns the number of updated rows in that case, the new row id on insert,
	 * or -1 on failure.
	 */
	public int insertSearchParams(Context mContext, String params,
			String mStringSupplierId) {
		int insertID = -1;
		sqliteDB = new SqliteDB(mContext);
		Cursor mCursor = null;
		ContentValues mContentValues = new ContentValues();
		try {
			sqliteDB.open();

			String query;
			// The term is passed as a bound argument, so quotes in a search term do not change the
			// SQL.
			query = "Select * from search_mst where params = ?";
			mCursor = sqliteDB.database.rawQuery(query,
					new String[] { String.valueOf(params) });

			if (mCursor != null && mCursor.getCount() > 0) {
				// Only time_stamp changes for an existing term. The supplier_id saved with the
				// first search stays, so a term first searched under one supplier keeps that
				// supplier in getSearchItemNames.
				mContentValues.put("time_stamp", System.currentTimeMillis());
				insertID = sqliteDB.database.update("search_mst",
						mContentValues, "params = ?",
						new String[] { String.valueOf(params) });
			} else {
				mContentValues.put("params", params);
				mContentValues.put("supplier_id", mStringSupplierId);
				mContentValues.put("time_stamp", System.currentTimeMillis());
				insertID = (int) sqliteDB.database.insert("search_mst", null,
						mContentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return insertID;
	}

	// Returns 1 when an existing row's quantity was increased, 2 when a new row was inserted, -1 on failure.
	public int addOrUpdateSingleItemToCart(Context mAppContext,
			ProductDetailVO vo, boolean isFromDirectBuy) {

		// A cart row is identified by product, selected package, supplier and user together. The
		// same product in another package, or for another user, is a separate row.
		int insertID = -1;
		sqliteDB = new SqliteDB(mAppContext);
		Cursor mCursor = null;
		ContentValues mContentValues = new ContentValues();
		try {
			sqliteDB.open();

			String query;

			// The four ids are placed inside single quotes by concatenation, and the same four
			// conditions are repeated in the UPDATE below. Any change to row identity has to be
			// made in both places.
			query = "Select * from cart_mst where product_id = '"
					+ vo.getProductId() + "' AND selected_pack_id = '"
					+ vo.getSelectedPakageId() + "' AND supplier_id = '"
					+ vo.getSupplierId() + "' AND uid = '" + vo.getUid() + "'";

			mCursor = sqliteDB.database.rawQuery(query, null);

			if (mCursor != null && mCursor.getCount() > 0) {

				mContentValues.put("upc", vo.getUpcNumber());
				mContentValues.put("sku", vo.getSku());
				mContentValues.put("uid", vo.getUid());
				mContentValues.put("supplier_id", vo.getSupplierId());
				mContentValues.put("name", vo.getProduct_name());
				mContentValues.put("image_url", vo.getImage());
				mContentValues.put("price", vo.getEachPrice());
				mContentValues.put("min_qty", vo.getMinimumQty());
				mContentValues.put("max_qty", vo.getMaximumQty());
				mContentValues.put("is_configurable", vo.isConfigurable());
				mContentValues.put("package_details", vo.getPackageDetails());
				mContentValues.put("magento_id", vo.getMagentoId());
				mContentValues.put("attribute_string",
						vo.getSelectedPackageString());

				// Floor for the requested quantity, taken from min_qty, with 1 as the fallback.
				// For example, min_qty "5" and a selected quantity of 2 raise the VO's selected
				// quantity to 5, and the caller sees the change on its own object. If min_qty is
				// null or not an integer (such as "abc"), parsing fails, the stack trace is
				// printed, and the floor stays 1.
				int qty = 1;

				try {
					qty = Integer.parseInt(vo.getMinimumQty());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (vo.getSelectedQuantity() < qty) {
					vo.setSelectedQuantity(qty);
				}

				mContentValues.put("qty", vo.getSelectedQuantity());
				mContentValues.put("selected_pack_id",
						vo.getSelectedPakageId());
				mContentValues.put("product_id", vo.getProductId());
				mContentValues.put("type_id", vo.getTypeId());
				mContentValues.put("available_stock", vo.getAvailableStock());
				mContentValues.put("discount", vo.getDiscount());

				if (vo.isConfigurable()) {
					mContentValues.put("attribute_lbl",
							vo.getAttributeLableJSON());
					mContentValues.put("attribute_options",
							vo.getAttributeOptionJSON());
				} else {
					mContentValues.put("attribute_lbl", "");
					mContentValues.put("attribute_options", "");
				}

				// For an existing row only qty changes, and it grows by the selected quantity
				// rather than being replaced. A stored 3 plus a selected 5 gives 8. The other
				// stored columns keep their earlier values. insertID is then set to 1 without
				// checking how many rows the statement changed.
				sqliteDB.database.execSQL("UPDATE " + "cart_mst"
						+ " SET qty = qty + " + vo.getSelectedQuantity()
						+ " WHERE product_id = '" + (vo.getProductId())
						+ "' AND selected_pack_id" + " = '"
						+ (vo.getSelectedPakageId()) + "'" + " AND "
						+ "supplier_id" + " = '" + (vo.getSupplierId()) + "'"
						+ " AND " + "uid" + " = '" + (vo.getUid()) + "'");

				insertID = 1;
			} else {
				// A new row gets the full column set. item_id is not written, so rows added here
				// have a NULL item_id, and deleteSingleCartItem still matches them through its
				// "item_id IS NULL" clause.
				mContentValues.put("upc", vo.getUpcNumber());
				mContentValues.put("sku", vo.getSku());
				mContentValues.put("uid", vo.getUid());
				mContentValues.put("supplier_id", vo.getSupplierId());
				mContentValues.put("name", vo.getProduct_name());
				mContentValues.put("image_url", vo.getImage());
				mContentValues.put("price", vo.getEachPrice());
				mContentValues.put("min_qty", vo.getMinimumQty());
				mContentValues.put("max_qty", vo.getMaximumQty());
				mContentValues.put("is_configurable", vo.isConfigurable());
				mContentValues.put("package_details", vo.getPackageDetails());
				mContentValues.put("magento_id", vo.getMagentoId());
				mContentValues.put("attribute_string",
						vo.getSelectedPackageString());

				// Same minimum-quantity floor as the update branch: a selected quantity below the
				// parsed min_qty is raised to it, and a min_qty that cannot be parsed gives a
				// floor of 1.
				int minQuantity = 1;

				try {
					minQuantity = Integer.parseInt(vo.getMinimumQty());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (vo.getSelectedQuantity() < minQuantity) {
					vo.setSelectedQuantity(minQuantity);
				}

				mContentValues.put("qty", vo.getSelectedQuantity());
				mContentValues.put("selected_pack_id",
						vo.getSelectedPakageId());
				mContentValues.put("product_id", vo.getProductId());
				mContentValues.put("type_id", vo.getTypeId());
				mContentValues.put("discount", vo.getDiscount());
				mContentValues.put("available_stock", vo.getAvailableStock());

				if (vo.isConfigurable()) {
					mContentValues.put("attribute_lbl",
							vo.getAttributeLableJSON());
					mContentValues.put("attribute_options",
							vo.getAttributeOptionJSON());
				} else {
					mContentValues.put("attribute_lbl", "");
					mContentValues.put("attribute_options", "");
				}

				// insert returns the new row id, or -1 on failure. The check below turns any
				// success into 2, so callers can tell a fresh row (2) from an increase (1).
				insertID = (int) sqliteDB.database.insert("cart_mst", null,
						mContentValues);

				if (insertID != -1) {
					insertID = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return insertID;
	}

	/**
	 * Inserts each item as a new cart row inside one transaction and never looks for an existing
	 * row. Passing the same list twice therefore creates duplicate rows, unlike
	 * addOrUpdateSingleItemToCart. Returns the row id of the last insert cast to int, or -1 when
	 * the list is null or empty.
	 */
	public int addOrUpdateMultipleItemToCart(Context mAppContext,
			ArrayList<ProductDetailVO> cartList) {
		int insertID = -1;
		if (cartList != null && cartList.size() > 0) {
			try {
				sqliteDB = new SqliteDB(mAppContext);
				sqliteDB.open();
				sqliteDB.database.beginTransaction();
				for (ProductDetailVO data : cartList) {
					ContentValues values = new ContentValues();
					// price, image_url and type_id are each put twice. The later put wins, so the
					// stored price is the selected-package price set further down, not the
					// each-price set here. min_qty and the attribute label and option columns are
					// not written by this method.
					values.put("price", data.getEachPrice());
					values.put("image_url", data.getImage());
					values.put("is_configurable", data.isConfigurable());
					values.put("name", data.getProduct_name());
					values.put("package_details", data.getPackageDetails());
					values.put("qty", data.getSelectedQuantity());
					values.put("selected_pack_id", data.getSelectedPakageId());
					values.put("sku", data.getSku());
					values.put("product_id", data.getProductId());
					values.put("type_id", data.getTypeId());
					values.put("image_url", data.getImage());
					values.put("supplier_id", data.getSupplierId());
					values.put("uid", data.getUid());
					values.put("upc", data.getUpcNumber());
					values.put("magento_id", data.getMagentoId());
					values.put("price", data.getSelectedPackagePrice());
					values.put("discount", data.getDiscount());
					values.put("max_qty", data.getMaximumQty());
					values.put("available_stock", data.getAvailableStock());
					// item_id is stored only by this bulk path. deleteSingleCartItem matches a row
					// on this value, or on a NULL item_id for rows from the single-item path.
					values.put("item_id", data.getItemId());
					values.put("type_id", data.getTypeId());
					values.put("attribute_string", data.getAttribute_string());
					// Each insert has its own catch, so an item that fails is skipped and the loop
					// goes on. The transaction is still marked successful, and the rows that did
					// insert are committed.
					try {
						insertID = (int) sqliteDB.database.insert("cart_mst",
								null, values);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// endTransaction in the finally block commits only if this line was reached. An
				// exception thrown earlier in the try rolls back every insert of this call.
				sqliteDB.database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					sqliteDB.database.endTransaction();
					sqliteDB.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return insertID;
	}

	/**
	 * Adds one wish-list row from a server order item. No userid is written and no duplicate check
	 * is made. Returns the new row id or -1.
	 */
	public int insertSingleOrderItem(Context mContext, GetOrderData.ProductList itemList) {
		int insertID = -1;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("sku_id", itemList.getSku());
			mContentValues.put("product_name", itemList.getName());
			mContentValues.put("image_path", itemList.getImage());
			mContentValues.put("supplier_id", itemList.getSupplier_id());
			mContentValues.put("product_id", itemList.getProduct_id());
			insertID = (int) sqliteDB.database.insert("orderlist_item_mst",
					null, mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}

		return insertID;

	}

	/**
	 * Reads store_image for one supplier from the table that insertSuppliers fills. The first
	 * matching row is used. The initial empty string is returned when the supplier is unknown or
	 * the query fails.
	 */
	public String getSupplierImageURL(Context appContext, String supplierId) {

		sqliteDB = new SqliteDB(appContext);
		String imageURL = "";
		Cursor mCursor = null;
		try {

			sqliteDB.open();
			String selectQuery = "Select store_image from supplierlist_item_mst"
					+ " where supplier_id = '" + supplierId + "'";
			mCursor = sqliteDB.database.rawQuery(selectQuery, null);

			if ((mCursor != null) && (mCursor.getCount() > 0)) {
				mCursor.moveToFirst();
				imageURL = mCursor.getString(mCursor
						.getColumnIndex("store_image"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return imageURL;

	}

	/**
	 * Same lookup as getSupplierImageURL but for login_url, which insertSuppliers stores per
	 * supplier. All columns are selected, and only login_url is read from the first match.
	 */
	public String getSupplierLoginUrl(Context appContext, String supplierId) {

		sqliteDB = new SqliteDB(appContext);
		String loginUrl = "";
		Cursor mCursor = null;
		try {

			sqliteDB.open();
			String selectQuery = "Select * from supplierlist_item_mst"
					+ " where supplier_id = '" + supplierId + "'";
			mCursor = sqliteDB.database.rawQuery(selectQuery, null);

			if ((mCursor != null) && (mCursor.getCount() > 0)) {
				mCursor.moveToFirst();
				loginUrl = mCursor.getString(mCursor
						.getColumnIndex("login_url"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return loginUrl;

	}

	/**
	 * Replaces the whole cart table, for every user and supplier, with the given items. The uid
	 * argument is not used in any statement. There is no transaction, so each insert commits on
	 * its own; if an exception stops the loop, the rows inserted before it stay. Returns the last
	 * row id, or -1.
	 */
	public int insertAllCartItems(Context appContext,
			ArrayList<ProductDetailVO> productDetailsVO, String uid) {
		int insertID = -1;
		sqliteDB = new SqliteDB(appContext);
		try {
			sqliteDB.open();
			// One ContentValues is reused across the loop. Every pass puts the same set of keys,
			// so each row is fully overwritten and no value from an earlier item reaches a later
			// row.
			ContentValues values = new ContentValues();
			// The delete runs before the list is touched. A null list throws at size() after the
			// table has already been emptied, and the method returns -1.
			sqliteDB.database.delete("cart_mst", null, null);
			for (int i = 0; i < productDetailsVO.size(); i++) {
				values.put("upc", productDetailsVO.get(i).getUpcNumber());
				values.put("sku", productDetailsVO.get(i).getSku());
				values.put("uid", productDetailsVO.get(i).getUid());
				values.put("supplier_id", productDetailsVO.get(i)
						.getSupplierId());
				values.put("name", productDetailsVO.get(i).getProduct_name());
				values.put("image_url", productDetailsVO.get(i).getImage());
				values.put("price", productDetailsVO.get(i).getEachPrice());
				values.put("min_qty", productDetailsVO.get(i).getMinimumQty());
				values.put("max_qty", productDetailsVO.get(i).getMaximumQty());
				values.put("is_configurable", productDetailsVO.get(i)
						.isConfigurable());
				values.put("package_details", productDetailsVO.get(i)
						.getPackageDetails());
				values.put("magento_id", productDetailsVO.get(i).getMagentoId());
				values.put("attribute_string", productDetailsVO.get(i)
						.getSelectedPackageString());

				// Same floor as in addOrUpdateSingleItemToCart. It raises the selected quantity on
				// the caller's VO in place before that quantity is stored.
				int minQuantity = 1;

				try {
					minQuantity = Integer.parseInt(productDetailsVO.get(i)
							.getMinimumQty());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (productDetailsVO.get(i).getSelectedQuantity() < minQuantity) {
					productDetailsVO.get(i).setSelectedQuantity(minQuantity);
				}

				values.put("qty", productDetailsVO.get(i).getSelectedQuantity());
				values.put("selected_pack_id", productDetailsVO.get(i)
						.getSelectedPakageId());
				values.put("product_id", productDetailsVO.get(i).getProductId());
				values.put("type_id", productDetailsVO.get(i).getTypeId());
				values.put("discount", productDetailsVO.get(i).getDiscount());
				values.put("available_stock", productDetailsVO.get(i)
						.getAvailableStock());

				// Only configurable items store attribute label and option JSON. Others store
				// blank text, and getAllCartItems then fails to parse it and keeps the column
				// prices.
				if (productDetailsVO.get(i).isConfigurable()) {
					values.put("attribute_lbl", productDetailsVO.get(i)
							.getAttributeLableJSON());
					values.put("attribute_options", productDetailsVO.get(i)
							.getAttributeOptionJSON());
				} else {
					values.put("attribute_lbl", "");
					values.put("attribute_options", "");
				}

				insertID = (int) sqliteDB.database.insert("cart_mst", null,
						values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return insertID;
	}

	/**
	 * Reads one user's cart rows for one supplier and rebuilds each as a ProductDetailVO. Besides
	 * the plain columns, this includes the attribute list, the option maps, and a one-entry
	 * package list parsed from the stored JSON. Rows whose JSON does not parse are still returned,
	 * with only the column values.
	 */
	public ArrayList<ProductDetailVO> getAllCartItems(Context appContext,
			String mStringSupplierId, String id) {
		ArrayList<ProductDetailVO> cartItems = new ArrayList<ProductDetailVO>(
				0);

		sqliteDB = new SqliteDB(appContext);

		Cursor mCursor = null;
		try {
			sqliteDB.open();
			String selectQuery = "Select * from cart_mst"
					+ " where supplier_id = '" + mStringSupplierId + "'"
					+ " AND " + "uid" + " = '" + id + "'";
			mCursor = sqliteDB.database.rawQuery(selectQuery, null);

			if ((mCursor != null) && (mCursor.getCount() > 0)) {
				mCursor.moveToFirst();
				do {
					ProductDetailVO productDetailVO = new ProductDetailVO();
					productDetailVO.setUpcNumber(mCursor.getString(mCursor
							.getColumnIndex("upc")));
					productDetailVO.setSku(mCursor.getString(mCursor
							.getColumnIndex("sku")));
					productDetailVO.setUid(mCursor.getString(mCursor
							.getColumnIndex("uid")));
					productDetailVO.setSupplierId(mCursor.getString(mCursor
							.getColumnIndex("supplier_id")));
					productDetailVO.setProduct_name(mCursor.getString(mCursor
							.getColumnIndex("name")));
					productDetailVO.setImage(mCursor.getString(mCursor
							.getColumnIndex("image_url")));
					// Price and discount read here are provisional. When the attribute and package
					// JSON below parse, both are replaced by the package values.
					productDetailVO.setEachPrice(mCursor.getDouble(mCursor
							.getColumnIndex("price")));
					productDetailVO.setAvailableStock(mCursor.getInt(mCursor
							.getColumnIndex("available_stock")));
					// is_configurable was stored from a boolean, which SQLite holds as 1 or 0. Any
					// value other than 1 reads back as false.
					if (mCursor.getInt(mCursor.getColumnIndex("is_configurable")) == 1) {
						productDetailVO.setIsConfigurable(true);
					} else {
						productDetailVO.setIsConfigurable(false);
					}
					productDetailVO.setPackageDetails(mCursor.getString(mCursor
							.getColumnIndex("package_details")));
					productDetailVO.setSelectedQuantity(mCursor.getInt(mCursor
							.getColumnIndex("qty")));
					productDetailVO.setSelectedPakageId(mCursor
							.getString(mCursor
									.getColumnIndex("selected_pack_id")));
					productDetailVO.setProductId(mCursor.getString(mCursor
							.getColumnIndex("product_id")));
					productDetailVO.setMagentoId(mCursor.getString(mCursor
							.getColumnIndex("magento_id")));
					productDetailVO.setTypeId(mCursor.getString(mCursor
							.getColumnIndex("type_id")));
					productDetailVO.setDiscount(mCursor.getDouble(mCursor
							.getColumnIndex("discount")));
					productDetailVO.setAttributeLableJSON(mCursor
							.getString(mCursor
									.getColumnIndex("attribute_lbl")));
					productDetailVO.setAttributeOptionJSON(mCursor
							.getString(mCursor
									.getColumnIndex("attribute_options")));
					// min_qty and max_qty are read as integers and turned back into text because
					// the VO keeps them as strings. A stored "5" comes back as "5".
					productDetailVO.setMinimumQty(String.valueOf(mCursor
							.getInt(mCursor.getColumnIndex("min_qty"))));
					productDetailVO.setMaximumQty(String.valueOf(mCursor
							.getInt(mCursor.getColumnIndex("max_qty"))));

					// attribute_options must be a JSON object keyed by attribute key, and
					// attribute_lbl a JSON array of objects with id, title and key. If either
					// fails to parse, or a label's key is missing from the options, the rest of
					// this block is skipped for the row. The package list and the package price
					// and discount are then never set, but the row is still added to the result.
					try {
						JSONObject attributeOptionJSON = new JSONObject(
								mCursor.getString(mCursor
										.getColumnIndex("attribute_options")));

						JSONArray attributeLableJSONArray = new JSONArray(
								mCursor.getString(mCursor
										.getColumnIndex("attribute_lbl")));

						ArrayList<AttributeVO> attributeList = new ArrayList<AttributeVO>(
								0);

						// Two maps are built side by side for each attribute key. subAttributesMap
						// keeps the options as an ordered list for display. subAttributeMap maps
						// option id to option so the package's chosen id can be looked up below.
						HashMap<String, ArrayList<SubAttributeVO>> subAttributesMap = new HashMap<String, ArrayList<SubAttributeVO>>(
								0);

						HashMap<String, HashMap<String, SubAttributeVO>> subAttributeMap = new HashMap<String, HashMap<String, SubAttributeVO>>(
								0);

						productDetailVO.setAttributeLableJSON(attributeLableJSONArray
								.toString());
						productDetailVO.setAttributeOptionJSON(attributeOptionJSON
								.toString());

						// Example: label [{"id":"1","title":"Size","key":"size"}] and options
						// {"size":[{"id":"10","title":"S"},{"id":"11","title":"M"}]}. These give
						// one AttributeVO "size", a list of two SubAttributeVOs with parent key
						// "size", and an id map {"10"→S, "11"→M}.
						for (int i = 0; i < attributeLableJSONArray.length(); i++) {

							AttributeVO attributeVOTemp = new AttributeVO();
							attributeVOTemp.setId(attributeLableJSONArray
									.getJSONObject(i).getString("id"));

							attributeVOTemp.setTitle(attributeLableJSONArray
									.getJSONObject(i).getString("title"));

							attributeVOTemp.setKey(attributeLableJSONArray
									.getJSONObject(i).getString("key"));

							JSONArray subAttributeJSONArray = attributeOptionJSON
									.getJSONArray(attributeVOTemp.getKey());

							ArrayList<SubAttributeVO> subAttributeVOArrayList = new ArrayList<SubAttributeVO>(
									0);

							HashMap<String, SubAttributeVO> tempMap = new HashMap<String, SubAttributeVO>(
									0);

							for (int j = 0; j < subAttributeJSONArray.length(); j++) {

								SubAttributeVO subAttributeVOTemp = new SubAttributeVO();

								subAttributeVOTemp
										.setId(subAttributeJSONArray
												.getJSONObject(j).getString(
														"id"));

								subAttributeVOTemp
										.setTitle(subAttributeJSONArray
												.getJSONObject(j).getString(
														"title"));

								// Each option records its parent attribute key, so an option taken
								// from the id map still knows which attribute it belongs to.
								subAttributeVOTemp.setParent_key(attributeVOTemp
										.getKey());

								subAttributeVOArrayList.add(subAttributeVOTemp);

								tempMap.put(subAttributeVOTemp.getId(),
										subAttributeVOTemp);
							}

							subAttributeMap.put(attributeVOTemp.getKey(),
									tempMap);

							subAttributesMap.put(attributeVOTemp.getKey(),
									subAttributeVOArrayList);

							attributeList.add(attributeVOTemp);
						}

						productDetailVO.setSubAttributesMap(subAttributeMap);
						productDetailVO.setAttributeList(attributeList);
						productDetailVO
								.setSubAttributeVOHashMap(subAttributesMap);

						// package_details holds a single package as a JSON object. A row whose
						// package text does not parse ends the block here, after the attribute
						// maps were already set on the VO.
						JSONObject packageDetailJSON = null;
						PackageVO packageVOTemp = null;
						packageDetailJSON = new JSONObject(
								productDetailVO.getPackageDetails());

						packageVOTemp = new PackageVO();
						// Every package field is read in its own try, so a missing or mistyped key
						// leaves only that field at its default while the others still fill in.
						// For example, a package without "specialprice" still gets its price and
						// discount.
						try {
							packageVOTemp.setPackageDetialJSON(packageDetailJSON
									.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							packageVOTemp
									.setPurchaseTypeId(packageDetailJSON
											.getString("purchasetypeid"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							packageVOTemp.setPackagePrice(packageDetailJSON
									.getDouble("price"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							packageVOTemp.setSpecialPrice(packageDetailJSON
									.getDouble("specialprice"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							packageVOTemp.setGroupPrice(packageDetailJSON
									.getDouble("group_price"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							packageVOTemp.setDiscount(packageDetailJSON
									.getDouble("discount"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							packageVOTemp.setMinimumQuantity(packageDetailJSON
									.getInt("minimum_quantity"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							packageVOTemp.setMaximumQuantity(packageDetailJSON
									.getInt("maximum_quantity"));

						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							packageVOTemp
									.setStockStatus(packageDetailJSON
											.getInt("stock_status"));

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							packageVOTemp
									.setAvailableStock(packageDetailJSON
											.getInt("available_stock"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							// The JSON key child_id fills the package's unique id, and the key
							// uniqueid fills its sub-product id. Changes to either key must keep
							// this pairing.
							packageVOTemp.setUniqueID(packageDetailJSON
									.getString("child_id"));

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							packageVOTemp.setSubProductId(packageDetailJSON
									.getString("uniqueid"));
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						try {
							packageVOTemp.setProductId(productDetailVO
									.getProductId());
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						try {
							HashMap<String, SubAttributeVO> attributeMapTemp = new HashMap<String, SubAttributeVO>(
									0);

							HashMap<String, String> attributeMapTempLable = new HashMap<String, String>(
									0);

							// For each attribute, the package JSON holds the chosen option id
							// under the attribute's key, and that id selects the option from
							// subAttributeMap. With package {"size":"10"}, the map gets size →
							// option 10 "S". A key missing from the package is caught inside the
							// loop, so only that attribute is skipped.
							for (int j = 0; j < attributeList.size(); j++) {

								try {
									attributeMapTemp.put(attributeList.get(j)
											.getKey(),
											subAttributeMap
													.get(attributeList.get(j)
															.getKey())
													.get(packageDetailJSON
															.getString(attributeList
																	.get(j)
																	.getKey())));
									attributeMapTempLable.put(attributeList
											.get(j).getKey(), packageDetailJSON
											.getString(attributeList.get(j)
													.getKey()));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							packageVOTemp.setAttributeMap(attributeMapTemp);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						ArrayList<PackageVO> packageList = new ArrayList<PackageVO>(
								0);

						packageList.add(packageVOTemp);
						productDetailVO.setPackageList(packageList);
						// The item's discount and each-price now come from its package, replacing
						// the column values read above. This is the point where a parsed cart row
						// takes its pricing from package_details.
						productDetailVO.setDiscount(packageVOTemp.getDiscount());
						productDetailVO.setEachPrice(packageVOTemp
								.getPackagePrice());
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					cartItems.add(productDetailVO);
				} while (mCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return cartItems;
	}

	/**
	 * Reads every wish-list row and marks each one unavailable. With an empty table the first
	 * getString throws, the catch prints it, and an empty list is returned.
	 */
	public ArrayList<GetOrderData.ProductList> getOrderDataDisabled(
			Context mContext) {
		Cursor mCursor = null;
		sqliteDB = new SqliteDB(mContext);

		ArrayList<GetOrderData.ProductList> mProductLists = new ArrayList<GetOrderData.ProductList>();
		try {
			sqliteDB.open();
			mCursor = sqliteDB.database.rawQuery(
					"Select * from orderlist_item_mst", null);
			mCursor.moveToFirst();
			do {
				GetOrderData.ProductList mList = new GetOrderData.ProductList();
				mList.setSku(mCursor.getString(mCursor
						.getColumnIndex("sku_id")));
				mList.setName(mCursor.getString(mCursor
						.getColumnIndex("product_name")));
				mList.setImage(mCursor.getString(mCursor
						.getColumnIndex("image_path")));
				mList.setIsAvailable(false);
				mProductLists.add(mList);
			} while (mCursor.moveToNext());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return mProductLists;
	}

	/**
	 * The ORDER BY sorts on the boolean "sku_id not in (list)". Rows whose sku is in the list give
	 * 0 and sort before the rest, which give 1. The list is the CustomArrayList's text inserted
	 * directly into the SQL, so that text must already be valid SQL list syntax.
	 */
	public ArrayList<GetOrderData.ProductList> getSelectedOrderData(
			Context mContext, CustomArrayList mStrings) {
		Cursor mCursor = null;
		sqliteDB = new SqliteDB(mContext);

		ArrayList<GetOrderData.ProductList> mProductLists = new ArrayList<GetOrderData.ProductList>();
		try {
			sqliteDB.open();
			mCursor = sqliteDB.database
					.rawQuery(
							"Select * from orderlist_item_mst order by sku_id not in ("
									+ mStrings + ")", null);
			mCursor.moveToFirst();
			int cnt = 0;
			// The number of comma-separated tokens in the same text is taken as the number of
			// matching rows. For text 'A','B' that gives 2, so the first two rows are marked
			// available.
			StringTokenizer mStringTokenizer = new StringTokenizer(
					mStrings.toString(), ",");
			int strSize = mStringTokenizer.countTokens();

			// Availability is assigned by position, not by checking each row's sku. If a listed
			// sku has no row, or two rows share a listed sku, the count of rows marked available
			// differs from the rows that actually match.
			for (int i = 0; i < mCursor.getCount(); i++) {
				GetOrderData.ProductList mList = new GetOrderData.ProductList();
				if (cnt < strSize) {
					mList.setIsAvailable(true);
					cnt++;
				} else {
					mList.setIsAvailable(false);
				}
				mList.setSku(mCursor.getString(mCursor
						.getColumnIndex("sku_id")));
				mList.setName(mCursor.getString(mCursor
						.getColumnIndex("product_name")));
				mList.setImage(mCursor.getString(mCursor
						.getColumnIndex("image_path")));
				mProductLists.add(mList);
				mCursor.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return mProductLists;
	}

	/**
	 * Removes every wish-list row with the product's id and returns how many were deleted, or -1
	 * on failure.
	 */
	public int deleteSingleOrderItem(Context mContext, ProductVO vo) {
		int id = -1;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			id = sqliteDB.database.delete("orderlist_item_mst", "product_id = ?",
					new String[] { vo.getProduct_id() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return id;
	}

	/**
	 * Empties the cart, wish list and address tables for every user, with no filter. Each
	 * statement runs on its own, so an exception keeps the tables cleared before it.
	 */
	public void deleteAllAdressCartAndWishlistItem(Context mContext) {
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			sqliteDB.database.execSQL("Delete from cart_mst");
			sqliteDB.database.execSQL("Delete from orderlist_item_mst");
            sqliteDB.database.execSQL("Delete from address_mst");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
	}

    /**
     * Moves a guest's rows to a signed-in user. Cart rows whose uid is Tags.GUEST_USER_ID, and
     * wish-list rows whose userid is that value, are rewritten to stringUID. Rows that already
     * belong to other users are left as they are.
     */
    public void replaceCartAndWishlistItem(Context mContext,String stringUID) {
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            sqliteDB.database.execSQL("Update cart_mst SET uid = '"+stringUID+"' where uid = '"+ Tags.GUEST_USER_ID+"'");
            sqliteDB.database.execSQL("Update orderlist_item_mst SET userid = '"+stringUID+"' where userid = '"+ Tags.GUEST_USER_ID+"'");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
    }
    /**
     * Updates or inserts one address keyed by address_id. Existence is tested with rawid, while
     * the UPDATE filters on itemList.getAddress_id(). The two agree only when the caller passes
     * the VO's own address id as rawid. Returns the number of updated rows, the new row id, or -1.
     */
    public int insertAddress(Context mContext, UserDetailsVO itemList,String rawid) {
        int insert = -1;
        sqliteDB = new SqliteDB(mContext);
        Cursor mCursor = null;
        ContentValues mContentValues = new ContentValues();
        try {
            sqliteDB.open();
            // rawid is concatenated without quotes, so it is compared to address_id as a number.
            String query = "Select * from address_mst where address_id = "+rawid;
            mCursor = sqliteDB.database.rawQuery(query, null);

            if (mCursor != null && mCursor.getCount() > 0) {
            mContentValues.put("user_id", itemList.getQes_app_user_id());
            mContentValues.put("first_name", itemList.getApp_user_firstname());
            mContentValues.put("last_name", itemList.getApp_user_lastname());
            mContentValues.put("mobile_number", itemList.getApp_user_mobileno());
            mContentValues.put("company_name", itemList.getApp_user_company_name());
            mContentValues.put("address_line_one", itemList.getApp_user_address1());
            mContentValues.put("address_line_two", itemList.getApp_user_address2());
            mContentValues.put("country_name", itemList.getCountry_name());
            mContentValues.put("state_name", itemList.getApp_user_state_name());
            // city_name is filled from the VO's city id getter, and iso_code_2 from its country id
            // getter. getAddressData reads them back in the same pairing, except that iso_code_2
            // is not read.
            mContentValues.put("city_name", itemList.getApp_user_city_id());
            mContentValues.put("zipcode", itemList.getApp_user_zip_id());
            mContentValues.put("country_id", itemList.getApp_user_country_id());
            mContentValues.put("iso_code_2", itemList.getCountry_id());
            mContentValues.put("region_id", itemList.getApp_user_state_id());
            mContentValues.put("address_id", itemList.getAddress_id());
                 insert = sqliteDB.database.update("address_mst", mContentValues, "address_id = "+itemList.getAddress_id(), null);
            } else {
                mContentValues.put("user_id", itemList.getQes_app_user_id());
                mContentValues.put("first_name", itemList.getApp_user_firstname());
                mContentValues.put("last_name", itemList.getApp_user_lastname());
                mContentValues.put("mobile_number", itemList.getApp_user_mobileno());
                mContentValues.put("company_name", itemList.getApp_user_company_name());
                mContentValues.put("address_line_one", itemList.getApp_user_address1());
                mContentValues.put("address_line_two", itemList.getApp_user_address2());
                mContentValues.put("country_name", itemList.getCountry_name());
                mContentValues.put("state_name", itemList.getApp_user_state_name());
                mContentValues.put("city_name", itemList.getApp_user_city_id());
                mContentValues.put("zipcode", itemList.getApp_user_zip_id());
                mContentValues.put("country_id", itemList.getApp_user_country_id());
                mContentValues.put("iso_code_2", itemList.getCountry_id());
                mContentValues.put("region_id", itemList.getApp_user_state_id());
                mContentValues.put("address_id", itemList.getAddress_id());
                insert = (int) sqliteDB.database.insert("address_mst", null, mContentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return insert;
    }
    /**
     * Replaces every stored address with the given list. The reused ContentValues gets the same
     * keys on every pass. Returns the row id of the last insert, or -1 when the list is empty.
     */
    public int insertAllAddress(Context mContext,
                                  ArrayList<UserDetailsVO> itemList) {
        int insert = -1;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            ContentValues mContentValues = new ContentValues();
            sqliteDB.database.delete("address_mst", null, null);
            for (int i = 0; i < itemList.size(); i++) {
                mContentValues.put("user_id",
                        itemList.get(i).getQes_app_user_id());
                mContentValues.put("first_name",
                        itemList.get(i).getApp_user_firstname());
                mContentValues.put("last_name",
                        itemList.get(i).getApp_user_lastname());
                mContentValues.put("mobile_number",
                        itemList.get(i).getApp_user_mobileno());
                mContentValues.put("company_name",
                        itemList.get(i).getApp_user_company_name());
                mContentValues.put("address_line_one",
                        itemList.get(i).getApp_user_address1());
                mContentValues.put("address_line_two",
                        itemList.get(i).getApp_user_address2());
                mContentValues.put("country_name",
                        itemList.get(i).getCountry_name());
                mContentValues.put("state_name",
                        itemList.get(i).getApp_user_state_name());
                mContentValues.put("city_name",
                        itemList.get(i).getApp_user_city_id());
                mContentValues.put("zipcode",
                        itemList.get(i).getApp_user_zip_id());
                mContentValues.put("country_id",
                        itemList.get(i).getApp_user_country_id());
                mContentValues.put("iso_code_2",
                        itemList.get(i).getCountry_id());
                mContentValues.put("region_id",
                        itemList.get(i).getApp_user_state_id());
                mContentValues.put("address_id",
                        itemList.get(i).getAddress_id());
                insert = (int) sqliteDB.database.insert("address_mst", null,
                        mContentValues);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }

        return insert;
    }

    /**
     * Replaces the whole wish list with the given items under one userid. Every row is tagged with
     * Tags.SUPPLIER_ID whatever supplier the item came from. Returns the last row id, or -1 for an
     * empty list.
     */
    public int insertAllWishlist(Context mContext,
                                ArrayList<GetOrderData.ProductList> itemList,String uid) {
        int insert = -1;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            ContentValues mContentValues = new ContentValues();
            sqliteDB.database.delete("orderlist_item_mst", null, null);
            for (int i = 0; i < itemList.size(); i++) {
                mContentValues.put("sku_id",
                        itemList.get(i).getSku());
                mContentValues.put("product_name",
                        itemList.get(i).getName());
                mContentValues.put("image_path",
                        itemList.get(i).getImage());
                mContentValues.put("supplier_id",
                        Tags.SUPPLIER_ID);
                mContentValues.put("product_id",
                        itemList.get(i).getProduct_id());
                mContentValues.put("userid", uid);
                insert = (int) sqliteDB.database.insert("orderlist_item_mst", null,
                        mContentValues);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }

        return insert;
    }

    /**
     * Reads every stored address into UserDetailsVOs. The table's own id column becomes the raw
     * id, and country_id fills both the user country id and the country code. An empty table
     * throws on the first read and returns an empty list.
     */
    public ArrayList<UserDetailsVO> getAddressData(Context mContext) {
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);

        ArrayList<UserDetailsVO> mAddressLists = new ArrayList<UserDetailsVO>();
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from address_mst",
                    null);
            mCursor.moveToFirst();
            do {
                UserDetailsVO mList = new UserDetailsVO();
                mList.setRaw_id(mCursor.getInt(mCursor.getColumnIndex("id")));
                mList.setQes_app_user_id(mCursor.getString(mCursor
                        .getColumnIndex("user_id")));
                mList.setApp_user_firstname(mCursor.getString(mCursor
                        .getColumnIndex("first_name")));
                mList.setApp_user_lastname(mCursor.getString(mCursor
                        .getColumnIndex("last_name")));
                mList.setApp_user_mobileno(mCursor.getString(mCursor
                        .getColumnIndex("mobile_number")));
                mList.setApp_user_contactno(mCursor.getString(mCursor
                        .getColumnIndex("contact_number")));
                mList.setApp_user_address1(mCursor.getString(mCursor
                        .getColumnIndex("address_line_one")));
                mList.setApp_user_address2(mCursor.getString(mCursor
                        .getColumnIndex("address_line_two")));
                mList.setCountry_name(mCursor.getString(mCursor
                        .getColumnIndex("country_name")));
                mList.setApp_user_state_name(mCursor.getString(mCursor
                        .getColumnIndex("state_name")));
                mList.setApp_user_city_id(mCursor.getString(mCursor
                        .getColumnIndex("city_name")));
                mList.setApp_user_zip_id(mCursor.getString(mCursor
                        .getColumnIndex("zipcode")));
                mList.setApp_user_company_name(mCursor.getString(mCursor
                        .getColumnIndex("company_name")));
                mList.setApp_user_country_id(mCursor.getString(mCursor
                        .getColumnIndex("country_id")));
                mList.setCountry_code(mCursor.getString(mCursor
                        .getColumnIndex("country_id")));
                mList.setApp_user_state_id(mCursor.getString(mCursor
                        .getColumnIndex("region_id")));
                mList.setAddress_id(mCursor.getString(mCursor
                        .getColumnIndex("address_id")));
                mAddressLists.add(mList);
            } while (mCursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return mAddressLists;
    }

    /**
     * Same mapping as getAddressData, restricted to rows whose address_id equals rawid. It returns
     * a list because more than one stored row can carry the same address_id, and an empty list
     * when none does.
     */
    public ArrayList<UserDetailsVO> getSingleAddressData(Context mContext, int rawid) {
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);

        ArrayList<UserDetailsVO> mAddressLists = new ArrayList<UserDetailsVO>();
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from address_mst where address_id = "+rawid,
                    null);
            mCursor.moveToFirst();
            do {
                UserDetailsVO mList = new UserDetailsVO();
                mList.setRaw_id(mCursor.getInt(mCursor.getColumnIndex("id")));
                mList.setQes_app_user_id(mCursor.getString(mCursor
                        .getColumnIndex("user_id")));
                mList.setApp_user_firstname(mCursor.getString(mCursor
                        .getColumnIndex("first_name")));
                mList.setApp_user_lastname(mCursor.getString(mCursor
                        .getColumnIndex("last_name")));
                mList.setApp_user_mobileno(mCursor.getString(mCursor
                        .getColumnIndex("mobile_number")));
                mList.setApp_user_contactno(mCursor.getString(mCursor
                        .getColumnIndex("contact_number")));
                mList.setApp_user_address1(mCursor.getString(mCursor
                        .getColumnIndex("address_line_one")));
                mList.setApp_user_address2(mCursor.getString(mCursor
                        .getColumnIndex("address_line_two")));
                mList.setCountry_name(mCursor.getString(mCursor
                        .getColumnIndex("country_name")));
                mList.setApp_user_state_name(mCursor.getString(mCursor
                        .getColumnIndex("state_name")));
                mList.setApp_user_city_id(mCursor.getString(mCursor
                        .getColumnIndex("city_name")));
                mList.setApp_user_zip_id(mCursor.getString(mCursor
                        .getColumnIndex("zipcode")));
                mList.setApp_user_company_name(mCursor.getString(mCursor
                        .getColumnIndex("company_name")));
                mList.setApp_user_country_id(mCursor.getString(mCursor
                        .getColumnIndex("country_id")));
                mList.setCountry_code(mCursor.getString(mCursor
                        .getColumnIndex("country_id")));
                mList.setApp_user_state_id(mCursor.getString(mCursor
                        .getColumnIndex("region_id")));
                mList.setAddress_id(mCursor.getString(mCursor
                        .getColumnIndex("address_id")));
                mAddressLists.add(mList);
            } while (mCursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return mAddressLists;
    }

    /**
     * Removes the address rows with the given address_id and returns how many went, or -1 on
     * failure.
     */
    public int deleteSingleAddress(Context mContext, String addressId) {
        int id = -1;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            id = sqliteDB.database.delete("address_mst", "address_id = ?",
                    new String[] { String.valueOf(addressId) });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return id;
    }

    /**
     * Removes a term from the recent-search history by exact match on params, for every supplier.
     */
    public int deleteSingleSearchItem(Context mContext, String searchParams) {
        int id = -1;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            id = sqliteDB.database.delete("search_mst", "params = ?",
                    new String[] { searchParams });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return id;
    }

    /**
     * Removes one user's cart row for a product at a supplier. The item_id clause also accepts
     * NULL, so rows added by addOrUpdateSingleItemToCart, which store no item_id, are removed
     * whatever itemID is. For example, with itemID "7", rows with item_id "7" or NULL go, and rows
     * with "8" stay.
     */
    public int deleteSingleCartItem(Context appContext, String uid,
                                    String supID, String prodID, String itemID) {
        int id = -1;
        sqliteDB = new SqliteDB(appContext);
        try {
            sqliteDB.open();
            id = sqliteDB.database.delete("cart_mst", "uid = '" + uid + "'" + " AND "
                    + "supplier_id" + " = '" + supID + "'" + " AND " + "product_id"
                    + " = '" + prodID + "'" + " AND (" + "item_id" + " = '" + itemID
                    + "' OR item_id IS NULL)", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return id;
    }

    /**
     * Empties one user's cart for one supplier and returns the number of rows removed, or -1 on
     * failure.
     */
    public int deleteAllCartItem(Context appContext, String uid,
                                 String supplierID) {
        int id = -1;
        sqliteDB = new SqliteDB(appContext);
        try {
            sqliteDB.open();
            id = sqliteDB.database.delete("cart_mst", "uid = '" + uid + "'"
                    + " AND " + "supplier_id" + " = '" + supplierID + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return id;
    }

    /**
     * count(*) always returns exactly one row, so moveToFirst succeeds even on an empty table. The
     * alias COUNT gives the column a name to look up.
     */
    public int getWishListCount(Context mContext) {

        int len = 0;
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery(
                    "Select count(*) COUNT from orderlist_item_mst", null);
            mCursor.moveToFirst();
            len = mCursor.getInt(mCursor.getColumnIndex("COUNT"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return len;
    }

    /**
     * Counts rows, not quantities: a product stored with qty 8 counts as 1. An empty cart returns
     * -1, not 0, so callers that test for zero must also treat -1 as empty.
     */
    public int getTotalCartCount(Context mContext, String supplierId, String uid) {
        int count = -1;
        sqliteDB = new SqliteDB(mContext);
        Cursor mCursor = null;
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from cart_mst where supplier_id = '"
                    + supplierId + "' AND uid = '" + uid + "'", null);
            if (mCursor != null && mCursor.getCount() > 0) {
                count = mCursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return count;
    }

    /**
     * Same convention as getTotalCartCount: the number of country rows, or -1 when the table is
     * empty or the query fails.
     */
    public int getCountryCount(Context mContext) {
        int count = -1;
        sqliteDB = new SqliteDB(mContext);
        Cursor mCursor = null;
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from country_mst", null);
            if (mCursor != null && mCursor.getCount() > 0) {
                count = mCursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return count;
    }

    /**
     * Deletes wish-list rows by the id from getProductid, which is a different getter from the
     * getProduct_id used when rows are inserted from server data.
     */
    public int deleteSingleItem(Context mContext, GetOrderData.ProductList itemList) {
        int id = -1;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            id = sqliteDB.database.delete("orderlist_item_mst", "product_id = ?",
                    new String[] { itemList.getProductid() });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return id;
    }

    /**
     * Lists the sku of every wish-list row in table order. No null check is made on the cursor, so
     * a failed query is caught and returns an empty list.
     */
    public ArrayList<String> getOrderlistProductSKU(
            Context mContext) {
        sqliteDB = new SqliteDB(mContext);
        ArrayList<String> skuList = new ArrayList<String>(0);
        Cursor mCursor = null;
        try {
            sqliteDB.open();
            String selectQuery = "Select sku_id from orderlist_item_mst";
            mCursor = sqliteDB.database.rawQuery(selectQuery, null);
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    skuList.add(mCursor.getString(mCursor
                            .getColumnIndex("sku_id")));
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return skuList;
    }

    /**
     * Sets each item's qty to its selected quantity inside one transaction. This replaces the
     * stored value, while addOrUpdateSingleItemToCart adds to it. When an item has no package id,
     * every row of that product for the user and supplier is updated, whatever its package.
     * Returns the row count of the last update, or -1 for a null or empty list.
     */
    public int updateCartQuantity(Context mContext,ArrayList<ProductDetailVO> cartList,String uid,String supplierId) {
        int insertID = -1;
        if (cartList != null && cartList.size() > 0) {
            try {
                sqliteDB = new SqliteDB(mContext);
                sqliteDB.open();
                sqliteDB.database.beginTransaction();
                for (ProductDetailVO data : cartList) {
                   ContentValues values = new ContentValues();
                    values.put("qty", data.getSelectedQuantity());
                    try {
                        if(data.getSelectedPakageId()!=null){
                            insertID = sqliteDB.database.update("cart_mst", values,
                                    "product_id = '"+data.getProductId()+"' AND selected_pack_id = '"+data.getSelectedPakageId()+"' AND supplier_id = '"+supplierId+"' AND uid = '"+uid+"'", null);
                        }else{
                            insertID = sqliteDB.database.update("cart_mst", values,
                                    "product_id = '"+data.getProductId()+"' AND supplier_id = '"+supplierId+"' AND uid = '"+uid+"'", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sqliteDB.database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    sqliteDB.database.endTransaction();
                    sqliteDB.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return insertID;
    }

    /**
     * Returns the recent search terms for one supplier, newest first by time_stamp, which
     * insertSearchParams refreshes on every repeat search. With no rows the first read throws and
     * the list stays empty.
     */
    public ArrayList<String> getSearchItemNames(Context mContext,String supplierID) {
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);

        ArrayList<String> mSearchItemNames = new ArrayList<String>();
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from search_mst where supplier_id = '"
                    + supplierID + "' ORDER BY time_stamp desc", null);
            mCursor.moveToFirst();
            do {
                mSearchItemNames.add(mCursor.getString(mCursor
                        .getColumnIndex("params")));
            } while (mCursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return mSearchItemNames;
    }

    /**
     * Returns address_id of one address row as an int, or 0 when the table is empty. LIMIT 1 has
     * no ORDER BY, so which row is chosen is left to SQLite.
     */
    public int getAddressRawId(Context mContext) {
        int id = 0;
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from address_mst limit 1",
                    null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                id = mCursor.getInt(mCursor.getColumnIndex("address_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return id;
    }

    /**
     * Counts notifications whose is_read is the text "0", the same test insertNotifications uses
     * when it counts unread items.
     */
    public int getUnreadNotifications(Context mContext) {
        int i = 0;

        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from notification_mst WHERE is_read =?",
                    new String[] { "0" });
            if (mCursor != null && mCursor.getCount() > 0) {
                i = mCursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }

        return i;
    }

    // Replaces all stored notifications and returns how many of them are unread.
    public int insertNotifications(Context mContext,
                                   GetNotificationData notificationList) {
        int unreadCount = 0;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            ContentValues mContentValues = new ContentValues();
            // The table is cleared before the null checks. A null list or null data therefore
            // empties the stored notifications and returns 0. A null details list throws at size()
            // after the delete, also returning 0.
            sqliteDB.database.delete("notification_mst", null, null);
            if (notificationList != null && notificationList.getData() != null) {
                for (int i = 0; i < notificationList.getData().getDetails().size(); i++) {
                    mContentValues.put("notification_id", notificationList.getData()
                            .getDetails().get(i).getNotification_id());
                    mContentValues.put("user_id", notificationList.getData()
                            .getDetails().get(i).getUserid());
                    mContentValues.put("supplier_id", notificationList.getData()
                            .getDetails().get(i).getSupplier_id());
                    mContentValues.put("message", notificationList.getData()
                            .getDetails().get(i).getMessage());
                    mContentValues.put("link", notificationList.getData()
                            .getDetails().get(i).getLink());
                    mContentValues.put("is_read", notificationList.getData()
                            .getDetails().get(i).getIs_read());
                    mContentValues.put("title", notificationList.getData()
                            .getDetails().get(i).getTitle());
                    mContentValues.put("created_date", notificationList.getData()
                            .getDetails().get(i).getCreated_date());
                    // Unread means is_read equals "0", ignoring case. For example, three details
                    // with is_read "0", "1", "0" give 2. The count includes rows whose insert
                    // later fails, since it is taken before the insert.
                    if (notificationList.getData().getDetails().get(i)
                            .getIs_read().equalsIgnoreCase("0")) {
                        unreadCount++;
                    }
                    sqliteDB.database.insert("notification_mst", null,
                            mContentValues);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return unreadCount;
    }

    /**
     * Caches products in product_mst inside one transaction. Returns true once the loop finishes,
     * even if single inserts failed and were skipped. Returns false for a null or empty list, or
     * when opening or beginning the transaction throws.
     */
    public boolean insertCommanProducts(final Context appContext,
                                        final ArrayList<ProductVO> productDetailsVO) {
        boolean isSuccessful = false;
        if (productDetailsVO != null && productDetailsVO.size() > 0) {
            try {
                sqliteDB = new SqliteDB(appContext);
                sqliteDB.open();
                sqliteDB.database.beginTransaction();
                for (ProductVO data : productDetailsVO) {
                    ContentValues values = new ContentValues();
                    values.put("sku_id", data.getSku());
                    values.put("image_path", data.getImage());
                    values.put("product_name", data.getName());
                    values.put("supplier_id", data.getSupplier_id());
                    values.put("product_id", data.getProduct_id());
                    try {
                        sqliteDB.database.insert("product_mst", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isSuccessful = true;

                sqliteDB.database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    sqliteDB.database.endTransaction();
                    sqliteDB.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccessful;
    }

    /**
     * Same product cache write as insertCommanProducts, but it takes ProductDetailVOs and reads
     * their name, supplier id and product id getters.
     */
    public boolean insertCommanProductsNew(final Context appContext,
                                   final ArrayList<ProductDetailVO> productDetailsVO) {
        boolean isSuccessful = false;
        if (productDetailsVO != null && productDetailsVO.size() > 0) {
            try {
                sqliteDB = new SqliteDB(appContext);
                sqliteDB.open();
                sqliteDB.database.beginTransaction();
                for (ProductDetailVO data : productDetailsVO) {
                    ContentValues values = new ContentValues();
                    values.put("sku_id", data.getSku());
                    values.put("image_path", data.getImage());
                    values.put("product_name", data.getProduct_name());
                    values.put("supplier_id", data.getSupplierId());
                    values.put("product_id", data.getProductId());
                    try {
                        sqliteDB.database.insert("product_mst", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isSuccessful = true;

                sqliteDB.database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    sqliteDB.database.endTransaction();
                    sqliteDB.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccessful;
    }

	/**
	 * Replaces the country table from maps keyed by column name. The delete runs before
	 * beginTransaction, so it commits on its own: if the inserts roll back, the table is left
	 * empty. A map without one of the keys stores null for that column.
	 */
	public boolean insertCountryNew(final Context appContext,
			final ArrayList<HashMap<String, String>> productCountryVO) {
		boolean isSuccessful = false;
		if (productCountryVO != null && productCountryVO.size() > 0) {
			try {
				sqliteDB = new SqliteDB(appContext);
				sqliteDB.open();
				sqliteDB.database.delete("country_mst", null, null);
				sqliteDB.database.beginTransaction();
				for (HashMap<String, String> data : productCountryVO) {
					ContentValues values = new ContentValues();
					values.put("country_id", data.get("country_id"));
					values.put("iso2_code", data.get("iso2_code"));
					values.put("iso3_code", data.get("iso3_code"));
					values.put("name", data.get("name"));
					try {
						sqliteDB.database.insert("country_mst", null, values);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				isSuccessful = true;

				sqliteDB.database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					sqliteDB.database.endTransaction();
					sqliteDB.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccessful;
	}

    /**
     * Reads every stored country into CountryDetail objects in table order. An empty table throws
     * on the first read and returns an empty list.
     */
    public ArrayList<GetCountryData.CountryDetail> getCountries(Context mContext) {
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);

        ArrayList<GetCountryData.CountryDetail> mCountryLists = new ArrayList<GetCountryData.CountryDetail>();
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from country_mst", null);
            mCursor.moveToFirst();
            do {
                GetCountryData.CountryDetail mList = new GetCountryData.CountryDetail();
                mList.setCountry_id(mCursor.getString(mCursor
                        .getColumnIndex("country_id")));
                mList.setIso2_code(mCursor.getString(mCursor
                        .getColumnIndex("iso2_code")));
                mList.setIso3_code(mCursor.getString(mCursor
                        .getColumnIndex("iso3_code")));
                mList.setName(mCursor.getString(mCursor
                        .getColumnIndex("name")));
                mCountryLists.add(mList);
            } while (mCursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return mCountryLists;
    }

    /**
     * Reads every stored notification, including read ones, in table order. is_read comes back as
     * text, so callers compare it as "0" or "1".
     */
    public ArrayList<GetNotificationData.NotificationDetail> getNotificationData(Context mContext) {
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);

        ArrayList<GetNotificationData.NotificationDetail> mNotificationLists = new ArrayList<GetNotificationData.NotificationDetail>();
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from notification_mst", null);
            mCursor.moveToFirst();
            do {
                GetNotificationData.NotificationDetail mList = new GetNotificationData.NotificationDetail();
                mList.setNotification_id(mCursor.getString(mCursor
                        .getColumnIndex("notification_id")));
                mList.setUserid(mCursor.getString(mCursor
                        .getColumnIndex("user_id")));
                mList.setSupplier_id(mCursor.getString(mCursor
                        .getColumnIndex("supplier_id")));
                mList.setMessage(mCursor.getString(mCursor
                        .getColumnIndex("message")));
                mList.setLink(mCursor.getString(mCursor
                        .getColumnIndex("link")));
                mList.setIs_read(mCursor.getString(mCursor
                        .getColumnIndex("is_read")));
                mList.setTitle(mCursor.getString(mCursor
                        .getColumnIndex("title")));
                mList.setCreated_date(mCursor.getString(mCursor
                        .getColumnIndex("created_date")));
                mNotificationLists.add(mList);
            } while (mCursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return mNotificationLists;
    }

    /**
     * Reads the whole wish list with supplier and product ids, unlike getOrderDataDisabled, which
     * leaves those out and sets availability. An empty table returns an empty list.
     */
    public ArrayList<GetOrderData.ProductList> getOrderData(Context mContext) {
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);

        ArrayList<GetOrderData.ProductList> mProductLists = new ArrayList<GetOrderData.ProductList>();
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from orderlist_item_mst", null);
            mCursor.moveToFirst();
            do {
                GetOrderData.ProductList mList = new GetOrderData.ProductList();
                mList.setSku(mCursor.getString(mCursor
                        .getColumnIndex("sku_id")));
                mList.setName(mCursor.getString(mCursor
                        .getColumnIndex("product_name")));
                mList.setImage(mCursor.getString(mCursor
                        .getColumnIndex("image_path")));
                mList.setSupplier_id(mCursor.getString(mCursor
                        .getColumnIndex("supplier_id")));
                mList.setProduct_id(mCursor.getString(mCursor
                        .getColumnIndex("product_id")));
                mProductLists.add(mList);
            } while (mCursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return mProductLists;
    }

	/**
	 * Finds the cached product for a sku. If several rows share the sku, the loop overwrites the
	 * same VO, so the last row's values win. Returns null when the sku is not cached, which
	 * insertSingleOrderItem uses to decide whether to cache the item.
	 */
	public ProductVO getProductFromDB(Context mContext, String mSKU) {
		ProductVO vo = null;
		Cursor mCursor = null;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			String[] selectionArgs = new String[] { mSKU };
			mCursor = sqliteDB.database.rawQuery(
					"Select * from product_mst where sku_id = ?", selectionArgs);
			if (mCursor.getCount() > 0) {
				vo = new ProductVO();
				mCursor.moveToFirst();
				do {
					vo.setImage(mCursor.getString(mCursor
							.getColumnIndex("image_path")));
					vo.setSku(mCursor.getString(mCursor
							.getColumnIndex("sku_id")));
					vo.setName(mCursor.getString(mCursor
							.getColumnIndex("product_name")));
					vo.setSupplier_id(mCursor.getString(mCursor
							.getColumnIndex("supplier_id")));
					vo.setProduct_id(mCursor.getString(mCursor
							.getColumnIndex("product_id")));
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return vo;
	}

	/**
	 * Same as getProductFromDB, but it fills a ProductDetailVO. null means the sku is not cached.
	 */
	public ProductDetailVO getProductFromDBNew(Context mContext, String mSKU) {
		ProductDetailVO vo = null;
		Cursor mCursor = null;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			String[] selectionArgs = new String[] { mSKU };
			mCursor = sqliteDB.database.rawQuery(
					"Select * from product_mst where sku_id = ?", selectionArgs);
			if (mCursor.getCount() > 0) {
				vo = new ProductDetailVO();
				mCursor.moveToFirst();
				do {
					vo.setImage(mCursor.getString(mCursor
							.getColumnIndex("image_path")));
					vo.setSku(mCursor.getString(mCursor
							.getColumnIndex("sku_id")));
					vo.setProduct_name(mCursor.getString(mCursor
							.getColumnIndex("product_name")));
					vo.setSupplierId(mCursor.getString(mCursor
							.getColumnIndex("supplier_id")));
					vo.setProductId(mCursor.getString(mCursor
							.getColumnIndex("product_id")));
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return vo;
	}

    /**
     * Clears the wish list, then runs one insert per element of itemList. insert keeps the last
     * insert's result, and stays -1 when the list is empty.
     */
    public int insertOrderItem(Context mContext,
                                ArrayList<Object> itemList) {
        int insert = -1;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            sqliteDB.database.delete("orderlist_item_mst", null, null);
            for (int i = 0; i < itemList.size(); i++) {
                ContentValues customerValues = new ContentValues();
                insert = (int) sqliteDB.database.insert("orderlist_item_mst", null,
                        customerValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return insert;
    }

    /**
     * Finds a wish-list row by sku. The last matching row wins, supplier_id is not read, and null
     * means the sku is not on the wish list.
     */
    public ProductVO getProductFromOrderList(Context mContext, String sku) {
        ProductVO vo = null;
        sqliteDB = new SqliteDB(mContext);
        Cursor mCursor = null;
        try {
            sqliteDB.open();
            String[] selectionArgs = new String[] { sku };
            mCursor = sqliteDB.database.rawQuery(
                    "Select * from orderlist_item_mst where sku_id = ?",
                    selectionArgs);
            if (mCursor.getCount() > 0) {
                vo = new ProductVO();
                mCursor.moveToFirst();
                do {
                    vo.setImage(mCursor.getString(mCursor
                            .getColumnIndex("image_path")));
                    vo.setSku(mCursor.getString(mCursor
                            .getColumnIndex("sku_id")));
                    vo.setName(mCursor.getString(mCursor
                            .getColumnIndex("product_name")));
                    vo.setProduct_id(mCursor.getString(mCursor
                            .getColumnIndex("product_id")));
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return vo;
    }

    /**
     * Adds one product to a user's wish list. First the supplier id is read from preferences,
     * falling back to Tags.SUPPLIER_ID. Then the product cache is checked by sku. A cached product
     * is copied into the wish list from its cached row. An uncached one is written from the given
     * item and then added to the cache. Returns the wish-list row id, or -1.
     */
    public int insertSingleOrderItem(Context mApplicationContext, ProductVO item,
                                     String mUserID) {
        mSharedPreferencesSupplier = mApplicationContext
                .getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID,
                        Context.MODE_PRIVATE);
        mStringSupplierId = mSharedPreferencesSupplier.getString(
                Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);

        int insertID = -1;
        boolean isProductInDB = false;
        ProductVO mProductDetails = null;
        // The field is cleared before the lookup, and no connection is opened until
        // getProductFromDB returns. That method builds, closes and nulls the same shared field, so
        // opening first would have the lookup replace this method's connection.
        sqliteDB = null;
        try {
            mProductDetails = getProductFromDB(mApplicationContext,
                    item.getSku());
            if (mProductDetails != null) {
                sqliteDB = new SqliteDB(mApplicationContext);
                sqliteDB.open();
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("sku_id", mProductDetails.getSku());
                mContentValues.put("product_name", mProductDetails.getName());
                mContentValues
                        .put("image_path", mProductDetails.getImage());
                // The cached branch tags the row with Tags.SUPPLIER_ID, not with the preference
                // value read above or the cached row's own supplier_id.
                mContentValues.put("supplier_id", Tags.SUPPLIER_ID);
                mContentValues.put("product_id",
                        mProductDetails.getProduct_id());
                mContentValues.put("userid", mUserID);
                insertID = (int) sqliteDB.database.insert(
                        "orderlist_item_mst", null, mContentValues);

                isProductInDB = true;
            } else {
                sqliteDB = new SqliteDB(mApplicationContext);
                sqliteDB.open();
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("sku_id", item.getSku());
                mContentValues.put("product_name", item.getName());
                mContentValues.put("image_path", item.getImage());
                mContentValues.put("supplier_id", mStringSupplierId);
                mContentValues.put("product_id", item.getProduct_id());
                mContentValues.put("userid", mUserID);
                insertID = (int) sqliteDB.database.insert(
                        "orderlist_item_mst", null, mContentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }

        // The cache write runs only after the finally block has closed this method's connection,
        // because insertCommanProducts opens its own in the shared field. Once cached, the next
        // add of the same sku takes the cached branch.
        if (!isProductInDB) {
            ArrayList<ProductVO> mIProductVOs = new ArrayList<ProductVO>(
                    0);
            mIProductVOs.add(item);
            insertCommanProducts(mApplicationContext, mIProductVOs);
        }

        return insertID;
    }

	/**
	 * Wish-list insert for a ProductDetailVO. It differs from insertSingleOrderItem in three ways:
	 * it writes no userid, a cached product keeps its cached supplier_id, and the supplier
	 * preference has no Tags.SUPPLIER_ID fallback.
	 */
	public int insertSingleOrderItemNew(Context mApplicationContext,
			ProductDetailVO item) {
		mSharedPreferencesSupplier = mApplicationContext
				.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID,
						Context.MODE_PRIVATE);
		mStringSupplierId = mSharedPreferencesSupplier.getString(
				Tags.TAG_SUP_ID, "");

		int insertID = -1;
		boolean isProductInDB = false;
		// This placeholder is replaced by the lookup result, which is null when the sku is not
		// cached. That null sends the code to the second branch.
		ProductDetailVO mProductDetails = new ProductDetailVO();
		sqliteDB = null;
		try {
			mProductDetails = getProductFromDBNew(mApplicationContext,
					item.getSku());
			if (mProductDetails != null) {
				sqliteDB = new SqliteDB(mApplicationContext);
				sqliteDB.open();
				ContentValues mContentValues = new ContentValues();
				mContentValues.put("sku_id", mProductDetails.getSku());
				mContentValues.put("product_name",
						mProductDetails.getProduct_name());
				mContentValues
						.put("image_path", mProductDetails.getImage());
				mContentValues.put("supplier_id",
						mProductDetails.getSupplierId());
				mContentValues.put("product_id",
						mProductDetails.getProductId());
				insertID = (int) sqliteDB.database.insert(
						"orderlist_item_mst", null, mContentValues);

				isProductInDB = true;
			} else {
				sqliteDB = new SqliteDB(mApplicationContext);
				sqliteDB.open();
				ContentValues mContentValues = new ContentValues();
				mContentValues.put("sku_id", item.getSku());
				mContentValues.put("product_name", item.getProduct_name());
				mContentValues.put("image_path", item.getImage());
				mContentValues.put("supplier_id", mStringSupplierId);
				mContentValues.put("product_id", item.getProductId());
				insertID = (int) sqliteDB.database.insert(
						"orderlist_item_mst", null, mContentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}

		if (!isProductInDB) {
			ArrayList<ProductDetailVO> mIProductVOs = new ArrayList<ProductDetailVO>(
					0);
			mIProductVOs.add(item);
			// As in insertSingleOrderItem, an uncached item is added to product_mst only after
			// this method's connection has been closed.
			insertCommanProductsNew(mApplicationContext, mIProductVOs);
		}

		return insertID;
	}

	/**
	 * Stores only the first product of the response as a wish-list row. An empty product list
	 * throws at get(0), which is caught, and -1 is returned.
	 */
	public int insertSingleOrderItem(Context mContext, GetOrderData gsonVO) {

		int insert = -1;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("sku_id",
					gsonVO.getData().getProduct().get(0).getSku());
			mContentValues.put("product_name",
					gsonVO.getData().getProduct().get(0).getName());
			mContentValues.put("image_path",
					gsonVO.getData().getProduct().get(0).getImage());
			mContentValues.put("supplier_id",
					gsonVO.getData().getProduct().get(0).getSupplier_id());
			mContentValues.put("product_id",
					gsonVO.getData().getProduct().get(0).getProduct_id());

			insert = (int) sqliteDB.database.insert("orderlist_item_mst", null,
					mContentValues);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return insert;
	}

	/**
	 * True when a cart row has this magento id, sku, supplier and user, and false otherwise or on
	 * failure. It uses a different identity from addOrUpdateSingleItemToCart, which matches on
	 * product and package ids.
	 */
	public boolean isProductAvailableInCart(Context mContext, String magento_id,
			String sku, String supplierID, String uid) {
		boolean isAvailable = false;
		Cursor mCursor = null;
		sqliteDB = new SqliteDB(mContext);
		ContentValues mContentValues = new ContentValues();
		try {
			sqliteDB.open();

			String query;

			query = "Select * from cart_mst where magento_id = '" + magento_id
					+ "' AND " + "sku" + " = '" + sku + "'" + " AND "
					+ "supplier_id" + " = '" + supplierID + "'" + " AND " + "uid"
					+ " = '" + uid + "'";

			mCursor = sqliteDB.database.rawQuery(query, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				isAvailable = true;
			} else {
				isAvailable = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return isAvailable;
	}

	/**
	 * Replaces the supplier table from the server list and returns the last row id. cart_url is
	 * not written, so every supplier's cart url is empty after a refresh until setCartUrl runs for
	 * it again. A null supplierList or data throws after the delete, leaving the table empty.
	 */
	public int insertSuppliers(Context mContext,
			GetSupplierData supplierList) {
		int insert = -1;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			ContentValues mContentValues = new ContentValues();
			sqliteDB.database.delete("supplierlist_item_mst", null, null);
			for (int i = 0; i < supplierList.getData().getSupplier().size(); i++) {
				mContentValues.put("supplier_id", supplierList.getData()
						.getSupplier().get(i).getSupplier_id());
				mContentValues.put("store_name", supplierList.getData()
						.getSupplier().get(i).getStore_name());
				mContentValues.put("store_image", supplierList.getData()
						.getSupplier().get(i).getStore_image());
				mContentValues.put("is_approved", supplierList.getData()
						.getSupplier().get(i).getIs_approved());
				mContentValues.put("login_url", supplierList.getData()
						.getSupplier().get(i).getLogin_url());
				insert = (int) sqliteDB.database.insert("supplierlist_item_mst",
						null, mContentValues);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return insert;
	}

	/**
	 * Stores one JSON payment settings row per supplier. It deletes that supplier's previous row,
	 * then inserts the new one, so repeated calls do not pile up rows. Returns the new row id or
	 * -1.
	 */
	public int insertPaymentTypes(Context mContext,
			PaymentVO paymentVO) {
        int insert = -1;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            ContentValues mContentValues = new ContentValues();
            sqliteDB.database.delete("paymenttype_mst", "supplier_id = ?",
                    new String[] { paymentVO.getSupplierID() });

            mContentValues.put("supplier_id", paymentVO.getSupplierID());
            mContentValues.put("param_json", paymentVO.getParamJSON());

            insert = (int) sqliteDB.database.insert("paymenttype_mst",
                    null, mContentValues);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    sqliteDB.close();
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return insert;
    }

	/**
	 * Builds a PaymentVO from the stored JSON. For example,
	 * {"payment_methods":[{"value":"v1","label":"Card"}]} gives one PaymentTypeVO with value v1
	 * and label Card. Returns null only when the supplier has no row.
	 */
	public PaymentVO getPaymentTypes(Context mContext, String supplierId) {
        PaymentVO paymentVO = null;
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);
        try {
            sqliteDB.open();
            String query = "Select * from paymenttype_mst where supplier_id = '"
                    + supplierId + "'";
            mCursor = sqliteDB.database.rawQuery(query, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // The VO is created before parsing. If parsing then fails (bad JSON, a missing
                // payment_methods, or an entry without value or label), the method returns a
                // PaymentVO with no fields set rather than null.
                paymentVO = new PaymentVO();
                String paramJSON = mCursor.getString(mCursor
                        .getColumnIndex("param_json"));

                JSONObject jsonObject = new JSONObject(paramJSON);
                JSONArray jsonArray = jsonObject.getJSONArray("payment_methods");

                if (jsonArray != null) {
                    ArrayList<PaymentTypeVO> paymentTypeVOs = new ArrayList<PaymentTypeVO>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PaymentTypeVO mPaymentTypeVO = new PaymentTypeVO();
                        mPaymentTypeVO.setPaymentValue(jsonArray.getJSONObject(i)
                                .getString(VALUE));
                        mPaymentTypeVO.setPaymentLbl(jsonArray.getJSONObject(i)
                                .getString(LABEL));
                        paymentTypeVOs.add(mPaymentTypeVO);
                    }
                    paymentVO.setParamJSON(paramJSON);
                    paymentVO.setPaymentTypeVOs(paymentTypeVOs);
                    paymentVO.setSupplierID(supplierId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return paymentVO;
    }

    /**
     * Reads every supplier sorted by store_name ascending. cart_url is not copied into the result.
     * An empty table returns an empty list.
     */
    public ArrayList<GetSupplierData.SupplierList> getSupplierData(Context mContext) {
        Cursor mCursor = null;
        sqliteDB = new SqliteDB(mContext);

        ArrayList<GetSupplierData.SupplierList> mSupplierLists = new ArrayList<GetSupplierData.SupplierList>();
        try {
            sqliteDB.open();
            mCursor = sqliteDB.database.rawQuery("Select * from supplierlist_item_mst order by store_name ASC",
                    null);
            mCursor.moveToFirst();
            do {
                GetSupplierData.SupplierList mList = new GetSupplierData.SupplierList();
                mList.setSupplier_id(mCursor.getString(mCursor
                        .getColumnIndex("supplier_id")));
                mList.setStore_name(mCursor.getString(mCursor
                        .getColumnIndex("store_name")));
                mList.setStore_image(mCursor.getString(mCursor
                        .getColumnIndex("store_image")));
                mList.setIs_approved(mCursor.getString(mCursor
                        .getColumnIndex("is_approved")));
                mList.setLogin_url(mCursor.getString(mCursor
                        .getColumnIndex("login_url")));
                mSupplierLists.add(mList);
            } while (mCursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDB != null) {
                try {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    sqliteDB.close();
                    sqliteDB = null;
                } catch (Exception e) {
                    sqliteDB = null;
                }
            }
        }
        return mSupplierLists;
    }

	/**
	 * Returns the cart_url that setCartUrl stored for the supplier. The initial empty string stays
	 * when the supplier is unknown. If the column is null, as after insertSuppliers, the method
	 * returns null.
	 */
	public String getCartUrl(Context mContext, String supplierID) {
		String cartUrl = "";
		sqliteDB = new SqliteDB(mContext);
		Cursor mCursor = null;
		try {
			sqliteDB.open();

			String query;

			query = "Select cart_url from supplierlist_item_mst"
					+ " where supplier_id = '" + supplierID + "'";
			mCursor = sqliteDB.database.rawQuery(query, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				cartUrl = mCursor.getString(mCursor
						.getColumnIndex("cart_url"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return cartUrl;

	}

	/**
	 * Sets is_read for one notification and returns how many rows changed: 0 for an unknown id, -1
	 * on failure. Values other than "0" count as read in the unread count.
	 */
	public long updateNotificationStatus(Context mContext,
			String notificationId, String isRead) {
		long insert = -1;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			ContentValues mContentValues = new ContentValues();

			mContentValues.put("is_read", isRead);

			insert = sqliteDB.database.update("notification_mst", mContentValues,
					"notification_id" + " = '" + notificationId + "'", null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return insert;
	}

	/**
	 * Updates cart_url on an existing supplier row and never inserts one. A supplier not yet
	 * stored by insertSuppliers gives 0 changed rows, and the url is not saved.
	 */
	public long setCartUrl(Context mContext, String supplierID,
			String cartURL) {
		long insert = -1;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			ContentValues mContentValues = new ContentValues();

			mContentValues.put("cart_url", cartURL);

			insert = sqliteDB.database.update("supplierlist_item_mst",
					mContentValues, "supplier_id" + " = '" + supplierID + "'",
					null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return insert;
	}

	/**
	 * Caches a server response under its response id. A repeat save replaces response and adds 1
	 * to the stored priority, so stored 3 becomes 4, ignoring the priority in responseVO.
	 * query_params and page_id keep the values from the first save. Returns the changed row count
	 * or the new row id.
	 */
	public long setResponseInDB(Context mContext, ResponseVO responseVO) {
		long insert = -1;
		Cursor mCursor = null;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			mCursor = sqliteDB.database.rawQuery(
					"Select * from offline_mst WHERE response_id =?",
					new String[] { responseVO.getResponseId() });
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				ContentValues mContentValues = new ContentValues();
				int priority = mCursor.getInt(mCursor.getColumnIndex("priority"));
				mContentValues.put("priority", priority + 1);
				mContentValues.put("response", responseVO.getResponse());
				insert = sqliteDB.database.update("offline_mst", mContentValues,
						"response_id" + " = '" + responseVO.getResponseId()
								+ "'", null);
			} else {
				ContentValues values = new ContentValues();
				values.put("response_id", responseVO.getResponseId());
				values.put("query_params", responseVO.getRequestParams());
				values.put("page_id", responseVO.getPageId());
				values.put("response", responseVO.getResponse());
				values.put("priority", responseVO.getPriority());
				insert = sqliteDB.database.insert("offline_mst", null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					sqliteDB = null;
				}
			}
		}
		return insert;
	}

	/**
	 * Loads a cached response by id. If several rows share the id, the last one read wins. Returns
	 * null when nothing is cached.
	 */
	public ResponseVO getResponseFromDB(Context mContext, String responseID) {
		ResponseVO responseVO = null;
		Cursor mCursor = null;
		sqliteDB = new SqliteDB(mContext);
		try {
			sqliteDB.open();
			mCursor = sqliteDB.database.rawQuery(
					"Select * from offline_mst WHERE response_id ='" + responseID + "'",
					null);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					responseVO = new ResponseVO();
					responseVO.setPageId(mCursor.getString(mCursor
							.getColumnIndex("page_id")));
					responseVO.setPriority(mCursor.getInt(mCursor
							.getColumnIndex("priority")));
					responseVO.setRequestParams(mCursor.getString(mCursor
							.getColumnIndex("query_params")));
					responseVO.setResponse(mCursor.getString(mCursor
							.getColumnIndex("response")));
					responseVO.setResponseId(mCursor.getString(mCursor
							.getColumnIndex("response_id")));
				} while (mCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteDB != null) {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
					sqliteDB.close();
					sqliteDB = null;
				} catch (Exception e) {
					e.printStackTrace();
					sqliteDB = null;
				}
			}
		}
		return responseVO;
	}
}
