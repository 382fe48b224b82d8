/*
 * Stateless device helpers: a network check, hiding the soft keyboard and opening the app's Play
 * Store page with a snackbar if that fails.
 */
package com.norvono.comman.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonHelper {

	/** Whether the device has a connected network. */
	public boolean check_Internet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network. isConnected then separates a
		// network that is still connecting from one that is usable.
		return networkInfo != null && networkInfo.isConnected();
	}

	public void hideKeyboard(Activity activity) {
		// The input manager needs the focused view's window token; with no focused view nothing is
		// hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Opens this app's page in the Play Store. */
	public void launchPlaystore(Activity activity) {
		try {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Tags.PACKAGENAME);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException anfe) {
			Snackbar.with(activity).text("Sorry, Unable to find application").show(activity);
		}
	}
}
