package com.norvono.comman.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator on a transparent dialog.
 */
public class TransparentProgressDialog extends Dialog {

	/**
	 * @param resourceIdOfImage unused (callers pass 0)
	 * @param cancelable whether back press cancels the dialog
	 */
	public TransparentProgressDialog(Context context, int resourceIdOfImage, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(cancelable);
		setContentView(new ProgressBar(context));
	}
}
