// Stand-in for AndroidTreeView's TreeNode (com.unnamed.b.atv): a value with children and a view holder that makes
// its row; written from this project's callers (FragmentCategoryList and the holders in comman.utils).
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private final Object mValue;
    private final List<TreeNode> mChildren = new ArrayList<>();
    private TreeNode mParent;
    private BaseNodeViewHolder mViewHolder;
    private boolean mExpanded;

    public TreeNode(Object value) {
        mValue = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public Object getValue() {
        return mValue;
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

    public TreeNode getParent() {
        return mParent;
    }

    public TreeNode addChild(TreeNode child) {
        child.mParent = this;
        mChildren.add(child);
        return this;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public TreeNode setExpanded(boolean expanded) {
        mExpanded = expanded;
        return this;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    /** Makes the row of one node; the tree view puts the rows of the node's children under it. */
    public abstract static class BaseNodeViewHolder<E> {
        protected Context context;
        protected TreeNode mNode;
        private View mNodeView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /** The node's row, made once by createNodeView. */
        public View getNodeView() {
            // The row is made once and cached here, whereas the library's getNodeView calls
            // createNodeView on every call.
            if (mNodeView == null) {
                mNodeView = createNodeView(mNode, (E) mNode.getValue());
            }
            return mNodeView;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /** Called when the node is expanded (true) or collapsed (false). */
        public void toggle(boolean active) {
        }
    }
}
