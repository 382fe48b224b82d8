/*
 * Shows a fixed analytics layout: onCreateView inflates fragment_analytics without attaching it
 * and keeps its root in fragmentView.
 */
package com.norvono.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvono.R;

public class FragmentAnalytics extends NonCartFragment {

    private View fragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_analytics, container, false);
        return fragmentView;
    }
}
