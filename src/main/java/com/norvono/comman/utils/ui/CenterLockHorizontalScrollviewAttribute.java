/*
 * Lays out the views of a HorizontalListAdapterAttribute side by side in a horizontal LinearLayout
 * created in the constructor. fillViewWithAdapter clears that row and asks the adapter for a new
 * view at every position, so it has to be called again after the adapter's data changes.
 */
package com.norvono.comman.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A HorizontalScrollView showing the attribute choices of a HorizontalListAdapterAttribute side by side.
 */
public class CenterLockHorizontalScrollviewAttribute extends HorizontalScrollView {
    private final LinearLayout mLinearLayoutRows;

    public CenterLockHorizontalScrollviewAttribute(Context context) {
        // Lets code create the view without XML attributes.
        this(context, null);
    }

    public CenterLockHorizontalScrollviewAttribute(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mLinearLayoutRows = new LinearLayout(context);
        mLinearLayoutRows.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLinearLayoutRows);
    }

    /** Redraws every row of the adapter. */
    public void fillViewWithAdapter(HorizontalListAdapterAttribute adapter) {
        // Clearing first keeps views from repeated calls from piling up.
        mLinearLayoutRows.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means no view is recycled between calls.
            mLinearLayoutRows.addView(adapter.getView(i, null, mLinearLayoutRows));
        }
    }
}
