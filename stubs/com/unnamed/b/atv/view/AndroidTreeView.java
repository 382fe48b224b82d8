// Stand-in for AndroidTreeView (com.unnamed.b.atv): nested rows of a TreeNode tree, a tap on a row with children
// expands or collapses them; written from this project's callers (FragmentCategoryList).
package com.unnamed.b.atv.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unnamed.b.atv.model.TreeNode;

public class AndroidTreeView {
    private final Context mContext;
    private final TreeNode mRoot;
    private int mContainerStyle;
    private boolean mStyleForRoot;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    /** Accepted for the callers; rows are shown and hidden at once. */
    public void setDefaultAnimation(boolean useAnimation) {
    }

    /** The style (e.g. dividers) of the layouts that hold the rows; applyForRoot also styles the top layout. */
    public void setDefaultContainerStyle(int style, boolean applyForRoot) {
        mContainerStyle = style;
        mStyleForRoot = applyForRoot;
    }

    public View getView() {
        LinearLayout rootLayout = newContainer(mStyleForRoot);
        for (TreeNode child : mRoot.getChildren()) {
            rootLayout.addView(nodeView(child));
        }
        return rootLayout;
    }

    private LinearLayout newContainer(boolean styled) {
        Context context = styled && mContainerStyle != 0 ? new ContextThemeWrapper(mContext, mContainerStyle) : mContext;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private View nodeView(final TreeNode node) {
        final TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        LinearLayout wrapper = newContainer(false);
        wrapper.addView(holder.getNodeView());
        if (node.isLeaf()) {
            return wrapper;
        }
        final LinearLayout children = newContainer(true);
        for (TreeNode child : node.getChildren()) {
            children.addView(nodeView(child));
        }
        children.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        wrapper.addView(children);
        holder.getNodeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.setExpanded(!node.isExpanded());
                children.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
                holder.toggle(node.isExpanded());
            }
        });
        return wrapper;
    }
}
