/*
 * Checks that MainAct_Era sets exactly one content view of the same class as the root of
 * activity_main_act__era inflated on its own. The layout is identified by its root's class, not by
 * ids inside it.
 */
package com.cyneren.mypotostckrssbta.krisnsai;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainAct_EraTest {

    @Test
    public void showsItsLayout() {
        MainAct_Era activity = Robolectric.setupActivity(MainAct_Era.class);
        ViewGroup content = activity.findViewById(android.R.id.content);

        assertEquals(1, content.getChildCount());
        assertEquals(LayoutInflater.from(activity).inflate(R.layout.activity_main_act__era, null).getClass(),
                content.getChildAt(0).getClass());
    }
}
