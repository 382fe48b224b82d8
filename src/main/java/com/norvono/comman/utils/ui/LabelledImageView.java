package com.norvono.comman.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView that writes its content description in white over the middle of its image, so that a button shown by
 * a plain shape says what it does.
 */
public class LabelledImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setFakeBoldText(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A content description and a drawable must be set, since both are used without a null
        // check.
        String word = getContentDescription().toString();
        RectF shape = new RectF(getDrawable().getBounds());
        // The drawable's bounds are mapped through the image matrix to the drawn area, then
        // shifted by the padding into view coordinates.
        getImageMatrix().mapRect(shape);
        shape.offset(getPaddingLeft(), getPaddingTop());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
        // The size starts at 9sp and only shrinks, so the word covers at most 85% of the shape's
        // width; e.g. 60px of text on a 40px shape scales by 0.85*40/60, about 0.57.
        mPaint.setTextSize(Math.min(mPaint.getTextSize(), mPaint.getTextSize() * 0.85f * shape.width() / mPaint.measureText(word)));
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the shape.
        canvas.drawText(word, shape.centerX(), shape.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
