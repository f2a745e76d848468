/*
 * Shows the activity_main_act__era layout and does nothing else.
 */
package com.cyneren.mypotostckrssbta.krisnsai;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainAct_Era extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_act__era);
    }
}
