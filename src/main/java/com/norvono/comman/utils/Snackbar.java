/*
 * Shows a message as a dark bar along the bottom of an activity's content frame, then removes it
 * after DURATION_MS. with() creates the builder and text() stores the message. show() builds and
 * adds the bar on the main thread, posting that work there when called from another thread, and
 * posts the removal to the same main-thread handler. Each show call adds its own bar.
 */
package com.norvono.comman.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a short message as a bar at the bottom of an activity for a few seconds.
 * Usage: Snackbar.with(context).text(message).show(activity)
 */
public class Snackbar {

	private static final long DURATION_MS = 3000;

	private CharSequence mText;

	private Snackbar() {
	}

	public static Snackbar with(Context context) {
		return new Snackbar();
	}

	public Snackbar text(CharSequence text) {
		mText = text;
		return this;
	}

	/** May be called from any thread; the bar is added on the main thread. */
	public void show(final Activity activity) {
		final Handler handler = new Handler(Looper.getMainLooper());
		Runnable addBar = new Runnable() {
			@Override
			public void run() {
				// The content root is cast to FrameLayout; when it is not found, show does
				// nothing.
				final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
				if (content == null) {
					return;
				}
				final TextView bar = new TextView(activity);
				int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
				bar.setPadding(padding, padding, padding, padding);
				bar.setBackgroundColor(0xFF323232);
				bar.setTextColor(Color.WHITE);
				// mText is read when the runnable runs, so a text() call made before a posted run
				// changes what appears.
				bar.setText(mText);
				content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						content.removeView(bar);
					}
				}, DURATION_MS);
			}
		};
		// On the main thread the bar is added before show returns; from other threads it appears
		// once the main loop runs the posted runnable.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			addBar.run();
		} else {
			handler.post(addBar);
		}
	}
}
