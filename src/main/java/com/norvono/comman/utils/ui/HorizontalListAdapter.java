/*
 * Supplies rows of StoreProduct items to an AdapterView in one of two row shapes, chosen once by
 * the isBanner flag given to the constructor. Banner rows show only a Fresco image. Product rows
 * also show the name and price, and when a discount lowers the price they add a percent-off label
 * and the struck-through original. Each row keeps its child views in a holder stored as the view's
 * tag, so a recycled row skips the findViewById lookups. Tapping a product row with a non-empty
 * SKU opens FragmentProductDetailsNew through the hosting MainActivity.
 */
package com.norvono.comman.utils.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norvono.R;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.vos.StoreProduct;

import java.util.ArrayList;

public class HorizontalListAdapter extends ArrayAdapter<StoreProduct> {
    /**
     * Set only when getView receives a recycled convertView, so it stays null until a row is
     * reused.
     */
    public View view;
    /**
     * Starts at 0 and is read by getCurrentPosition; nothing in this class changes it.
     */
    public int currPosition = 0;
    Context context;
    int layoutId;
    private ArrayList<StoreProduct> list;
    /**
     * Points at the holder of the row bound most recently; every getView call overwrites it, so it
     * only means something within that call.
     */
    Holder holder;
    HolderBottom mHolderBottom;
    MainActivity mainActivity;
    /**
     * Fixed at construction; it sends every row through either the banner branch or the product
     * branch of getView.
     */
    boolean isBanner;


