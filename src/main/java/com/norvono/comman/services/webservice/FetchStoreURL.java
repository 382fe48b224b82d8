/*
 * An IntentService whose handler does nothing with each intent it receives.
 */
package com.norvono.comman.services.webservice;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

public class FetchStoreURL extends IntentService {

	private AlarmManager alarmMgr;
	private PendingIntent alarmIntent;

	String string = "";

	/**
	 * The class name is passed on as the name of the service's worker thread.
	 */
	public FetchStoreURL() {
		super(FetchStoreURL.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

	}

}
