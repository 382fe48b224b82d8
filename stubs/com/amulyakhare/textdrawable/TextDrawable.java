// Stand-in for amulyakhare's TextDrawable: a letter drawn on a coloured round shape; written from this project's
// callers (TextDrawable.builder().round() giving a TextDrawable.IBuilder).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class TextDrawable extends ShapeDrawable {
    private final String mText;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        mText = text;
        getPaint().setColor(color);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Offers only round() with no beginConfig step; the library's builder also gives rect() and
     * roundRect(radius), and options such as textColor, fontSize, bold and withBorder.
     */
    public static IShapeBuilder builder() {
        return new IShapeBuilder() {
            @Override
            public IBuilder round() {
                return new IBuilder() {
                    @Override
                    public TextDrawable build(String text, int color) {
                        return new TextDrawable(text, color);
                    }
                };
            }
        };
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        mTextPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float y = r.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, r.exactCenterX(), y, mTextPaint);
    }

    public interface IShapeBuilder {
        IBuilder round();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }
}
