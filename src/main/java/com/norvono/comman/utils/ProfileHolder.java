/*
 * Draws a leaf category row as one indented text view tagged with its CategoryVO; tapping it
 * checks the connection and then opens a product list for that category. The saved platform
 * preference picks the screen, and both screens get the same arguments.
 */
package com.norvono.comman.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentProductListing;
import com.norvono.views.FragmentSearch;
import com.norvono.vos.CategoryVO;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Category tree row of a category without sub-categories; a tap opens the category's product list.
 */
public class ProfileHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private final int mLevel;
    private final CategoryVO mCategoryVO;

    public ProfileHolder(Context context, int level, CategoryVO categoryVO) {
        super(context);
        mLevel = level;
        mCategoryVO = categoryVO;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        TextView row = IconTreeItemHolder.newRowText(context, value.text, mLevel);
        row.setTag(mCategoryVO);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductList();
            }
        });
        return row;
    }

    private void openProductList() {
        // The holder must be built with a MainActivity context, or this cast throws
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) context;
        // Without a connection only the snackbar is shown and no fragment is added.
        if (!new CommonHelper().check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(mainActivity.getString(R.string.error_internet)).show(mainActivity);
            return;
        }
        // A missing preference reads as "", which selects FragmentProductListing; only "Free", in
        // any letter case, selects FragmentSearch.
        String appPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE).getString(Tags.PLATFORMKEY, "");
        Fragment fragment = appPlatform.equalsIgnoreCase("Free") ? new FragmentSearch() : new FragmentProductListing();
        Bundle args = new Bundle();
        args.putString(Tags.PRODUCT_NAME, mCategoryVO.getStringCategoryName());
        args.putString(Tags.PRODUCT_KEY, "");
        // The category id, not the empty product key, identifies which products the list shows.
        args.putString(Tags.CATEGORY_KEY, mCategoryVO.getStringCategoryId());
        args.putBoolean("FROM_SEARCH", false);
        fragment.setArguments(args);
        // The fragment's class name is the tag, so the two possible screens get different tags.
        mainActivity.addFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, fragment.getClass().getName());
    }
}
