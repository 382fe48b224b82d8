/*
 * Builds the rows of a category tree view: the tree library calls createNodeView for each node,
 * and it turns the node's IconTreeItem text into a plain TextView through newRowText.
 * createNodeView passes level 0, so any indentation by depth comes from a caller of newRowText
 * that passes a higher level.
 */
package com.norvono.comman.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

/**
 * A plain category tree row; its value type IconTreeItem carries the row's text.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        return newRowText(context, value.text, 0);
    }

    /** A category row's name, indented by the category's level. */
    static TextView newRowText(Context context, String text, int level) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMinHeight((int) (48 * density));
        // Left padding grows by 12 dp per level from a base of 8 dp; at level 2 on a density-2
        // screen that is (8 + 24) * 2 = 64 px, while the right side stays at 16 dp.
        textView.setPadding((int) ((8 + 12 * level) * density), 0, (int) (16 * density), 0);
        return textView;
    }

    public static class IconTreeItem {
        public String text;

        public IconTreeItem(String text) {
            this.text = text;
        }
    }
}
