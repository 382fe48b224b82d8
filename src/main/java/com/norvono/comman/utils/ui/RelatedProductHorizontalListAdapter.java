/*
 * Binds ProductDetailVO items to rows that show a Picasso-loaded image, the product name and a
 * price. Each row's child views are kept in a Holder stored as the view's tag, so recycled rows
 * skip the lookups. Tapping a row with a non-empty SKU builds an argument Bundle and opens
 * FragmentProductDetailsNew through the hosting MainActivity.
 */
package com.norvono.comman.utils.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.vos.ProductDetailVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RelatedProductHorizontalListAdapter extends ArrayAdapter<ProductDetailVO> {
    public View view;
    public int currPosition = 0;
    Context context;
    int layoutId;
    private ArrayList<ProductDetailVO> list;
    Holder holder;
    MainActivity mainActivity;


    /**
     * layoutId is the row layout inflated in getView, not a text view id; the base class only
     * receives a stock layout.
     */
    public RelatedProductHorizontalListAdapter(Activity mContext, int textViewResourceId, ArrayList<ProductDetailVO> list) {

        super(mContext, android.R.layout.simple_list_item_1, list);
        this.context = mContext;
        this.list = list;
        this.layoutId = textViewResourceId;
        // The cast throws ClassCastException at construction if the Activity is not a
        // MainActivity; the price label and the click handler both depend on it.
        this.mainActivity = (MainActivity) context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = View.inflate(context, layoutId, null);
            holder = new Holder();
            holder.mImageView = (ImageView) vi.findViewById(R.id.row_product_imageview_main);
            holder.mTextViewTitle = (TextView) vi.findViewById(R.id.row_product_textview_name);
            holder.mTextViewPrice = (TextView) vi.findViewById(R.id.row_product_textview_item_price);

            vi.setTag(holder);

        } else {
            vi = convertView;
            // view is assigned only when a recycled row is rebound.
            view = vi;
            holder = (Holder) vi.getTag();
        }

        try {
            // Picasso shows bg_placeholder until the image loads. When a row is recycled, the new
            // request replaces the one pending for the same ImageView. Any exception thrown while
            // the request is set up is only printed.
            Picasso.with(context).load(list.get(position).getImageMain()).placeholder(R.drawable.bg_placeholder).into(holder.mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A name that is null, empty or the text "null" in any letter case hides the title.
        // Otherwise VISIBLE is reset for recycled rows.
        if (list.get(position).getProduct_name() != null) {
            if (list.get(position).getProduct_name().equalsIgnoreCase("")
                    || list.get(position).getProduct_name().equalsIgnoreCase("null")) {
                holder.mTextViewTitle.setVisibility(View.GONE);
            } else {
                holder.mTextViewTitle.setVisibility(View.VISIBLE);
                holder.mTextViewTitle.setText(list.get(position).getProduct_name());
            }
        } else {
            holder.mTextViewTitle.setVisibility(View.GONE);

        }
        // A price of exactly 0.0 hides the price label. Any other value, negatives included, is
        // shown after the R.string.price text and formatted with the "##,###,##0.00" pattern.
        if (list.get(position).getEachPrice() == 0.0) {
            holder.mTextViewPrice.setVisibility(View.GONE);
        } else {
            holder.mTextViewPrice.setVisibility(View.VISIBLE);
            holder.mTextViewPrice.setText(mainActivity.getString(R.string.price) + Utility.getDecimalFormateForCheckout(list.get(position).getEachPrice(), "##,###,##0.00"));
        }


        // The listener captures the final position and reads the list only when the row is tapped.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (list != null) {
                    if (list.get(position).getSku() != null
                            && !list.get(position).getSku().equalsIgnoreCase("")) {
                        FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();

                        Bundle args1 = new Bundle();
                        args1.putString(Tags.Sku_id, list.get(position).getSku());
                        args1.putString(Tags.Product_id, list.get(position).getProductId());
                        // getItemJson is put into the bundle as it is returned, with no
                        // conversion.
                        args1.putString(Tags.Product_json, list.get(position).getItemJson());
                        args1.putBoolean(Tags.isFromOrder, false);

                        mFragmentProductDetailsNew.setArguments(args1);
                        mainActivity
                                .addFragment(
                                        mFragmentProductDetailsNew,
                                        true,
                                        FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                        mFragmentProductDetailsNew.getClass().getName());
                    }
                }
            }
        });

        return vi;
    }


    /**
     * Returns currPosition, which stays 0 unless outside code assigns the public field.
     */
    public int getCurrentPosition() {
        return currPosition;
    }

    /**
     * Per-row cache of the three views this adapter binds, filled once at inflation.
     */
    private class Holder {
        TextView mTextViewTitle;
        TextView mTextViewPrice;
        ImageView mImageView;

    }
}
