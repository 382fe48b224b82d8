/*
 * Lets the user pick a sub-range between two absolute bounds by dragging two thumbs. The selection
 * is held as two fractions of the range in [0, 1], kept with min at or below max.
 * normalizedToValue and valueToNormalized convert between those fractions and the bounds' number
 * type, and normalizedToScreen and screenToNormalized map fractions to x positions inset by the
 * thumb radius. onTouchEvent picks a thumb on down, moves it on each move and up, and reports both
 * selected values to the listener after each change.
 */
package com.norvono.comman.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs choosing a range between a minimum and a maximum value.
 */
public class RangeSeekBar<T extends Number> extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private T mAbsoluteMinValue, mAbsoluteMaxValue;
    /**
     * Stored as fractions rather than values, so setRangeValues leaves the thumbs at the same
     * relative positions.
     */
    private double mNormalizedMinValue = 0d, mNormalizedMaxValue = 1d;
    /**
     * Which thumb the current gesture moves; at most one is true, and both are false between
     * gestures.
     */
    private boolean mDraggingMin, mDraggingMax;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp; also used as the inset at both ends of the track so that a thumb at either end is
        // fully drawn.
        mThumbRadius = 12 * getResources().getDisplayMetrics().density;
        // Defaults to bounds of 0 and 100 as Doubles; for another T, call setRangeValues with that
        // type, since normalizedToValue chooses its return type from mAbsoluteMinValue.
        setRangeValues((T) Double.valueOf(0d), (T) Double.valueOf(100d));
    }

    public void setRangeValues(T minValue, T maxValue) {
        mAbsoluteMinValue = minValue;
        mAbsoluteMaxValue = maxValue;
        invalidate();
    }

    public T getSelectedMinValue() {
        return normalizedToValue(mNormalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(mNormalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        // Clamped to [0, current max fraction]. With bounds 0..100 and max at 0.5,
        // setSelectedMinValue(80) gives min(0.8, 0.5) = 0.5, so when moving both thumbs up, set
        // the max first.
        mNormalizedMinValue = Math.max(0d, Math.min(valueToNormalized(value), mNormalizedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Clamped to [current min fraction, 1], so when moving both thumbs down, set the min
        // first.
        mNormalizedMaxValue = Math.min(1d, Math.max(valueToNormalized(value), mNormalizedMinValue));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    private T normalizedToValue(double normalized) {
        double min = mAbsoluteMinValue.doubleValue();
        // Linear interpolation: bounds 10..50 at fraction 0.25 give 10 + 0.25 * 40 = 20.
        double value = min + normalized * (mAbsoluteMaxValue.doubleValue() - min);
        // The result type follows the class of the minimum bound; Integer and Long are rounded,
        // for example 20.6 becomes 21.
        if (mAbsoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (mAbsoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (mAbsoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    private double valueToNormalized(T value) {
        double range = mAbsoluteMaxValue.doubleValue() - mAbsoluteMinValue.doubleValue();
        // A zero-width range maps every value to fraction 0 instead of dividing by zero.
        return range == 0 ? 0d : (value.doubleValue() - mAbsoluteMinValue.doubleValue()) / range;
    }

    private float normalizedToScreen(double normalized) {
        // The track starts one radius in and spans the width minus two radii: at width 224 px and
        // radius 24 px, fraction 0.5 maps to 24 + 0.5 * 176 = 112.
        return (float) (mThumbRadius + normalized * (getWidth() - 2 * mThumbRadius));
    }

    private double screenToNormalized(float x) {
        double width = getWidth() - 2 * mThumbRadius;
        // Touches beyond the track clamp to its ends; before layout, when width ≤ 0, every touch
        // maps to 0.
        return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - mThumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint from the parent, the bar falls back to 200 px.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        // The preferred height is three thumb radii, limited by what the parent allows.
        setMeasuredDimension(width, resolveSize((int) (3 * mThumbRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float minX = normalizedToScreen(mNormalizedMinValue), maxX = normalizedToScreen(mNormalizedMaxValue);
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(mThumbRadius, y, getWidth() - mThumbRadius, y, mPaint);
        mPaint.setColor(Color.DKGRAY);
        canvas.drawLine(minX, y, maxX, y, mPaint);
        canvas.drawCircle(minX, y, mThumbRadius, mPaint);
        canvas.drawCircle(maxX, y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double normalized = screenToNormalized(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb is dragged; when both sit together, the side of the touch decides
                double toMin = Math.abs(normalized - mNormalizedMinValue), toMax = Math.abs(normalized - mNormalizedMaxValue);
                // On a tie the touch side decides: with both thumbs at 0.5, a touch at 0.4 picks
                // the min thumb and a touch at 0.6 picks the max.
                mDraggingMin = toMin < toMax || (toMin == toMax && normalized < mNormalizedMinValue);
                mDraggingMax = !mDraggingMin;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mDraggingMin) {
                    // Clamping to the other thumb lets the thumbs meet but never cross.
                    mNormalizedMinValue = Math.min(normalized, mNormalizedMaxValue);
                } else if (mDraggingMax) {
                    mNormalizedMaxValue = Math.max(normalized, mNormalizedMinValue);
                }
                invalidate();
                // The listener gets values converted through normalizedToValue, and only while a
                // thumb is being dragged.
                if (mListener != null && (mDraggingMin || mDraggingMax)) {
                    mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The drag state is cleared only after the UP position has been applied and
                    // reported.
                    mDraggingMin = mDraggingMax = false;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel keeps whatever position the last move set and reports nothing.
                mDraggingMin = mDraggingMax = false;
                return true;
        }
        return false;
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
