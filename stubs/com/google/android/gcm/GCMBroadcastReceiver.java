// Stand-in for the GCM client library's GCMBroadcastReceiver: passes the push service's intents on to
// <package>.GCMIntentService; written from this project's callers (GCMIntentService, the manifest's receiver).
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
