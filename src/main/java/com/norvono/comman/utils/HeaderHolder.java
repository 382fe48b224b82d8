/*
 * Draws an expandable category tree row: a name cell indented by the row's level, and a '+' or '-'
 * indicator that toggle keeps in step with the node's expanded state.
 */
package com.norvono.comman.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvono.vos.CategoryVO;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Category tree row of a category with sub-categories: its name and an expand indicator (+ collapsed, - expanded).
 */
public class HeaderHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private final int mLevel;
    private final CategoryVO mCategoryVO;
    private TextView mTextViewIndicator;

    public HeaderHolder(Context context, int level, CategoryVO categoryVO) {
        super(context);
        mLevel = level;
        mCategoryVO = categoryVO;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The CategoryVO rides on the row as its tag, so code handling the view can reach the
        // category.
        row.setTag(mCategoryVO);
        row.addView(IconTreeItemHolder.newRowText(context, value.text, mLevel),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // The indicator gets level 0, so it is not indented; its first symbol follows the node's
        // state at creation.
        mTextViewIndicator = IconTreeItemHolder.newRowText(context, node.isExpanded() ? "-" : "+", 0);
        row.addView(mTextViewIndicator);
        return row;
    }

    @Override
    public void toggle(boolean active) {
        // toggle can run before createNodeView has built the indicator, so the null check avoids a
        // crash.
        if (mTextViewIndicator != null) {
            mTextViewIndicator.setText(active ? "-" : "+");
        }
    }
}
