package com.lorvomex.btlife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * Launcher: starts finding the lamp and opens the Light, FM, Alarm and Line screens.
 */
public class ActivityMain extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((SmartBT) getApplicationContext()).find();
    }

    /**
     * android:onClick of each button; the button's tag names the screen it opens.
     */
    public void open(View v) {
        startActivity(new Intent().setClassName(this, (String) v.getTag()));
    }
}
