/*
 * Lets the user narrow a search by price range and by categories, editing the SearchVO taken from
 * the activity's message object. onCreateView copies that object's categories into the list behind
 * MyBaseAdapter. It hides the price section when min equals max and the category section when
 * there is at most one category. It places the seek bar thumbs at the saved filter bounds, or at
 * the full range where a bound is 0. Seek bar moves write the bounds straight into the SearchVO,
 * and row taps toggle each category's selected flag in place. Done and Reset run only after a
 * network check passes; Done then goes back, while Reset restores the full range and clears every
 * selection.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.RangeSeekBar;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ProductCategoryVO;
import com.norvono.vos.SearchVO;

import java.util.ArrayList;

/**
 * Filter Page
 */
@SuppressLint("DefaultLocale") public class FragmentFilter extends NonCartFragment {

    //Fragment ID
    public static final String FRAGMENT_ID = "31";

    //Main Activity Reference
    private MainActivity mainActivity;

    //View instance
    private View fragmentView = null;

    //helper
    CommonHelper mCommonHelper;

    //textview done
   TextView mTextViewDone;
    //textview reset
    TextView mTextViewReset;
    //seekbar for filter
    RangeSeekBar mRangeSeekBar ;
    //listview for categories
   ListView mListView ;

    //reference of service helper
    private PostParseGet mPostParseGet;
    //reference of logged in user details
    private GetLoginData mGetLoginData;
    //base adapter
    MyBaseAdapter mBaseAdapter ;

    //object of search vo from previous fragment
    SearchVO searchVO;

    //marray list of categories
    ArrayList<ProductCategoryVO> productCategoryVOArrayList;

    //relative layout for category
    RelativeLayout mRelativeLayoutCategory;
    //relative layout for price layout
    RelativeLayout mRelativeLayoutPrice;
    //txet view to max amount
    TextView mTextViewMaxPrice;
    //txet view to min amount
    TextView mTextViewMinPrice;

