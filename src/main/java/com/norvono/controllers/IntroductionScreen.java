/*
 * Shows the introduction layout and, when its get-started text is tapped, stores false under
 * Tags.FROM_SPLASH in the intro preferences, starts MainActivity and finishes itself.
 */
package com.norvono.controllers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.utils.Tags;

/**
 * Shown on the first run, until the user taps "Get started"
 */
public class IntroductionScreen extends Activity {
    private TextView mTextViewGetStarted;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        mSharedPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_INTRO, MODE_PRIVATE);
        mTextViewGetStarted = (TextView) findViewById(R.id.activity_introduction_textview_get_started);
        mTextViewGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putBoolean(Tags.FROM_SPLASH, false);
                // commit() writes synchronously, so the stored false is in place before
                // MainActivity starts.
                mEditor.commit();
                startActivity(new Intent(IntroductionScreen.this, MainActivity.class));
                // finish() takes this screen out of the task, so Back from MainActivity does not
                // return to it.
                finish();
            }
        });
    }
}
