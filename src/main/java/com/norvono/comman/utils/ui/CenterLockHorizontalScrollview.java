/*
 * Lays out every view of a ListAdapter in one horizontal LinearLayout inside a scroll view.
 * setAdapter creates that LinearLayout on the first call and clears it on later calls, then adds a
 * newly built view for each adapter position, without recycling.
 */
package com.norvono.comman.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A HorizontalScrollView showing every row of an adapter side by side in one horizontal LinearLayout.
 */
public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setAdapter(Context context, ListAdapter adapter) {
        LinearLayout rows;
        if (getChildCount() == 0) {
            rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.HORIZONTAL);
            addView(rows);
        } else {
            // Relies on the only child being the LinearLayout created by an earlier call.
            rows = (LinearLayout) getChildAt(0);
            rows.removeAllViews();
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a new view for each position.
            rows.addView(adapter.getView(i, null, rows));
        }
    }
}