    //object of bundle
    Bundle mBundle;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mCommonHelper = new CommonHelper();
        // A placeholder so the listeners never see null; it is replaced in onCreateView when the
        // activity holds a SearchVO, and otherwise no adapter is created and the list stays empty.
        searchVO = new SearchVO();
        // Holds the same category objects as the SearchVO, so toggling a row changes the
        // SearchVO's own items.
        productCategoryVOArrayList = new ArrayList<>();
        mBundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_filter, container, false);

        mRangeSeekBar = (RangeSeekBar)fragmentView.findViewById(R.id.fragment_filter_seekbar_price);
        mTextViewDone = (TextView)fragmentView.findViewById(R.id.fragment_filter_imageview_done);
        mTextViewReset = (TextView)fragmentView.findViewById(R.id.fragment_filter_textview_reset);
        mListView = (ListView)fragmentView.findViewById(R.id.fragment_filter_listview_categories);

        mTextViewMaxPrice = (TextView)fragmentView.findViewById(R.id.fragment_filter_edittext_heigh_price);
        mTextViewMinPrice = (TextView)fragmentView.findViewById(R.id.fragment_filter_edittext_low_price);

        mRelativeLayoutPrice = (RelativeLayout)fragmentView.findViewById(R.id.fragment_filter_relative_price_main);
        mRelativeLayoutCategory = (RelativeLayout)fragmentView.findViewById(R.id.fragment_filter_relative_category);

        //click to update filter values according to customer
        mTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!mCommonHelper.check_Internet(mainActivity)) {
                    Snackbar.with(mainActivity).text(mainActivity.getString(R.string.error_internet)).show(mainActivity);
                } else {
                    // The bounds and selections were written onto the object taken from
                    // getMsgObject, so this flag marks that same object as applied before leaving.
                    searchVO.setIsFilterApplied(true);
                    mainActivity.onBackPressed();
                }
            }
        });

        //click to reset filter, everything would set to default
        mTextViewReset.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!mCommonHelper.check_Internet(mainActivity)) {
                    Snackbar.with(mainActivity).text(mainActivity.getString(R.string.error_internet)).show(mainActivity);
                } else {
                    // Reset copies the full range into the filter bounds; for a range of 5.00 to
                    // 120.00, both filter bounds become 5.00 and 120.00.
                    searchVO.setFilterMaxPrice(searchVO.getMaxPrice());
                    searchVO.setFilterMinPrice(searchVO.getMinPrice());

                    // Clears the flags on the shared category objects, which also clears them in
                    // the adapter's list.
                    for(ProductCategoryVO mProductCategoryVO:searchVO.getProductCategoryVOs()){
                        mProductCategoryVO.setIsSelected(false);
                    }

                    // Rebuilds the adapter's backing list from the SearchVO, so the adapter shows
                    // exactly its categories after the reset.
                    productCategoryVOArrayList.clear();
                    productCategoryVOArrayList.addAll(searchVO.getProductCategoryVOs());

                    // The adapter is null when the activity held no SearchVO.
                    if(mBaseAdapter != null){
                        mBaseAdapter.notifyDataSetChanged();
                    }
                    // The thumbs and the labels are reset separately, because setting the thumbs
                    // here is not relied on to update the labels.
                    mRangeSeekBar.setSelectedMinValue(searchVO.getFilterMinPrice());
                    mRangeSeekBar.setSelectedMaxValue(searchVO.getFilterMaxPrice());

                    mTextViewMinPrice.setText(Utility.getDecimalFormateForCheckout(searchVO.getMinPrice(), "##,###,##0.00"));
                    mTextViewMaxPrice.setText(Utility.getDecimalFormateForCheckout(searchVO.getMaxPrice(), "##,###,##0.00"));

                    // Reset also marks the filter as applied, yet it stays on this screen, unlike
                    // Done.
                    searchVO.setIsFilterApplied(true);

                }
            }
        });


        // This is the only path that replaces the placeholder SearchVO and creates the adapter.
        if(mainActivity.getMsgObject() instanceof SearchVO){
            searchVO = (SearchVO) mainActivity.getMsgObject();
            // Cleared on entry, so leaving by back without Done or Reset leaves the flag false.
            searchVO.setIsFilterApplied(false);
            //add the categories of the search vo to the list
            productCategoryVOArrayList.addAll(searchVO.getProductCategoryVOs());

            if(searchVO!=null){
                // A range with no width gives nothing to choose, for example when every product
                // costs 10.00.
                if(searchVO.getMinPrice() == searchVO.getMaxPrice()){
                   mRelativeLayoutPrice.setVisibility(View.GONE);
                }
                // With one category or none there is no choice to offer, so the section is hidden.
                if(productCategoryVOArrayList!=null && productCategoryVOArrayList.size()<=1){
                    mRelativeLayoutCategory.setVisibility(View.GONE);

                }
                // The full range must be set before the selected values below, so that those
                // values fall inside the bar's bounds.
                mRangeSeekBar.setRangeValues(searchVO.getMinPrice(),searchVO.getMaxPrice());

                // A filter bound of 0 counts as unset: with a range of 5 to 120 and filter min 0,
                // the label shows 5.00 and the thumb sits at 5.
                if(searchVO.getFilterMinPrice() == 0){
                    mTextViewMinPrice.setText(Utility.getDecimalFormateForCheckout(searchVO.getMinPrice(), "##,###,##0.00"));
                    mRangeSeekBar.setSelectedMinValue(searchVO.getMinPrice());
                }else{
                    mTextViewMinPrice.setText(Utility.getDecimalFormateForCheckout(searchVO.getFilterMinPrice(), "##,###,##0.00"));
                    mRangeSeekBar.setSelectedMinValue(searchVO.getFilterMinPrice());
                }

                // The same rule applies to the upper bound: a filter max of 0 falls back to the
                // full range max.
                if(searchVO.getFilterMaxPrice() == 0){
                    mTextViewMaxPrice.setText(Utility.getDecimalFormateForCheckout(searchVO.getMaxPrice(), "##,###,##0.00"));
                    mRangeSeekBar.setSelectedMaxValue(searchVO.getMaxPrice());
                }else{
                    mTextViewMaxPrice.setText(Utility.getDecimalFormateForCheckout(searchVO.getFilterMaxPrice(), "##,###,##0.00"));
                    mRangeSeekBar.setSelectedMaxValue(searchVO.getFilterMaxPrice());
                }
            }
            //create adapter
            mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_suggestion, productCategoryVOArrayList);
            mListView.setAdapter(mBaseAdapter);
        }

        //range seek bar click for min and max price value
        mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // The casts assume the bar reports Double values; the labels show the dollar label
                // constant and the raw value, without the decimal pattern used elsewhere.
                searchVO.setFilterMaxPrice((Double)maxValue);
                searchVO.setFilterMinPrice((Double)minValue);
                mTextViewMinPrice.setText(Tags.LABEL_DOLLAR_SIGN+" "+minValue);
                mTextViewMaxPrice.setText(Tags.LABEL_DOLLAR_SIGN+" "+maxValue);
            }
        });




        return fragmentView;
    }


    @Override
    public void doWork() {
        // The parent's doWork runs first, then the local hook.
        super.doWork();
        onResumeData();
    }

    /**
     * An empty hook, called from both doWork and onResume.
     */
    public void onResumeData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Category Adapter
     */
    public class MyBaseAdapter extends ArrayAdapter<ProductCategoryVO> {

        //array list to store value
        ArrayList<ProductCategoryVO> searchList;

        /**
         * Constructor
         * parameter context
         * parameter text view id
         * parameter search list
         */
        public MyBaseAdapter(Context context, int textViewResourceId, ArrayList<ProductCategoryVO> searchList) {
            super(context, textViewResourceId, searchList);
            // Keeps the reference it was given, which is productCategoryVOArrayList, so the clear
            // and addAll in Reset show through this adapter.
            this.searchList = searchList;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;

            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {

                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_filter_category, parent, false);

                mViewHolder = new ViewHolder();

                mViewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.row_filter_category_textview_name);
                mViewHolder.mCheckBox = (ImageView) convertView.findViewById(R.id.row_filter_category_checkbox);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();

            }

            //set category values in the row
            mViewHolder.mTextViewName.setText(searchList.get(position).getCategoryName());
            // Stores the row's category on its checkbox view, so the click handler finds the
            // current item through the holder even after the row is recycled.
            mViewHolder.mCheckBox.setTag(searchList.get(position));

           // The icon is set on every bind, because a recycled row may still show the previous
           // item's state.
           if(searchList.get(position).isSelected()){
               mViewHolder.mCheckBox.setImageResource(R.drawable.checked_radio_button);
           }else{
               mViewHolder.mCheckBox.setImageResource(R.drawable.unchecked_radio_button);
           }

            // The listener is attached again on each bind and reads the item from the tag, not
            // from position.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ViewHolder mViewHolder = (ViewHolder) v.getTag();
                    ProductCategoryVO mProductCategoryVO = (ProductCategoryVO) mViewHolder.mCheckBox.getTag();
                    // Flips the flag on the shared object, then redraws so the icon changes.
                    mProductCategoryVO.setIsSelected(!mProductCategoryVO.isSelected());
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * get selected categories
         * @return selected category list
         */
        public ArrayList<ProductCategoryVO> getSelectedCategoryList() {
            // Builds a new list of the selected categories, in the same order as searchList; it is
            // empty when none are selected.
            ArrayList<ProductCategoryVO> selectProductCategoryVOList = new ArrayList<>();

            for (int i=0; i < searchList.size(); i++) {
                if (searchList.get(i).isSelected()) {
                    selectProductCategoryVOList.add(searchList.get(i));
                }
            }
            return selectProductCategoryVOList;
        }

    }


    /**
     * Holder Filter List
     */
    static class ViewHolder {

        //text view name
        TextView mTextViewName;
        //check box
        ImageView mCheckBox;
    }
}
