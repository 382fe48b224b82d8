// Stand-in for the Android support library v4 (android.support.v4.view.ViewPager), written from this project's
// callers: a ViewGroup showing one page at a time from a PagerAdapter. Pages current-1..current+1 are instantiated;
// page p is laid out at p * (width + pageMargin) and the pager scrolls horizontally to the current page.
// Moving by setCurrentItem (smoothly with an animator after the first layout) or by dragging with a finger;
// listeners and the page transformer are told as the pages move.
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps pages current-1..current+1 and scrolls between them as the library's ViewPager does, but
 * it calls the listeners from addOnPageChangeListener before the one from setOnPageChangeListener,
 * where the library calls that one first, and it draws no edge glow at the ends.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Called for each page with its position relative to the current item (0 shown, -1 one page left, 1 right). */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();
    private OnPageChangeListener mOnPageChangeListener;
    private PagerAdapter mAdapter;
    private PageTransformer mPageTransformer;
    private int mCurItem;
    private int mPageMargin;
    private boolean mFirstLayout = true;
    private int mScrollState = SCROLL_STATE_IDLE;
    private ValueAnimator mSettle;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    private final int mTouchSlop, mFlingDistance, mMinVelocity;
    private float mDownX, mDownY;
    private long mDownTime;
    private int mDownScroll;
    private boolean mIsBeingDragged;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFlingDistance = (int) (25 * density);
        mMinVelocity = (int) (400 * density);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            stopSettling();
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        mFirstLayout = true;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll);
    }

    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        requestLayout();
    }

    /**
     * reverseDrawingOrder is ignored here, so children draw in the order they were added; the
     * library instead draws pages sorted by position, reversed when this flag is true.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        transformPages();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        // An unchanged item still repopulates and scrolls here, where the library returns early
        // once pages exist; endDrag and the cancel case rely on this to settle back to the current
        // page.
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener l : listeners()) l.onPageSelected(item);
        }
        if (mFirstLayout || getClientWidth() <= 0) {
            requestLayout(); // onLayout scrolls to the current item
        } else if (smoothScroll) {
            smoothScrollTo(item * (getClientWidth() + mPageMargin));
        } else {
            stopSettling();
            scrollTo(item * (getClientWidth() + mPageMargin), 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /** Instantiates pages current-1..current+1 and destroys the others. */
    private void populate() {
        if (mAdapter == null) return;
        int from = Math.max(0, mCurItem - 1);
        int to = Math.min(mAdapter.getCount() - 1, mCurItem + 1);
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < from || ii.position > to) {
                it.remove();
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int p = from; p <= to; p++) {
            if (infoForPosition(p) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = p;
                ii.object = mAdapter.instantiateItem(this, p);
                mItems.add(ii);
            }
        }
        ItemInfo cur = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    private void dataSetChanged() {
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_NONE || newPos >= count) {
                it.remove();
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else if (newPos != PagerAdapter.POSITION_UNCHANGED) {
                ii.position = newPos;
            }
        }
        mAdapter.finishUpdate(this);
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        populate();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) return ii;
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        }
        return null;
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private ArrayList<OnPageChangeListener> listeners() {
        ArrayList<OnPageChangeListener> all = new ArrayList<>(mOnPageChangeListeners);
        if (mOnPageChangeListener != null) all.add(mOnPageChangeListener);
        return all;
    }

    private void setScrollState(int state) {
        if (mScrollState == state) return;
        mScrollState = state;
        for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(state);
    }

    private void smoothScrollTo(int x) {
        stopSettling();
        if (getScrollX() == x) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        final ValueAnimator anim = ValueAnimator.ofInt(getScrollX(), x);
        // The settle takes a fixed 300 ms here; the library scales its duration with the distance
        // and the fling speed, up to 600 ms.
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scrollTo((Integer) a.getAnimatedValue(), 0);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (mSettle == a) {
                    mSettle = null;
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        });
        mSettle = anim;
        anim.start();
    }

    private void stopSettling() {
        ValueAnimator anim = mSettle;
        mSettle = null;
        if (anim != null) anim.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int ws = MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            if (ii == null || child.getVisibility() == GONE) continue;
            int left = getPaddingLeft() + ii.position * (width + mPageMargin);
            child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
        }
        mFirstLayout = false;
        if (mScrollState == SCROLL_STATE_IDLE) scrollTo(mCurItem * (width + mPageMargin), 0);
        transformPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getClientWidth();
        if (width <= 0 || mAdapter == null) return;
        int widthWithMargin = width + mPageMargin;
        int position = (int) Math.floor(l / (float) widthWithMargin);
        int offsetPixels = l - position * widthWithMargin;
        float offset = offsetPixels / (float) widthWithMargin;
        for (OnPageChangeListener listener : listeners()) listener.onPageScrolled(position, offset, offsetPixels);
        transformPages();
    }

    private void transformPages() {
        int width = getClientWidth();
        if (mPageTransformer == null || mAdapter == null || width <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (infoForChild(child) == null) continue;
            mPageTransformer.transformPage(child, (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) width);
        }
    }

    // ---- swiping ----

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownTime = ev.getEventTime();
        mDownScroll = getScrollX();
        mIsBeingDragged = false;
        if (mSettle != null) { // catch a settling page
            stopSettling();
            mDownScroll = getScrollX();
            startDrag();
        }
    }

    private void startDrag() {
        mIsBeingDragged = true;
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    private boolean checkStartDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        if (!mIsBeingDragged && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) startDrag();
        return mIsBeingDragged;
    }

    private void performDrag(float x) {
        int widthWithMargin = getClientWidth() + mPageMargin;
        int min = Math.max(0, mCurItem - 1) * widthWithMargin;
        int max = Math.min(mAdapter.getCount() - 1, mCurItem + 1) * widthWithMargin;
        scrollTo(Math.max(min, Math.min(max, (int) (mDownScroll - (x - mDownX)))), 0);
    }

    private void endDrag(MotionEvent ev) {
        mIsBeingDragged = false;
        int widthWithMargin = getClientWidth() + mPageMargin;
        int currentPage = (int) Math.floor(getScrollX() / (float) widthWithMargin);
        float pageOffset = (getScrollX() - currentPage * widthWithMargin) / (float) widthWithMargin;
        float deltaX = ev.getX() - mDownX;
        long dt = ev.getEventTime() - mDownTime;
        // Velocity is the average over the whole gesture from down to up, where the library reads
        // it from a VelocityTracker; a zero dt counts as an endlessly fast fling in the drag's
        // direction.
        float velocity = dt > 0 ? deltaX * 1000f / dt : Math.signum(deltaX) * Float.MAX_VALUE;
        int target;
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinVelocity) {
            target = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            target = (int) (currentPage + pageOffset + (currentPage >= mCurItem ? 0.4f : 0.6f));
        }
        target = Math.max(mCurItem - 1, Math.min(mCurItem + 1, target));
        setCurrentItemInternal(target, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || getClientWidth() <= 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && checkStartDrag(ev)) performDrag(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0 || getClientWidth() <= 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(ev)) performDrag(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) endDrag(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    setCurrentItemInternal(mCurItem, true);
                }
                break;
        }
        return true;
    }
}
