/*
 * Robolectric tests of the cut screen Main1 and its drawing view Circ_Cls, with native graphics so
 * that real pixels can be read. Before each test, a known two-colour photo is placed in
 * StickerPackDetailsActivity's statics, as a gallery pick would leave it. The screen is then
 * opened and drawn once, before any test reads view.dest. Tests trace finger loops with synthetic
 * touch events, check the dialog and toasts that follow, and render the view into a bitmap to
 * check pixels.
 */
package com.cyneren.mypotostckrssbta.krisnsai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode.StickerPackDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The free-hand cut, run as the sticker screen leaves it: a 400x300 photo, red left, blue right. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Main1Test {
    private Main1 activity;
    private Circ_Cls view;

    /** Writes the photo that the tests pick from the gallery. */
    public static File writePhoto() throws IOException {
        // Columns 0 to 199 end up red and 200 to 399 blue, because the clip limits the blue fill
        // to the right half.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(200, 0, 400, 300);
        canvas.drawColor(Color.BLUE);
        // Every call writes the same cache file, replacing the last one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Before
    public void openWithPickedPhoto() throws IOException {
        File photo = writePhoto();
        // This mirrors what StickerPackDetailsActivity sets before it starts Main1.
        StickerPackDetailsActivity.selectedImage = Uri.fromFile(photo);
        StickerPackDetailsActivity.bitmap = BitmapFactory.decodeFile(photo.getPath());
        openCutScreen();
        draw();
    }

    @Test
    public void doneHandsTheCutBack() {
        Rect dest = view.dest;
        // The loop is a square with side half of dest's height, centred on dest, so it straddles
        // the photo's red and blue boundary at x 200.
        int r = dest.height() / 4;
        RectF loop = new RectF(dest.centerX() - r, dest.centerY() - r, dest.centerX() + r, dest.centerY() + r);
        drawDiamond(loop);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap preview = previewIn(dialog);
        dialog.findViewById(R.id.cir_done).performClick();

        Bitmap cut = StickerPackDetailsActivity.bitmap;
        // One ratio serves both axes, so the test expects the photo drawn at its own aspect ratio.
        // For example, if dest is 800 wide the ratio is 0.5, and a 150 pixel loop maps to 75 photo
        // pixels; roundOut widens fractions to whole pixels.
        float ratio = 400f / dest.width();
        Rect onPhoto = new Rect();
        new RectF((loop.left - dest.left) * ratio, (loop.top - dest.top) * ratio,
                (loop.right - dest.left) * ratio, (loop.bottom - dest.top) * ratio).roundOut(onPhoto);
        assertEquals(onPhoto.width(), cut.getWidth());
        assertEquals(onPhoto.height(), cut.getHeight());
        assertEquals(cut.getWidth(), preview.getWidth());
        // A quarter of the way across lies left of the photo's middle column and three quarters
        // lies right of it, so these pixels must be red and blue.
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 4, cut.getHeight() / 2));
        assertEquals(Color.BLUE, cut.getPixel(cut.getWidth() * 3 / 4, cut.getHeight() / 2));
        // Points a few pixels in from the bounding box corners lie outside the diamond, so they
        // must be cleared.
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, cut.getPixel(cut.getWidth() - 3, cut.getHeight() - 3));
        assertEquals(3000, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void magnifierShowsWhileTheFingerIsDownAndCancelClearsTheLoop() {
        Rect dest = view.dest;
        int r = dest.height() / 4;
        float left = dest.centerX() - r;
        // The test expects a square magnifier with side half the display width, 20 pixels in from
        // the view's top right; these coordinates are its centre.
        int side = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2;
        int magnifierX = view.getWidth() - 20 - side / 2;
        int magnifierY = 20 + side / 2;

        // The finger comes down on the loop's left point, which is in the red half, so the
        // magnifier centre shows red.
        touch(MotionEvent.ACTION_DOWN, left, dest.centerY());
        assertEquals(Color.RED, draw().getPixel(magnifierX, magnifierY));
        touch(MotionEvent.ACTION_MOVE, dest.centerX(), dest.centerY() - r);
        touch(MotionEvent.ACTION_MOVE, dest.centerX() + r, dest.centerY());
        touch(MotionEvent.ACTION_UP, dest.centerX(), dest.centerY() + r);
        Bitmap screen = draw();
        assertFalse(Color.RED == screen.getPixel(magnifierX, magnifierY));
        // Two pixels right of the start point lies on the white loop stroke.
        assertEquals(Color.WHITE, screen.getPixel((int) left + 2, dest.centerY()));

        Dialog first = ShadowDialog.getLatestDialog();
        // Cancel must both dismiss the dialog and erase the loop, so the photo's red shows again
        // at the same pixel.
        first.findViewById(R.id.cir_clz).performClick();
        assertFalse(first.isShowing());
        assertEquals(Color.RED, draw().getPixel((int) left + 2, dest.centerY()));

        drawDiamond(new RectF(left, dest.centerY() - r, dest.centerX() + r, dest.centerY() + r));
        // Each finished loop shows a new dialog instance rather than reusing the dismissed one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loopOutsideThePhotoCutsNothing() {
        Rect dest = view.dest;
        // The loop lies wholly between the view's top and dest.top, where no photo is drawn.
        drawDiamond(new RectF(dest.left + 10, dest.top / 4f, dest.left + 60, dest.top * 3 / 4f));

        assertEquals("Unable to cut the selected Area. Please Select large area to Cut.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void loopPastThePhotosTopEdgeKeepsItsShape() {
        Rect dest = view.dest;
        // The loop reaches 40 view pixels above the photo's top edge.
        drawDiamond(new RectF(dest.left + 20, dest.top - 40, dest.left + 100, dest.top + 40));

        Bitmap cut = previewIn(ShadowDialog.getLatestDialog());
        // At a fifth of the width the diamond covers only its middle rows. Red at row 5 is
        // therefore expected only if the cut starts near the photo's top edge, not at the loop's
        // top above it.
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 5, 5));
    }

    @Test
    public void touchWithNoPhotoDrawsTheLoop() {
        // With no photo, the screen must still open and draw the loop.
        StickerPackDetailsActivity.bitmap = null;
        openCutScreen();

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        // The pixel at x 110 lies on the white stroke from (100, 100) to (200, 100).
        assertEquals(Color.WHITE, draw().getPixel(110, 100));
    }

    @Test
    public void backGoesToTheStickerScreen() {
        activity.onBackPressed();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly these two, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
    }

    @Test
    public void getImageUriStoresTheBitmapInTheMediaStore() {
        // The first insert into Robolectric's content resolver gets id 1.
        Uri expected = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(expected, stored);

        // The bytes written for the inserted image land in the registered stream, which lets the
        // test decode them.
        Uri uri = Main1.getImageUri(activity, StickerPackDetailsActivity.bitmap);

        assertEquals(expected, uri);
        Bitmap image = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        // The stored image keeps the photo's full 400x300 size.
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());
    }

    private void openCutScreen() {
        // setup runs create, start and resume, so the view is attached and laid out.
        activity = Robolectric.buildActivity(Main1.class).setup().get();
        // The test expects Main1's content view to be the Circ_Cls itself.
        view = (Circ_Cls) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Bitmap previewIn(Dialog dialog) {
        // The preview is read back as the bitmap behind the dialog's image view.
        return ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.crpimaged)).getDrawable()).getBitmap();
    }

    /** A finger loop through the middles of the rect's sides, from its left. */
    private void drawDiamond(RectF rect) {
        touch(MotionEvent.ACTION_DOWN, rect.left, rect.centerY());
        touch(MotionEvent.ACTION_MOVE, rect.centerX(), rect.top);
        touch(MotionEvent.ACTION_MOVE, rect.right, rect.centerY());
        touch(MotionEvent.ACTION_MOVE, rect.centerX(), rect.bottom);
        touch(MotionEvent.ACTION_UP, rect.left, rect.centerY());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the same down time and event time, with no meta state. It is sent
        // through dispatchTouchEvent so that it reaches the view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private Bitmap draw() {
        // Each call renders the view's current state into a fresh bitmap, so changes show only in
        // later calls.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }
}
