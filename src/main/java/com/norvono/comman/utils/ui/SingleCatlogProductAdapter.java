/*
 * Binds a list of catalog products to list rows, showing name, SKU, a price that may be struck
 * through beside a percent-off label, and a resized image, and it wires each row's buttons. The
 * wishlist and cart buttons each start a background task under the activity's loader id 0. The
 * task stores its server reply in a field of this adapter, and the loader's finish callback reads
 * that field, updates the local database and the product's flags, then redraws the list. Tapping a
 * row or its detail icon opens a product details fragment. A separate quantity popup keeps its
 * quantity and prices in fields shared by every popup this adapter opens.
 */
package com.norvono.comman.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTaskAndroid;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.AddWishlistService;
import com.norvono.comman.services.webservice.DeleteWishlistService;
import com.norvono.comman.services.webservice.FetchHomeScreenDataIntentService;
import com.norvono.comman.services.webservice.GetAllCartService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.ProductDetailService;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentCart;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.vos.PackageVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ProductVO;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * The list passed in is both the adapter's backing data and the list that every click handler
 * reads and changes by position. The Activity must be a MainActivity because the constructor casts
 * it.
 */
public class SingleCatlogProductAdapter extends ArrayAdapter<ProductDetailVO> {
    final Activity context;
    ArrayList<ProductDetailVO> productDetailVOArrayList;
    ProductDetailVO mProductDetailVO;
    MainActivity mainActivity;
    int layoutId;
    CommonHelper mCommonHelper;
    GetLoginData mGetLoginData;
    /**
     * Each field holds only the latest reply from its background task and is read later in the
     * matching loader callback. A new request of the same kind overwrites the earlier reply.
     */
    ServerResponseVO serverResponseVOWishlist, mServerResponseVODelete, serverResponseVOCart;
    PostParseGet mPostParseGet;
    /**
     * Carries the one product that AddWishlistData sends. It is cleared and refilled just before
     * each add request.
     */
    ArrayList<ProductVO> productVOArrayList;
    /**
     * These are reassigned on every showDetailPopup call, so they always point at the most
     * recently built popup.
     */
    private TextView mTextViewProductName, mTextViewProductMinQty, mTextViewProductDetail,
            mTextViewPrice, mTextViewPriceSRP, mTextViewQtyPlus,
            mTextViewQtyMinus, mTextViewInStock;
    private Spinner mSpinnerPackage;
    private ImageView mImageViewAddToCart;
    private EditText mEditTextTotalQty;
    private ProductDetailService mProductDetailService;
    boolean isAlreadyFavorite = false;
    /**
     * These are kept across popups. When a popup opens, the total label first shows whatever
     * totalPrice already holds. Both values are recomputed once the spinner reports a selection.
     */
    private double totalPrice = 0, selectedPrice = 0;
    /**
     * This is the popup quantity, starting at 1. The plus and minus handlers re-read it from the
     * text box before changing it.
     */
    private int mIntQty = 1;
    /**
     * The order matches the popup spinner's entries, so spinner index i prices packageVOs.get(i).
     */
    ArrayList<PackageVO> packageVOs = new ArrayList<>(0);
    /**
     * Holds a SystemClock.elapsedRealtime value in milliseconds, used by preventContinuousClick.
     */
    private long mLastClickTime = 0;
    /**
     * Cached once in the constructor. The add-to-wishlist callback saves its local row under this
     * id.
     */
    String mStringUserid = "";

