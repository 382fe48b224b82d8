/*
 * Shows a list of product details as grid cells built from one row layout, each with a name, an
 * SKU text, a formatted price and a main image loaded by Picasso. getView reuses recycled cells
 * through a ViewHolder kept in the view's tag, so child views are looked up only when a cell is
 * first inflated. resetFavorite is separate from getView and flips one adapter-wide flag that
 * picks a grey or red wish-list drawable.
 */
package com.norvono.comman.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ProductDetailVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewProductAdapter extends ArrayAdapter<ProductDetailVO>{

    private Context mContext;

    /**
     * The same list is passed to the ArrayAdapter superclass, and getView reads each item from it
     * by position.
     */
    ArrayList<ProductDetailVO> productDetailVOArrayList;
    MainActivity mainActivity;

    /**
     * One flag for the whole adapter, not one per position; it starts false, so the first
     * resetFavorite call shows the red drawable.
     */
    boolean isAlreadyFavorite = false;

    public GridViewProductAdapter(Activity context, ArrayList<ProductDetailVO> productDetailVOArrayList) {
        super(context, R.layout.row_product_grid, productDetailVOArrayList);
        this.mContext=context;
        this.productDetailVOArrayList = productDetailVOArrayList;
        // The cast throws ClassCastException unless the activity is a MainActivity, which is then
        // used for inflating, strings and Picasso.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView == null){
            // attachToRoot is false because the grid attaches the returned cell itself.
            convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_product_grid, parent, false);
            holder = new ViewHolder();

            holder.textViewItemName = (TextView) convertView.findViewById(R.id.row_catlog_textview_name);
            holder.textViewItemSku = (TextView) convertView.findViewById(R.id.row_catlog_textview_item_sku);
            holder.textViewItemPrice = (TextView) convertView.findViewById(R.id.row_catlog_textview_item_each);

            holder.imageViewMain = (ImageView) convertView.findViewById(R.id.row_catlog_imageview_main);

            holder.imageViewDetails = (ImageView) convertView.findViewById(R.id.row_catlog_imageview_detail);
            holder.imageViewCart = (ImageView) convertView.findViewById(R.id.row_catlog_imageview_cart);
            holder.imageViewFavorite = (ImageView) convertView.findViewById(R.id.row_catlog_imageview_favorite);


            // Storing the holder lets a recycled cell skip the findViewById calls.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewItemName.setText(productDetailVOArrayList.get(position).getProduct_name());
        // The SKU fills the format argument of the sku_number_detail string resource.
        holder.textViewItemSku.setText(mainActivity.getString(R.string.sku_number_detail,productDetailVOArrayList.get(position).getSku()));

        holder.textViewItemPrice.setText(Utility.getDecimalFormateForCheckout(productDetailVOArrayList.get(position).getEachPrice(),"##,###,##0.00"));

        // Any exception while starting the image load is printed and ignored, so the cell is still
        // returned with its text set.
        try {
            Picasso.with(mainActivity).load(productDetailVOArrayList.get(position).getImageMain()).placeholder(R.drawable.bg_placeholder).into(holder.imageViewMain);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Listeners are set on every bind, so a recycled cell never keeps the ones from its
        // earlier position.
        holder.imageViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.imageViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    static class ViewHolder{
        TextView textViewItemName;
        TextView  textViewItemSku;
        TextView textViewItemPrice;
        ImageView imageViewMain;
        ImageView imageViewDetails;
        ImageView imageViewFavorite;
        ImageView imageViewCart;
    }

    public void resetFavorite(ImageView mImageView) {

        if (isAlreadyFavorite) {
            mImageView.setImageResource(R.drawable.ic_wish_list_grey);
        } else {
            mImageView.setImageResource(R.drawable.ic_wish_list_red);
        }

        // Toggled after the image change, so calls alternate red, grey, red on whichever ImageView
        // is passed.
        isAlreadyFavorite = !isAlreadyFavorite;
    }
}
