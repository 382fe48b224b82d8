/*
 * Lists filter category titles, drawing the row at selectedposition with a blue background and
 * white text, and every other row with a light separator background and blue text.
 * setSelectedPosition moves the highlight and redraws. selectedposition starts at the int default
 * of 0, so the first row is highlighted before any call.
 */
package com.norvono.comman.utils.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.FilterTypeVO;

import java.util.ArrayList;
import java.util.List;

public class FilterTypeAdapter extends ArrayAdapter<FilterTypeVO> {

    ArrayList<FilterTypeVO> list;

    int selectedposition;

    MainActivity context;

    public FilterTypeAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);

        // objects must be an ArrayList and context a MainActivity, as both are cast without
        // checks.
        this.list = (ArrayList<FilterTypeVO>) objects;
        this.context = (MainActivity) context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = context.getLayoutInflater().inflate(R.layout.row_filter_title, parent, false);

            holder = new ViewHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.row_filter_title_category_textview_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set colors because rows are recycled; without the else, a reused row would
        // keep an old highlight.
        if (position == selectedposition) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.blue_color));
            holder.textView.setTextColor(context.getResources().getColor(R.color.white_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.seperator_color_light));
            holder.textView.setTextColor(context.getResources().getColor(R.color.blue_color));

        }

        holder.textView.setText(list.get(position).getTitle());

        return convertView;
    }

    /**
     * No range check is made; a position outside the list leaves every row unhighlighted.
     */
    public void setSelectedPosition(int selectedposition) {
        this.selectedposition = selectedposition;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView textView;
    }
}
