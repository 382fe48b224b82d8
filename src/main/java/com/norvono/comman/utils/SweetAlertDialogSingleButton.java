/*
 * A title-less dialog with a message above a single confirm button. Setters return the dialog, so
 * calls can be chained before show(). The button calls the confirm listener if one is set and
 * otherwise dismisses, so a listener must close the dialog itself.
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
 * A message dialog with one confirm button.
 */
public class SweetAlertDialogSingleButton extends Dialog {

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialogSingleButton sweetAlertDialog);
	}

	private final TextView mTextViewContent;

	private final Button mButtonConfirm;

	private OnSweetClickListener mConfirmClickListener;

	public SweetAlertDialogSingleButton(Context context) {
		super(context);
		// Requested before setContentView, which runs last in the constructor, because window
		// features cannot be added after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		mTextViewContent = new TextView(context);
		mTextViewContent.setPadding(padding, padding, padding, padding);

		mButtonConfirm = new Button(context);
		mButtonConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener replaces the default dismiss, and the dialog stays open until the
				// listener closes it.
				if (mConfirmClickListener != null) {
					mConfirmClickListener.onClick(SweetAlertDialogSingleButton.this);
				} else {
					dismiss();
				}
			}
		});

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(mTextViewContent);
		// The vertical layout places the button below the message.
		layout.addView(mButtonConfirm);
		setContentView(layout);
	}

	public SweetAlertDialogSingleButton setContentText(String text) {
		mTextViewContent.setText(text);
		return this;
	}

	public SweetAlertDialogSingleButton setConfirmText(String text) {
		mButtonConfirm.setText(text);
		return this;
	}

	public SweetAlertDialogSingleButton setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	public void dismissWithAnimation() {
		dismiss();
	}
}
