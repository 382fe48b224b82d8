/*
 * Shows one product's detail screen. It first fills the views from the arguments and the optional
 * item JSON, then replaces them with the server's detail response from loader 0. After that it
 * builds the attribute rows and fetches related products through loader 1. For a product with
 * attributes, AttributeSelectionManager reports each pick back through onAttributeChanged or
 * onItemSelected, which look up the matching package and redraw price, stock and minimum quantity.
 * Add to cart (loader 3) and the wishlist toggle (loader 2) check the local state, call a web
 * service, then copy a successful result into the local database and the activity's badges. Each
 * executor stores its response in a field of this fragment, and the matching onLoadFinished reads
 * that field.
 */
package com.norvono.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.StoreCategoryVO;
import com.norvono.comman.services.webservice.AddWishlistService;
import com.norvono.comman.services.webservice.DeleteWishlistService;
import com.norvono.comman.services.webservice.FetchHomeScreenDataIntentService;
import com.norvono.comman.services.webservice.FetchProductDetailIntentService;
import com.norvono.comman.services.webservice.GetAllCartService;
import com.norvono.comman.services.webservice.MultiAttributeProductService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.ProductDetailService;
import com.norvono.comman.services.webservice.RelatedProductDetailService;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.MyPagerAdapterImage;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.ui.AttributeSelectionManager;
import com.norvono.comman.utils.ui.CenterLockHorizontalScrollview;
import com.norvono.comman.utils.ui.CenterLockHorizontalScrollviewAttribute;
import com.norvono.comman.utils.ui.HorizontalListAdapter;
import com.norvono.comman.utils.ui.HorizontalListAdapterAttribute;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.AttributeVO;
import com.norvono.vos.PackageVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ProductVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.StoreProduct;
import com.norvono.vos.SubAttributeVO;

import java.util.ArrayList;

/**
 * Product details: images, prices, stock, attributes of a configurable product, quantity, add to cart,
 * wishlist and related items.
 * Arguments: Tags.Sku_id, Tags.Product_id, Tags.Product_json (optional item JSON), Tags.isFromOrder.
 */
