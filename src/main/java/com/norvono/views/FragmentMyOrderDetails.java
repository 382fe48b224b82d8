/*
 * Shows one order passed in through the fragment arguments: its date, number, status and money
 * totals in a header, a list of its items, and a way to cancel it. onCreate reads the order, and
 * onCreateView puts it in a one-element list, fills the header from index 0, builds MyBaseAdapter
 * over that order's items and sets up the cancel label. Tapping cancel checks the network and asks
 * for confirmation, then runs UpdateOrderDataProcess. That task calls the cancel service off the
 * main thread and, on success, updates the status label, hides the cancel label and changes the
 * activity's selected order. The order list and the cancel response are shared fields that one
 * step writes and a later step reads.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetOrderDetailsData;
import com.norvono.comman.services.webservice.FetchCancelOrderService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.SweetAlertDialog;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ProductDetailVO;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class contains my order details
 */

@SuppressLint("DefaultLocale")
public class FragmentMyOrderDetails extends NonCartFragment implements BundleInterface {
    public static final String FRAGMENT_ID = "23";

    private MainActivity mainActivity;
    private View fragmentView = null;
    ListView mListViewMyOrderDetails;
    TextView mTextViewDate, mTextViewOrderNo, mTextViewStatus, mTextViewGrandTotal, mTextViewSubtotal,
            mTextViewShipping, mTextViewTax, mTextViewDiscount, mTextViewCancel;
    /**
     * Rows shown by the list view, gathered in onCreateView from the item lists of every order in
     * mArrayListMyOrders.
     */
    ArrayList<GetOrderDetailsData.ItemList> mArrayListItemList;
    /**
     * Holds only the order from the arguments after onCreateView runs; every later read uses index
     * 0, including the id sent to the cancel service.
     */
    ArrayList<GetOrderDetailsData.OrderDetails> mArrayListMyOrders;
    DBService mDbService;
    Bundle mBundle;
    ProductDetailVO mProductDetailVO;
    /**
     * Written by UpdateOrderDataProcess.doInBackground with the cancel response and read
     * afterwards in onPostExecute.
     */
    private GetOrderDetailsData mGetOrderDetailsData;
    private GetOrderDetailsData.OrderDetails mGetOrderData;
    private GetLoginData mGetLoginData;
    private ArrayList<ProductDetailVO> mProductDetailVOList;
    private MyBaseAdapter mBaseAdapter;
    String mStringSupplierId = "";
    /**
     * Read from preferences in onCreateView, defaulting to empty; the value "Free" picks the
     * "Cancelled" spelling after a successful cancel, and anything else picks "Canceled".
     */
    private String mStringAppPlatform = "";
    private CommonHelper mCommonHelper;
    TransparentProgressDialog mProgressDialog;
    SharedPreferences mSharedPreferencesSupplier;
    private SharedPreferences mPreferencesAppPlatform;
    private PostParseGet mPostParseGet;
    int result = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host is cast to MainActivity because its getSelectedOrder is updated after a cancel.
        mainActivity = (MainActivity) getActivity();
        mCommonHelper = new CommonHelper();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mGetOrderData = new GetOrderDetailsData.OrderDetails();
        mArrayListMyOrders = new ArrayList<>();
        mArrayListItemList = new ArrayList<>();
        mProductDetailVOList = new ArrayList<>();
        mGetOrderDetailsData = new GetOrderDetailsData();
        mProductDetailVO = new ProductDetailVO();
        mDbService = new DBService();
        mBundle = getArguments();
         // Fetch Arguments from Bundle
        if (mBundle != null) {
            // Replaces the empty OrderDetails created above with the parcelable stored under
            // Tags.MYORDER_INTENT; without arguments the empty object stays in place.
            mGetOrderData = mBundle.getParcelable(Tags.MYORDER_INTENT);
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_my_order_details, container,false);

