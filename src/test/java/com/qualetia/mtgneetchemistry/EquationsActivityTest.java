/*
 * Checks the equations PDF screen as reached from the launcher: its twelve-page title, the jump
 * dialog, the page kept after stop, full screen, and back leading to MainActivity.
 */
package com.qualetia.mtgneetchemistry;

import static com.qualetia.mtgneetchemistry.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EquationsActivityTest {

    @Test
    public void equationsShowThePdfAndRememberThePage() {
        MainActivity main = start(MainActivity.class, null);
        row(main.findViewById(R.id.recyclerview_id), 3).findViewById(R.id.cardview_id).performClick();
        // The list for card 3 forwards at once, so its next started intent is the equations one.
        Intent equations = next(start(ListviewActivity.class, next(main)));
        ActivityController<EquationsActivity> controller = Robolectric.buildActivity(EquationsActivity.class, equations).setup();
        EquationsActivity activity = controller.get();
        assertEquals("Equations, 1/12", activity.getTitle().toString());
        jumpTo(activity, "5");
        assertEquals("Equations, 5/12", activity.getTitle().toString());
        jumpTo(activity, "");
        assertEquals("Equations, 5/12", activity.getTitle().toString());
        // Both the blank entry and 99999999999, beyond the int range, leave page 5.
        jumpTo(activity, "99999999999");
        assertEquals("Equations, 5/12", activity.getTitle().toString());
        controller.pause().stop();
        // A new screen with the same intent reopens at the page stored on stop.
        assertEquals("Equations, 5/12", start(EquationsActivity.class, equations).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.fullscreen_mode);
        assertFalse(activity.getSupportActionBar().isShowing());
        // The first back only leaves full screen; the second starts MainActivity and finishes.
        activity.onBackPressed();
        assertTrue(activity.getSupportActionBar().isShowing());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
