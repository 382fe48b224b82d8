/*
 * Reads each view's current click listener by reflection and replaces it with a wrapper that drops
 * taps coming within a second of the last accepted one. guard must run after setOnClickListener,
 * since the listener is read at guard time.
 */
package com.norvono.comman.utils;

import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Ignores a quick second tap: guard(view) wraps the click listener already set on the view.
 */
public class ClickGuard {

	private static final long MIN_INTERVAL_MS = 1000;

	public static void guard(View... views) {
		for (View view : views) {
			View.OnClickListener listener = getOnClickListener(view);
			// Views with no listener are skipped and an already wrapped listener is not wrapped
			// again, so calling guard twice does no harm.
			if (listener != null && !(listener instanceof GuardedListener)) {
				view.setOnClickListener(new GuardedListener(listener));
			}
		}
	}

	/** View has no public getter for its click listener: read View.mListenerInfo.mOnClickListener. */
	private static View.OnClickListener getOnClickListener(View view) {
		try {
			Field infoField = View.class.getDeclaredField("mListenerInfo");
			infoField.setAccessible(true);
			Object info = infoField.get(view);
			if (info == null) {
				return null;
			}
			Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
			listenerField.setAccessible(true);
			return (View.OnClickListener) listenerField.get(info);
		} catch (Exception e) {
			// Any reflection failure returns null, so guard leaves that view unchanged.
			e.printStackTrace();
			return null;
		}
	}

	private static class GuardedListener implements View.OnClickListener {

		private final View.OnClickListener mListener;

		/**
		 * Starting one interval in the past lets the first tap through even when uptimeMillis is
		 * small. For example, at 500 ms the gap is 500 - (-1000) = 1500, which passes.
		 */
		private long mLastClickTime = -MIN_INTERVAL_MS;

		GuardedListener(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View v) {
			long now = SystemClock.uptimeMillis();
			// Example: taps at 2000 and 2600 ms differ by 600, less than 1000, so the second tap
			// is dropped and the timer stays at 2000. A tap at 3000 differs by exactly 1000 and
			// passes.
			if (now - mLastClickTime < MIN_INTERVAL_MS) {
				return;
			}
			mLastClickTime = now;
			mListener.onClick(v);
		}
	}
}
