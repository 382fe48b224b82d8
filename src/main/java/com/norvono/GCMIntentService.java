package com.norvono;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetNotificationData;
import com.norvono.comman.services.webservice.FetchNotificationListService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * This service receives GCM push notifications.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public static final String PARAM_NOTIFICATON_ID = "notificationid";
    public static final String PARAM_CATEGORY_ID = "category_id";
    public static final String PARAM_CATEGORY_NAME = "category_name";
    public static final String PARAM_PRODUCT_ID = "productid";
    public static final String PARAM_SKU = "sku";
    private static ActivityManager mActivityManager;
    static String packagename = Tags.PACKAGENAME;
    static Boolean Status = false;
    int NOTIFICATION_ID = 1111;
    SharedPreferences mSharedPreferences;
    String mStringPushNotificationFlag = "";
    SharedPreferences mPreferences;
    SharedPreferences.Editor mEditor;
    private PostParseGet mPostParseGet;
    private GetLoginData mGetLoginData;
    private GetNotificationData mGetNotificationData;

    public GCMIntentService() {
        super(Tags.SENDER_ID);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPostParseGet = new PostParseGet(this);
        mGetLoginData = new GetLoginData();
        mGetNotificationData = new GetNotificationData();
        mSharedPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION, MODE_PRIVATE);
        mStringPushNotificationFlag = mSharedPreferences.getString(Tags.PUSH_NOTIFICATION_KEY, "");
        mPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /*
     	* Receiving push messages
     	* */
    @Override
    protected void onMessage(Context context, Intent intent) {
        mGetLoginData = mPostParseGet.getUserDataObj(this);
        String message = intent.getExtras().getString("message");
        System.out.println("jvs GCMIntentService details........." + intent.getExtras().getString("detail"));
        try {
            JSONObject mainJsonObject = new JSONObject(intent.getExtras().getString("detail"));
            mEditor.putString("notification_id", mainJsonObject.getString(PARAM_NOTIFICATON_ID));
            mEditor.putString("notification_cat_id", mainJsonObject.getString(PARAM_CATEGORY_ID));
            mEditor.putString("notification_cat_name", mainJsonObject.getString(PARAM_CATEGORY_NAME));
            mEditor.putString("notification_prod_id", mainJsonObject.getString(PARAM_PRODUCT_ID));
            mEditor.putString("notification_sku", mainJsonObject.getString(PARAM_SKU));
            mEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null) {
            FetchNotificationListService mFetchNotificationListService = new FetchNotificationListService();
            mGetNotificationData = mFetchNotificationListService.listNotification(context, mGetLoginData.getData().getUser().getQes_app_user_id());
        }
        Intent mIntentNotificationCount = new Intent();
        mIntentNotificationCount.setPackage(getPackageName());
        int count = 0;
        if (mGetNotificationData != null && mGetNotificationData.getData() != null) {
            if (mGetNotificationData.getData().getDetails() != null && mGetNotificationData.getData().getDetails().size() > 0) {
                for (int i = 0; i < mGetNotificationData.getData().getDetails().size(); i++) {
                    if (mGetNotificationData.getData().getDetails().get(i).getIs_read().equalsIgnoreCase("0")) {
                        count++;
                    }
                }
                mIntentNotificationCount.putExtra(getString(R.string.notification_count), count);
                mIntentNotificationCount.setAction(getString(R.string.notification_action));
                sendBroadcast(mIntentNotificationCount);

                Intent updateList = new Intent();
                updateList.setAction("com.action.updatelist");
                updateList.setPackage(getPackageName());
                updateList.putExtra("com.action.updatelistdata", mGetNotificationData);
                sendBroadcast(updateList);
            }
        } else {
            mIntentNotificationCount.putExtra(getString(R.string.notification_count), count);
            mIntentNotificationCount.setAction(getString(R.string.notification_action));
            sendBroadcast(mIntentNotificationCount);
        }

        if (!mStringPushNotificationFlag.equalsIgnoreCase("") && mStringPushNotificationFlag.equalsIgnoreCase("Y"))
            generateNotification(context, message);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
    }

    @Override
    public void onError(Context context, String errorId) {
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {

        return super.onRecoverableError(context, errorId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Tags.mStringGCMID = registrationId;
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }

    public static Boolean getRunningPackage(Context context) {
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = mActivityManager.getRunningTasks(1);
        for (int i = 0; i < services.size(); i++) {
            ActivityManager.RunningTaskInfo task = services.get(i);
            if (packagename.equalsIgnoreCase(task.topActivity.getPackageName()))
                Status = false;
            else
                Status = true;
        }
        return Status;
    }

    public int getNotificationIcon() {
        boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.drawable.ic_test_image : R.mipmap.ic_launcher;
    }

    public Bitmap getNotificationIcon(Context mContext) {
        boolean whiteIcon = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.ic_launcher) : BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.ic_launcher);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @SuppressLint("NewApi")
    private void generateNotification(Context context, String message) {
        long when = System.currentTimeMillis();
        Random mRandom = new Random();
        int notify_id = mRandom.nextInt(8999) + 1000;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);

        String title = context.getString(R.string.app_name);
        if (getRunningPackage(context)) {
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("notificationkey", "action");
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(getNotificationIcon(context)).setWhen(when)
                    .setContentText(message).setContentTitle(title)
                    .setContentIntent(intent).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.defaults |= Notification.DEFAULT_ALL;
            // Play default notification sound
            notification.defaults |= Notification.DEFAULT_SOUND;
            // Vibrate if vibrate is enabled
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notificationManager.notify(NOTIFICATION_ID++, notification);

        } else {
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("notificationkey", "action");
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(getNotificationIcon(context)).setWhen(when)
                    .setContentText(message).setContentTitle(title)
                    .setContentIntent(intent).build();

            // Hide the notification after its selected
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_ALL;
            // Play default notification sound
            notification.defaults |= Notification.DEFAULT_SOUND;
            // Vibrate if vibrate is enabled
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notificationManager.notify(NOTIFICATION_ID++, notification);

        }
    }

}
