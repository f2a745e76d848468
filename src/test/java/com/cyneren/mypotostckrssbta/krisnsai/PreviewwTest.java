package com.cyneren.mypotostckrssbta.krisnsai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode.StickerPackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the preview pager: a swipe from x 200 to 50 goes forward and one from 50 to 200 goes back.
 * Past the last image, a swipe shows "No More Images" and the image stays put. The current image
 * is found by the resource the ImageView's background was created from. Back must return to the
 * start screen and clear the screens above it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewwTest {

    @Test
    public void swipesPageThroughThePreviews() {
        Previeww activity = Robolectric.setupActivity(Previeww.class);
        View image = activity.findViewById(R.id.imaag);
        assertEquals(R.drawable.preview, shadowOf(image.getBackground()).getCreatedFromResId());

        swipe(activity, 200, 50);
        assertEquals(R.drawable.preview2, shadowOf(image.getBackground()).getCreatedFromResId());
        swipe(activity, 200, 50);
        assertEquals("No More Images", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.preview2, shadowOf(image.getBackground()).getCreatedFromResId());

        swipe(activity, 50, 200);
        assertEquals(R.drawable.preview, shadowOf(image.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backGoesToTheList() {
        Previeww activity = Robolectric.setupActivity(Previeww.class);
        activity.onBackPressed();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
    }

    /**
     * Each swipe is just a down and an up event at y 100, with no moves between them. They go
     * straight to the activity's onTouchEvent, not through a view.
     */
    private static void swipe(Previeww activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
