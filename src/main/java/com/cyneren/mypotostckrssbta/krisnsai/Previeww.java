/*
 * Shows two drawable preview images that the user steps through by swiping. ACTION_DOWN stores the
 * starting x, and ACTION_UP compares it with the final x: a leftward swipe moves forward and
 * anything else moves back. The ImageSwitcher and the background of previewImage advance together
 * with selectedIndex. At either end, a toast reports that there are no more images. Pressing back
 * returns to StickerPackListActivity, reusing its existing instance.
 */
package com.cyneren.mypotostckrssbta.krisnsai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode.StickerPackListActivity;

public class Previeww extends AppCompatActivity {
    /**
     * The x position of the last ACTION_DOWN, read again on ACTION_UP.
     */
    float initialX;
    ImageSwitcher imageSwitcher;
    ImageView previewImage;
    /**
     * Starts at 0 and stays within the bounds of previewImages.
     */
    int selectedIndex;

    /**
     * Order here is display order; index 0 is shown in onCreate.
     */
    Integer[] previewImages={R.drawable.preview,R.drawable.preview2};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previeww);
        imageSwitcher=findViewById(R.id.imageswii);
        previewImage=findViewById(R.id.imaag);
        previewImage.setBackgroundResource(previewImages[selectedIndex]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {

        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                initialX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float finalX = touchevent.getX();
                // Only a strict decrease in x moves forward, so a tap with equal start and end x
                // falls into the backward branch.
                if (initialX > finalX) {

                    // The bound check comes before the increment, so the switcher and the index
                    // stay in step.
                    if (selectedIndex < previewImages.length - 1) {
                        imageSwitcher.showNext();
                        selectedIndex++;
                        previewImage.setBackgroundResource(previewImages[selectedIndex]);
                    } else {
                        Toast.makeText(getApplicationContext(), "No More Images", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (selectedIndex > 0) {
                        imageSwitcher.showPrevious();
                        selectedIndex--;
                        previewImage.setBackgroundResource(previewImages[selectedIndex]);
                    } else {
                        Toast.makeText(getApplicationContext(), "No More Images", Toast.LENGTH_SHORT).show();
                    }


                }
                break;
            }
        }
        return false;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP reuses the list activity already in the task instead of
        // starting a new one.
        startActivity(new Intent(getApplicationContext(), StickerPackListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
