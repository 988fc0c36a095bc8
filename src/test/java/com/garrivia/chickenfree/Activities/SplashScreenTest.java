/*
 * Checks under Robolectric that SplashScreen, created from an intent carrying a "target" extra,
 * starts MainActivity with that same extra and finishes itself.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void restartsIntoMainActivityWithItsExtras() {
        Intent restart = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("target", "none");
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, restart).create();
        // The shadow records the intent passed to startActivity instead of launching it, so a null
        // here means the splash started nothing and the next line fails.
        Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("none", next.getStringExtra("target"));
        // Finishing shows the splash called finish() after handing over.
        assertTrue(splash.get().isFinishing());
    }
}
