package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetNotificationData;
import com.norvono.comman.services.webservice.FetchDeleteNotificationService;
import com.norvono.comman.services.webservice.FetchNotificationListService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.UpdateNotificationStatus;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("DefaultLocale")
public class FragmentNotificationsAll extends NonCartFragment implements BundleInterface
{
    public final static String FRAGMENT_ID = "8";
    private View fragmentView = null;

    /**
     * TextView
     */
    private TextView mTextViewNoData;

    /**
     * ListView & Adapter
     */
    private ListView mListViewNotification;
    private MyBaseAdapter mBaseAdapter;

    /**
     * int
     */
    private int mSelectedItem = 0;

    /**
     * ArrayList
     */
    private ArrayList<GetNotificationData.NotificationDetail> mArrayListNotification;

    /**
     * Non primitive data type
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy");
    private SharedPreferences mSharedPreferences;
    private TextDrawable.IBuilder mDrawableBuilder;
    private GetLoginData mGetLoginData;
    private GetNotificationData mGetNotificationData;
    private DBService mDBService;
    private MyBroadcastReceiver receiver = new MyBroadcastReceiver();
    private IntentFilter intentFilter = new IntentFilter("com.action.updatelist");
    private Intent mIntentNotificationCount;
    private int count = 0;

    /**
     * Class instance
     */
    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private TransparentProgressDialog mProgressDialog;
    private ServerResponseVO serverResponseVO;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mGetNotificationData = new GetNotificationData();
        mDBService = new DBService();
        mArrayListNotification = new ArrayList<GetNotificationData.NotificationDetail>();
        mDrawableBuilder = TextDrawable.builder().round();
        mIntentNotificationCount = new Intent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragmentView = inflater.inflate(R.layout.fragment_notifications_listview, container, false);
        mListViewNotification = (ListView) fragmentView.findViewById(R.id.fragment_notifications_listview_list);
        mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_notifications_textview_nodata);
        mTextViewNoData.setText(getString(R.string.no_notification_to_display));
        mSharedPreferences = getActivity().getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_NOTIFICATION, Context.MODE_PRIVATE);
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        if (mArrayListNotification != null)
        {
            mArrayListNotification.clear();
        }

        new RefreshNotificationData().execute();

        mListViewNotification.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mSelectedItem = position;
                mBaseAdapter.notifyDataSetChanged();
            }
        });

        return fragmentView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (receiver != null)
        {
            try
            {
                mainActivity.unregisterReceiver(receiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    public static FragmentNotificationsAll newInstance()
    {
        return new FragmentNotificationsAll();
    }

    @Override
    public void doWork()
    {
        super.doWork();
        onResumeData();
    }


    @Override
    public Bundle getBundle(Object mObjects)
    {
        return null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // registered while resumed: onPause unregisters it
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            mainActivity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            mainActivity.registerReceiver(receiver, intentFilter);
        onResumeData();

    }

    public void onResumeData()
    {

    }

    public class ViewHolder
    {
        TextView mTextViewTitle;
        TextView mTextViewDetails;
        TextView mTextViewTime;
        ImageView mImageViewMain;
        ImageView mImageViewDelete;
    }

    public class MyBaseAdapter extends ArrayAdapter<GetNotificationData.NotificationDetail>
    {
        ArrayList<GetNotificationData.NotificationDetail> mArrayList;
        CommonHelper mCommonHelper;
        String mStringCatId = "", mStringCatName = "", mStringProductId = "", mStringSku = "";

        public MyBaseAdapter(Context context, int resource, ArrayList<GetNotificationData.NotificationDetail> objects)
        {
            super(context, resource, objects);
            mArrayList = objects;
            mCommonHelper = new CommonHelper();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_notification, parent, false);
                holder = new ViewHolder();
                holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.row_notification_textview_name);
                holder.mTextViewDetails = (TextView) convertView.findViewById(R.id.row_notification_textview_details);
                holder.mTextViewTime = (TextView) convertView.findViewById(R.id.row_notification_textview_date_time);
                holder.mImageViewMain = (ImageView) convertView.findViewById(R.id.row_notification_imageview_main);
                holder.mImageViewDelete = (ImageView) convertView.findViewById(R.id.row_notification_imageview_delete);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mArrayList.get(position).getIs_read().equalsIgnoreCase("0"))
            {
                holder.mTextViewTime.setTypeface(null, Typeface.BOLD);
                holder.mTextViewTitle.setTypeface(null, Typeface.BOLD);
                holder.mTextViewDetails.setTypeface(null, Typeface.BOLD);
                holder.mTextViewTime.setTextColor(getResources().getColor(R.color.black_color));
                holder.mTextViewTitle.setTextColor(getResources().getColor(R.color.black_color));
                holder.mTextViewDetails.setTextColor(getResources().getColor(R.color.black_color));
                holder.mImageViewMain.setImageResource(R.drawable.ic_notification_pressed);
            }
            else
            {
                holder.mTextViewTime.setTypeface(null, Typeface.NORMAL);
                holder.mTextViewTitle.setTypeface(null, Typeface.NORMAL);
                holder.mTextViewDetails.setTypeface(null, Typeface.NORMAL);
                holder.mTextViewTime.setTextColor(getResources().getColor(R.color.dark_grey));
                holder.mTextViewTitle.setTextColor(getResources().getColor(R.color.dark_grey));
                holder.mTextViewDetails.setTextColor(getResources().getColor(R.color.dark_grey));
                holder.mImageViewMain.setImageResource(R.drawable.ic_notification_hover);
            }

            holder.mImageViewDelete.setTag(mArrayList.get(position).getNotification_id());

            String mDate = mArrayList.get(position).getCreated_date();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            String mString;
            try
            {
                date = fmt.parse(mDate);
                mString = fmt.format(date);
                holder.mTextViewTime.setText(Utility.formatDate(mString));
            }
            catch (ParseException pe)
            {
                pe.printStackTrace();
            }

            holder.mTextViewTitle.setText(mArrayList.get(position).getTitle());
            holder.mTextViewDetails.setText(mArrayList.get(position).getMessage());

            holder.mImageViewDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    if (!mCommonHelper.check_Internet(getActivity()))
                    {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    }
                    else
                    {
                        PopupMenu popup = new PopupMenu(mainActivity, v);
                        popup.getMenuInflater().inflate(R.menu.actions, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                new DeleteNotificationData((String) v.getTag()).execute();
                                return true;
                            }
                        });
                        popup.show();
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    if (!mCommonHelper.check_Internet(getActivity()))
                    {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    }
                    else
                    {
                        mStringCatId = mArrayList.get(position).getCategory_id();
                        mStringCatName = mArrayList.get(position).getCategory_name();
                        mStringProductId = mArrayList.get(position).getProductid();
                        mStringSku = mArrayList.get(position).getSku();

                        if (!mArrayList.get(position).getIs_read().equalsIgnoreCase("1"))
                        {
                            mArrayList.get(position).setIs_read("1");
                            if (FragmentNotificationsAll.this.count > 0) FragmentNotificationsAll.this.count--;
                            notifyDataSetChanged();

                            Intent mIntent = new Intent(mainActivity, UpdateNotificationStatus.class);
                            mIntent.putExtra("notification_id", mArrayList.get(position).getNotification_id());
                            mainActivity.startService(mIntent);
                            int count = mainActivity.getNotificationCount();
                            Utility.debugger("jvs count in list before......." + count);
                            Intent mIntentCount = new Intent();
                            mIntentCount.putExtra(getString(R.string.notification_count), count - 1);
                            mIntentCount.setAction(getString(R.string.notification_action));
                            Utility.debugger("jvs count in list after......." + count);
                            mainActivity.sendBroadcast(mIntentCount);
                        }
                        else
                        {
                            Intent mIntent = new Intent(mainActivity, UpdateNotificationStatus.class);
                            mIntent.putExtra("notification_id", mArrayList.get(position).getNotification_id());
                            mainActivity.startService(mIntent);
                        }

                        if (mStringCatId.equalsIgnoreCase("") && mStringProductId.equalsIgnoreCase(""))
                        {
                            mainActivity.clearBackStackZero();
                            FragmentHome mFragmentHome = new FragmentHome();
                            mainActivity.addFragment(mFragmentHome, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
                        }
                        else if (!mStringProductId.equalsIgnoreCase("") && !mStringSku.equalsIgnoreCase(""))
                        {
                            FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();
                            Bundle args = new Bundle();
                            args.putString(Tags.Sku_id, mStringSku);
                            args.putString(Tags.Product_id, mStringProductId);
                            args.putBoolean(Tags.isFromOrder, true);
                            mFragmentProductDetailsNew.setArguments(args);
                            mainActivity.addFragment(mFragmentProductDetailsNew, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductDetailsNew.getClass().getName());

                        }
                        else if (!mStringCatId.equalsIgnoreCase(""))
                        {
                            FragmentProductListing mFragmentProductListing = new FragmentProductListing();
                            Bundle args = new Bundle();
                            args.putString(Tags.PRODUCT_KEY, "");
                            args.putString(Tags.PRODUCT_NAME, mStringCatName);
                            args.putString(Tags.CATEGORY_KEY, mStringCatId);
                            mFragmentProductListing.setArguments(args);
                            mainActivity.addFragment(mFragmentProductListing, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductListing.getClass().getName());
                        }
                        else
                        {
                            FragmentHome mFragmentHome = new FragmentHome();
                            mainActivity.addFragment(mFragmentHome, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
                        }
                    }
                }
            });
            return convertView;
        }

    }


    /**
     * @see AsyncTask to listNotification Data
     */
    public class RefreshNotificationData extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            mProgressDialog = new TransparentProgressDialog(mainActivity, 0, false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            mGetNotificationData = new FetchNotificationListService().listNotification(mainActivity, mGetLoginData.getData().getUser().getQes_app_user_id());
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result)
        {
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
            if (isAdded())
            {
                if (mPostParseGet.isNetError)
                {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                }
                else if (mPostParseGet.isOtherError)
                {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                }
                else
                {
                    if (mGetNotificationData != null && mGetNotificationData.getData() != null)
                    {
                        if (mGetNotificationData.getData().getStatus().equalsIgnoreCase(Tags.STATUS_1))
                        {
                            mTextViewNoData.setVisibility(View.GONE);
                            mListViewNotification.setVisibility(View.VISIBLE);
                            if (mGetNotificationData != null && mGetNotificationData.getData() != null)
                            {
                                if (mGetNotificationData.getData().getDetails() != null && mGetNotificationData.getData().getDetails().size() > 0)
                                {
                                    mArrayListNotification.clear();
                                    mArrayListNotification.addAll(mGetNotificationData.getData().getDetails());

                                    count = 0;
                                    for (int i = 0; i < mArrayListNotification.size(); i++)
                                    {
                                        if (mArrayListNotification.get(i).getIs_read().equalsIgnoreCase("0"))
                                        {
                                            count++;
                                        }
                                    }
                                    Utility.debugger("jvs notification count in fragment......." + count);
                                    mIntentNotificationCount.putExtra(getString(R.string.notification_count), count);
                                    mIntentNotificationCount.setAction(getString(R.string.notification_action));
                                    mainActivity.sendBroadcast(mIntentNotificationCount);
                                }
                                else
                                {
                                    mIntentNotificationCount.putExtra(getString(R.string.notification_count), "");
                                    mIntentNotificationCount.setAction(getString(R.string.notification_action));
                                    mainActivity.sendBroadcast(mIntentNotificationCount);
                                }

                            }


                            mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_notification, mArrayListNotification);
                            mListViewNotification.setAdapter(mBaseAdapter);

                        }
                        else
                        {
                            mIntentNotificationCount.putExtra(getString(R.string.notification_count), count);
                            mIntentNotificationCount.setAction(getString(R.string.notification_action));
                            mainActivity.sendBroadcast(mIntentNotificationCount);
                            Snackbar.with(mainActivity).text(mGetNotificationData.getData().getMsg()).show(mainActivity);
                            mTextViewNoData.setVisibility(View.VISIBLE);
                            mListViewNotification.setVisibility(View.GONE);
                        }
                    }
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * @see AsyncTask to delete a notification
     */
    public class DeleteNotificationData extends AsyncTask<Void, Void, Void>
    {
        String mStringNotificationID = "";

        public DeleteNotificationData(String mStringNotificationID)
        {
            this.mStringNotificationID = mStringNotificationID;
        }

        @Override
        protected void onPreExecute()
        {
            mProgressDialog = new TransparentProgressDialog(mainActivity, 0, false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            mGetNotificationData = new FetchDeleteNotificationService().deleteNotification(mainActivity, mGetLoginData.getData().getUser().getQes_app_user_id(), mStringNotificationID);
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result)
        {
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }
            if (isAdded())
            {
                if (mPostParseGet.isNetError)
                {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                }
                else if (mPostParseGet.isOtherError)
                {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                }
                else
                {
                    if (mGetNotificationData != null && mGetNotificationData.getData() != null)
                    {
                        if (mGetNotificationData.getData().getStatus().equalsIgnoreCase(Tags.STATUS_1))
                        {
                            if (mBaseAdapter != null)
                            {
                                for (int i = 0; i < mArrayListNotification.size(); i++)
                                {
                                    if (mArrayListNotification.get(i).getNotification_id().equalsIgnoreCase(mStringNotificationID))
                                    {
                                        if (mArrayListNotification.get(i).getIs_read().equalsIgnoreCase("0"))
                                        {
                                            if (count > 0)
                                            {
                                                count--;
                                            }
                                            else
                                            {
                                                count = 0;
                                            }
                                        }
                                        mArrayListNotification.remove(i);
                                        break;
                                    }
                                }
                                mBaseAdapter.notifyDataSetChanged();
                            }

                            mIntentNotificationCount.putExtra(getString(R.string.notification_count), count);
                            mIntentNotificationCount.setAction(getString(R.string.notification_action));
                            mainActivity.sendBroadcast(mIntentNotificationCount);
                            if (mArrayListNotification != null && mArrayListNotification.size() > 0)
                            {
                                mTextViewNoData.setVisibility(View.GONE);
                                mListViewNotification.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                Snackbar.with(mainActivity).text(mGetNotificationData.getData().getMsg()).show(mainActivity);
                                mTextViewNoData.setVisibility(View.VISIBLE);
                                mListViewNotification.setVisibility(View.GONE);
                            }

                        }
                        else
                        {
                            Snackbar.with(mainActivity).text(mGetNotificationData.getData().getMsg()).show(mainActivity);
                        }
                    }
                    else
                    {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }


    public class MyBroadcastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            mGetNotificationData = intent.getParcelableExtra("com.action.updatelistdata");
            if (mGetNotificationData != null && mGetNotificationData.getData() != null && mGetNotificationData.getData().getDetails() != null && mGetNotificationData.getData().getDetails().size() > 0)
            {
                mArrayListNotification.clear();
                mArrayListNotification.addAll(mGetNotificationData.getData().getDetails());
                if (mBaseAdapter != null)
                {
                    mBaseAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
