/*
 * Abstract base for fragments hosted in MainActivity: each resume caches the activity, shows the
 * cart, options layout and toolbar, sets drawer state and records the main container's fragment
 * class.
 */
package com.norvono.views;

import android.support.v4.app.Fragment;
import android.view.View;

import com.norvono.R;
import com.norvono.controllers.MainActivity;

public abstract class ParentFragment extends Fragment {
    MainActivity mainActivity;
    String mCurrentFragment = "";


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the cast reference tracks the current host.
        mainActivity = (MainActivity) getActivity();
        mainActivity.showCart();

        mainActivity.mRelativeLayoutOptions.setVisibility(View.VISIBLE);
        mainActivity.toolbar.setVisibility(View.VISIBLE);

       setDrawerStatus();
        // The name comes from the container's current fragment, which need not be this one.
        Fragment currentFrag = mainActivity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
        mCurrentFragment = currentFrag.getClass().getName();
    }

    /**
     * onResume calls this, so subclasses may override to change the drawer state.
     */
    public void setDrawerStatus() {
        mainActivity.disableDrawer();
    }

    public void checkCart() {
        try {
            // Errors here, such as a non-MainActivity host, are printed and swallowed.
            mainActivity = (MainActivity) getActivity();
            mainActivity.showCart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void doWork();
}
