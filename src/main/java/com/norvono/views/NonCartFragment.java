/*
 * Abstract base for fragments that, through doWork, make the host activity's options layout and
 * toolbar visible.
 */
package com.norvono.views;

import android.view.View;

public abstract class NonCartFragment extends ParentFragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void doWork() {
        // mainActivity is assigned in ParentFragment.onResume or checkCart.
        mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        mainActivity.toolbar.setVisibility(View.VISIBLE);
    }

}