    public HorizontalListAdapter(Activity mContext, int textViewResourceId, ArrayList<StoreProduct> list, boolean isBanner) {

        // The base class is given a stock one-line layout, but getView inflates layoutId itself.
        // The list reference is shared with the base class, so changes made to it show up after
        // notifyDataSetChanged.
        super(mContext, android.R.layout.simple_list_item_1, list);
        this.context = mContext;
        this.list = list;
        this.isBanner = isBanner;
        this.layoutId = textViewResourceId;
        // Throws ClassCastException here if the Activity is not a MainActivity; the click handler
        // needs this reference to add fragments.
        this.mainActivity = (MainActivity) context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (isBanner) {

            // A new banner row is inflated without a parent, and its image view is cached in a
            // HolderBottom set as the tag.
            if (convertView == null) {
                vi = View.inflate(context, layoutId, null);
                mHolderBottom = new HolderBottom();
                mHolderBottom.mSimpleDraweeView = (SimpleDraweeView) vi.findViewById(R.id.row_product_bottom_banner_imageview_main);
                vi.setTag(mHolderBottom);

            } else {
                vi = convertView;
                view = vi;
                // The cast holds because isBanner never changes, so every recycled view this
                // adapter gets was tagged in this same branch.
                mHolderBottom = (HolderBottom) vi.getTag();
            }
            // If parsing the URL or building the request throws, the exception is only printed,
            // and a recycled row keeps whatever controller and image it had before.
            try {
                Uri uri = Uri.parse(list.get(position).getImgUrl());
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();
                // Handing over the view's current controller lets Fresco reuse it rather than
                // build a fresh one on every rebind.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mHolderBottom.mSimpleDraweeView.getController())
                        .build();
                mHolderBottom.mSimpleDraweeView.setController(controller);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (convertView == null) {
                vi = View.inflate(context, layoutId, null);
                holder = new Holder();
                holder.mSimpleDraweeView = (SimpleDraweeView) vi.findViewById(R.id.row_product_imageview_main);
                holder.mTextViewTitle = (TextView) vi.findViewById(R.id.row_product_textview_name);
                holder.mTextViewPrice = (TextView) vi.findViewById(R.id.row_product_textview_item_price);
                holder.mTextViewPriceMain = (TextView) vi.findViewById(R.id.row_product_textview_item_price_main);
                holder.mTextViewMainPrice = (TextView) vi.findViewById(R.id.row_product_textview_item_main);
                holder.relativeLayoutOffer = (RelativeLayout) vi.findViewById(R.id.row_product_relative_offer);
                // The offer badge is hidden once at inflation, and this adapter never shows it
                // again.
                holder.relativeLayoutOffer.setVisibility(View.GONE);
                holder.mLinearLayoutDiscount = (RelativeLayout) vi.findViewById(R.id.row_product_linear_discount);
                vi.setTag(holder);

            } else {
                vi = convertView;
                view = vi;
                holder = (Holder) vi.getTag();
            }
            // getDimension returns pixels for the device density. Truncated to int, this value and
            // the next one become the ResizeOptions, so Fresco decodes each product image at about
            // the size of these two dimension resources instead of at full size.
            int widthValue =
                    (int) context
                            .getResources()
                            .getDimension(
                                    R.dimen.padding_100);
            int heightvalue =
                    (int) context
                            .getResources()
                            .getDimension(
                                    R.dimen.padding_120);
            try {
                Uri uri = Uri.parse(list.get(position).getImgUrl());
                Utility.debugger("jvs images......"+list.get(position).getImgUrl());
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                          .setResizeOptions(new ResizeOptions(widthValue, heightvalue))
                        .setProgressiveRenderingEnabled(true)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(holder.mSimpleDraweeView.getController())
                        .build();
                holder.mSimpleDraweeView.setController(controller);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A name that is null, empty or the text "null" in any letter case hides the title.
            // Otherwise VISIBLE is set again, because a recycled row may have arrived with the
            // title hidden.
            if (list.get(position).getName() != null) {
                if (list.get(position).getName().equalsIgnoreCase("")
                        || list.get(position).getName().equalsIgnoreCase("null")) {
                    holder.mTextViewTitle.setVisibility(View.GONE);
                } else {
                    holder.mTextViewTitle.setVisibility(View.VISIBLE);
                    holder.mTextViewTitle.setText(list.get(position).getName());
                }
            } else {
                holder.mTextViewTitle.setVisibility(View.GONE);

            }
            // A null, empty or "0" discount shows only the full price, centred vertically. The
            // discount box is made INVISIBLE rather than GONE, so it still holds its space. A
            // value such as "0.0" is not caught here and goes on to the parsing branch.
            if (list.get(position).getDiscount() == null || list.get(position).getDiscount().equalsIgnoreCase("")
                    || list.get(position).getDiscount().equalsIgnoreCase("0")) {
                holder.mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                holder.mTextViewPriceMain.setText(""
                        + Utility.getDecimalFormateForCheckout(list.get(position).getPrice(), "##,###,##0.00"));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mTextViewPriceMain
                        .getLayoutParams();
                // The rule pair is swapped in both directions because a recycled row may carry
                // either rule from an earlier bind.
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                holder.mTextViewPriceMain.setLayoutParams(params);
            } else {
                // The discount string is parsed as a number. A value that is not numeric makes
                // parseDouble throw NumberFormatException out of getView.
                double finalPrice = Utility.getDiscountedPrice(list.get(position)
                        .getPrice(), Double.parseDouble(list.get(position).getDiscount()));
                // The badge is shown only when getDiscountedPrice returns less than the list
                // price. If it does not, the else branch lays the row out exactly like the
                // no-discount case. The label is the discount passed through the "##,###,##0.00"
                // pattern, followed by "% OFF".
                if (finalPrice < list.get(position).getPrice()) {
                    holder.mLinearLayoutDiscount.setVisibility(View.VISIBLE);
                    holder.mTextViewPrice.setText(Utility.getDecimalFormateForCheckoutWithoutCurrency(Double.valueOf(list.get(position).getDiscount()), "##,###,##0.00") + "% OFF");
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mTextViewPriceMain
                            .getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    params.removeRule(RelativeLayout.CENTER_VERTICAL);
                    holder.mTextViewPriceMain.setLayoutParams(params);
                    holder.mTextViewPriceMain.setText(Utility.getDecimalFormateForCheckout(finalPrice, "##,###,##0.00"));
                    holder.mTextViewMainPrice.setText("" + Utility.getDecimalFormateForCheckout(list.get(position).getPrice(), "##,###,##0.00"));
                    // The strike-through flag is OR-ed into the existing paint flags so that the
                    // view's other flags are kept.
                    holder.mTextViewMainPrice.setPaintFlags(holder.mTextViewMainPrice.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mTextViewPriceMain
                            .getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    holder.mTextViewPriceMain.setLayoutParams(params);
                    holder.mLinearLayoutDiscount.setVisibility(View.INVISIBLE);
                    holder.mTextViewPriceMain.setText( ""+ Utility.getDecimalFormateForCheckout(list.get(position).getPrice(), "##,###,##0.00"));
                }

            }


            // A new listener is attached on every bind. It captures the final position and reads
            // the list only when tapped, so it acts on whatever item is at that index at click
            // time.
            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (list != null) {
                        // Taps on rows whose SKU is null or empty do nothing.
                        if (list.get(position).getSku() != null
                                && !list.get(position).getSku().equalsIgnoreCase("")) {
                            FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();

                            // toString is called on getProductDetailsJson here and again for the
                            // bundle, so that value must not be null.
                            Utility.debugger("jvs ProductDetailVO #@ " + list.get(position).getProductDetailsJson().toString());
                            Bundle args1 = new Bundle();
                            args1.putString(Tags.Sku_id, list.get(position).getSku());
                            args1.putString(Tags.Product_id, list.get(position).getProduct_id());
                            args1.putString(Tags.Product_json, list.get(position).getProductDetailsJson().toString());
                            args1.putBoolean(Tags.isFromOrder, false);

                            mFragmentProductDetailsNew.setArguments(args1);
                            // The fragment's class name is passed as the last argument of
                            // MainActivity.addFragment, together with true and the open
                            // transition.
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
        }
        // Both branches return the new or recycled view, rebound to this position.
        return vi;
    }


    public int getCurrentPosition() {
        return currPosition;
    }

    /**
     * Views of a product row, looked up once when the row is inflated and reused on every later
     * bind.
     */
    private class Holder {
        TextView mTextViewPrice;
        TextView mTextViewTitle;
        TextView mTextViewPriceMain;
        TextView mTextViewMainPrice;
        SimpleDraweeView mSimpleDraweeView;
        RelativeLayout mLinearLayoutDiscount;
        RelativeLayout relativeLayoutOffer;

    }

    /**
     * Caches the single image view of a banner row.
     */
    private class HolderBottom {
        SimpleDraweeView mSimpleDraweeView;

    }
}
