/*
 * Background job that loads notifications for the logged-in user and broadcasts how many are
 * unread. The user comes from stored login data read through PostParseGet. With no stored user, it
 * returns without fetching or broadcasting.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.norvono.R;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetNotificationData;
import com.norvono.comman.utils.Utility;

public class FetchNotificationData extends IntentService {
	private PostParseGet mPostParseGet;
	private GetLoginData mGetLoginData;
	private GetNotificationData mGetNotificationData;

	public FetchNotificationData() {
		super(FetchNotificationData.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPostParseGet = new PostParseGet(this);
		mGetLoginData = new GetLoginData();
		mGetNotificationData = new GetNotificationData();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mGetLoginData = mPostParseGet.getUserDataObj(this);
		if (mGetLoginData == null || mGetLoginData.getData() == null || mGetLoginData.getData().getUser() == null) {
			return;
		}

		FetchNotificationListService fetchNotificationListService;
		fetchNotificationListService = new FetchNotificationListService();
		mGetNotificationData = fetchNotificationListService.listNotification(FetchNotificationData.this, mGetLoginData.getData().getUser()
				.getQes_app_user_id());

		Intent mIntentBoardCast = new Intent();
		int noOfUnreadNotification = 0;

		// A broadcast goes out only when at least one notification comes back. An empty list sends
		// nothing, while a list where every notification is read sends a count of 0. Unread means
		// is_read equals "0", ignoring case. For example, is_read values "0", "1", "0" give a
		// count of 2.
		if (mGetNotificationData != null && mGetNotificationData.getData() != null && mGetNotificationData.getData().getDetails() != null
				&& mGetNotificationData.getData().getDetails().size() > 0) {
			for (int i = 0; i < mGetNotificationData.getData().getDetails().size(); i++) {
				if (mGetNotificationData.getData().getDetails().get(i).getIs_read().equalsIgnoreCase("0")) {
					noOfUnreadNotification++;
				}
			}
			Utility.debugger("jvs notification count in service......." + noOfUnreadNotification);
			mIntentBoardCast.putExtra(getString(R.string.notification_count), noOfUnreadNotification);
			mIntentBoardCast.setAction(getString(R.string.notification_action));
			sendBroadcast(mIntentBoardCast);
		}
	}
}
