// Stand-in for the Android design support library's TextInputLayout: a vertical layout holding its EditText with an
// error line under it; written from this project's callers (setError, setErrorEnabled, inflation from XML).
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private final TextView mErrorView;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mErrorView = new TextView(context);
        mErrorView.setTextColor(Color.RED);
        mErrorView.setVisibility(GONE);
        super.addView(mErrorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // the EditText goes first, the error line stays after it
        super.addView(child, child instanceof EditText ? 0 : indexOfChild(mErrorView), params);
    }

    public void setError(CharSequence error) {
        mErrorView.setText(error);
        mErrorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public void setErrorEnabled(boolean enabled) {
        mErrorView.setVisibility(enabled && !TextUtils.isEmpty(mErrorView.getText()) ? VISIBLE : GONE);
    }
}
