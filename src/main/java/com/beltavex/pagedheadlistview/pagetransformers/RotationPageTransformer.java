package com.beltavex.pagedheadlistview.pagetransformers;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotationPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setRotationY(-30 * position);
    }
}
