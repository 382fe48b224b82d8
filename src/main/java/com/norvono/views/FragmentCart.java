/*
 * Shows the signed-in user's cart as a list, lets the user change quantities, remove items and go
 * on to checkout. When the view is created, a loader runs GetCartData off the main thread; it
 * stores the reply in the shared mServerResponseVO field, and the load callback then fills
 * mProductDetailVOList, binds MyBaseAdapter and calls updateTotal. Row quantity buttons edit each
 * ProductDetailVO in place, mark it as updated and recompute the totals. Checkout and delete run
 * their own executors through loader id 0, the same id as the cart fetch, so each restartLoader
 * replaces whichever of these loaders ran last. Navigation follows once a loader reports back.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.DeleteCartService;
import com.norvono.comman.services.webservice.FetchHomeScreenDataIntentService;
import com.norvono.comman.services.webservice.FetchUserProfileData;
import com.norvono.comman.services.webservice.FetchWishlistDataIntentService;
import com.norvono.comman.services.webservice.GetAllCartService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.UpdateCartService;
import com.norvono.comman.services.webservice.UpdatecartIntentService;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.UpdateCartVO;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.SweetAlertDialog;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.PackageVO;
import com.norvono.vos.PaymentRequestVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * FragmentCart Screen
 */
@SuppressLint("DefaultLocale")
public class FragmentCart extends ParentFragment implements BundleInterface, AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * Cast from getActivity() in onCreate, so the host activity must be a MainActivity or onCreate
	 * throws ClassCastException.
	 */
	private MainActivity mainActivity;
	/**
	 * The {@link android.view.View} object to set to activity (fragment) root {@link View}
	 */
	private View fragmentView = null;
	/**
	 * Arguments passed to this fragment
	 */
	Bundle mBundle;
	/**
	 * Replaced by the server's list when the cart loads; the adapter, updateTotal, checkout and
	 * the local database sync all work on whatever list this field holds.
	 */
	private ArrayList<ProductDetailVO> mProductDetailVOList;
	private ListView mListViewCart;
	private MyBaseAdapter mBaseAdapter;
	/**
	 * to store {@link TextView} grand total
	 */
	private TextView mTextViewGrandTotal;
	private TextView mTextViewTotalItems;
	public static final String FRAGMENT_ID = "1";
	private PostParseGet mPostParseGet;
	private CommonHelper mCommonHelper;
	/**
	 * Written on the loader's background thread by GetCartData and DeleteCartExecutor, and read
	 * afterwards in the matching onLoadFinished callback.
	 */
	ServerResponseVO mServerResponseVO;
	GetLoginData mGetLoginData;
	/**
	 * Supplier id from shared preferences, falling back to Tags.SUPPLIER_ID; only
	 * updateCartQuantity passes it on, while the cart count and update request use
	 * Tags.SUPPLIER_ID directly.
	 */
	String mStringSupplierId;
	private TextView mTextViewCartEmpty;
	private RelativeLayout mRelativeLayoutTop;
	private DBService mDbService;
	/**
	 * Package id given to the made-up "Each" package when a product has no package list; it is
	 * stored as its string form "-1111".
	 */
	public static final int DEFAULT_PACK_ID = -1111;
	/**
	 * Starts true so that onItemSelected ignores the first selection callback; after a real
	 * selection it is set back to true just before the adapter refresh, which skips the callback
	 * that rebinding fires.
	 */
	private boolean hasDataSetChanged = true;
	LinearLayout mLinearLayoutBottom;
	SharedPreferences mSharedPreferencesSupplier;
	private TextView mTextViewCheckout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Helpers and an empty list are set up here; mGetLoginData is replaced by the stored login
		// data in onCreateView.
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mPostParseGet = new PostParseGet(mainActivity);
		mCommonHelper = new CommonHelper();
		mProductDetailVOList = new ArrayList<ProductDetailVO>();
		mDbService = new DBService();
		mGetLoginData = new GetLoginData();
		mBundle = getArguments();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*
		 * load layout
		 */
		fragmentView = inflater.inflate(R.layout.fragment_cart, container,
				false);
		/*
		 * fetch view from layout
		 */
		mTextViewCheckout = (TextView) fragmentView.findViewById(R.id.fragment_cart_textview_save);
		mTextViewGrandTotal = (TextView) fragmentView.findViewById(R.id.fragment_cart_textview_grand_total);
		mTextViewTotalItems = (TextView) fragmentView.findViewById(R.id.fragment_cart_textview_grand_total_items);
		mTextViewCartEmpty = (TextView) fragmentView.findViewById(R.id.fragment_cart_textview_cart_empty);
		mRelativeLayoutTop = (RelativeLayout) fragmentView.findViewById(R.id.fragment_cart_relative_top);
		mLinearLayoutBottom = (LinearLayout) fragmentView.findViewById(R.id.fragment_cart_linear_bottom);
		mLinearLayoutBottom.setVisibility(View.GONE);
		
		
		mListViewCart = (ListView) fragmentView.findViewById(R.id.fragment_cart_listview);

		// Reads the supplier id and the stored login data; the cart fetch and every later call
		// need both, so this must run before the loaders start.
		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID,Context.MODE_PRIVATE);
		mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		
		// An is_active value of "1" starts a profile refresh service; a value of "2" sends
		// checkout to the login screen instead of the review screen.
		if(mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("1")){
			Intent intent = new Intent(mainActivity, FetchUserProfileData.class);
			mainActivity.startService(intent);
		}
		
		mTextViewCheckout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checkout needs a connection and no item whose cart_status is "0"; the first such
				// item shows a snackbar and returns before any loader starts.
				if (mCommonHelper.check_Internet(getActivity())) {
					for (int i = 0; i < mProductDetailVOList.size(); i++) {
						if(mProductDetailVOList.get(i).getCart_status().equalsIgnoreCase("0")){
							Snackbar.with(mainActivity)
							.text(getString(R.string.remove_stock_message))
							.show(mainActivity);
							return;
						}
					}
					// Reuses loader id 0, so this replaces the cart-fetch loader and its
					// callbacks; CheckoutExecutor sends changed quantities before onLoadFinished
					// runs.
					getLoaderManager().restartLoader(0,null,new android.support.v4.app.LoaderManager.LoaderCallbacks<TaskExecutor>() {
						@Override
						public Loader<TaskExecutor> onCreateLoader(int id,Bundle args) {
							CheckoutExecutor checkoutExecutor = new CheckoutExecutor(mainActivity, null);
							return new LoaderTask<TaskExecutor>(mainActivity,checkoutExecutor);
						}

						@Override
						public void onLoadFinished(Loader<TaskExecutor> loader,TaskExecutor data) {
							// Built from the current list; its final object is only used in the
							// is_active "2" branch.
							final PaymentRequestVO paymentRequestVO = new PaymentRequestVO();
							paymentRequestVO.setProductDetailVOs(mProductDetailVOList);
							/** This handler is used to update UI of activity */
							new Handler() {

								@Override
								public void handleMessage(Message msg) {
									switch (msg.what) {
									case 1:
										if (mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {
											FragmentLoginScreen mFragmentProfile = new FragmentLoginScreen();
											Bundle bundle = new Bundle();
											bundle.putString(Tags.GUEST_INTENT,paymentRequestVO.generateFinalObject().toString());
											bundle.putBoolean(Tags.IS_FROM_MIDDLE, true);
											bundle.putString(getString(R.string.app_name),mGetLoginData.getData().getUser().getQes_app_user_id());
											mFragmentProfile.setArguments(bundle);
											mainActivity.addFragment(
													mFragmentProfile,
													true,
													FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
													mFragmentProfile.getClass().getName());
										} else {
											FragmentReview mFragmentReview = new FragmentReview();
											Bundle mBundle = new Bundle();
											// grandTotal holds the value last computed by
											// updateTotal, so totals shown and totals passed to
											// review match.
											mBundle.putDouble(Tags.CART_TOTAL,grandTotal);
											mFragmentReview.setArguments(mBundle);
											mainActivity.addFragment(
													mFragmentReview,
													true,
													FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
													mFragmentReview.getClass().getName());
										}
										break;
									default:
										break;
									}
								}
							}.sendEmptyMessage(1);
						}

						@Override
						public void onLoaderReset(Loader<TaskExecutor> loader) {

						}

					});
				} else {
					Snackbar.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
				}
			}
		});
		
		// Fetches the cart in the background; GetCartData returns null and leaves its result in
		// mServerResponseVO for the callback below.
		getLoaderManager().restartLoader(0,null,new android.support.v4.app.LoaderManager.LoaderCallbacks<TaskExecutor>() {
					@Override
					public Loader<TaskExecutor> onCreateLoader(int id,Bundle args) {
						return new LoaderTask<TaskExecutor>(mainActivity, new GetCartData(mainActivity, null));
					}

					@Override
					public void onLoadFinished(Loader<TaskExecutor> loader,TaskExecutor data) {
						// Callbacks can arrive after the fragment is detached, when getString and
						// view updates would fail, so everything is skipped in that case.
						if (isAdded()) {
							// A network error shows the empty state, while any other error only
							// shows a message and leaves the views as they are; neither path
							// restarts the wishlist or home services.
							if (mPostParseGet.isNetError) {
								Snackbar.with(mainActivity)
										.text(getString(R.string.error_internet))
										.show(mainActivity);
								mTextViewCartEmpty.setVisibility(View.VISIBLE);
								mRelativeLayoutTop.setVisibility(View.GONE);
							} else if (mPostParseGet.isOtherError) {
								Snackbar.with(mainActivity)
										.text(getString(R.string.error_response))
										.show(mainActivity);
							} else {
								// Only a status equal to Tags.STATUS_1 counts as success; a null
								// response or status, or any other status, hides the bottom bar
								// and shows the empty-cart text.
								if (mServerResponseVO != null
										&& mServerResponseVO.getStatus() != null) {
									if (mServerResponseVO.getStatus()
											.equalsIgnoreCase(Tags.STATUS_1)) {
										mLinearLayoutBottom.setVisibility(View.VISIBLE);
										if (mServerResponseVO.getData() != null) {
											if(mProductDetailVOList!=null){
												// Clears the old list before the field is pointed at
												// the server's list, so an adapter still bound to
												// the old list sees it empty.
												mProductDetailVOList.clear();
											}
											mProductDetailVOList = (ArrayList<ProductDetailVO>) mServerResponseVO.getData();
											if (mProductDetailVOList != null && mProductDetailVOList.size() > 0) {
												mTextViewCartEmpty.setVisibility(View.GONE);
												mRelativeLayoutTop.setVisibility(View.VISIBLE);
												mBaseAdapter = new MyBaseAdapter(mainActivity,R.layout.row_cart,mProductDetailVOList);
												mListViewCart.setAdapter(mBaseAdapter);
											} else {
												mTextViewCartEmpty.setVisibility(View.VISIBLE);
												mRelativeLayoutTop.setVisibility(View.GONE);
											}
											// Runs even for an empty list, which sets the grand
											// total to 0 and the item count to 0.
											updateTotal();
											DBService dbService = new DBService();
											// The badge count comes from the local database, not
											// from the server reply.
											mainActivity.updateCartCount(dbService.getTotalCartCount(mainActivity,Tags.SUPPLIER_ID,mGetLoginData.getData().getUser().getQes_app_user_id()));
										}

									} else {
										mLinearLayoutBottom.setVisibility(View.GONE);
										
										mTextViewCartEmpty.setVisibility(View.VISIBLE);
										mRelativeLayoutTop.setVisibility(View.GONE);
									}
								}else{
									mLinearLayoutBottom.setVisibility(View.GONE);
									mTextViewCartEmpty.setVisibility(View.VISIBLE);
									mRelativeLayoutTop.setVisibility(View.GONE);
								}
								// Reached for any parsed reply, success or not, so wishlist and
								// home data are refreshed each time the cart loads without a net
								// or other error.
								Intent intentWishlist = new Intent(mainActivity,FetchWishlistDataIntentService.class);
								mainActivity.startService(intentWishlist);
								Intent intentService = new Intent(mainActivity,FetchHomeScreenDataIntentService.class);
								mainActivity.startService(intentService);
							}
						}
					}

					@Override
					public void onLoaderReset(Loader<TaskExecutor> loader) {

					}
				});
		// Applied after the listener is set, so the guard wraps the checkout click handler.
		ClickGuard.guard(mTextViewCheckout);
		return fragmentView;
	}

	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The first callback after a refresh only clears the flag; later ones store the chosen
		// package and rebind the rows.
		if (hasDataSetChanged) {
			hasDataSetChanged = false;
		} else {
			// The spinner's tag must hold the row's ProductDetailVO, and position indexes that
			// product's package list.
			ProductDetailVO temProductDetailVO = (ProductDetailVO) parent.getTag();
			temProductDetailVO.setSelectedPakageId(temProductDetailVO.getPackageList().get(position).getPackageID());
			// Waits 50 ms on a worker thread, then refreshes the adapter on the UI thread, so the
			// spinner finishes its own selection handling first.
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hasDataSetChanged = true;
							mBaseAdapter.notifyDataSetChanged();
						}
					});
				}
			});
			t.start();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		int mIntQty;
		// Each view passed here must carry its ProductDetailVO as its tag, or the cast fails or
		// the getter calls throw.
		ProductDetailVO tempVO = (ProductDetailVO) v.getTag();
		mIntQty = tempVO.getSelectedQuantity();
		switch (v.getId()) {

		case R.id.row_cart_textview_qty_minus:
			PackageVO packTemVO = new PackageVO();
			packTemVO.setPackageID(tempVO.getSelectedPakageId());
			// Looks up the selected package with a probe PackageVO holding only its id; if no
			// entry matches, indexOf gives -1 and get throws IndexOutOfBoundsException.
			int minimumQty = Integer.parseInt(tempVO.getPackageList().get(tempVO.getPackageList().indexOf(packTemVO)).getMinimumQty());
			// With a minimum of 3, quantity 3 stays 3 and quantity 5 becomes 4.
			if (mIntQty == minimumQty) {
				tempVO.setSelectedQuantity(minimumQty);
			} else {
				tempVO.setSelectedQuantity(--mIntQty);
			}
			break;
		case R.id.row_cart_textview_qty_plus:
			// Plus stops at the available stock: with stock 4, quantity 4 stays 4 and quantity 2
			// becomes 3.
			if (mIntQty >= tempVO.getAvailableStock()) {
				mIntQty = tempVO.getAvailableStock();
			} else {
				mIntQty++;
			}
			tempVO.setSelectedQuantity(mIntQty);
			break;
		default:
			break;
		}
		// The adapter refresh is delayed 50 ms on a worker thread and then run on the UI thread,
		// as in onItemSelected.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mBaseAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		t.start();
	}

	@Override
	public Bundle getBundle(Object mObjects) {
		return null;
	}
	/**
	 * Shared by a row's minus and plus buttons; getView makes a new one on every bind, so its
	 * cached quantity starts from the item's current value.
	 */
	public class CustomClickListener implements View.OnClickListener{
		TextView txtTotalPrice;
		EditText edtQty;
		ProductDetailVO productDetailVO;	
		int mIntQty;
		PackageVO packageVO;
		int minimumQty;
	CustomClickListener(ProductDetailVO productDetailVO,PackageVO tempPackageVO,EditText edtQty,TextView txtTotalPrice){
		this.productDetailVO = productDetailVO;
		this.edtQty = edtQty;
		this.txtTotalPrice = txtTotalPrice;
		this.packageVO = tempPackageVO;
		// The cached count is written back to the item on every click, so cache and item stay
		// equal while this listener is bound.
		mIntQty = productDetailVO.getSelectedQuantity();
		try {
			// A missing or non-numeric minimum falls back to 1.
			minimumQty = Integer.parseInt(productDetailVO.getMinimumQty());
		} catch (Exception e) {
			minimumQty = 1;
			e.printStackTrace();
		}
	}
		@Override
		public void onClick(View v) {
			// Set before the connection check, so a click made offline still marks the item for
			// the next update request.
			productDetailVO.setIsUpdate(true);
			switch (v.getId()) {
			case R.id.row_cart_textview_qty_minus:
				if (mCommonHelper.check_Internet(getActivity())) {
					
					// sendAndUpdateCart sends nothing unless this flag is true.
					hasQtyChanged = true;
					// With a minimum of 2, quantity 5 becomes 4 and quantity 2 stays 2.
					if (mIntQty > minimumQty) {
						--mIntQty;
					}else{
						mIntQty = minimumQty; 
					}
					productDetailVO.setSelectedQuantity(mIntQty);
					edtQty.setText(String.valueOf(mIntQty));
					// Line total is quantity times the discounted unit price: 3 × (200 − 200 × 10
					// / 100) = 540.
					double totalPrice = productDetailVO.getSelectedQuantity()*(productDetailVO.getEachPrice() - productDetailVO.getEachPrice() * productDetailVO.getDiscount() / 100);
					txtTotalPrice.setText(Utility.getDecimalFormateForCheckout(totalPrice, "##,###,##0.00"));
				} else {
					Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
					return;
				}
				break;
			case R.id.row_cart_textview_qty_plus:
				
				if (mCommonHelper.check_Internet(getActivity())) {
					
					hasQtyChanged = true;
					// With no stock (0 or less) the count is left as it was but is still written
					// back and shown.
					if(productDetailVO.getAvailableStock()>0){
					if (mIntQty >= productDetailVO.getAvailableStock()) {
						mIntQty = productDetailVO.getAvailableStock();
					} else{
						++mIntQty;
					}
					}
					productDetailVO.setSelectedQuantity(mIntQty);
					double totalPrice = productDetailVO.getSelectedQuantity()*(productDetailVO.getEachPrice() - productDetailVO.getEachPrice() * productDetailVO.getDiscount() / 100);
					edtQty.setText(String.valueOf(mIntQty));
					txtTotalPrice.setText(Utility.getDecimalFormateForCheckout(totalPrice, "##,###,##0.00"));
            	} else {
            		Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            		return;
            	}
				break;
			default:
				break;
			}
			// Reached after either button unless the connection check returned early, so the grand
			// total follows every accepted change.
			updateTotal();
		}
		
	}
	
	/**
	 * Keeps a typed quantity at or above the product's minimum and updates the row and grand
	 * totals; isFromWatcher stops the setText below from running this logic again.
	 */
	class CustomTextWatcher implements TextWatcher{
		boolean isFromWatcher = false;
		TextView txtView;
		EditText editText;
		ProductDetailVO localProductDetailVO;
		public CustomTextWatcher(EditText editText,TextView txtView,ProductDetailVO localProductDetailVO){
			this.editText = editText;
			this.localProductDetailVO = localProductDetailVO;
			this.txtView = txtView;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(!isFromWatcher){
				int qtyValue;
				try {
					// Empty or non-numeric text counts as 1, which is then raised to the minimum
					// if the minimum is higher.
					qtyValue = Integer.parseInt(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
					qtyValue = 1;
				}
				int minimumQty;
				try {
					minimumQty = Integer.parseInt(localProductDetailVO.getMinimumQty());
				} catch (Exception e) {
					e.printStackTrace();
					minimumQty = 1;
				}
				
				// With a minimum of 5, a typed 2 becomes 5 and the field is rewritten to show 5.
				if(qtyValue<minimumQty){
					qtyValue = minimumQty;
				}
				localProductDetailVO.setSelectedQuantity(qtyValue);
				// guard against re-entering this watcher while updating the text
				isFromWatcher = true;
				editText.setText(String.valueOf(qtyValue));			
				isFromWatcher = false;
				// This row total uses the selected package price, while getView and updateTotal
				// use the discounted each price.
				txtView.setText(Utility.getDecimalFormateForCheckout(qtyValue*localProductDetailVO.getSelectedPackagePrice(), "##,###,##0.00"));
				updateTotal();
			}
		}
	}
	/**
	 * Handles keyboard actions for a quantity field; returning false lets the default action for
	 * the key go ahead.
	 */
	class CustomEditorActionListener implements TextView.OnEditorActionListener{
		TextView txtView;
		EditText editText;
		ProductDetailVO localProductDetailVO;
		public CustomEditorActionListener(EditText editText,TextView txtView,ProductDetailVO localProductDetailVO){
			this.editText = editText;
			this.localProductDetailVO = localProductDetailVO;
			this.txtView = txtView;
		}
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				v.getText().toString().trim();
			}
			return false;
		}
		
	}
	/**
	 * Runs inside a LoaderTask on a background thread; the reply goes to mServerResponseVO, and an
	 * exception is logged and leaves that field as it was.
	 */
	public class GetCartData extends TaskExecutor {

		protected GetCartData(Context context, Bundle inputData) {
			super(context, inputData);
		}

		@Override
		protected Object executeTask() {
			GetAllCartService mGetAllCartService = new GetAllCartService();
			try {
				// Posts the user id and email from the stored login data to the cart endpoint.
				mServerResponseVO = mGetAllCartService.getAllCart(mainActivity, AllURL.NEW_CRM1_URL+Tags.GetAllCartWebservice, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * Sends the changed quantities before checkout navigation; it runs on the loader thread and
	 * its reply is not read, so navigation goes ahead whatever the server answers.
	 */
	public class CheckoutExecutor extends TaskExecutor {

		protected CheckoutExecutor(Context context, Bundle inputData) {
			super(context, inputData);
		}

		@Override
		protected Object executeTask() {
			// Only items flagged by a quantity click go into the request; the local database sync
			// in the next step still writes every item.
			ArrayList<ProductDetailVO> tempList = new ArrayList<ProductDetailVO>(0);
			for (ProductDetailVO vo : mProductDetailVOList) {
				if (vo.isUpdate()) {
					tempList.add(vo);
				}
			}
			updateCartQuantity();
			UpdateCartService updateCartService = new UpdateCartService();
			updateCartService.updateCart(mainActivity, generateRequestJSON(tempList, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID));
			return null;
		}
	}
	/**
	 * Set true by row quantity clicks; sendAndUpdateCart checks it before sending anything.
	 */
	boolean hasQtyChanged = false;
	/**
	 * Reads the ids from the "productid" and "itemid" keys that the delete dialog puts in the
	 * bundle, so inputData must not be null.
	 */
	public class DeleteCartExecutor extends TaskExecutor{
		String stringProductId,itemId;
		String uniqueId;
		ProductDetailVO tempVO;
		protected DeleteCartExecutor(Context context, Bundle inputData,ProductDetailVO tempVO) {
			super(context, inputData);
			stringProductId = inputData.getString("productid");
			itemId = inputData.getString("itemid");
			this.tempVO = tempVO;
		}

		@Override
		protected Object executeTask() {
			// Cleared first so a failed call leaves null rather than the reply from an earlier
			// fetch; the callback then shows the generic error text.
			mServerResponseVO = null;
			try {				
				DeleteCartService deleteCartService = new DeleteCartService();
				mServerResponseVO = deleteCartService.deleteCart(mainActivity, AllURL.NEW_CRM1_URL+Tags.DeleteCartWebservice, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), stringProductId,itemId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * When any quantity changed, hands the request JSON for flagged items to
	 * UpdatecartIntentService under the "request_string" extra, then syncs the local database.
	 */
	public void sendAndUpdateCart(){
		if(hasQtyChanged){
			final ArrayList<ProductDetailVO> tempList = new ArrayList<ProductDetailVO>(0);
			for (ProductDetailVO vo : mProductDetailVOList) {
				if (vo.isUpdate()) {
					tempList.add(vo);
				}
			}
			Intent intent = new Intent(mainActivity, UpdatecartIntentService.class); 
			intent.putExtra("request_string", generateRequestJSON(tempList, mGetLoginData.getData().getUser().getApp_user_email(), mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID));
			mainActivity.startService(intent);
			updateCartQuantity();
			hasDataSetChanged = false;
		}
	}
	/**
	 * Writes the quantity of every listed item to the local database for the current user and
	 * stored supplier id; nothing is written when the list is empty or any part of the login data
	 * is null.
	 */
	public void updateCartQuantity(){		
		mDbService = new DBService();
		if(mProductDetailVOList != null && mProductDetailVOList.size()>0 && mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null){
			mDbService.updateCartQuantity(mainActivity,mProductDetailVOList,mGetLoginData.getData().getUser().getQes_app_user_id(),mStringSupplierId);
		}
		super.onPause();
	}
	/**
	 * Holds the same list object it was given; the cart load passes mProductDetailVOList, so
	 * removals made here are seen by updateTotal and checkout.
	 */
	public class MyBaseAdapter extends ArrayAdapter<ProductDetailVO> {
		ArrayList<ProductDetailVO> mArrayList;
		public MyBaseAdapter(Context context, int resource, ArrayList<ProductDetailVO> objects) {
			super(context, resource, objects);
			mArrayList = objects;
		}

		@Override
		public int getCount() {
			return mArrayList.size();
		}

		/**
		 * Binds one cart row; click listeners are rebuilt on every call and capture the row
		 * position, so they act on the item at that position when clicked.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int mIntQty;
			PackageVO packageVO = new PackageVO();
			ArrayList<PackageVO> packageVOList = new ArrayList<PackageVO>();
			ViewHolder holder;
			View rowView = convertView;
			if (rowView == null) {
				rowView = mainActivity.getLayoutInflater().inflate(R.layout.row_cart, parent, false);
				holder = new ViewHolder();
				holder.mTextViewProductName = (TextView) rowView.findViewById(R.id.row_cart_textview_name);
				holder.mTextViewProductTotalPrice = (TextView) rowView.findViewById(R.id.row_cart_textview_item_total);
				holder.mTextViewMainPrice = (TextView) rowView.findViewById(R.id.row_cart_textview_item_price_main);
				holder.mTextViewDiscount = (TextView) rowView.findViewById(R.id.row_cart_textview_item_discount);
				
				holder.mTextViewProductUnitPrice = (TextView) rowView.findViewById(R.id.row_cart_textview_item_price);
				holder.mTextViewMinus = (TextView) rowView.findViewById(R.id.row_cart_textview_qty_minus);
				holder.mTextViewPlus = (TextView) rowView.findViewById(R.id.row_cart_textview_qty_plus);
				holder.mTextViewPackage = (TextView) rowView.findViewById(R.id.row_cart_textview_product_type_name);
				holder.mEditTextQty = (EditText) rowView.findViewById(R.id.row_cart_textview_total_qty);
				
				holder.mImageViewProductImage = (SimpleDraweeView) rowView.findViewById(R.id.row_cart_imageview_main);
				holder.mImageViewDelete = (ImageView) rowView.findViewById(R.id.row_cart_imageview_delete);
				holder.mTextViewCartMsg = (TextView) rowView.findViewById(R.id.row_cart_textview_msg);
				holder.mRelativeLayout = (RelativeLayout) rowView.findViewById(R.id.row_cart_main_relative);
				// These tags are set only when a row is first inflated.
				holder.mTextViewMinus.setTag(mArrayList.get(position));
				holder.mTextViewPlus.setTag(mArrayList.get(position));
				// Keep the view holder in the row's tag for reuse.
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			// A cart_status of "0" marks an item that cannot be bought: the overlay and message
			// appear, the quantity buttons are disabled and the image is dimmed to half opacity.
			if(mArrayList.get(position).getCart_status().equalsIgnoreCase("0")){
				holder.mRelativeLayout.setVisibility(View.VISIBLE);
				holder.mTextViewCartMsg.setVisibility(View.VISIBLE);
				holder.mTextViewCartMsg.setText(mArrayList.get(position).getCart_msg());
				rowView.setClickable(false);
				rowView.setEnabled(false);
				holder.mTextViewMinus.setClickable(false);
				holder.mTextViewPlus.setClickable(false);
				holder.mTextViewMinus.setEnabled(false);
				holder.mTextViewPlus.setEnabled(false);
				holder.mImageViewProductImage.setAlpha(0.5f);
			}else{
				// Recycled rows may carry the disabled state of another item, so every setting is
				// reset here for available items.
				holder.mRelativeLayout.setVisibility(View.GONE);
				holder.mTextViewCartMsg.setVisibility(View.GONE);
				holder.mTextViewCartMsg.setText("");
				rowView.setClickable(true);
				rowView.setEnabled(true);
				holder.mTextViewMinus.setClickable(true);
				holder.mTextViewPlus.setClickable(true);
				holder.mTextViewMinus.setEnabled(true);
				holder.mTextViewPlus.setEnabled(true);
				holder.mImageViewProductImage.setAlpha(1f);
			}
			
			// Opening a row shows product details for its sku and product id, flagged with
			// isFromOrder.
			rowView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();
					Bundle args = new Bundle();
					args.putString(Tags.Sku_id, mArrayList.get(position).getSku());
					args.putString(Tags.Product_id, mArrayList.get(position).getProductId());
					args.putBoolean(Tags.isFromOrder, true);
					mFragmentProductDetailsNew.setArguments(args);
					mainActivity.addFragment(mFragmentProductDetailsNew, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductDetailsNew.getClass().getName());
				}
			});
			// Delete needs a connection and a confirmation; on confirm, DeleteCartExecutor runs
			// under loader id 0 with the item's product and item ids.
			holder.mImageViewDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mCommonHelper.check_Internet(getActivity())) {
						SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(mainActivity)
						.setContentText(getString(R.string.alert_delete_cart_item))
						.setConfirmText(getString(R.string.yes))
						.setCancelText(getString(R.string.no))
						.showCancelButton(true)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									final Bundle mBundle = new Bundle();
									mBundle.putString("productid", mArrayList.get(position).getProductId());
									mBundle.putString("itemid", mArrayList.get(position).getItemId());
									getLoaderManager().restartLoader(0,mBundle,new LoaderManager.LoaderCallbacks<TaskExecutor>() {
									@Override
									public Loader<TaskExecutor> onCreateLoader(int id,Bundle args) {
										return new LoaderTask<TaskExecutor>(mainActivity, new DeleteCartExecutor(mainActivity, mBundle, mArrayList.get(position)));
									}

									@Override
									public void onLoadFinished(Loader<TaskExecutor> loader,TaskExecutor data) {
										if (isAdded()) {
											if (mPostParseGet.isNetError) {
												Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
											} else if (mPostParseGet.isOtherError) {
												Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
											} else {
											// On success the item is removed from the shared list,
											// the rows refresh, the empty state shows once the
											// list is empty, totals are recomputed and the server
											// message appears.
											if (mServerResponseVO != null && mServerResponseVO.getStatus() != null) {
												if (mServerResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
													mArrayList.remove(mArrayList.get(position));
													mBaseAdapter.notifyDataSetChanged();
													if(mArrayList.size() == 0){
														mTextViewCartEmpty.setVisibility(View.VISIBLE);
														mRelativeLayoutTop.setVisibility(View.GONE);
													}
													updateTotal();
													Snackbar.with(mainActivity).text(mServerResponseVO.getMsg()).show(mainActivity);
												} else {
													Snackbar.with(mainActivity).text(mServerResponseVO.getMsg()).show(mainActivity);
												}
												} else {
													// A null reply shows the generic error text in place
													// of a server message.
													Snackbar.with(mainActivity).text(mServerResponseVO != null ? mServerResponseVO.getMsg() : getString(R.string.error_response)).show(mainActivity);
												}
											}
										}
									}

									@Override
									public void onLoaderReset(Loader<TaskExecutor> loader) {
										
										
									}
								});
								}
						}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismissWithAnimation();
								}

						});
						mSweetAlertDialog.show();
						
					} else {
						Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
						return;
					}
					// Runs right after the dialog opens, before the user answers, so it only
					// reacts to a list that was already empty.
					if(mArrayList.size() == 0){
						mTextViewCartEmpty.setVisibility(View.VISIBLE);
						mRelativeLayoutTop.setVisibility(View.GONE);
					}
				}
			});
			holder.mTextViewProductName.setText(mArrayList.get(position).getProduct_name());
			// A discount of 0 turns into the text "0.0", which hides both the discount label and
			// the struck-through original price.
			if(String.valueOf(mArrayList.get(position).getDiscount())!=null && !String.valueOf(mArrayList.get(position).getDiscount()).equalsIgnoreCase("") && !String.valueOf(mArrayList.get(position).getDiscount()).equalsIgnoreCase("0.0")){
				holder.mTextViewDiscount.setText(Utility.getDecimalFormateForCheckoutWithoutCurrency(Double.valueOf(mArrayList.get(position).getDiscount()), "##,###,##0.00")+"% OFF");
				holder.mTextViewMainPrice.setText(Utility.getDecimalFormateForCheckout(mArrayList.get(position).getEachPrice(), "##,###,##0.00"));
				holder.mTextViewMainPrice.setPaintFlags(holder.mTextViewMainPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.mTextViewDiscount.setText("");
				holder.mTextViewMainPrice.setText("");
			}
			
			// With a package list the first entry is used; without one an "Each" package is made
			// from the each price, the product minimum and DEFAULT_PACK_ID.
			if (mArrayList.get(position).getPackageList() != null && mArrayList.get(position).getPackageList().size() > 0) {
				packageVO.setPackageID(mArrayList.get(position).getSelectedPakageId());
				mArrayList.get(position).getPackageList().indexOf(packageVO);
				packageVO = mArrayList.get(position).getPackageList().get(0);
			} else {
				packageVO = new PackageVO();
				packageVO.setPackageName("Each");
				packageVO.setPackageID(String.valueOf(DEFAULT_PACK_ID));
				packageVO.setPackagePrice(mArrayList.get(position).getEachPrice());
				packageVO.setMinimumQty(mArrayList.get(position).getMinimumQty());
			}
			holder.mTextViewPackage.setText(mArrayList.get(position).getAttribute_string());
			if(mArrayList.get(position).isConfigurable()){
				
			}
				// Unit price after discount: 200 − 200 × 10 / 100 = 180.
				double selectedPrice = mArrayList.get(position).getEachPrice() - mArrayList.get(position).getEachPrice() * mArrayList.get(position).getDiscount() / 100;
				holder.mTextViewProductUnitPrice.setText(Utility.getDecimalFormateForCheckout(selectedPrice, "##,###,##0.00"));
			mIntQty = mArrayList.get(position).getSelectedQuantity();
			// Load the product image.
		try {
			// Fresco loads the image, reusing the row's old controller; any failure, such as a
			// null image string making Uri.parse throw, is logged and the row keeps whatever image
			// it had.
			Uri uri = Uri.parse(mArrayList.get(position).getImage());
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setProgressiveRenderingEnabled(true)
					.build();
			        DraweeController controller = Fresco
						.newDraweeControllerBuilder()
			            .setImageRequest(request)
			            .setOldController(holder.mImageViewProductImage.getController())
			            .build();
			    holder.mImageViewProductImage.setController(controller);
		} catch (Exception e) {
			e.printStackTrace();
		}
			// Row total is unit price times quantity, for example 180 × 3 = 540.
			double totalPrice = selectedPrice*mIntQty;
			holder.mEditTextQty.setText(Integer.toString(mIntQty));
			// The quantity field is disabled, so the minus and plus buttons are the only way the
			// user changes a quantity here.
			holder.mEditTextQty.setEnabled(false);
			CustomTextWatcher textWatcher = new CustomTextWatcher(holder.mEditTextQty,holder.mTextViewProductTotalPrice,mProductDetailVOList.get(position));
			holder.mTextViewProductTotalPrice.setText(Utility.getDecimalFormateForCheckout(totalPrice, "##,###,##0.00"));
			// A fresh listener per bind keeps its cached quantity in step with the item now shown
			// in this row.
			CustomClickListener customClickListener = new CustomClickListener(mArrayList.get(position),packageVO,holder.mEditTextQty,holder.mTextViewProductTotalPrice);
			holder.mTextViewMinus.setOnClickListener(customClickListener);
			holder.mTextViewPlus.setOnClickListener(customClickListener);
			return rowView;
		}
	}

	/**
	 * Holds one row's views, kept in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView mTextViewProductName;
		SimpleDraweeView mImageViewProductImage;
		TextView mTextViewMinus;
		TextView mTextViewPlus;
		TextView mTextViewPackage;
		TextView mTextViewProductUnitPrice;
		TextView mTextViewProductTotalPrice;
		TextView mTextViewMainPrice;
		EditText mEditTextQty;
		ImageView mImageViewDelete;
		TextView mTextViewCartMsg,mTextViewDiscount;
		RelativeLayout mRelativeLayout;
	}
	
	
	/**
	 * Shows package names in the spinner_text layout, reusing convertView when one is given.
	 */
	public class PackageSpinnerAdapter extends ArrayAdapter<PackageVO> {
		ArrayList<PackageVO> packageVOArrayList;

		public PackageSpinnerAdapter(Context context, int resource, ArrayList<PackageVO> packageVOList) {
			super(context, resource, packageVOList);
			packageVOArrayList = packageVOList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null) {
				rowView = mainActivity.getLayoutInflater().inflate(R.layout.spinner_text, parent, false);
			}
			TextView textView = (TextView) rowView.findViewById(R.id.text1);
			textView.setText(packageVOArrayList.get(position).getPackageName());
			return rowView;
		}
	}
	/**
	 * Set only by updateTotal and passed to the review screen at checkout.
	 */
	double grandTotal = 0;
	/**
	 * Sums the discounted line totals: 2 × 100 plus 3 × (200 − 10%) gives 740; the item count
	 * shown is the number of list entries, not the sum of quantities.
	 */
	public void updateTotal() {
		grandTotal = 0;
		for (ProductDetailVO vo : mProductDetailVOList) {
			grandTotal += vo.getSelectedQuantity()*(vo.getEachPrice() - vo.getEachPrice()
					* vo.getDiscount() / 100);
		}
		mTextViewGrandTotal.setText(Utility.getDecimalFormateForCheckout(
				grandTotal, "##,###,##0.00"));
		mTextViewTotalItems.setText(getString(R.string.total_qty,
				mProductDetailVOList.size()));
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/*
	 * hide the options bar and the keyboard
	 */
	public void onResumeData() {
		// Hides the activity's options bar and the keyboard; runs from onResume and from doWork.
		mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
		mCommonHelper.hideKeyboard(mainActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
	}

	@Override
	public void doWork() {
		onResumeData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds the update-cart request JSON for the given products.
	 */
	public String generateRequestJSON(ArrayList<ProductDetailVO> productDetailVOs,String mStringEmail,String mStringUserID,String mStringSellerId) {
		// The factory wraps the VO built from the items and ids into the final request object,
		// which is returned as its string form for the update service or intent.
		RequestFactory mRequestFactory = new RequestFactory();
		UpdateCartVO mUpdateCartVO = new UpdateCartVO(productDetailVOs,mStringEmail,mStringUserID,mStringSellerId);
		return mRequestFactory.getFinalRequestObject(mUpdateCartVO)
				.toString();
	}

}
