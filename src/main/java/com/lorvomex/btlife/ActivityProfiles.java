/*
 * Shows the activity_profiles layout and adds no behaviour of its own beyond the standard activity
 * setup.
 */
package com.lorvomex.btlife;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class ActivityProfiles extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles);
    }

}
