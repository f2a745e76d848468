/*
 * Tests the sticker screen's two results without a real gallery or cut screen. Before each test
 * the statics are reset, the pick button is clicked, and the intent it starts is checked to be a
 * pick from external images. Each test then feeds a result back for that intent. A confirmed pick
 * must start Main1 with both statics set, and result 3000 must show the bitmap. A cancelled pick
 * must start nothing and leave the statics empty.
 */
package com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cyneren.mypotostckrssbta.krisnsai.Main1;
import com.cyneren.mypotostckrssbta.krisnsai.Main1Test;
import com.cyneren.mypotostckrssbta.krisnsai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Robolectric stands in for the gallery: the tests hand in its pick as the activity's result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackDetailsActivityTest {
    private StickerPackDetailsActivity activity;
    private Intent pick;

    @Before
    public void askTheGallery() {
        // The statics keep their values between tests in one run, so they are cleared before each
        // test.
        StickerPackDetailsActivity.selectedImage = null;
        StickerPackDetailsActivity.bitmap = null;
        activity = Robolectric.setupActivity(StickerPackDetailsActivity.class);
        activity.findViewById(R.id.pick_photo).performClick();
        // This takes the gallery request, so that later results can be matched to it.
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    @Test
    public void pickedPhotoGoesToTheCutAndTheCutIsShown() throws Exception {
        Uri photo = Uri.fromFile(Main1Test.writePhoto());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // The cut screen's request is the next one started after the pick result.
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Main1.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(photo, StickerPackDetailsActivity.selectedImage);
        assertEquals(400, StickerPackDetailsActivity.bitmap.getWidth());

        // This sets bitmap as a confirmed cut would; the ImageView must then show this exact
        // object.
        StickerPackDetailsActivity.bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(cut.intent, 3000, new Intent());
        ImageView shown = activity.findViewById(R.id.sticker);
        assertSame(StickerPackDetailsActivity.bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void cancelledPickStartsNothing() {
        // A cancel with null data must not reach the decode or start Main1.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(StickerPackDetailsActivity.selectedImage);
    }
}
