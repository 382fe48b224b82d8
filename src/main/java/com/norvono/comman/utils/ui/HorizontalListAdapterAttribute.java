/*
 * Binds a list of SubAttributeVO entries as selectable chips for one attribute, which a
 * CenterLockHorizontalScrollviewAttribute lays out by calling back into this adapter. Each chip is
 * styled from the entry's available and selected flags. A click on an available chip passes that
 * entry's id, under attributeKey, to the AttributeSelectionManager. updateAttrbutes rewrites those
 * flags in place on the shared list from a set of entries, then asks the scroll view to rebuild
 * itself from this adapter.
 */
package com.norvono.comman.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.SubAttributeVO;

import java.util.ArrayList;
import java.util.HashSet;

public class HorizontalListAdapterAttribute extends ArrayAdapter<SubAttributeVO> {
    public View view;
    public int currPosition = 0;
    Context context;
    int layoutId;
    private ArrayList<SubAttributeVO> list;
    Holder holder;
    MainActivity mainActivity;
    /**
     * Used only when updateAttrbutes gets exactly one entry: when true, the entries that don't
     * match stay available instead of being greyed out.
     */
    boolean isParent;
    CenterLockHorizontalScrollviewAttribute parentView;

    public boolean isParent() {
        return isParent;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    String attributeKey;
    AttributeSelectionManager manager;

    public HorizontalListAdapterAttribute(Activity mContext, int textViewResourceId, ArrayList<SubAttributeVO> list, String attributeKey,
                                          AttributeSelectionManager manager, CenterLockHorizontalScrollviewAttribute parentView) {

        // The base adapter holds the same list object, but rows are inflated from layoutId in
        // getView.
        super(mContext, android.R.layout.simple_list_item_1, list);
        this.context = mContext;
        this.list = list;
        this.layoutId = textViewResourceId;
        // The activity passed in must be a MainActivity, or this cast throws; its resources supply
        // every drawable and colour used in getView.
        this.mainActivity = (MainActivity) context;
        this.attributeKey = attributeKey;
        this.manager = manager;
        setNotifyOnChange(true);
        this.parentView = parentView;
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

            holder.mTextViewAttributeName = (TextView) vi.findViewById(R.id.row_product_detail_attribute_textview);
            holder.mRelativeLayout = (RelativeLayout) vi.findViewById(R.id.row_product_detail_attribute_relative);
            holder.mImageViewTick = (ImageView) vi.findViewById(R.id.row_product_detail_attribute_imageview);
            vi.setTag(holder);

        } else {
            vi = convertView;
            view = vi;
            holder = (Holder) vi.getTag();
        }
        // An unavailable entry is always drawn grey with no tick, whatever its selected flag. An
        // available one is green with a tick when selected, and black without a tick otherwise.
        if(list.get(position).isAvailable()){
            if (list.get(position).isSelected()) {
                holder.mRelativeLayout.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.shape_attribute_green));
                holder.mTextViewAttributeName.setTextColor(mainActivity.getResources().getColor(R.color.black_color));
                holder.mImageViewTick.setVisibility(View.VISIBLE);
            }else{
                holder.mRelativeLayout.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.shape_attribute_black));
                holder.mTextViewAttributeName.setTextColor(mainActivity.getResources().getColor(R.color.black));
                holder.mImageViewTick.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.mRelativeLayout.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.shape_attribute_grey));
            holder.mTextViewAttributeName.setTextColor(mainActivity.getResources().getColor(R.color.seperator_color_dark));
            holder.mImageViewTick.setVisibility(View.INVISIBLE);
        }

        // the clicked view carries its attribute so the listener can check availability
        vi.setTag(list.get(position));
        holder.mTextViewAttributeName.setText(list.get(position).getTitle());


        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Availability is read at click time from the entry stored on the view, so greyed
                // chips ignore taps.
                SubAttributeVO ids = (SubAttributeVO) arg0.getTag();
                if(ids.isAvailable()){
                    manager.setAtribute(attributeKey,list.get(position).getId());
                }
            }
        });

        return vi;
    }

    public ArrayList<SubAttributeVO> getDataList(){
        return list;
    }

    public void updateAttrbutes(HashSet<SubAttributeVO> idSet){
        if(idSet != null){
            // With exactly one entry, the matching entry becomes selected and available. For
            // example, given set {B} and list A, B, C, a parent leaves A and C available but
            // unselected, while a non-parent makes A and C unavailable.
            if(idSet.size()>0 && idSet.size() == 1){
                for(SubAttributeVO attributeVO:list){
                    if(idSet.contains(attributeVO)){
                        attributeVO.setIsSelected(true);
                        attributeVO.setIsAvailable(true);
                    }else{
                        if(isParent){
                            attributeVO.setIsAvailable(true);
                            attributeVO.setIsSelected(false);
                        }else{
                            attributeVO.setIsAvailable(false);
                            attributeVO.setIsSelected(false);
                        }
                    }

                }
            }else if(idSet.size() == 0){
                // An empty set clears both flags on every entry.
                for(SubAttributeVO attributeVO:list){
                    attributeVO.setIsAvailable(false);
                    attributeVO.setIsSelected(false);
                }
            } else {
                // With two or more entries, only availability follows membership and existing
                // selections are left as they are.
                for(SubAttributeVO attributeVO:list){
                    if(idSet.contains(attributeVO)){
                        attributeVO.setIsAvailable(true);
                    }else{
                        attributeVO.setIsAvailable(false);
                    }
                }
            }
        }else{
            // A null set marks everything unavailable but keeps the selected flags.
            for(SubAttributeVO attributeVO:list){
                attributeVO.setIsAvailable(false);
            }
        }

        // The flag changes above stay applied even if rebuilding the scroll view throws, since the
        // exception is only printed.
        try {
            parentView.fillViewWithAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Rebuilds the scroll view from the current flags without changing them.
     */
    public void refreshView(){
        try {
            parentView.fillViewWithAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public int getCurrentPosition() {
        return currPosition;
    }

    private class Holder {
        TextView mTextViewAttributeName;
        RelativeLayout mRelativeLayout;
        ImageView mImageViewTick;

    }
}
