/*
 * Shows filter options as rows with the option name, its product count in parentheses, and a
 * radio-style image reflecting the option's selected flag. Tapping a row flips that flag and
 * redraws the list. getSelectedList returns the options currently flagged, and changeDataset
 * replaces the contents. The context must be a MainActivity, since it is cast to one and its
 * layout inflater is used.
 */
package com.norvono.comman.utils.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.FilterSubTypeVO;

import java.util.ArrayList;
import java.util.List;

public class FilterSubTypeAdapter extends ArrayAdapter<FilterSubTypeVO> {
    ArrayList<FilterSubTypeVO> list = new ArrayList<>(0);

    MainActivity context;
    int layoutId;


    public FilterSubTypeAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);

        // objects must be an ArrayList; list is the same object the ArrayAdapter holds, so edits
        // made through list also change the adapter's data.
        this.list = (ArrayList<FilterSubTypeVO>) objects;
        this.layoutId = resource;
        this.context = (MainActivity) context;
    }

    static class ViewHolder {
        TextView mTextViewName;
        ImageView mCheckBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = context.getLayoutInflater().inflate(R.layout.row_filter_sub_category, parent, false);
            holder = new ViewHolder();

            holder.mTextViewName = (TextView) convertView.findViewById(R.id.row_filter_sub_category_textview_name);
            holder.mCheckBox = (ImageView) convertView.findViewById(R.id.row_filter_sub_category_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: an option named "Red" with count 12 is shown as "Red (12)".
        holder.mTextViewName.setText(list.get(position).getOptionName()+" ("+list.get(position).getProductCount()+")");
        // The option is stored as the image's tag so the click handler can reach it through the
        // row's holder.
        holder.mCheckBox.setTag(list.get(position));
        if(list.get(position).isSelected()){
            holder.mCheckBox.setImageResource(R.drawable.checked_radio_button);
        }else{
            holder.mCheckBox.setImageResource(R.drawable.unchecked_radio_button);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reading through the view's tags instead of the captured position makes the
                // toggle hit whichever option a recycled row currently shows.
                ViewHolder tempholder = (ViewHolder) v.getTag();

                FilterSubTypeVO tempVO = (FilterSubTypeVO) tempholder.mCheckBox.getTag();
                tempVO.setIsSelected(!tempVO.isSelected());
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Returns a new list in display order, empty when nothing is selected.
     */
    public ArrayList<FilterSubTypeVO> getSelectedList(){
        ArrayList<FilterSubTypeVO> selectedlist = new ArrayList<>();
        for(int i=0; i<list.size(); i++){
            if(list.get(i).isSelected())
                selectedlist.add(list.get(i));
        }
        return  selectedlist;
    }

    /**
     * Copies tempList's elements into the existing list rather than keeping a reference to
     * tempList.
     */
    public void changeDataset(ArrayList<FilterSubTypeVO> tempList){
        list.clear();
        Utility.debugger("$$$ size " + tempList.size());
        list.addAll(tempList);
        notifyDataSetChanged();
    }
}
