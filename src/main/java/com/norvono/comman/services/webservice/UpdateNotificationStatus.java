/*
 * Background worker that, for each intent it receives, marks one notification as read on the
 * server for the logged-in user. onCreate builds the helpers once. onHandleIntent then takes the
 * notification_id extra, reads the user's stored login data and passes both to
 * FetchReadNotificationService along with the update endpoint.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetNotificationData;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.vos.ServerResponseVO;

public class UpdateNotificationStatus extends IntentService {
	String mStringNotificationId = "";

	int count=0;
	private GetLoginData mGetLoginData;
	private PostParseGet mPostParseGet;
	private GetNotificationData mGetNotificationData;
	private ServerResponseVO serverResponseVO;

	public UpdateNotificationStatus() {
		super(UpdateNotificationStatus.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPostParseGet = new PostParseGet(this);
		mGetLoginData = new GetLoginData();
		mGetNotificationData = new GetNotificationData();
		serverResponseVO = new ServerResponseVO();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Login data is reloaded on every intent so that the current user's id is used.
		// IntentService handles each intent on its worker thread, one at a time.
		mGetLoginData = mPostParseGet.getUserDataObj(this);
		mStringNotificationId = intent.getStringExtra("notification_id");
		Utility.debugger("jvs update notification id........."+mStringNotificationId);
		FetchReadNotificationService fetchReadNotificationService = new FetchReadNotificationService();
		try {
			serverResponseVO = fetchReadNotificationService.readNotification(UpdateNotificationStatus.this, 
					AllURL.NEW_CRM1_URL + Tags.UpdateNotificationWebservice, mGetLoginData.getData().getUser().getQes_app_user_id(),
					mStringNotificationId);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