public class FragmentProductDetailsNew extends NonCartFragment implements AttributeSelectionManager.OnAttributeChangeListener {
    /**
     * Used by ProductDetailExecutor as the page id and as the prefix of the response id, so it is
     * part of the cache keys for this screen.
     */
    public static final String FRAGMENT_ID = "12";
    private View fragmentView = null;
    private ScrollView mScrollView;
    private ViewPager mViewPager;
    private MyPagerAdapterImage mPagerAdapterImage;
    private TextView mTextViewNoData, mTextViewName, mTextViewSku, mTextViewPrice, mTextViewPriceMain, mTextViewDiscount,
            mTextViewSrp, mTextViewStock, mTextViewReset, mTextViewQtyMinus, mTextViewQty, mTextViewQtyPlus,
            mTextViewAddToCart, mTextViewShortDescription, mTextViewDescription, mTextViewRelatedTitle;
    private ImageView mImageViewWishlist;
    private LinearLayout mLinearLayoutAttributes, mLinearLayoutRelated;
    private CenterLockHorizontalScrollview mScrollViewRelated;
    /**
     * Never null once onCreateView has run. It starts as a placeholder, is replaced as a whole by
     * a successful detail load, and addToCart writes the cart selection fields into it.
     */
    private ProductDetailVO mProductDetailVO;
    /**
     * Null means no complete choice has been made, or the product has no packages.
     * showPriceAndStock then falls back to the product-level values.
     */
    private PackageVO mPackageVOSelected;
    /**
     * Non-null only when the product has both attributes and packages. addToCart uses that to
     * choose between the configurable path and the simple path.
     */
    private AttributeSelectionManager mAttributeSelectionManager;
    /**
     * Each field is written by its executor's executeTask and read in the matching onLoadFinished.
     * The value passes through these fields, not through the loader result.
     */
    private ServerResponseVO serverResponseVO, mServerResponseVORelated, mServerResponseVOWishlist, mServerResponseVOCart;
    private PostParseGet mPostParseGet;
    private GetLoginData mGetLoginData;
    private CommonHelper mCommonHelper;
    private DBService mDbService;
    /**
     * The sku and product id default to "" so they can always be joined into cache keys. The JSON
     * stays null when the arguments carry none.
     */
    private String mStringSku = "", mStringProductId = "", mStringProductJson = null, mStringSupplierId = "";
    private boolean isFromOrder = false;
    /**
     * Captured before the wishlist request starts, so the executor and its callback agree on add
     * or remove even after the in-wishlist flag has changed.
     */
    private boolean isRemoveWishlist = false;
    /**
     * mIntQty is the quantity sent to the cart, and mIntMinQty is the floor for the minus button.
     * showPriceAndStock resets both each time it runs.
     */
    private int mIntQty = 1, mIntMinQty = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned here, before any other member uses it. Every service, preference and Snackbar
        // call in this class goes through it.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mDbService = new DBService();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // getString with a default of "" keeps the sku and id non-null when a key is absent.
            // Product_json has no default, so it is null when missing.
            mStringSku = mBundle.getString(Tags.Sku_id, "");
            mStringProductId = mBundle.getString(Tags.Product_id, "");
            mStringProductJson = mBundle.getString(Tags.Product_json);
            isFromOrder = mBundle.getBoolean(Tags.isFromOrder, false);
        }
        // The supplier id is "" if it was never stored. It feeds the detail cache keys, the cart
        // item and the cart count filter.
        SharedPreferences mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_product_details_new, container, false);
        // Read once per view creation. The requests and cart steps read the user id and email
        // through getData().getUser(), so this must hold a logged-in user.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mScrollView = (ScrollView) fragmentView.findViewById(R.id.fragment_product_details_new_scrollview);
        mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_no_data);
        mViewPager = (ViewPager) fragmentView.findViewById(R.id.fragment_product_details_new_viewpager);
        mTextViewName = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_name);
        mTextViewSku = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_sku);
        mTextViewPrice = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_price);
        mTextViewPriceMain = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_price_main);
        mTextViewDiscount = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_discount);
        mTextViewSrp = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_srp);
        mTextViewStock = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_stock);
        mLinearLayoutAttributes = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_linear_attributes);
        mTextViewReset = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_reset);
        mTextViewQtyMinus = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_qty_minus);
        mTextViewQty = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_qty);
        mTextViewQtyPlus = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_qty_plus);
        mTextViewAddToCart = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_add_to_cart);
        mImageViewWishlist = (ImageView) fragmentView.findViewById(R.id.fragment_product_details_new_imageview_wishlist);
        mTextViewShortDescription = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_short_description);
        mTextViewDescription = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_description);
        mLinearLayoutRelated = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_details_new_linear_related);
        mTextViewRelatedTitle = (TextView) fragmentView.findViewById(R.id.fragment_product_details_new_textview_related_title);
        mScrollViewRelated = (CenterLockHorizontalScrollview) fragmentView.findViewById(R.id.fragment_product_details_new_scrollview_related);

        mTextViewQtyMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never goes below the minimum. With a minimum of 3 and a quantity of 3, a tap
                // leaves 3.
                if (mIntQty > mIntMinQty) {
                    mIntQty--;
                }
                mTextViewQty.setText(String.valueOf(mIntQty));
            }
        });
        mTextViewQtyPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen sets no upper limit. addToCart sends whatever value is shown.
                mIntQty++;
                mTextViewQty.setText(String.valueOf(mIntQty));
            }
        });
        mTextViewReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset applies only to a configurable product. Clearing the package makes the
                // price, stock and quantity fall back to the product-level values.
                if (mAttributeSelectionManager != null) {
                    mAttributeSelectionManager.resetAll();
                    mPackageVOSelected = null;
                    showPriceAndStock();
                }
            }
        });
        mTextViewAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        mImageViewWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWishlist();
            }
        });

        // what the list row already knows, shown until the details arrive
        mProductDetailVO = new ProductDetailVO();
        // The placeholder needs the sku and id because showProduct prints the sku and getProductVO
        // reads the id.
        mProductDetailVO.setSku(mStringSku);
        mProductDetailVO.setProductId(mStringProductId);
        if (mStringProductJson != null) {
            try {
                // Fills the placeholder from the list item's JSON. If parsing fails, only the
                // stack trace is logged and the placeholder keeps just the sku and id.
                new ProductDetailService().setProductDetailVOValues(mainActivity, mStringProductJson, mProductDetailVO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Draws the placeholder at once, so the screen is not blank while loadProduct waits on the
        // server.
        showProduct();
        loadProduct();
        return fragmentView;
    }

    public void loadProduct() {
        // Loader id 0. restartLoader drops any earlier loader with this id, so a repeated call
        // starts a new request instead of redelivering an old result.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                // The executor's executeTask runs inside this loader, and its outcome is read from
                // serverResponseVO below.
                return new LoaderTask<TaskExecutor>(mainActivity, new ProductDetailExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // The fragment may be detached by the time the load finishes, and getString and
                // getResources need an attached fragment.
                if (isAdded()) {
                    if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                        // Success needs both status STATUS_1 and data of type ProductDetailVO. Any
                        // other reply shows the server's message instead.
                        if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1) && serverResponseVO.getData() instanceof ProductDetailVO) {
                            mProductDetailVO = (ProductDetailVO) serverResponseVO.getData();
                            showProduct();
                            // Attribute rows and related products depend on the new VO, so they
                            // run after it has replaced the placeholder.
                            setAttributes();
                            loadRelatedProducts();

                            // refreshes the cached details and the home data (recently viewed)
                            Intent intent = new Intent(mainActivity, FetchProductDetailIntentService.class);
                            intent.putExtra(Tags.INTENT_PARAM_SKU, mStringSku);
                            intent.putExtra(Tags.INTENT_PARAM_PRODUCT_ID, mStringProductId);
                            mainActivity.startService(intent);
                        } else {
                            showNoData(serverResponseVO.getMsg());
                        }
                    } else if (!mCommonHelper.check_Internet(mainActivity)) {
                        showNoData(getString(R.string.error_internet));
                    } else {
                        showNoData(getString(R.string.error_response));
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    private void showNoData(String message) {
        // The snackbar is always shown. The full-screen message replaces the content only when
        // there is no product name to show, such as a placeholder without JSON.
        Snackbar.with(mainActivity).text(message).show(mainActivity);
        if (mProductDetailVO.getProduct_name() == null || mProductDetailVO.getProduct_name().equalsIgnoreCase("")) {
            mScrollView.setVisibility(View.GONE);
            mTextViewNoData.setVisibility(View.VISIBLE);
            mTextViewNoData.setText(message);
        }
    }

    public void showProduct() {
        // Making the content visible here undoes an earlier showNoData when a later call succeeds.
        mScrollView.setVisibility(View.VISIBLE);
        mTextViewNoData.setVisibility(View.GONE);
        mTextViewName.setText(textOf(mProductDetailVO.getProduct_name()));
        mTextViewSku.setText(getString(R.string.sku_number_detail, textOf(mProductDetailVO.getSku())));
        // Descriptions come as HTML, so they are rendered rather than shown as raw tags. A null
        // value becomes an empty string first.
        mTextViewShortDescription.setText(Html.fromHtml(textOf(mProductDetailVO.getShortdescription())));
        mTextViewDescription.setText(Html.fromHtml(textOf(mProductDetailVO.getDescription())));

        ArrayList<String> mArrayListImages = new ArrayList<String>();
        // Uses the full image list if there is one. Otherwise it falls back to the single small
        // image. With neither, the pager gets an empty list.
        if (mProductDetailVO.getImageUrls() != null) {
            mArrayListImages.addAll(mProductDetailVO.getImageUrls());
        }
        if (mArrayListImages.size() == 0 && !textOf(mProductDetailVO.getSmallImageUrl()).equalsIgnoreCase("")) {
            mArrayListImages.add(mProductDetailVO.getSmallImageUrl());
        }
        // A new adapter each call replaces the placeholder's images with the loaded ones.
        mPagerAdapterImage = new MyPagerAdapterImage(mainActivity, getChildFragmentManager(), R.id.fragment_product_details_new_viewpager, mArrayListImages);
        mViewPager.setAdapter(mPagerAdapterImage);
        mViewPager.setCurrentItem(MyPagerAdapterImage.FIRST_PAGE);

        showWishlist();
        showPriceAndStock();
    }

    /**
     * Turns null into "" so setText, format arguments and equalsIgnoreCase never receive null.
     */
    private String textOf(String value) {
        return value == null ? "" : value;
    }

    /** Price, discount, SRP, stock and quantity of the selected package, or of the product itself. */
    public void showPriceAndStock() {
        double price, discount;
        boolean inStock;
        String minQty;
        // Package and product fields differ in type. Package stock is an int compared with 1 and
        // its minimum is an int. Product stock is a string compared with "1" and its minimum is a
        // string.
        if (mPackageVOSelected != null) {
            price = mPackageVOSelected.getPackagePrice();
            discount = mPackageVOSelected.getDiscount();
            inStock = mPackageVOSelected.getStockStatus() == 1;
            minQty = String.valueOf(mPackageVOSelected.getMinimumQuantity());
        } else {
            price = mProductDetailVO.getEachPrice();
            discount = mProductDetailVO.getDiscount();
            inStock = "1".equals(mProductDetailVO.getStockStatus());
            minQty = mProductDetailVO.getMinimumQty();
        }

        // The struck-through original price and the discount label appear only when the discount
        // is non-zero and actually lowers the price. A discount of 0 always takes the plain
        // branch.
        double finalPrice = Utility.getDiscountedPrice(price, discount);
        if (discount != 0.0 && finalPrice < price) {
            mTextViewPrice.setText(Utility.getDecimalFormateForCheckout(finalPrice, "##,###,##0.00"));
            mTextViewPriceMain.setText(Utility.getDecimalFormateForCheckout(price, "##,###,##0.00"));
            // ORs in the strike flag so other paint flags are kept. In the plain branch the flag
            // stays set, but the view is hidden.
            mTextViewPriceMain.setPaintFlags(mTextViewPriceMain.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTextViewPriceMain.setVisibility(View.VISIBLE);
            // The discount is printed as a number followed by "% OFF", using the formatter without
            // a currency.
            mTextViewDiscount.setText(Utility.getDecimalFormateForCheckoutWithoutCurrency(discount, "##,###,##0.00") + "% OFF");
            mTextViewDiscount.setVisibility(View.VISIBLE);
        } else {
            mTextViewPrice.setText(Utility.getDecimalFormateForCheckout(price, "##,###,##0.00"));
            mTextViewPriceMain.setVisibility(View.GONE);
            mTextViewDiscount.setVisibility(View.GONE);
        }

        // The SRP always comes from the product, even when a package is selected. Zero or a
        // negative value hides it.
        if (mProductDetailVO.getSrp() > 0) {
            mTextViewSrp.setVisibility(View.VISIBLE);
            mTextViewSrp.setText(getString(R.string.price_srp, Utility.getDecimalFormateForCheckout(mProductDetailVO.getSrp(), "##,###,##0.00")));
        } else {
            mTextViewSrp.setVisibility(View.GONE);
        }

        if (inStock) {
            mTextViewStock.setText(getString(R.string.in_stock));
            mTextViewStock.setTextColor(getResources().getColor(R.color.dark_green));
        } else {
            mTextViewStock.setText(getString(R.string.out_of_stock));
            mTextViewStock.setTextColor(getResources().getColor(R.color.red_color));
        }

        // A null or non-numeric minimum makes parseInt throw, so the quantity stays 1. Values
        // below 1 are raised to 1. For example, "0" becomes 1 and "5" becomes 5. Because of this
        // reset, any quantity the user chose is lost when the package changes.
        mIntQty = 1;
        try {
            mIntQty = Math.max(1, Integer.parseInt(minQty));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIntMinQty = mIntQty;
        mTextViewQty.setText(String.valueOf(mIntQty));
    }

    /** One row of choices per attribute of a configurable product, none chosen yet. */
    public void setAttributes() {
        // Clearing the rows and the selection state first keeps a repeated load from stacking a
        // second set of rows.
        mLinearLayoutAttributes.removeAllViews();
        mAttributeSelectionManager = null;
        mPackageVOSelected = null;
        mTextViewReset.setVisibility(View.GONE);
        // A product counts as configurable only when both lists are non-empty. The early return
        // leaves the manager null, which addToCart reads as a simple product.
        if (mProductDetailVO.getAttributeList() == null || mProductDetailVO.getAttributeList().size() == 0
                || mProductDetailVO.getPackageList() == null || mProductDetailVO.getPackageList().size() == 0) {
            return;
        }
        // The manager gets this fragment as its listener, so picks come back through
        // onAttributeChanged and onItemSelected.
        mAttributeSelectionManager = new AttributeSelectionManager(this, mProductDetailVO.getPackageList(), mProductDetailVO.getAttributeList(), mProductDetailVO);
        for (AttributeVO mAttributeVO : mProductDetailVO.getAttributeList()) {
            // Values are looked up by attribute key. A key with no entry gets an empty row instead
            // of a null list.
            ArrayList<SubAttributeVO> mSubAttributeVOs = mProductDetailVO.getSubAttributeVOHashMap().get(mAttributeVO.getKey());
            if (mSubAttributeVOs == null) {
                mSubAttributeVOs = new ArrayList<SubAttributeVO>(0);
            }
            TextView mTextViewTitle = new TextView(mainActivity);
            mTextViewTitle.setText(mAttributeVO.getTitle());
            mLinearLayoutAttributes.addView(mTextViewTitle);

            CenterLockHorizontalScrollviewAttribute mScrollviewAttribute = new CenterLockHorizontalScrollviewAttribute(mainActivity);
            HorizontalListAdapterAttribute mAdapterAttribute = new HorizontalListAdapterAttribute(mainActivity, R.layout.row_product_detail_attribute,
                    mSubAttributeVOs, mAttributeVO.getKey(), mAttributeSelectionManager, mScrollviewAttribute);
            // The adapter is registered with the manager before the row is filled, so the manager
            // knows every row when the user starts picking.
            mAttributeSelectionManager.addAdapter(mAdapterAttribute);
            mScrollviewAttribute.fillViewWithAdapter(mAdapterAttribute);
            mLinearLayoutAttributes.addView(mScrollviewAttribute);
        }
        mTextViewReset.setVisibility(View.VISIBLE);
        // no choice made yet: every value can be picked (setInitialPackage would leave the last attribute alone chosen)
        mAttributeSelectionManager.resetAll();
    }

    /** The package whose product id followed by its attribute values (in attribute order) is uniqueId, else null. */
    private PackageVO findPackage(String uniqueId) {
        // A null id, reported while the choice is still partial, yields no package, so the prices
        // fall back to the product values.
        if (uniqueId == null) {
            return null;
        }
        // Builds each package's key from its product id plus the ids of its values, in
        // attribute-list order, skipping attributes the package lacks. For example, product id
        // "P7" with colour id "3" then size id "12" gives "P7312". The first package whose key
        // matches is returned.
        for (PackageVO mPackageVO : mProductDetailVO.getPackageList()) {
            String mStringKey = mPackageVO.getProductId();
            for (AttributeVO mAttributeVO : mProductDetailVO.getAttributeList()) {
                SubAttributeVO mSubAttributeVO = mPackageVO.getAttributeMap().get(mAttributeVO.getKey());
                if (mSubAttributeVO != null) {
                    mStringKey = mStringKey + mSubAttributeVO.getId();
                }
            }
            if (uniqueId.equals(mStringKey)) {
                return mPackageVO;
            }
        }
        return null;
    }

    private void selectPackage(String uniqueId) {
        // No match clears the selection. The selected package id on the VO is left as it was in
        // that case.
        mPackageVOSelected = findPackage(uniqueId);
        if (mPackageVOSelected != null) {
            mProductDetailVO.setSelectedPakageId(mPackageVOSelected.getUniqueID());
        }
        // Redraws price and stock, and this also resets the quantity to the new minimum.
        showPriceAndStock();
    }

    /** AttributeSelectionManager: after every attribute pick. */
    @Override
    public void onAttributeChanged(String uniqueProductId) {
        selectPackage(uniqueProductId);
    }

    /** AttributeSelectionManager: every attribute has a single choice left. */
    public void onItemSelected(String uniqueId) {
        selectPackage(uniqueId);
    }

    public void addToCart() {
        // Checks connectivity before changing any cart state on the VO.
        if (!mCommonHelper.check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            return;
        }
        int stockStatus;
        if (mAttributeSelectionManager != null) {
            // A configurable product needs a complete choice. Without a package there is no price
            // or stock to send.
            if (mPackageVOSelected == null) {
                Snackbar.with(mainActivity).text(getString(R.string.product_detail_select_options)).show(mainActivity);
                return;
            }
            stockStatus = mPackageVOSelected.getStockStatus();
            // The configurable flag, package id and package price tell the cart which variant and
            // price this line is.
            mProductDetailVO.setIsConfigurable(true);
            mProductDetailVO.setSelectedPakageId(mPackageVOSelected.getUniqueID());
            mProductDetailVO.setSelectedPackagePrice(mPackageVOSelected.getPackagePrice());
            // Joins the chosen values' titles in attribute order with " - ". For example, colour
            // "Red" and size "L" give "Red - L".
            String mStringAttributes = "";
            for (AttributeVO mAttributeVO : mProductDetailVO.getAttributeList()) {
                SubAttributeVO mSubAttributeVO = mPackageVOSelected.getAttributeMap().get(mAttributeVO.getKey());
                if (mSubAttributeVO != null) {
                    mStringAttributes = mStringAttributes.equalsIgnoreCase("") ? mSubAttributeVO.getTitle() : mStringAttributes + " - " + mSubAttributeVO.getTitle();
                }
            }
            mProductDetailVO.setSelectedPackageString(mStringAttributes);
        } else {
            try {
                // A null or non-numeric stock status becomes 0, which counts as out of stock
                // below.
                stockStatus = Integer.parseInt(mProductDetailVO.getStockStatus());
            } catch (Exception e) {
                stockStatus = 0;
            }
            mProductDetailVO.setSelectedPakageId(String.valueOf(FragmentCart.DEFAULT_PACK_ID));//-1111 for no package.
            mProductDetailVO.setSelectedPackagePrice(mProductDetailVO.getEachPrice());
        }
        // Only a status of exactly 1 can be added. Every other value stops here with a message.
        if (stockStatus != 1) {
            Snackbar.with(mainActivity).text(getString(R.string.product_out_of_stock_msg)).show(mainActivity);
            return;
        }
        // The VO is completed before the loader starts, because AddCartExecutor sends
        // mProductDetailVO as it stands.
        mProductDetailVO.setUid(mGetLoginData.getData().getUser().getQes_app_user_id());
        mProductDetailVO.setSupplierId(mStringSupplierId);
        mProductDetailVO.setSelectedQuantity(mIntQty);
        // Falls back to the small image, so the cart line has a picture when the detail has no
        // main image.
        if (mProductDetailVO.getImage() == null) {
            mProductDetailVO.setImage(mProductDetailVO.getSmallImageUrl());
        }

        // Loader id 3 keeps the cart request apart from the detail, related and wishlist loaders.
        getLoaderManager().restartLoader(3, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new AddCartExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                if (isAdded()) {
                    if (mServerResponseVOCart != null && mServerResponseVOCart.getStatus() != null) {
                        if (mServerResponseVOCart.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                            // The local cart is updated only after the server accepts the item.
                            // The badge count is then re-read from the database for this supplier
                            // and user.
                            mDbService.addOrUpdateSingleItemToCart(mainActivity, mProductDetailVO, false);
                            mProductDetailVO.setIsInCart(true);
                            mainActivity.updateCartCount(mDbService.getTotalCartCount(mainActivity, mStringSupplierId, mGetLoginData.getData().getUser().getQes_app_user_id()));
                            Snackbar.with(mainActivity).text(getString(R.string.product_added_to_cart_msg)).show(mainActivity);
                        } else {
                            // A non-success status shows the server's own message and leaves the
                            // local cart untouched.
                            Snackbar.with(mainActivity).text(mServerResponseVOCart.getMsg()).show(mainActivity);
                        }
                    } else {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    private void showWishlist() {
        // Only "1" shows the red icon. Null, "0" or any other value shows grey.
        if ("1".equals(mProductDetailVO.getIs_in_wishlist())) {
            mImageViewWishlist.setImageResource(R.drawable.ic_wish_list_red);
        } else {
            mImageViewWishlist.setImageResource(R.drawable.ic_wish_list_grey);
        }
    }

    /** Adds the product to the wishlist, or removes it when it is already there. */
    public void toggleWishlist() {
        if (!mCommonHelper.check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            return;
        }
        // Reads the direction from the current flag before the request, so one tap adds and the
        // next removes.
        isRemoveWishlist = "1".equals(mProductDetailVO.getIs_in_wishlist());
        getLoaderManager().restartLoader(2, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new WishlistExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                if (isAdded()) {
                    if (mServerResponseVOWishlist != null && mServerResponseVOWishlist.getStatus() != null) {
                        if (mServerResponseVOWishlist.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                            // Mirrors the change in the local wishlist table, then flips the flag
                            // so the icon and the next tap follow the server.
                            if (isRemoveWishlist) {
                                mDbService.deleteSingleOrderItem(mainActivity, getProductVO());
                                mProductDetailVO.setIs_in_wishlist("0");
                            } else {
                                mDbService.insertSingleOrderItem(mainActivity, getProductVO(), mGetLoginData.getData().getUser().getQes_app_user_id());
                                mProductDetailVO.setIs_in_wishlist("1");
                            }
                            showWishlist();
                            // The badge count comes from the local table just updated, and the
                            // home data is fetched again so it reflects the change.
                            setBadge();
                            mainActivity.startService(new Intent(mainActivity, FetchHomeScreenDataIntentService.class));
                        }
                        // Shown for any reply with a status, whether it succeeded or not, so the
                        // user sees the server's message either way.
                        Snackbar.with(mainActivity).text(mServerResponseVOWishlist.getMsg()).show(mainActivity);
                    } else {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /**
     * Builds the wishlist item from the current detail. It uses the Tags.SUPPLIER_ID constant, not
     * the supplier id read from preferences, and falls back to the small image when there is no
     * main image.
     */
    private ProductVO getProductVO() {
        ProductVO vo = new ProductVO();
        vo.setIsAvailable(true);
        vo.setProduct_id(mProductDetailVO.getProductId());
        vo.setSupplier_id(Tags.SUPPLIER_ID);
        vo.setImage(mProductDetailVO.getImage() != null ? mProductDetailVO.getImage() : mProductDetailVO.getSmallImageUrl());
        vo.setSku(mProductDetailVO.getSku());
        vo.setName(mProductDetailVO.getProduct_name());
        vo.setUpc(mProductDetailVO.getUpcNumber());
        return vo;
    }

    public void setBadge() {
        // A count of 0 hides the badge and resets its text to "0". Any other count shows the
        // number.
        int count = mDbService.getWishListCount(mainActivity);
        if (count == 0) {
            mainActivity.mTextViewWishlistBadge.setVisibility(View.GONE);
            mainActivity.mTextViewWishlistBadge.setText("0");
        } else {
            mainActivity.mTextViewWishlistBadge.setVisibility(View.VISIBLE);
            mainActivity.mTextViewWishlistBadge.setText(String.valueOf(count));
        }
    }

    public void loadRelatedProducts() {
        // Loader id 1. This one uses the loader class without a progress dialog.
        getLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTaskWithoutProgressDialog<TaskExecutor>(mainActivity, new RelatedProductExecutor(mainActivity, null));
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                if (isAdded()) {
                    ArrayList<StoreProduct> mArrayListProducts = new ArrayList<StoreProduct>();
                    String mStringTitle = "";
                    // Merges the products of every category that has any. The title is taken from
                    // the first non-empty category. For example, A (empty), B (2 items) and C (3
                    // items) give title B and 5 products.
                    if (mServerResponseVORelated != null && Tags.STATUS_1.equals(mServerResponseVORelated.getStatus())
                            && mServerResponseVORelated.getData() instanceof ArrayList) {
                        for (StoreCategoryVO mStoreCategoryVO : (ArrayList<StoreCategoryVO>) mServerResponseVORelated.getData()) {
                            if (mStoreCategoryVO.getProductList() != null && mStoreCategoryVO.getProductList().size() > 0) {
                                if (mArrayListProducts.size() == 0) {
                                    mStringTitle = mStoreCategoryVO.getTitle();
                                }
                                mArrayListProducts.addAll(mStoreCategoryVO.getProductList());
                            }
                        }
                    }
                    // The section is hidden when no products were gathered, which includes a
                    // failed or null response.
                    if (mArrayListProducts.size() > 0) {
                        mTextViewRelatedTitle.setText(mStringTitle);
                        mScrollViewRelated.setAdapter(mainActivity, new HorizontalListAdapter(mainActivity, R.layout.row_product, mArrayListProducts, false));
                        mLinearLayoutRelated.setVisibility(View.VISIBLE);
                    } else {
                        mLinearLayoutRelated.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /**
     * Fetches the product detail into serverResponseVO for the loader 0 callback in loadProduct.
     */
    public class ProductDetailExecutor extends TaskExecutor {

        protected ProductDetailExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            // Cleared first, so a thrown exception leaves null, which the callback reports as a
            // connectivity or response error.
            serverResponseVO = null;
            try {
                // the cache keys FetchProductDetailIntentService uses
                ResponseVO mResponseVO = new ResponseVO();
                mResponseVO.setPageId(FRAGMENT_ID);
                // With supplier "S1", sku "AB" and id "9", the request params are "S1AB9" and the
                // response id is "12S1AB9".
                mResponseVO.setRequestParams(mStringSupplierId + mStringSku + mStringProductId);
                mResponseVO.setResponseId(FRAGMENT_ID + mStringSupplierId + mStringSku + mStringProductId);
                // The current connectivity is passed in along with the product id and the user's
                // id and email.
                serverResponseVO = new MultiAttributeProductService().getProductDetailVONamePare(mainActivity, mResponseVO, mStringProductId,
                        mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email(),
                        mCommonHelper.check_Internet(mainActivity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null. The caller reads serverResponseVO instead.
            return null;
        }
    }

    /**
     * Fetches the related-item categories into mServerResponseVORelated for the loader 1 callback.
     */
    public class RelatedProductExecutor extends TaskExecutor {

        protected RelatedProductExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            mServerResponseVORelated = null;
            try {
                // The URL is the base URL followed by the related-items path, and the request is
                // keyed by the product id and the user.
                mServerResponseVORelated = new RelatedProductDetailService().getCategoryProduct(mainActivity, AllURL.NEW_CRM1_URL + Tags.RelatedItemsWebservice,
                        mStringProductId, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Adds or removes the wishlist entry on the server and leaves the reply in
     * mServerResponseVOWishlist.
     */
    public class WishlistExecutor extends TaskExecutor {

        protected WishlistExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            mServerResponseVOWishlist = null;
            try {
                String mStringEmail = mGetLoginData.getData().getUser().getApp_user_email();
                String mStringUserId = mGetLoginData.getData().getUser().getQes_app_user_id();
                // Removal sends only the product id. Adding sends a one-item list built by
                // getProductVO.
                if (isRemoveWishlist) {
                    mServerResponseVOWishlist = new DeleteWishlistService().deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.DeleteWishlistWebservice,
                            mStringEmail, mStringUserId, mProductDetailVO.getProductId());
                } else {
                    ArrayList<ProductVO> mProductVOs = new ArrayList<ProductVO>();
                    mProductVOs.add(getProductVO());
                    mServerResponseVOWishlist = new AddWishlistService().addWishlist(mainActivity, mProductVOs, mStringEmail, mStringUserId, Tags.SUPPLIER_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /** Sends the product to the server cart ("addcart"). */
    public class AddCartExecutor extends TaskExecutor {

        protected AddCartExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            // Sends the VO as addToCart prepared it, with package, price, quantity, user, supplier
            // and image already set.
            mServerResponseVOCart = new GetAllCartService().addCart(mainActivity, mProductDetailVO,
                    mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());
            return null;
        }
    }
}
