/*
 * A title-less dialog that shows a message above a row holding a cancel button and a confirm
 * button. Setters return the dialog, so calls can be chained before show(). Each button calls its
 * listener if one is set and otherwise dismisses the dialog. When a listener is set, that listener
 * has to dismiss the dialog itself. The cancel button stays hidden until showCancelButton(true).
 */
package com.norvono.comman.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog with a confirm button and an optional cancel button.
 */
public class SweetAlertDialog extends Dialog {

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private final TextView mTextViewContent;

	private final Button mButtonConfirm;

	private final Button mButtonCancel;

	private OnSweetClickListener mConfirmClickListener;

	private OnSweetClickListener mCancelClickListener;

	public SweetAlertDialog(Context context) {
		super(context);
		// Must run before setContentView at the end of the constructor, since Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels, reused for the message padding and the outer padding.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		mTextViewContent = new TextView(context);
		mTextViewContent.setPadding(padding, padding, padding, padding);

		mButtonCancel = new Button(context);
		// Hidden and taking no space until showCancelButton(true).
		mButtonCancel.setVisibility(View.GONE);
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A set listener replaces the default dismiss, so the dialog stays open unless the
				// listener closes it, for example through dismissWithAnimation.
				if (mCancelClickListener != null) {
					mCancelClickListener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			}
		});

		mButtonConfirm = new Button(context);
		mButtonConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mConfirmClickListener != null) {
					mConfirmClickListener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			}
		});

		LinearLayout buttons = new LinearLayout(context);
		// Added first, so cancel sits to the left of confirm in the horizontal row.
		buttons.addView(mButtonCancel);
		buttons.addView(mButtonConfirm);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(mTextViewContent);
		layout.addView(buttons);
		setContentView(layout);
	}

	public SweetAlertDialog setContentText(String text) {
		mTextViewContent.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mButtonConfirm.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mButtonCancel.setText(text);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean isShow) {
		// GONE rather than INVISIBLE, so that when cancel is hidden the confirm button moves to
		// the start of the row.
		mButtonCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	public void dismissWithAnimation() {
		dismiss();
	}
}