    /**
     * Reads the stored login data once. The wishlist tasks reuse it for the user's email and id.
     */
    public SingleCatlogProductAdapter(Activity context,
                                      ArrayList<ProductDetailVO> productDetailVOArrayList, int id) {
        super(context, id, productDetailVOArrayList);
        this.context = context;
        this.layoutId = id;
        this.productDetailVOArrayList = productDetailVOArrayList;
        // This cast throws ClassCastException if the Activity is not a MainActivity. The adapter
        // relies on its layout inflater, loader manager, fragment helper and badges.
        this.mainActivity = (MainActivity) context;
        mCommonHelper = new CommonHelper();
        mPostParseGet = new PostParseGet(mainActivity);
        mProductDetailService = new ProductDetailService();
        mProductDetailVO = new ProductDetailVO();
        this.productVOArrayList = new ArrayList<ProductVO>();
        this.mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mStringUserid = mGetLoginData.getData().getUser().getQes_app_user_id();
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated. Recycled
     * rows reuse the holder stored in the view's tag.
     */
    static class ViewHolder {
        TextView textViewItemName;
        TextView textViewItemSku;
        TextView textViewItemPrice;
        TextView textViewMainPrice;
        TextView textViewItemEachCancel;
        RelativeLayout mRelativeLayoutOffer;
        RelativeLayout linearLayoutDiscount;
        SimpleDraweeView imageViewMain;
        ImageView imageViewDetails;
        ImageView imageViewFavorite;
        ImageView imageViewCart;
    }


    /**
     * Rebinds every widget and listener on each call, because a recycled view still carries the
     * previous product's icons, text and handlers. The position captured by the handlers below
     * decides which list entry they act on.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mainActivity.getLayoutInflater().inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.textViewItemName =
                    (TextView) view.findViewById(R.id.row_catlog_textview_name);
            holder.textViewItemSku =
                    (TextView) view.findViewById(R.id.row_catlog_textview_item_sku);
            holder.textViewItemPrice =
                    (TextView) view.findViewById(R.id.row_catlog_textview_item_each);
            holder.textViewMainPrice =
                    (TextView) view.findViewById(R.id.row_catlog_textview_item_price_main);
            holder.textViewItemEachCancel =
                    (TextView) view.findViewById(R.id.row_catlog_textview_item_each_cancel);

            holder.imageViewMain = (SimpleDraweeView) view.findViewById(R.id.row_catlog_imageview_main);
            holder.imageViewDetails = (ImageView) view.findViewById(R.id.row_catlog_imageview_detail);
            holder.imageViewCart = (ImageView) view.findViewById(R.id.row_catlog_imageview_cart);
            holder.imageViewFavorite = (ImageView) view.findViewById(R.id.row_catlog_imageview_favorite);
            holder.mRelativeLayoutOffer = (RelativeLayout) view.findViewById(R.id.row_catlog_relative_offer);
            // The offer block is hidden only when a row is inflated. Nothing in this adapter makes
            // it visible again.
            holder.mRelativeLayoutOffer.setVisibility(View.GONE);
            holder.linearLayoutDiscount =
                    (RelativeLayout) view.findViewById(R.id.row_catlog_linear_discount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Cart icon reflects whether the product is already in the cart
        if (productDetailVOArrayList.get(position).isInCart()) {
            holder.imageViewCart.setImageResource(R.drawable.ic_cart_add_blue);
        } else {
            holder.imageViewCart.setImageResource(R.drawable.ic_cart_add);
        }

        // The product object itself is stored as the tag, and the click handler reads its wishlist
        // flag and fields back through v.getTag().
        holder.imageViewFavorite.setTag(productDetailVOArrayList.get(position));
        holder.textViewItemName.setText(productDetailVOArrayList.get(position).getProduct_name());
        holder.textViewItemSku.setText(mainActivity.getString(R.string.sku_number_detail,
                productDetailVOArrayList.get(position).getSku()));
        // An exact 0.0 discount means no discount. The plain price is shown, and the discount
        // block is made invisible rather than gone, so it keeps its space.
        if (productDetailVOArrayList.get(position).getDiscount() == 0.0) {
            holder.textViewItemPrice.setText(Utility.getDecimalFormateForCheckout(productDetailVOArrayList.get(position).getEachPrice(), "##,###,##0.00"));
            holder.linearLayoutDiscount.setVisibility(View.INVISIBLE);
            //set verticalCenter
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textViewItemPrice.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.textViewItemPrice.setLayoutParams(layoutParams);
        } else {
            // The discount is treated as a percentage, since the label below appends "% OFF" to
            // it.
            double finalPrice = Utility.getDiscountedPrice(productDetailVOArrayList.get(position).getEachPrice(), productDetailVOArrayList.get(position).getDiscount());

            // The struck-through original price and the percent label appear only when the
            // discounted price is strictly lower. Otherwise the row falls back to the plain each
            // price.
            if (finalPrice < productDetailVOArrayList.get(position).getEachPrice()) {
                holder.textViewItemPrice.setText(Utility.getDecimalFormateForCheckout(finalPrice, "##,###,##0.00"));
                holder.textViewItemEachCancel.setText(Utility.getDecimalFormateForCheckoutWithoutCurrency(productDetailVOArrayList.get(position).getDiscount(), "##,###,##0.00") + "% OFF");
                holder.linearLayoutDiscount.setVisibility(View.VISIBLE);
                holder.textViewMainPrice.setText(Utility.getDecimalFormateForCheckout(productDetailVOArrayList.get(position).getEachPrice(), "##,###,##0.00"));
                // The strike-through flag is ORed into the existing paint flags, so any other
                // flags on the text stay set.
                holder.textViewMainPrice.setPaintFlags(holder.textViewMainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.textViewItemPrice.setText(Utility.getDecimalFormateForCheckout(productDetailVOArrayList.get(position).getEachPrice(), "##,###,##0.00"));
                holder.linearLayoutDiscount.setVisibility(View.INVISIBLE);
            }
        }

        // getDimension returns pixels as a float, and the cast truncates them. The pixel values
        // become the decode size passed to ResizeOptions.
        int imageWidth = (int) mainActivity.getResources().getDimension(R.dimen.padding_85);
        int imageHeight = (int) mainActivity.getResources().getDimension(R.dimen.padding_100);
        try {
            // Any exception while parsing the URL or building the request is caught and printed.
            // When that happens, the row keeps whatever image controller it already had.
            Uri uri = Uri.parse(productDetailVOArrayList.get(position).getImageMain());

            // ResizeOptions makes the image pipeline decode close to the cell size instead of the
            // full image. Progressive rendering lets JPEGs show partial detail while they load.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // Passing the old controller lets a recycled SimpleDraweeView reuse it instead of
            // starting fresh on every bind.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.imageViewMain.getController())
                    .build();
            holder.imageViewMain.setController(controller);
        } catch (Exception pE) {
            pE.printStackTrace();
        }


        // Runs on every bind so the product's fields are set from its item JSON before the cart
        // listener below captures the same object.
        getProductData(position);
        holder.imageViewCart.setTag(productDetailVOArrayList.get(position));
        // A new listener is created per bind and holds this position's product object directly,
        // not the position.
        final CartClickListener cartClickListener = new CartClickListener(productDetailVOArrayList.get(position));
        holder.imageViewCart.setOnClickListener(cartClickListener);

        // isInOrderList drives the wishlist heart: red when set, grey otherwise.
        if (productDetailVOArrayList.get(position).isInOrderList()) {
            holder.imageViewFavorite.setImageResource(R.drawable.ic_wish_list_red);
        } else {
            holder.imageViewFavorite.setImageResource(R.drawable.ic_wish_list_grey);
        }

        // Flow of this handler: without internet, only a message is shown. With a product already
        // flagged, a delete request goes out. Otherwise the flag is set at once and an add request
        // goes out. Both requests use loader id 0, and the list is redrawn right after the request
        // starts.
        holder.imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!mCommonHelper.check_Internet(mainActivity)) {
                    Snackbar.with(mainActivity).text(mainActivity.getString(R.string.error_internet)).show(mainActivity);
                } else {
                    // This call only refreshes the stored click time and returns nothing, so the
                    // handler carries on either way.
                    preventContinuousClick();

                    boolean isFavorite = ((ProductDetailVO) v.getTag()).isInOrderList();

                    if (isFavorite) {
                        // The key is the app name string resource. DeleteWishlistExecutor reads
                        // the product id back with the same key.
                        Bundle mBundle = new Bundle();
                        mBundle.putString(context.getString(R.string.app_name),
                                productDetailVOArrayList.get(position).getProductId());

                        // Loader id 0 is shared with the add-to-wishlist and cart requests.
                        // restartLoader on that id replaces whatever loader is registered there,
                        // so only the latest request's callback runs.
                        mainActivity.getLoaderManager().restartLoader(0, mBundle, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                            @Override
                            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                                DeleteWishlistExecutor deleteWishlistExecutor = new DeleteWishlistExecutor(mainActivity, args);
                                return new LoaderTaskAndroid<TaskExecutor>(mainActivity, deleteWishlistExecutor);
                            }

                            @Override
                            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                                try {
                                    // Destroying the loader first stops LoaderManager from
                                    // delivering this same result again later.
                                    mainActivity.getLoaderManager().destroyLoader(0);
                                    // The reply is null when the delete call threw, and then
                                    // nothing is shown or changed.
                                    if (mServerResponseVODelete != null && mServerResponseVODelete.getStatus() != null) {
                                        if (mServerResponseVODelete.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                            // On success, both wishlist flags on the product are
                                            // cleared, and the local row with this product id is
                                            // removed.
                                            productDetailVOArrayList.get(position).setIsInOrderList(false);
                                            productDetailVOArrayList.get(position).setIs_in_wishlist("0");
                                            DBService dbService = new DBService();
                                            ProductVO vo = new ProductVO();
                                            vo.setProduct_id(productDetailVOArrayList.get(position).getProductId());
                                            dbService.deleteSingleOrderItem(mainActivity, vo);

                                            // Redraws so the heart turns grey. The service then
                                            // refreshes the home screen data in the background.
                                            notifyDataSetChanged();
                                            Intent intentService = new Intent(mainActivity, FetchHomeScreenDataIntentService.class);
                                            mainActivity.startService(intentService);

                                            Snackbar.with(mainActivity).text(mServerResponseVODelete.getMsg()).show(mainActivity);
                                        } else {
                                            // When the server rejects the request, its message is
                                            // shown and the product keeps its wishlist flags.
                                            Snackbar.with(mainActivity).text(mServerResponseVODelete.getMsg()).show(mainActivity);
                                        }
                                    }

                                } catch (Exception pE) {
                                    pE.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoaderReset(Loader<TaskExecutor> loader) {

                            }
                        });
                    } else {
                        ((ProductDetailVO) v.getTag()).setIsInOrderList(true);
                        // The product's flag was set just above, before the server replies. That
                        // is why the heart is already red when the list redraws at the end of this
                        // handler.
                        ProductVO vo = new ProductVO();
                        vo.setIsAvailable(true);
                        vo.setProduct_id(((ProductDetailVO) v.getTag()).getProductId());
                        vo.setSupplier_id(((ProductDetailVO) v.getTag()).getSupplierId());
                        vo.setImage(((ProductDetailVO) v.getTag()).getImage());
                        vo.setSku(((ProductDetailVO) v.getTag()).getSku());
                        vo.setName(((ProductDetailVO) v.getTag()).getProduct_name());
                        vo.setUpc(((ProductDetailVO) v.getTag()).getUpcNumber());
                        // Clearing first makes the request carry exactly this one product.
                        // AddWishlistData reads this list rather than a bundle.
                        productVOArrayList.clear();
                        productVOArrayList.add(vo);
                        // The bundle is null because the task takes its input from
                        // productVOArrayList and the login fields of this adapter.
                        mainActivity.getLoaderManager().restartLoader(0, null,
                                new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                                    @Override
                                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                                        AddWishlistData
                                                addWishlistData = new AddWishlistData(mainActivity, null);
                                        return new LoaderTaskAndroid<TaskExecutor>(mainActivity, addWishlistData);
                                    }

                                    @Override
                                    public void onLoadFinished(Loader<TaskExecutor> loader,
                                                               TaskExecutor data) {
                                        try {
                                            mainActivity.getLoaderManager().destroyLoader(0);

                                            if (serverResponseVOWishlist != null && serverResponseVOWishlist.getStatus() != null) {
                                                if (serverResponseVOWishlist.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {

                                                    DBService dbService = new DBService();
                                                    // The callback saves the same vo built above into
                                                    // the local database, under the user id cached in
                                                    // the constructor.
                                                    dbService.insertSingleOrderItem(mainActivity, vo, mStringUserid);
                                                    Intent intentService = new Intent(mainActivity, FetchHomeScreenDataIntentService.class);
                                                    mainActivity.startService(intentService);

                                                    Snackbar.with(mainActivity).text(
                                                            serverResponseVOWishlist.getMsg()).show(mainActivity);
                                                } else {
                                                    Snackbar.with(mainActivity).text(
                                                            serverResponseVOWishlist.getMsg()).show(mainActivity);
                                                }
                                            }
                                        } catch (Exception pE) {
                                            pE.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLoaderReset(Loader<TaskExecutor> loader) {

                                    }
                                });
                    }
                    // This runs as soon as a request is started, before any reply. The row redraws
                    // with the flag as it stands at that moment.
                    notifyDataSetChanged();
                }
            }
        });

        // Opens product details only when the list exists and the product's SKU is non-null and
        // non-empty. Otherwise the tap does nothing.
        holder.imageViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preventContinuousClick();
              if (productDetailVOArrayList != null && productDetailVOArrayList.get(position).getSku() != null && !productDetailVOArrayList.get(position).getSku().equalsIgnoreCase("")) {
                    FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();
                    final Bundle args = new Bundle();

                    args.putString(Tags.Sku_id, productDetailVOArrayList.get(position).getSku());
                    args.putString(Tags.Product_id, productDetailVOArrayList.get(position).getProductId());
                    args.putString(Tags.Product_json, productDetailVOArrayList.get(position).getItemJson());
                    // The SKU, product id, raw item JSON and a from-order flag are handed to the
                    // details fragment through its arguments.
                    args.putBoolean(Tags.isFromOrder, true);
                    mFragmentProductDetailsNew.setArguments(args);
                    // The fragment is added through MainActivity's helper and tagged with the
                    // fragment's class name.
                    mainActivity.addFragment(mFragmentProductDetailsNew, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductDetailsNew.getClass().getName());
                }
            }
        });

        // The whole row repeats the detail icon's behaviour, so tapping anywhere on the row opens
        // the same details screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preventContinuousClick();

                if(productDetailVOArrayList != null && productDetailVOArrayList.get(position).getSku() != null && !productDetailVOArrayList.get(position).getSku().equalsIgnoreCase("")) {
                    FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();
                    final Bundle args = new Bundle();
                    args.putString(Tags.Sku_id, productDetailVOArrayList.get(position).getSku());
                    args.putString(Tags.Product_id, productDetailVOArrayList.get(position).getProductId());
                    args.putString(Tags.Product_json, productDetailVOArrayList.get(position).getItemJson());
                    args.putBoolean(Tags.isFromOrder, true);
                    mFragmentProductDetailsNew.setArguments(args);
                    mainActivity.addFragment(mFragmentProductDetailsNew, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductDetailsNew.getClass().getName());
                }
            }
        });

        ClickGuard.guard(view);
        return view;
    }

    /**
     * Hands the row's item JSON and its VO to ProductDetailService. Any exception is caught and
     * printed, so a bad JSON string does not stop the row from binding.
     */
    public void getProductData(int mIntPosition) {
        try {
            mProductDetailService.setProductDetailVOValues(mainActivity, productDetailVOArrayList.get(mIntPosition).getItemJson(), productDetailVOArrayList.get(mIntPosition));

        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    /**
     * Builds and shows a quantity dialog for one product. Its spinner lists the product's
     * packages, or a single made-up "Each" package when there are none. Plus and minus change the
     * quantity, and the total shown is the selected package price times the quantity. The cart
     * image only closes the dialog.
     */
    public void showDetailPopup(final int position) {
        final Dialog popupView = new Dialog(mainActivity);
        popupView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupView.setContentView(R.layout.popup_details);
        // The transparent window background lets the popup layout's own background and shape show
        // instead of the default dialog frame.
        popupView.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mEditTextTotalQty = (EditText) popupView.findViewById(R.id.popup_details_textview_total_qty);
        mTextViewProductName = (TextView) popupView.findViewById(R.id.popup_details_textview_product_name);
        mTextViewProductDetail = (TextView) popupView.findViewById(R.id.popup_details_textview_product_detail);
        mTextViewProductMinQty = (TextView) popupView.findViewById(R.id.popup_details_textview_product_min_qty);
        mTextViewPrice = (TextView) popupView.findViewById(R.id.popup_details_textview_product_price);
        mTextViewPriceSRP = (TextView) popupView.findViewById(R.id.popup_details_textview_product_srp);
        mTextViewInStock = (TextView) popupView.findViewById(R.id.popup_details_textview_in_stock);
        mTextViewQtyPlus = (TextView) popupView.findViewById(R.id.popup_details_textview_qty_plus);
        mTextViewQtyMinus = (TextView) popupView.findViewById(R.id.popup_details_textview_qty_minus);
        mImageViewAddToCart = (ImageView) popupView.findViewById(R.id.popup_details_imageview_cart);
        mSpinnerPackage = (Spinner) popupView.findViewById(R.id.popup_details_spinner_box);
        // The spinner adapter wraps this list, so entries added below appear after
        // notifyDataSetChanged.
        final ArrayList<String> mArrayListPackageData = new ArrayList<>();
        try {
            getProductData(position);
            mProductDetailVO = productDetailVOArrayList.get(position);
            // Cleared so that packageVOs indices line up one to one with the spinner entries built
            // in this call.
            packageVOs.clear();
            ArrayAdapter<String> mArrayAdapterPackage = new ArrayAdapter<>(mainActivity,
                    R.layout.spinner_text, mArrayListPackageData);
            mArrayAdapterPackage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerPackage.setAdapter(mArrayAdapterPackage);

            String detailString = "";
            // Builds one line per price. For example, an each price and two packages produce "Each
            // For <each price>", then "<name> For <price>" for each package, separated by
            // newlines.
            detailString = detailString + "Each For " + Utility.getDecimalFormateForCheckout(mProductDetailVO.getEachPrice(), "##,###,##0.00");
            Utility.debugger(" sku name " + mProductDetailVO.getSku());

            if (mProductDetailVO.getPackageList() != null && mProductDetailVO.getPackageList().size() > 0) {
                for (int i = 0; i < mProductDetailVO.getPackageList().size(); i++) {
                    detailString = detailString + "\n" + mProductDetailVO.getPackageList().get(i).getPackageName() + " For " +
                            Utility.getDecimalFormateForCheckout(mProductDetailVO.getPackageList().get(i).getPackagePrice(), "##,###,##0.00");
                    packageVOs.add(mProductDetailVO.getPackageList().get(i));
                    mArrayListPackageData.add(mProductDetailVO.getPackageList().get(i).getPackageName());
                    mArrayAdapterPackage.notifyDataSetChanged();
                }
            } else {
                // With no package list, a single "Each" package priced at the each price stands
                // in. It carries the product's minimum quantity only when that value is non-empty.
                PackageVO mPackageVO = new PackageVO();
                mPackageVO.setPackageName("Each");
                if (mProductDetailVO != null && mProductDetailVO.getMinimumQty() != null && !mProductDetailVO.getMinimumQty().equalsIgnoreCase("")) {
                    mPackageVO.setMinimumQty(mProductDetailVO.getMinimumQty());
                }
                mPackageVO.setPackagePrice(mProductDetailVO.getEachPrice());
                packageVOs.add(mPackageVO);
                mArrayListPackageData.add(mPackageVO.getPackageName());
                Utility.debugger("No Package list ");
                mArrayAdapterPackage.notifyDataSetChanged();
            }

            mSpinnerPackage.setSelection(0);
            Utility.debugger(detailString);
            mTextViewProductDetail.setText(detailString);
            mTextViewProductName.setText(mProductDetailVO.getProduct_name());

            // The minimum quantity line is shown up front only for products without packages. With
            // packages, the spinner's selection handler decides.
            if (mProductDetailVO != null && (mProductDetailVO.getPackageList() == null || mProductDetailVO.getPackageList().size() <= 0)) {
                mTextViewProductMinQty.setVisibility(View.VISIBLE);
                mTextViewProductMinQty.setText(mainActivity.getString(R.string.min_qty, mProductDetailVO.getMinimumQty()));
            }

            mTextViewPriceSRP.setText(mainActivity.getString(R.string.price_srp, Utility.getDecimalFormateForCheckout(mProductDetailVO.getSrp(), "##,###,##0.00")));
            // Shows totalPrice as it stands, possibly from an earlier popup, until the spinner's
            // selection handler recomputes it.
            mTextViewPrice.setText(mainActivity.getString(R.string.total_price, Utility.getDecimalFormateForCheckout(totalPrice, "##,###,##0.00")));

            // The stock text is green only when the status string equals "1" ignoring case. A null
            // or any other value shows out of stock in red.
            if (mProductDetailVO.getStockStatus() != null && mProductDetailVO.getStockStatus().equalsIgnoreCase("1")) {
                mTextViewInStock.setText(mainActivity.getString(R.string.in_stock));
                mTextViewInStock.setTextColor(mainActivity.getResources().getColor(R.color.dark_green));
            } else {
                mTextViewInStock.setText(mainActivity.getString(R.string.out_of_stock));
                mTextViewInStock.setTextColor(mainActivity.getResources().getColor(R.color.red_color));
            }

            // This position parameter is the spinner index, which hides the outer list position.
            // For products with packages, the minimum quantity line appears only when the picked
            // package is named "Each" and has a non-empty minimum quantity.
            mSpinnerPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (mProductDetailVO.getPackageList() != null && mProductDetailVO.getPackageList().size() > 0) {
                        if (mProductDetailVO.getPackageList().get(position).getPackageName() != null
                                && mProductDetailVO.getPackageList().get(position).getPackageName().equalsIgnoreCase("Each")) {
                            //get minimum quantity according to package
                            if (!mProductDetailVO.getPackageList().get(position).getMinimumQty().equalsIgnoreCase("")) {
                                mTextViewProductMinQty.setVisibility(View.VISIBLE);
                                mTextViewProductMinQty.setText(mainActivity.getString(R.string.min_qty, mProductDetailVO.getPackageList().get(position).getMinimumQty()));
                            } else {
                                mTextViewProductMinQty.setVisibility(View.GONE);
                            }
                        } else {
                            mTextViewProductMinQty.setVisibility(View.GONE);
                        }
                    }

                    mSpinnerPackage.setSelection(position);
                    // Worked example: a package priced 12.50 with mIntQty 3 gives a totalPrice of
                    // 37.50. The quantity box is then rewritten with 3.
                    selectedPrice = packageVOs.get(position).getPackagePrice();
                    totalPrice = selectedPrice * mIntQty;
                    mEditTextTotalQty.setText(Integer.toString(mIntQty));
                    mTextViewPrice.setText(mainActivity.getString(R.string.total_price, Utility.getDecimalFormateForCheckout(totalPrice, "##,###,##0.00")));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mTextViewQtyMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The current text is re-read so that typed edits count. Text that is not
                        // an integer resets the quantity to 1.
                        mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                    } catch (NumberFormatException pE) {
                        mIntQty = 1;
                    }
                    // Decrements unless the value is exactly 1, so 3 becomes 2 and 1 stays 1.
                    if (mIntQty != 1) {
                        mIntQty--;
                    }
                    totalPrice = selectedPrice * mIntQty;
                    mEditTextTotalQty.setText(Integer.toString(mIntQty));
                    mTextViewPrice.setText(mainActivity.getString(R.string.total_price, Utility.getDecimalFormateForCheckout(totalPrice, "##,###,##0.00")));
                }
            });

            mTextViewQtyPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mIntQty = Integer.valueOf(mEditTextTotalQty.getText().toString().trim());
                    } catch (NumberFormatException pE) {
                        mIntQty = 1;
                    }
                    // Worked example: the box reads "4", the quantity becomes 5, and the total
                    // becomes selectedPrice times 5.
                    mIntQty++;
                    totalPrice = selectedPrice * mIntQty;

