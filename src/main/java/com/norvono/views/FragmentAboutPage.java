/*
 * Shows an about page whose version label joins two string resources. Tapping the about text first
 * runs a connectivity check. If it fails, a snackbar shows an error; if it passes, a
 * FragmentAboutNova is opened through the host activity. onCreate must run before any click,
 * because the click handler uses the activity and the helper stored there.
 */
package com.norvono.views;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.controllers.MainActivity;

public class FragmentAboutPage extends NonCartFragment {

    public static final String FRAGMENT_ID = "29";
    private View fragmentView = null;
    private MainActivity mainActivity;
    private TextView mTextViewAbout;
    private TextView mTextViewVersion;
    private CommonHelper mCommonHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment only works inside a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        mCommonHelper = new CommonHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_about, container, false);
        mTextViewAbout = (TextView) fragmentView.findViewById(R.id.fragment_about_textview_about_app);
        mTextViewVersion = (TextView) fragmentView.findViewById(R.id.fragment_about_textview_app_version);
        // The label is the version caption, one space, then the app version string.
        mTextViewVersion.setText(getString(R.string.version) + " " + getString(R.string.app_version));

        mTextViewAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, nothing is added to the screen and only the error shows.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else {
                    FragmentAboutNova mFragmentAboutQES = new FragmentAboutNova();
                    // The new fragment's fully qualified class name is passed as its tag.
                    mainActivity.addFragment(mFragmentAboutQES,
                            true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentAboutQES.getClass().getName());

                }
            }
        });
        return fragmentView;
    }

    @Override
    public void setDrawerStatus() {
        // Turns the drawer on while this page is showing.
        mainActivity.enableDrawer();


    }
}
