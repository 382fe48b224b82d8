/*
 * Feeds a ViewPager with one image page per URL in the list it is given. instantiateItem creates
 * an ImageView, asks Picasso to load the URL at that position with a placeholder, and adds the
 * view to the container. destroyItem removes that same view, and isViewFromObject matches pages by
 * identity because the view itself serves as the page key. The page count is read from the list's
 * size on every call.
 */
package com.norvono.comman.utils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvono.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Home banners: one page per image URL, each an ImageView loaded with Picasso.
 */
public class MyPagerAdapterImage extends PagerAdapter {
    public static final int FIRST_PAGE = 0;
    private final Activity mActivity;
    /**
     * Held by reference, so a change the caller makes to this list changes getCount; the pager
     * must then be told through notifyDataSetChanged.
     */
    private final ArrayList<String> mArrayListUrls;

    public MyPagerAdapterImage(Activity activity, FragmentManager fragmentManager, int viewPagerId, ArrayList<String> urls) {
        mActivity = activity;
        mArrayListUrls = urls;
    }

    @Override
    public int getCount() {
        return mArrayListUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A failure while starting the load is printed, and the page still shows the empty
        // ImageView.
        try {
            Picasso.with(mActivity).load(mArrayListUrls.get(position)).placeholder(R.drawable.bg_placeholder).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the ImageView itself as the key object for
        // the page.
        return view == object;
    }
}