                    mEditTextTotalQty.setText(Integer.toString(mIntQty));
                    mTextViewPrice.setText(mainActivity.getString(R.string.total_price, Utility.getDecimalFormateForCheckout(totalPrice, "##,###,##0.00")));
                }
            });


            // This button closes the dialog and adds nothing to the cart.
            mImageViewAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                }
            });
        } catch (Exception pE) {
            // A failure while filling the popup is printed, and the dialog is still shown with
            // whatever was set before the failure.
            pE.printStackTrace();
        }

        popupView.show();

    }

    /**
     * Adds addItem to the number shown on the wishlist badge. Empty text counts as 0, so an empty
     * badge plus 1 shows "1" and "3" plus 2 shows "5". The badge is made visible before parsing,
     * and text that is not a number is caught and left unchanged.
     */
    public void setBadge(int addItem) {
        mainActivity.mTextViewWishlistBadge.setVisibility(View.VISIBLE);
        try {
            int itemNumber = 0;
            if (mainActivity.mTextViewWishlistBadge.getText().toString() != null && !mainActivity.mTextViewWishlistBadge.getText().toString().equalsIgnoreCase("")) {
                itemNumber = Integer.parseInt(mainActivity.mTextViewWishlistBadge.getText().toString());
            }
            itemNumber = itemNumber + addItem;
            mainActivity.mTextViewWishlistBadge.setText(String.valueOf(itemNumber));

        } catch (Exception pE) {
            pE.printStackTrace();

        }
    }

    /**
     * Runs as the loader's work. It sends productVOArrayList with the logged-in user's email and
     * id and the fixed supplier id, then stores the reply in serverResponseVOWishlist for the
     * finish callback. It returns null, since the callback reads the field, not the task result.
     */
    public class AddWishlistData extends TaskExecutor {
        protected AddWishlistData(Context pContext, Bundle pBundle) {
            super(pContext, pBundle);
        }

        @Override
        protected Object executeTask() {
            AddWishlistService addWishlistService = new AddWishlistService();
            serverResponseVOWishlist = addWishlistService.addWishlist(mainActivity, productVOArrayList, mGetLoginData.getData().getUser().getApp_user_email(),
                    mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);
            return null;
        }
    }


    /**
     * Sends a delete for one product id to the delete-wishlist endpoint, built from AllURL and
     * Tags, and stores the reply in mServerResponseVODelete.
     */
    public class DeleteWishlistExecutor extends TaskExecutor {
        String
                stringProductID;

        protected DeleteWishlistExecutor(Context pContext, Bundle pBundle) {
            super(pContext, pBundle);

            // Reads the product id stored under the app-name key by the wishlist click handler.
            stringProductID = pBundle.getString(pContext.getString(R.string.app_name));
        }

        @Override
        protected Object executeTask() {

            try {
                DeleteWishlistService deleteWishlistService = new DeleteWishlistService();
                mServerResponseVODelete = deleteWishlistService.deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.DeleteWishlistWebservice, mGetLoginData.getData().getUser().getApp_user_email(),
                        mGetLoginData.getData().getUser().getQes_app_user_id(), stringProductID);

            } catch (Exception pE) {
                pE.printStackTrace();
                // A failed call leaves the field null, so the finish callback shows nothing and
                // changes no flags.
                mServerResponseVODelete = null;
            }
            return null;
        }
    }


    /**
     * Holds the exact product object from the row it was bound to, so its changes show on the next
     * redraw of that row.
     */
    public class CartClickListener implements View.OnClickListener {
        ProductDetailVO tempProductDetailVO;

        public CartClickListener(ProductDetailVO pProductDetailVO) {
            tempProductDetailVO = pProductDetailVO;

        }

        @Override
        public void onClick(final View v) {
            int stockStatus = 0;
            // The login data is re-read on every click and its user id is stamped on the product.
            // That id is later sent with the cart request and used for the local cart count.
            GetLoginData mGetLoginData = new GetLoginData();
            PostParseGet mPostParseGet = new PostParseGet(mainActivity);
            mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
            tempProductDetailVO.setUid(mGetLoginData.getData().getUser().getQes_app_user_id());

            // The supplier id comes from shared preferences and is an empty string when none is
            // stored. It is set on the product and used for the cart count.
            SharedPreferences mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
            String mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
            tempProductDetailVO.setSupplierId(mStringSupplierId);

            // Picks the first package whose stock status is 1 and uses its id, minimum quantity
            // and price. For example, packages [out of stock, in stock with minimum "6" and price
            // 30] select the second with quantity 6 and price 30. If no package is in stock,
            // stockStatus stays 0.
            if (tempProductDetailVO.getPackageList() != null && tempProductDetailVO.getPackageList().size() > 0) {
                for (int i = 0; i < tempProductDetailVO.getPackageList().size(); i++) {
                    if (tempProductDetailVO.getPackageList().get(i).getStockStatus() == 1) {
                        tempProductDetailVO.setSelectedPakageId(tempProductDetailVO.getPackageList().get(i).getPackageID());

                        try {
                            // A missing or non-numeric minimum quantity falls back to 1.
                            tempProductDetailVO.setSelectedQuantity(Integer.parseInt(tempProductDetailVO.getPackageList().get(i).getMinimumQty()));
                        } catch (Exception pE) {
                            tempProductDetailVO.setSelectedQuantity(1);
                            pE.printStackTrace();
                        }

                        try {
                            tempProductDetailVO.setSelectedPackagePrice(tempProductDetailVO.getPackageList().get(i).getPackagePrice());
                        } catch (Exception pE) {
                            pE.printStackTrace();
                            tempProductDetailVO.setSelectedPackagePrice(0);
                        }

                        stockStatus = 1;
                        break;
                    }
                }
            } else {
                // Without packages, the product's own stock status string decides. Only a value
                // that parses to exactly 1 lets the add go ahead, and null or non-numeric text
                // counts as 0.
                try {
                    stockStatus = Integer.parseInt(tempProductDetailVO.getStockStatus());
                } catch (Exception pE) {
                    pE.printStackTrace();
                    stockStatus = 0;
                }

                tempProductDetailVO.setSelectedPakageId(String.valueOf(FragmentCart.DEFAULT_PACK_ID));//-1111 for no package.
                try {
                    // The selected quantity is the product's minimum quantity, or 1 when it cannot
                    // be parsed.
                    tempProductDetailVO.setSelectedQuantity(Integer.parseInt(tempProductDetailVO.getMinimumQty()));
                } catch (Exception pE) {
                    pE.printStackTrace();
                    tempProductDetailVO.setSelectedQuantity(1);
                }

                tempProductDetailVO.setMinimumQty(tempProductDetailVO.getMinimumQty());
                // The price used for a product without packages is its each price.
                tempProductDetailVO.setSelectedPackagePrice(tempProductDetailVO.getEachPrice());
            }

            final DBService mDBDbService = new DBService();
            // An in-stock product goes to the server cart first. The local cart is updated only
            // after the server accepts it.
            if (stockStatus == 1) {
                // the store's cart first (addcart, as on the product page), then the local one
                mainActivity.getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                        // The task receives the same product object, already filled with the
                        // selected package, quantity, price, supplier and user id.
                        return new LoaderTaskAndroid<TaskExecutor>(mainActivity, new AddCartExecutor(mainActivity, tempProductDetailVO));
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                        // Destroying the loader first stops LoaderManager from delivering this
                        // same result again later.
                        mainActivity.getLoaderManager().destroyLoader(0);
                        // The status must equal "1" exactly, with case significant. Otherwise the
                        // server's message is shown, or a generic error when there is no status,
                        // and the local cart is left alone.
                        if (!"1".equals(serverResponseVOCart.getStatus())) {
                            Snackbar.with(mainActivity).text(serverResponseVOCart.getStatus() != null
                                    ? serverResponseVOCart.getMsg() : mainActivity.getString(R.string.error_response)).show(mainActivity);
                            return;
                        }
                        // Every return value from the database call shows the same added-to-cart
                        // message. The flag set next makes later redraws show the blue icon.
                        int result = mDBDbService.addOrUpdateSingleItemToCart(mainActivity, tempProductDetailVO, false);
                        ((ImageView) v).setImageResource(R.drawable.ic_cart_add_blue);
                        tempProductDetailVO.setIsInCart(true);
                        if (result == 1) {
                            Snackbar.with(mainActivity).text(mainActivity.getString(R.string.product_added_to_cart_msg)).show(mainActivity);
                        } else if(result == 2) {
                            Snackbar.with(mainActivity).text(mainActivity.getString(R.string.product_added_to_cart_msg)).show(mainActivity);
                        }else {
                            Snackbar.with(mainActivity).text(mainActivity.getString(R.string.product_added_to_cart_msg)).show(mainActivity);
                        }
                        // Updates the cart badge with the count for this supplier and user after
                        // the local write.
                        mainActivity.updateCartCount(mDBDbService.getTotalCartCount(mainActivity, mStringSupplierId, tempProductDetailVO.getUid()));
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> loader) {
                    }
                });
            } else {
                Snackbar.with(mainActivity).text(mainActivity.getString(R.string.product_out_of_stock_msg)).show(mainActivity);
            }
            // This runs right after the request is started, before the server replies. The badge
            // first shows the count before this add, and the callback above updates it again.
            int count = mDBDbService.getTotalCartCount(mainActivity, mStringSupplierId, mGetLoginData.getData().getUser().getQes_app_user_id());
            mainActivity.updateCartCount(count);
        }
    }

    /** Sends the product to the store's cart (addcart). */
    public class AddCartExecutor extends TaskExecutor {
        /**
         * The product whose selected package, quantity and price are sent. It is the same object
         * the click listener filled.
         */
        ProductDetailVO tempProductDetailVO;

        protected AddCartExecutor(Context pContext, ProductDetailVO pProductDetailVO) {
            // This task takes its input from the product field, so no bundle is passed.
            super(pContext, null);
            tempProductDetailVO = pProductDetailVO;
        }

        @Override
        protected Object executeTask() {
            // Stores the reply in serverResponseVOCart, which the cart click callback reads once
            // the loader finishes.
            serverResponseVOCart = new GetAllCartService().addCart(mainActivity, tempProductDetailVO,
                    tempProductDetailVO.getUid(), mGetLoginData.getData().getUser().getApp_user_email());
            return null;
        }
    }


    /**
     * Worked example: calls at 5000, 5400 and 6100 ms store 5000, leave it unchanged at 5400
     * because only 400 ms passed, then store 6100. Nothing is returned to the caller.
     */
    public void preventContinuousClick() {
        // records the click time at most once per 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
    }

}
