package com.cyneren.mypotostckrssbta.krisnsai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode.StickerPackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks that the policy screen loads its page into the privv WebView and that back returns to the
 * start screen. The start screen is reached with the clear-top and single-top flags, so the
 * screens above it are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivaccTest {

    @Test
    public void loadsThePolicyAndGoesBackToTheList() {
        Privacc activity = Robolectric.setupActivity(Privacc.class);
        WebView webView = activity.findViewById(R.id.privv);
        assertEquals("https://policy.example/view/privacy", shadowOf(webView).getLastLoadedUrl());

        activity.onBackPressed();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
    }
}
