/*
 * Launches the app through the manifest's launcher entry, as the home screen would, instead of
 * naming a class. It then clicks the three buttons in turn and checks which screen each one
 * starts. The test fails if the launcher entry does not lead to a screen with make_sticker,
 * previews and privacy_policy.
 */
package com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cyneren.mypotostckrssbta.krisnsai.Previeww;
import com.cyneren.mypotostckrssbta.krisnsai.Privacc;
import com.cyneren.mypotostckrssbta.krisnsai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does, and follows each of its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StickerPackListActivityTest {

    @Test
    public void launcherOpensEachScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent within this package finds the activity the manifest marks
        // as the entry point.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

        assertEquals(StickerPackDetailsActivity.class.getName(), startedBy(activity, R.id.make_sticker));
        assertEquals(Previeww.class.getName(), startedBy(activity, R.id.previews));
        assertEquals(Privacc.class.getName(), startedBy(activity, R.id.privacy_policy));
    }

    /**
     * Each call takes one started intent off the queue, so the intent checked is the one the click
     * just started.
     */
    private static String startedBy(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
