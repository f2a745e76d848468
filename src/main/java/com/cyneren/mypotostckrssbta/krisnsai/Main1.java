/*
 * Lets the user cut a freehand region out of the image chosen in StickerPackDetailsActivity and
 * pass the result back to it. onResume installs a fresh Circ_Cls view and registers this activity
 * as its listener. When the view reports a closed path, onCutActionListener opens a confirmation
 * dialog, which runs cutAndSave once to build a preview. cutAndSave maps the selection from the
 * view's displayed image rectangle (dest) into original-image pixels, decodes only that region,
 * rotates it by the view's angle and masks it with the path. Confirming runs cutAndSave again with
 * onDone true so the bitmap is handed to StickerPackDetailsActivity.bitmap before finishing, while
 * cancelling clears the path for another try.
 */
package com.cyneren.mypotostckrssbta.krisnsai;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode.StickerPackDetailsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Main1 extends AppCompatActivity implements Circ_Cls.ActionListener {

    /**
     * Set in cutAndSave to a negative left or top edge of the mapped rectangle before clamping;
     * when both are negative, top wins because it is assigned second.
     */
    int clipOffset;
    /**
     * Stops a second confirmation dialog from opening; it is set when the dialog is shown and
     * cleared only by the cancel button.
     */
    private boolean isAlreadyOpened;

    public String saveFolderName="stickWA";

    ImageView imageView;
    public static Bitmap bitmapstick;
    /**
     * Copied from the view at the start of each cutAndSave; only 0, 90, 180 and 270 change the
     * geometry in getRotatedRect.
     */
    private int angle= 0;
    private String filePath ="";
    Intent intent;
    /**
     * Set to 1 after a cut completes and to 0 when the clamped region is empty; the dialog is
     * shown only when it is non-zero.
     */
    private int mCutResult=0;
    /**
     * Static holder for the masked result; both dialog buttons recycle and null it before doing
     * anything else.
     */
    public static Bitmap mCroppedBitmap;
    /**
     * Refreshed from StickerPackDetailsActivity.selectedImage on every resume; cutAndSave reads it
     * for both the bounds decode and the region decode.
     */
    public static Uri uri=null;
    public static File file;

    private Point screen;
    private Circ_Cls mCustomView;

    public static ImageView croppedImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature has to be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);


        super.onCreate(savedInstanceState);
        // The drawing view replaces this layout in onResume, and the same layout is reused later
        // as the dialog's content.
        setContentView(R.layout.activity_main1);
        Toast toast = Toast.makeText(Main1.this, "Draw a close loop to select the portion", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();


        intent = getIntent();

        uri = StickerPackDetailsActivity.selectedImage;


        // A new view is built on every resume, so a path that was in progress is discarded when
        // the activity comes back to the foreground.
        mCustomView = new Circ_Cls(Main1.this);

        setContentView(mCustomView);
        mCustomView.setOnActionListener(this);


    }

    @Override
    public void onCutActionListener(RectF borderRect, Path originPath, ArrayList<PointF> points) {

        try {
            // If the cut throws, for example because the image stream cannot be opened, the trace
            // is printed and no dialog appears.
            showConfirmationDialog(borderRect,originPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps touch points into bitmap pixels by removing the view's margin and scaling by bitmap
     * size over available size; with screen width 1080, gapRect.left 40 and bitmap width 2000, the
     * ratio is 2000/1000 = 2 and x 540 becomes (540-40)*2 = 1000.
     */
    private  void convertToImageCoordinate(ArrayList<PointF> points) {
        for (int i = 0; i < points.size(); ++i) {
            PointF p = points.get(i);
            Bitmap bmp = mCustomView.getBitmap();
            float sWidth = screen.x;
            float sHeight = screen.y;

            float bHeight = bmp.getHeight();
            float bWidth = bmp.getWidth();

            // The margins are treated as symmetric, so the usable width is the screen width minus
            // twice the left gap.
            float width = (int) (sWidth - mCustomView.gapRect.left * 2);
            float height = (int) (sHeight - mCustomView.gapRect.top * 2);
            float ratioY = bHeight / height;
            float ratioX = bWidth / width;

            p.x = (p.x - mCustomView.gapRect.left) * ratioX;
            p.y = (p.y - mCustomView.gapRect.top) * ratioY;
        }
    }

    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }


    /**
     * Returns the DATA column of the first row, or the uri's own path when the resolver returns no
     * cursor; it is used only to read the image's dimensions.
     */
    private String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    @SuppressLint("NewApi")
    private void cutAndSave(RectF cutRect, Path cutPath, boolean onDone) throws IOException {
        angle = mCustomView.getAngle();
        InputStream inputStream = getContentResolver().openInputStream(uri);
        // At 90 or 270 degrees the displayed width matches the original image's height, which is
        // why the ratio below divides by dest.height().
        boolean shouldSwap = angle == 90 || angle == 270;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; both values
        // drive the scale ratio and the clamping below.
        BitmapFactory.decodeFile(getRealPathFromURI(uri), options);
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, false);
        inputStream.close();


        // crop size depend on orientation
        RectF crop = new RectF(cutRect);
        // After this shift, (0,0) is the displayed image's top-left corner rather than the view's.
        crop.offset(-mCustomView.dest.left, -mCustomView. dest.top);

        Path cropPath = new Path(cutPath);
        // The path is moved to start at the selection's corner, clamped to the image as the region
        // is below, matching the region bitmap's origin.
        cropPath.offset(-Math.max(cutRect.left, mCustomView.dest.left), -Math.max(cutRect.top, mCustomView.dest.top));

        // Original pixels per displayed pixel; a 4000-wide image shown 1000 wide at angle 0 gives
        // 4.
        float ratio = shouldSwap ? options.outWidth * 1f / mCustomView.dest.height() : options.outWidth * 1f / mCustomView.dest.width();

        // Reorients the rectangle from the displayed orientation back to the unrotated image,
        // still in displayed units, before scaling.
        RectF rect = getRotatedRect(crop, angle, mCustomView.dest.width(), mCustomView.dest.height());

        Matrix toOri = new Matrix();
        toOri.postScale(ratio, ratio);

        RectF mapRect = new RectF();
        toOri.mapRect(mapRect, rect);

        Rect r = new Rect();
        // Rounding outward keeps every partly covered pixel inside the region.
        mapRect.roundOut(r);

        if (r.left < 0) clipOffset = r.left;
        if (r.top < 0) clipOffset = r.top;

        // Clamps to the image; on a 4000x3000 image, (-30, 10, 900, 5000) becomes (0, 10, 900,
        // 3000).
        int cL = r.left > 0 ? r.left : 0;
        int cT = r.top > 0 ? r.top : 0;
        int cR = r.right <= options.outWidth ? r.right : options.outWidth;
        int cB = r.bottom <= options.outHeight ? r.bottom : options.outHeight;

        r.set(cL, cT, cR, cB);

        // An empty region after clamping means the selection fell outside the image, so nothing is
        // decoded and the method returns with result 0.
        if (r.width() <= 0 || r.height() <= 0) {
            mCroppedBitmap = null;
            mCutResult=0;
            decoder.recycle();
            Toast.makeText(this, "Unable to cut the selected Area. Please Select large area to Cut.", Toast.LENGTH_SHORT).show();

            return;
        }

        options.inJustDecodeBounds = false;
        float scale = 1;

        // If either side is at least 2000, the region is decoded at half size; scale records this
        // so the path is scaled by ratio/2, for example by 2 instead of 4.
        if (options.outWidth >= 2000 || options.outHeight >= 2000){
            options.inSampleSize = 2;
            scale = options.inSampleSize;
        }

        Bitmap mBitmap = decoder.decodeRegion(r, options);
        // The decoder is freed right after its single use.
        decoder.recycle();

        toOri.reset();
        // The matrix is reused to turn the decoded region back to the orientation the user saw.
        toOri.postRotate(angle);

        if (mBitmap == null || mBitmap.getWidth() <= 0 || mBitmap.getHeight() <= 0)
            return;


        Bitmap mRotatedCrop = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), toOri, true);
        // An ARGB_8888 target keeps alpha, so everything outside the clipped path stays
        // transparent.
        Bitmap mCutBitmap = Bitmap.createBitmap(mRotatedCrop.getWidth(), mRotatedCrop.getHeight(), Bitmap.Config.ARGB_8888);

        Matrix trans = new Matrix();
        // The path is in displayed pixels relative to the selection corner; multiplying by
        // ratio/scale converts it to pixels of the decoded region.
        trans.setScale(ratio / scale, ratio / scale);

        cropPath.transform(trans);

        Canvas canvas = new Canvas(mCutBitmap);
        Paint mPaint = new Paint();

        // Saving and restoring confine the clip to this one draw.
        canvas.save();
        canvas.clipPath(cropPath);
        canvas.drawBitmap(mRotatedCrop, 0, 0, mPaint);
        canvas.restore();


        mCutResult=1;
        mCroppedBitmap = mCutBitmap;

       // Only the confirmed run publishes the result; the preview run leaves it in mCroppedBitmap
       // alone.
       if(onDone) StickerPackDetailsActivity.bitmap=mCutBitmap;


    }

    /**
     * Inserts the bitmap into MediaStore images under the title "Title" and parses the returned
     * string into a Uri.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Converts a rectangle from the rotated view back to image orientation; at 180 degrees with
     * width 1000 and height 800, (100, 50, 300, 250) becomes (700, 550, 900, 750), and any other
     * angle passes it through unchanged.
     */
    private RectF getRotatedRect(RectF rect, int angle, int bmpWidth, int bmpHeight) {
        if (angle == 0) {
            return rect;
        }
        if (angle == 90) {
            return new RectF(rect.top, bmpWidth - rect.right, rect.top + rect.height(), bmpWidth - rect.right + rect.width());
        }
        if (angle == 180) {
            return new RectF(bmpWidth - rect.right, bmpHeight - rect.bottom, bmpWidth - rect.left, bmpHeight - rect.top);
        }

        if (angle == 270) {
            return new RectF(bmpHeight - rect.bottom, rect.left, bmpHeight - rect.top, rect.right);
        }
        return rect;
    }




    /**
     * Builds a non-cancelable dialog from the activity layout, fills it with a preview cut, and
     * wires its two buttons; because it is non-cancelable, only those buttons close it.
     */
    private void showConfirmationDialog(RectF borderRect, Path originPath ) throws IOException {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_main1);
        final ImageView done=dialog.findViewById(R.id.cir_done);
        final ImageView cancel=dialog.findViewById(R.id.cir_clz);

        croppedImageView=dialog.findViewById(R.id.crpimaged);
        cutAndSave(borderRect, originPath,false);



        // The dialog is shown only when the cut produced a bitmap and no other dialog is open.
        if (mCutResult!=0&&!isAlreadyOpened) {

            dialog.show();
            isAlreadyOpened=true;
        }



        croppedImageView.setImageBitmap(mCroppedBitmap);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview is recycled first, so done cuts again from the source image instead
                // of reusing it.
                if (mCroppedBitmap != null) {
                    // release memory
                    mCroppedBitmap.recycle();
                    mCroppedBitmap = null;
                }




                try {
                    cutAndSave(borderRect, originPath,true);

                    // Result 3000 with an empty intent is returned only when the second cut does
                    // not throw.
                    setResult(3000, new Intent());
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

               dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCroppedBitmap != null) {
                    // release memory
                    mCroppedBitmap.recycle();
                    mCroppedBitmap = null;
                }
                // Resetting the flag and the path lets the user draw a new selection and get a new
                // dialog.
                isAlreadyOpened=false; mCustomView.clearPath();
                dialog.dismiss();
            }
        });
    }






    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 20 is passed on as result 2 with an empty intent.
        if (requestCode == 20) {

            setResult(2, new Intent());
        }

    }


    /**
     * Writes the bitmap as a timestamped PNG into saveFolderName under external storage, then
     * registers the file with MediaStore; for PNG the quality value has no effect because the
     * format is lossless.
     */
    private void saveToGallery(Bitmap finalBitmap) {

        //For SDCARD
        String filepath = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(filepath + "/" + saveFolderName);
        if (!myDir.exists())
            myDir.mkdir();          //If there is no folder it will be created.
        String fname = "Image" + System.currentTimeMillis() + ".png";
        file = new File(myDir, fname);
        String imagePath = file.getAbsolutePath();

        //Saving
        try {
            OutputStream output = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
            output.flush();
            output.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());

            ContentResolver contentResolver = getApplication().getContentResolver();
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);

        } catch (Exception e) {


        }
    }

    /**
     * mkdirs creates both nested folders, and filePath is left holding the full path of the
     * written file.
     */
    private void saveOutput(Bitmap mbitmap) {


        //For SDCARD
        filePath = Environment.getExternalStorageDirectory().toString() + "/Okk/OK";
        File dir = new File(filePath);
        dir.mkdirs();
        filePath = filePath + File.separator + System.currentTimeMillis() + ".png";
        try {
            FileOutputStream out = new FileOutputStream(new File(filePath));
            mbitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP together with SINGLE_TOP brings back the existing details activity and drops
        // anything above it, rather than stacking a new copy.
        startActivity(new Intent(getApplicationContext(), StickerPackDetailsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }



}
