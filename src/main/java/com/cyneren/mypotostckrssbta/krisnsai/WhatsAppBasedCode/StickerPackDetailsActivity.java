/*
 * Lets the user pick a gallery photo, sends it to the cut screen Main1, and shows the cut when
 * Main1 returns. The two static fields carry the shared state in both directions. The photo is
 * decoded into bitmap and its URI is kept in selectedImage before Main1 starts. When Main1 ends
 * with result code 3000, whatever bitmap then holds is put into the ImageView.
 */
package com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyneren.mypotostckrssbta.krisnsai.Main1;
import com.cyneren.mypotostckrssbta.krisnsai.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The sticker screen: picks a photo from the gallery, hands it to the cut screen Main1 and shows
 * the cut that Main1 leaves in bitmap.
 */
public class StickerPackDetailsActivity extends AppCompatActivity {
    /**
     * These request codes tell the two results in onActivityResult apart: the gallery pick and the
     * cut.
     */
    static final int PICK_PHOTO = 1;
    static final int CUT_PHOTO = 2;

    /** The picked photo; Main1 reads it. */
    public static Uri selectedImage;
    /** The picked photo decoded, then the cut that Main1 confirmed. */
    public static Bitmap bitmap;

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        imageView=findViewById(R.id.sticker);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with no data, so it starts nothing and leaves both statics
        // as they were.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            // The stream is closed by try-with-resources, whether or not decoding succeeds.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
                // The URI is stored only after the stream opened, so a failed open leaves
                // selectedImage unchanged.
                selectedImage = data.getData();
                // Main1 is started only after both statics are set, because Main1 works from them.
                startActivityForResult(new Intent(getApplicationContext(), Main1.class), CUT_PHOTO);
            } catch (IOException e) {
                Toast.makeText(this, "Unable to open the photo", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CUT_PHOTO && resultCode == 3000) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
