/*
 * Runs as an IntentService that, for each handled intent, reads a GetLoginData object through
 * PostParseGet, asks ShowProfile for the profile of that object's user id, and writes the result
 * back with setUserDataObj only when its status equals Tags.STATUS_1, ignoring case. The intent's
 * contents are never read.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.utils.Tags;

public class FetchUserProfileData  extends IntentService {

    private PostParseGet mPostParseGet;
    private GetLoginData mGetLoginData;

    public FetchUserProfileData() {
        super(FetchUserProfileData.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPostParseGet = new PostParseGet(this);
        mGetLoginData = new GetLoginData();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mGetLoginData = mPostParseGet.getUserDataObj(this);
        // Stops without any request when there is no stored user to take an id from.
        if (mGetLoginData == null || mGetLoginData.getData() == null || mGetLoginData.getData().getUser() == null) {
            return;
        }
        mGetLoginData = (GetLoginData) mPostParseGet.
                ShowProfile(mGetLoginData, mGetLoginData.getData().getUser().getQes_app_user_id());
        if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().
                getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
            mPostParseGet.setUserDataObj(this, mGetLoginData);
        }
    }
}