        mListViewMyOrderDetails = (ListView) fragmentView.findViewById(R.id.fragment_my_order_details_listview);
        mTextViewDate = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_date);
        mTextViewOrderNo = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_order_number);
        mTextViewGrandTotal = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_total);
        mTextViewSubtotal = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_sub_total);
        mTextViewShipping = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_shipping_handling);
        mTextViewStatus = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_status);
        mTextViewTax = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_tax);
        mTextViewDiscount = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_discount);
        mTextViewCancel = (TextView) fragmentView.findViewById(R.id.fragment_my_order_details_textview_reorder);

        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        // Both preference reads default to an empty string when the key is absent.
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
        mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        // The fragment keeps its fields when only its view is rebuilt, so clearing first stops a
        // second copy of the order being appended each time onCreateView runs again.
        mArrayListMyOrders.clear();
        mArrayListMyOrders.add(mGetOrderData);

        // Convert Date Format
        if (mArrayListMyOrders != null && mArrayListMyOrders.size() > 0) {
            String mDate = mArrayListMyOrders.get(0).getUpdated_date();

            // The stored update date is parsed with the first pattern and shown with the second as
            // weekday, month, day and year. If parsing fails, only the date label is left unset,
            // and the rest of the header is still filled.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat fmt2 = new SimpleDateFormat("EEE, MMM, d, yyyy");

            try {
                Date date = fmt.parse(mDate);
                String mString = fmt2.format(date);
                mTextViewDate.setText(mString);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            mTextViewOrderNo.setText("#" + mArrayListMyOrders.get(0).getOrder_code());
            mTextViewStatus.setText(mArrayListMyOrders.get(0).getStatus());
            // Amounts arrive as strings and are parsed to double. They are then formatted with the
            // pattern ##,###,##0.00, which asks for grouping separators and exactly two decimal
            // places.
            mTextViewGrandTotal.setText(Utility.getDecimalFormateForCheckout(
                    Double.parseDouble(mArrayListMyOrders.get(0).getGrand_total()), "##,###,##0.00"));
            mTextViewShipping.setText(Utility.getDecimalFormateForCheckout(
                    Double.parseDouble(mArrayListMyOrders.get(0).getShipping()), "##,###,##0.00"));
            mTextViewSubtotal.setText(Utility.getDecimalFormateForCheckout(
                    Double.parseDouble(mArrayListMyOrders.get(0).getSubtotal()), "##,###,##0.00"));
            mTextViewTax.setText(Utility.getDecimalFormateForCheckout(
                    Double.parseDouble(mArrayListMyOrders.get(0).getTax()), "##,###,##0.00"));
            mTextViewDiscount.setText(Utility.getDecimalFormateForCheckout(
                    Double.parseDouble(mArrayListMyOrders.get(0).getDiscount()), "##,###,##0.00"));

            // Matching is case-insensitive, and both spellings of cancelled are listed because
            // onPostExecute can write either one. For these five statuses the cancel label is
            // hidden and emptied; any other status shows it with the cancel text.
            if (mArrayListMyOrders.get(0).getStatus().equalsIgnoreCase("Canceled")
                    || mArrayListMyOrders.get(0).getStatus().equalsIgnoreCase("Cancelled")
                    || mArrayListMyOrders.get(0).getStatus().equalsIgnoreCase("Complete")
                    || mArrayListMyOrders.get(0).getStatus().equalsIgnoreCase("Closed")
                    || mArrayListMyOrders.get(0).getStatus().equalsIgnoreCase("Processing")) {

                mTextViewCancel.setText("");
                mTextViewCancel.setVisibility(View.GONE);
            } else {
                mTextViewCancel.setVisibility(View.VISIBLE);
                mTextViewCancel.setText(getString(R.string.dialog_cancel));
            }

            // Status colour: Pending is red, Complete is dark green, and every other status is
            // black.
            if (mArrayListMyOrders.get(0).getStatus().equalsIgnoreCase("Pending")) {
                mTextViewStatus.setTextColor(getResources().getColor(R.color.red_color));
            } else if (mArrayListMyOrders.get(0).getStatus().equalsIgnoreCase("Complete")) {
                mTextViewStatus.setTextColor(getResources().getColor(R.color.dark_green));
            } else {
                mTextViewStatus.setTextColor(getResources().getColor(R.color.black_color));
            }

            mArrayListItemList.clear();
            // The list holds only one order here, so this copies that order's items into the
            // adapter's list.
            for (int i = 0; i < mArrayListMyOrders.size(); i++) {
                mArrayListItemList.addAll(mArrayListMyOrders.get(i).getItem_list());
            }
            // The adapter keeps the same list object that was just filled, so it needs no separate
            // copy of the items.
            mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_my_order_details, mArrayListItemList);
            mListViewMyOrderDetails.setAdapter(mBaseAdapter);

        }
        
    // Click on the cancel TextView asks for confirmation, then calls the cancel order api
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a connection only the snackbar appears, and no dialog or request is
                // started.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(
                            getString(R.string.error_internet)).show(mainActivity);
                } else {
                    SweetAlertDialog mSweetAlertDialog =new SweetAlertDialog(mainActivity)
                    .setContentText(getString(R.string.alert_cancel_order))
                    .setConfirmText(getString(R.string.yes))
                    .setCancelText(getString(R.string.no)).showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The confirmation dialog is closed before the task starts, so the
                            // progress dialog from onPreExecute is the only one showing.
                            sDialog.dismiss();
                            // A new task object is created on each confirmation because an
                            // AsyncTask instance can be executed only once.
                            new UpdateOrderDataProcess().execute();
                            
                        }

                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    
                    mSweetAlertDialog.show();
                                
            }
        }
        }); // end of onClick of cancel

        return fragmentView;
    }

    /**
     * It is used to define new instance
     * 
     * @return FragmentMyOrderDetails class
     */

    public static FragmentMyOrderDetails newInstance() {

        // The returned fragment has no arguments; onCreate only loads an order if the caller sets
        // arguments holding it under Tags.MYORDER_INTENT before the fragment is created.
        return new FragmentMyOrderDetails();
    }

    /**
     * This class handle views holder
     */

    public class ViewHolder {
        TextView mTextViewQty, mTextViewName, mTextViewPrice, mTextViewSku;
        ImageView mImageViewMain;

    }

    /**
     * Builds one row per ordered item, showing its image, quantity, attribute text, name with SKU,
     * and line total.
     */
    public class MyBaseAdapter extends ArrayAdapter<GetOrderDetailsData.ItemList> {

        ArrayList<GetOrderDetailsData.ItemList> mArrayList;

        public MyBaseAdapter(Context context, int resource,ArrayList<GetOrderDetailsData.ItemList> objects) {
            super(context, resource, objects);
            // getCount and getView read this reference, which is the same list the fragment
            // filled.
            mArrayList = objects;
        }

        @Override
        public int getCount() {
            return mArrayList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no recycled row, so one is inflated and its holder
            // cached; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =  mainActivity.getLayoutInflater().inflate(R.layout.row_my_order_details, parent, false);
                holder.mTextViewPrice = (TextView) convertView.findViewById(R.id.row_my_order_details_textview_price);
                holder.mTextViewQty = (TextView) convertView.findViewById(R.id.row_my_order_details_textview_qty);
                holder.mTextViewSku = (TextView) convertView.findViewById(R.id.row_my_order_details_textview_sku);
                holder.mTextViewName = (TextView) convertView.findViewById(R.id.row_my_order_details_textview_name);
                holder.mImageViewMain = (ImageView) convertView.findViewById(R.id.row_my_order_details_imageview_main);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // An exception while loading the image is printed, and the text fields below are still
            // set.
            try {
                Picasso.with(getActivity()).load(mArrayList.get(position).getImage())
                        .placeholder(R.drawable.bg_placeholder).into(holder.mImageViewMain);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The line total is quantity times unit price, both parsed from strings; for example,
            // quantity "3" and price "2.50" give 7.5, formatted to two decimals.
            double mDoubleTotalPrice = Double.parseDouble(mArrayList.get(position).getQty())
                    * Double.parseDouble(mArrayList.get(position).getPrice());

            holder.mTextViewPrice.setText(Utility.getDecimalFormateForCheckout(mDoubleTotalPrice, "##,###,##0.00"));
            holder.mTextViewQty.setText(mArrayList.get(position).getQty());
            holder.mTextViewSku.setText(mArrayList.get(position).getAttribute_string());
            // Shown as the item name followed by " #" and its SKU.
            holder.mTextViewName.setText(mArrayList.get(position).getName() + " #"
                    + mArrayList.get(position).getSku());

            return convertView;
        }
    }

    /**
     * Sends the cancel request for the displayed order and applies the server's answer to the
     * screen and to the activity's selected order.
     */
    public class UpdateOrderDataProcess extends AsyncTask<Void , Void , Void> {
        

        /**
         * Show your Dialog Box while the Data is Fetching from Server
         */
        @Override
        protected void onPreExecute() {
          // Kept in a field so onPostExecute can dismiss the same dialog.
          mProgressDialog=new TransparentProgressDialog(mainActivity,0,false);
          mProgressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
                // Runs on a background thread and overwrites mGetOrderDetailsData with the
                // response for the id of the one displayed order.
                mGetOrderDetailsData = new FetchCancelOrderService().cancelOrders(mainActivity,mArrayListMyOrders.get(0).getId());

                return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            // The request can finish after the fragment is detached; when it is no longer added,
            // no views, resources or activity state are touched.
            if(isAdded())
            {
                // Dismiss Dialog Box
                if(mProgressDialog!=null){
                   mProgressDialog.dismiss(); 
               }

                // Status 1 means the order was cancelled

                if (mGetOrderDetailsData != null && mGetOrderDetailsData.getData() != null) {
                    if (mGetOrderDetailsData.getData().getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                        
                        // Both branches hide the cancel label and set the status text to black;
                        // they differ only in the spelling written. Both spellings appear in the
                        // status check in onCreateView, so reopening this order keeps the cancel
                        // label hidden.
                        if(mStringAppPlatform.equalsIgnoreCase("Free"))
                        {
                            mTextViewStatus.setText("Cancelled");
                            mTextViewStatus.setTextColor(Color.BLACK);
                            mTextViewCancel.setVisibility(View.GONE);
                            // Updating the activity's selected order means other screens reading
                            // it see the new status without another request.
                            mainActivity.getSelectedOrder().setStatus("Cancelled");
                            Snackbar.with(mainActivity).text(mGetOrderDetailsData.getData().getMsg()).show(mainActivity);
                        }
                        else
                        {
                            mTextViewStatus.setText("Canceled");
                            mTextViewStatus.setTextColor(Color.BLACK);
                            mTextViewCancel.setVisibility(View.GONE);
                            mainActivity.getSelectedOrder().setStatus("Canceled");
                            Snackbar.with(mainActivity).text(mGetOrderDetailsData.getData().getMsg()).show(mainActivity);
                        }
                        
                    }
                    else
                    {
                        // When the status is anything other than Tags.STATUS_1, the server's
                        // message is shown and the displayed status stays as it was.
                        Snackbar.with(mainActivity).text(mGetOrderDetailsData.getData().getMsg()).show(mainActivity);
                    }
                }
            
        }
            
            super.onPostExecute(result);
        }
       
    }

    
    @Override
	public void doWork() {
		super.doWork();
		onResumeData();
	}

	/**
	 * Called from both doWork and onResume; its body is empty, so neither call changes the screen.
	 */
	public void onResumeData() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		onResumeData();

	}

	@Override
	public Bundle getBundle(Object mObjects) {
		return null;
	}

}
