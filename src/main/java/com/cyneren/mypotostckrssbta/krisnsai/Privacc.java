/*
 * Displays the privacy policy by loading a fixed web address into a WebView when the activity is
 * created. Pressing back returns to StickerPackListActivity, clearing activities above it and
 * reusing its existing instance.
 */
package com.cyneren.mypotostckrssbta.krisnsai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode.StickerPackListActivity;

public class Privacc extends AppCompatActivity {
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacc);
        webView=findViewById(R.id.privv);
        webView.loadUrl("https://policy.example/view/privacy");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), StickerPackListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
