/*
 * Start screen. Three buttons each start one other screen: the sticker screen, the preview pager
 * or the privacy policy. No result is expected back, and the screen keeps no state of its own.
 */
package com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyneren.mypotostckrssbta.krisnsai.Previeww;
import com.cyneren.mypotostckrssbta.krisnsai.Privacc;
import com.cyneren.mypotostckrssbta.krisnsai.R;

/**
 * The app's start: opens the sticker screen, the preview pager or the privacy policy.
 */
public class StickerPackListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        // The listeners are attached after setContentView, because findViewById searches the
        // layout set there.
        findViewById(R.id.make_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is used only to name the target class in the Intent; the
                // start itself goes through this activity.
                startActivity(new Intent(getApplicationContext(), StickerPackDetailsActivity.class));
            }
        });
        findViewById(R.id.previews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Previeww.class));
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Privacc.class));
            }
        });
    }
}
