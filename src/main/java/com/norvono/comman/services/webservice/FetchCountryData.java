/*
 * An IntentService that, when created, sets up a PostParseGet bound to itself, an empty
 * GetCountryData holder and a DBService; its intent handler contains no statements.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.GetCountryData;

public class FetchCountryData extends IntentService {

    private PostParseGet mPostParseGet;
    private GetCountryData mGetCountryData;
    DBService dbService;
    public FetchCountryData() {
        super(FetchCountryData.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPostParseGet = new PostParseGet(FetchCountryData.this);
        mGetCountryData = new GetCountryData();
        dbService=new DBService();

    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
