/*
 * Shows search results as a list, one row per ProductDetailVO, and lets the user change each
 * product's wishlist state or open its detail screen. getView binds the name, SKU and image, and a
 * price that switches between a plain and a discounted layout, then attaches two click handlers. A
 * tap on the heart starts a loader with id 0. Its executor calls the add or delete web service and
 * stores the reply in an adapter field. The loader callback reads that field, updates the local DB
 * and the row flag, restarts the home-screen data service and shows a snackbar. Add and delete
 * share loader id 0 and the adapter's response fields, so a new tap restarts any loader still
 * pending.
 */
package com.norvono.comman.utils.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTaskAndroid;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.AddWishlistService;
import com.norvono.comman.services.webservice.DeleteWishlistService;
import com.norvono.comman.services.webservice.FetchHomeScreenDataIntentService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.ProductDetailService;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ProductVO;
import com.norvono.vos.ServerResponseVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchProductAdapter extends ArrayAdapter<ProductDetailVO> {
	/**
	 * The same activity as mainActivity. The constructor casts it, so the adapter only works
	 * inside a MainActivity; any other Activity throws ClassCastException.
	 */
	final Activity context;
	int layoutId;
	/**
	 * The backing list, also handed to ArrayAdapter. Rows index it directly by position, and the
	 * click handlers change its items in place.
	 */
	ArrayList<ProductDetailVO> productDetailVOArrayList;
	MainActivity mainActivity;
	CommonHelper mCommonHelper;
	private ProductDetailService mProductDetailService;
	ProductDetailVO mProductDetailVO;
	GetLoginData mGetLoginData;
	PostParseGet mPostParseGet;
	/**
	 * The logged-in user's id, read once at construction. It is stored with each wishlist row
	 * inserted into the local DB.
	 */
	String mStringUserid;

	public SearchProductAdapter(Activity context,
								ArrayList<ProductDetailVO> productDetailVOArrayList, int id) {
		super(context, id, productDetailVOArrayList);
		this.context = context;
		layoutId = id;
		this.productDetailVOArrayList = productDetailVOArrayList;
		mainActivity = (MainActivity) context;
		mCommonHelper = new CommonHelper();
		mPostParseGet = new PostParseGet(mainActivity);
		mProductDetailService = new ProductDetailService();
		mProductDetailVO = new ProductDetailVO();
		// Requires stored login data with a user. The chained getters run in the constructor, so a
		// missing user fails here rather than on first click.
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		mStringUserid = mGetLoginData.getData().getUser()
				.getQes_app_user_id();
		productVOArrayList = new ArrayList<>();
	}


	/**
	 * Holds exactly the one product being added. It is cleared and refilled on each heart tap, and
	 * AddWishlistData sends its contents.
	 */
	ArrayList<ProductVO> productVOArrayList;
	/**
	 * Written by the executors and read by the loader callbacks instead of the loader's returned
	 * data. They are shared by every row.
	 */
	ServerResponseVO serverResponseVOWishlist, mServerResponseVODelete;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate and look up views. Recycled rows reuse the ViewHolder stored in
		// the tag.
		if (convertView == null) {
			convertView = mainActivity.getLayoutInflater().inflate(layoutId,
					parent, false);

			holder = new ViewHolder();
			holder.textViewItemName = (TextView) convertView
					.findViewById(R.id.row_catlog_textview_name);
			holder.textViewItemSku = (TextView) convertView
					.findViewById(R.id.row_catlog_textview_item_sku);
			holder.textViewItemPrice = (TextView) convertView
					.findViewById(R.id.row_catlog_textview_item_each);
			holder.textViewMainPrice = (TextView) convertView
					.findViewById(R.id.row_catlog_textview_item_price_main);

			holder.textViewItemEachCancel = (TextView) convertView
					.findViewById(R.id.row_catlog_textview_item_each_cancel);
			holder.imageViewMain = (ImageView) convertView
					.findViewById(R.id.row_catlog_imageview_main);
			holder.imageViewDetails = (ImageView) convertView
					.findViewById(R.id.row_catlog_imageview_detail);
			holder.imageViewCart = (ImageView) convertView
					.findViewById(R.id.row_catlog_imageview_cart);
			holder.imageViewFavorite = (ImageView) convertView
					.findViewById(R.id.row_catlog_imageview_favorite);
			holder.mRelativeLayoutOffer = (RelativeLayout) convertView
					.findViewById(R.id.row_catlog_relative_offer);
			holder.linearLayoutDiscount = (RelativeLayout) convertView
					.findViewById(R.id.row_catlog_linear_discount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cart icon is hidden on every row of this adapter.
		holder.imageViewCart.setVisibility(View.GONE);

		// The heart's tag carries the current row's product. Its click handler reads the flag from
		// the tag, so it always sees the item bound now, not the one bound when the view was
		// created.
		holder.imageViewFavorite.setTag(productDetailVOArrayList.get(position));
		holder.textViewItemName
				.setText(productDetailVOArrayList.get(position).getProduct_name());
		holder.textViewItemSku.setText(mainActivity.getString(R.string.sku_number_detail,
				productDetailVOArrayList.get(position).getSku()));


		// With a discount of 0 the offer views are hidden and the plain each price is shown
		// vertically centred.
		if (productDetailVOArrayList.get(position).getDiscount() == 0) {
			holder.mRelativeLayoutOffer.setVisibility(View.GONE);
			holder.linearLayoutDiscount.setVisibility(View.INVISIBLE);
			holder.textViewItemPrice.setText(Utility.getDecimalFormateForCheckout(
					productDetailVOArrayList.get(position)
							.getEachPrice(), "##,###,##0.00"));

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textViewItemPrice.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			holder.textViewItemPrice.setLayoutParams(layoutParams);

		} else {
			// A nonzero discount only shows the offer layout when the computed price is actually
			// lower than the each price. Otherwise the else branch falls back to the plain layout.
			double finalPrice = Utility.getDiscountedPrice(productDetailVOArrayList.get(position).getEachPrice(),
					productDetailVOArrayList.get(position).getDiscount());

			// Offer layout: the price is pinned to the top and shows the reduced amount. The
			// original each price appears struck through, and the discount value is formatted with
			// the same pattern plus "% OFF".
			if (finalPrice < productDetailVOArrayList.get(position).getEachPrice()) {
				holder.mRelativeLayoutOffer.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textViewItemPrice.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				holder.textViewItemPrice.setLayoutParams(layoutParams);

				holder.textViewItemPrice.setText(Utility.getDecimalFormateForCheckout(finalPrice,
						"##,###,##0.00"));

				holder.textViewItemEachCancel.setVisibility(View.VISIBLE);
				holder.linearLayoutDiscount.setVisibility(View.VISIBLE);
				holder.textViewItemEachCancel.setText(Utility.getDecimalFormateForCheckoutWithoutCurrency(
						Double.valueOf(productDetailVOArrayList.get(position).getDiscount()),
						"##,###,##0.00") + "% OFF");
				holder.textViewMainPrice.setText(Utility.getDecimalFormateForCheckout(
						productDetailVOArrayList.get(position).getEachPrice(),
						"##,###,##0.00"));
				// The strike-through flag is ORed into the existing paint flags so other text
				// flags are kept.
				holder.textViewMainPrice.setPaintFlags(holder.textViewMainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textViewItemPrice.getLayoutParams();
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				holder.textViewItemPrice.setLayoutParams(layoutParams);
				holder.mRelativeLayoutOffer.setVisibility(View.GONE);
				holder.linearLayoutDiscount.setVisibility(View.INVISIBLE);
				holder.textViewItemPrice.setText(Utility.getDecimalFormateForCheckout(
						productDetailVOArrayList.get(position).getEachPrice(),
						"##,###,##0.00"));
			}
		}

		// An image load failure is only logged, so the row still renders with whatever the view
		// holds.
		try {
			Picasso.with(mainActivity).load(productDetailVOArrayList.get(position).getImage())
					.placeholder(R.drawable.bg_placeholder).into(holder.imageViewMain);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// Runs before isInOrderList is read, so any values it fills in from the item JSON are
		// reflected in the heart colour.
		getProductData(position);
		// A red heart means the product is in the wishlist and a grey heart means it is not.
		if (productDetailVOArrayList.get(position).isInOrderList()) {
			holder.imageViewFavorite
					.setImageResource(R.drawable.ic_wish_list_red);
		} else {
			holder.imageViewFavorite.setImageResource(R.drawable.ic_wish_list_grey);
		}

		holder.imageViewFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a connection only the error snackbar is shown, and no request or local
				// change is made.
				if (!mCommonHelper.check_Internet(mainActivity)) {
					Snackbar.with(mainActivity)
							.text(mainActivity.getString(R.string.error_internet))
							.show(mainActivity);
				} else {

					boolean isFavorite = ((ProductDetailVO) v.getTag()).isInOrderList();
					if (isFavorite) {
						// The product id travels to the loader under the app name key
						Bundle mBundle = new Bundle();
						mBundle.putString(context.getString(R.string.app_name),
								productDetailVOArrayList.get(position).getProductId());
						// Delete path. The bundle is required, because DeleteWishlistExecutor
						// reads the product id from it in its constructor.
						mainActivity.getLoaderManager().restartLoader(0, mBundle,
								new LoaderManager.LoaderCallbacks<TaskExecutor>() {

									@Override
									public Loader<TaskExecutor> onCreateLoader(
											int id, Bundle args) {
										DeleteWishlistExecutor deleteWishlistExecutor = new DeleteWishlistExecutor(
												mainActivity, args);
										return new LoaderTaskAndroid<>(
												mainActivity,
												deleteWishlistExecutor);
									}

									@Override
									public void onLoadFinished(
											Loader<TaskExecutor> loader, TaskExecutor data) {

										try {
											// The loader is destroyed before the result is
											// handled, so this finished result is not delivered
											// again to the callback.
											mainActivity
													.getLoaderManager()
													.destroyLoader(0);
											// A null response covers both a failed request and one
											// that threw inside the executor. In that case nothing
											// changes and no snackbar appears.
											if (mServerResponseVODelete != null
													&& mServerResponseVODelete
													.getStatus() != null) {
												if (mServerResponseVODelete
														.getStatus()
														.equalsIgnoreCase(Tags.STATUS_1)) {

													// On success the row flags are cleared, the local
													// wishlist row is deleted by product id, the list
													// redraws, and the home-screen data service is
													// started.
													productDetailVOArrayList.get(position).setIsInOrderList
															(false);
													productDetailVOArrayList.get(position)
															.setIs_in_wishlist("0");

													DBService dbService = new DBService();
													ProductVO vo = new ProductVO();
													vo.setProduct_id(productDetailVOArrayList.get(position)
															.getProductId());
													dbService
															.deleteSingleOrderItem(mainActivity, vo);
													notifyDataSetChanged();

													Intent intentService = new Intent(mainActivity, FetchHomeScreenDataIntentService
															.class);
													mainActivity.startService(intentService);

													Snackbar.with(mainActivity)
															.text(mServerResponseVODelete
																	.getMsg())
															.show(mainActivity);

												} else {
													// Any status other than Tags.STATUS_1, compared
													// ignoring case, leaves the row as it was and only
													// shows the server's message.
													Snackbar.with(mainActivity)
															.text(mServerResponseVODelete
																	.getMsg())
															.show(mainActivity);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onLoaderReset(Loader<TaskExecutor> loader) {
									}
								});
					} else {

						((ProductDetailVO) v.getTag()).setIsInOrderList(true);
						// The flag was set to true just above, before any request, so the heart
						// turns red immediately at notifyDataSetChanged. It is set back to false
						// only if the server replies with a failure status.
						DBService mBDService = new DBService();
						ProductVO productVO = new ProductVO();
						productVO.setIsAvailable(true);
						productVO.setProduct_id(((ProductDetailVO) v.getTag())
								.getProductId());
						productVO.setSupplier_id(((ProductDetailVO) v.getTag())
								.getSupplierId());

						productVO.setImage(((ProductDetailVO) v.getTag()).getImage());
						productVO.setSku(((ProductDetailVO) v.getTag()).getSku());
						productVO.setName(((ProductDetailVO) v
								.getTag()).getProduct_name());
						productVO.setUpc(((ProductDetailVO) v.getTag())
								.getUpcNumber());
						// Clearing first keeps the request to this single product, even after
						// earlier taps.
						productVOArrayList.clear();
						productVOArrayList.add(productVO);

						// Add path. No bundle is needed because AddWishlistData reads
						// productVOArrayList from the adapter.
						mainActivity.getLoaderManager().restartLoader(0, null,
								new LoaderManager.LoaderCallbacks<TaskExecutor>() {

									@Override
									public Loader<TaskExecutor> onCreateLoader(
											int id, Bundle args) {
										AddWishlistData addWishlistData = new AddWishlistData(
												mainActivity, null);
										return new LoaderTaskAndroid<>(
												mainActivity,
												addWishlistData);
									}

									@Override
									public void onLoadFinished(
											Loader<TaskExecutor> loader, TaskExecutor data) {

										try {
											mainActivity
													.getLoaderManager()
													.destroyLoader(0);
											if (serverResponseVOWishlist != null
													&& serverResponseVOWishlist
													.getStatus() != null) {
												if (serverResponseVOWishlist
														.getStatus()
														.equalsIgnoreCase(Tags.STATUS_1)) {
													// The local DB row is inserted only after the server
													// confirms, using the productVO built for this tap
													// and the stored user id.
													DBService dbService = new DBService();
													dbService
															.insertSingleOrderItem(mainActivity, productVO
																	, mStringUserid);

													Intent intentService = new Intent(mainActivity, FetchHomeScreenDataIntentService
															.class);
													mainActivity.startService(intentService);
													Snackbar.with(mainActivity)
															.text(serverResponseVOWishlist
																	.getMsg())
															.show(mainActivity);

												} else {
													// Rolls back the optimistic flag set before the
													// request and redraws so the heart returns to grey.
													productDetailVOArrayList.get(position).setIsInOrderList(false);
													notifyDataSetChanged();
													Snackbar.with(mainActivity)
															.text(serverResponseVOWishlist.getMsg())
															.show(mainActivity);
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onLoaderReset(Loader<TaskExecutor> loader) {
									}
								});
						notifyDataSetChanged();
					}

				}

			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen opens only for a non-empty SKU. Rows without one ignore taps.
				if (productDetailVOArrayList != null && productDetailVOArrayList.get(position).getSku() != null && !productDetailVOArrayList
						.get(position).getSku().equalsIgnoreCase("")) {
					FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();
					Bundle args = new Bundle();
					args.putString(Tags.Sku_id, productDetailVOArrayList.get(position).getSku());
					args.putString(Tags.Product_id, productDetailVOArrayList.get(position).getProductId());
					// isFromOrder is always true here, together with the row's SKU and product id.
					args.putBoolean(Tags.isFromOrder, true);

					mFragmentProductDetailsNew.setArguments(args);

					// The fragment class name is passed to addFragment together with the open
					// transition.
					mainActivity.addFragment(mFragmentProductDetailsNew, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductDetailsNew.getClass().getName
							());
				}

			}

		});

		ClickGuard.guard(convertView);
		return convertView;
	}

	/**
	 * Caches the row's view lookups in the convertView tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView textViewItemName, textViewItemSku, textViewItemPrice,
				textViewMainPrice, textViewItemEachCancel;

		RelativeLayout mRelativeLayoutOffer, linearLayoutDiscount;

		ImageView imageViewMain, imageViewDetails, imageViewCart,
				imageViewFavorite;
	}

	/*-------Add items to wishlist ------*/
	public class AddWishlistData extends TaskExecutor {

		/**
		 * No bundle is used. The constructor only forwards the arguments to TaskExecutor.
		 */
		protected AddWishlistData(Context context, Bundle bundle) {
			super(context, bundle);

		}

		/**
		 * Sends productVOArrayList with the user's email, the user id and Tags.SUPPLIER_ID. The
		 * reply goes into serverResponseVOWishlist, and the method returns null, so the callback
		 * must read the field.
		 */
		@Override
		protected Object executeTask() {

			AddWishlistService addWishlistService = new AddWishlistService();
			serverResponseVOWishlist = addWishlistService.addWishlist(mainActivity,
					productVOArrayList, mGetLoginData.getData().getUser().getApp_user_email(),
					mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);
			return null;
		}
	}

	/**
	 * The product id comes from the bundle under the app-name string key, matching the key used by
	 * the heart handler. A null bundle throws in the constructor.
	 */
	public class DeleteWishlistExecutor extends TaskExecutor {
		String stringProductID;

		protected DeleteWishlistExecutor(Context context, Bundle bundle) {
			super(context, bundle);
			stringProductID = bundle.getString(context
					.getString(R.string.app_name));

		}

		/**
		 * Posts to AllURL.NEW_CRM1_URL followed by Tags.DeleteWishlistWebservice with the user's
		 * email, the user id and the product id. Any exception resets mServerResponseVODelete to
		 * null, so a stale earlier reply is never read as this one's.
		 */
		@Override
		protected Object executeTask() {
			try {

				DeleteWishlistService deleteWishlistService = new DeleteWishlistService();
				mServerResponseVODelete = deleteWishlistService
						.deleteWishlist(
								mainActivity,
								AllURL.NEW_CRM1_URL + Tags.DeleteWishlistWebservice, mGetLoginData
										.getData().getUser().getApp_user_email(),
								mGetLoginData.getData().getUser().getQes_app_user_id(),
								stringProductID);

			} catch (Exception e) {
				e.printStackTrace();
				mServerResponseVODelete = null;
			}
			return null;
		}
	}

	/**
	 * Fills the row's ProductDetailVO in place from its own item JSON through
	 * ProductDetailService. Errors are logged and the row keeps its current values. It is public
	 * and called once per getView.
	 */
	public void getProductData(int position) {
		try {
			mProductDetailService.setProductDetailVOValues(mainActivity,
					productDetailVOArrayList.get(position).getItemJson(), productDetailVOArrayList.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
