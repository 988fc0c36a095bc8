/*
 * Checks which navigation destination MainActivity opens for a plain start, a meal-plan link and a
 * link to a second instance. Each test starts its own stub server and writes its origin to the
 * default preferences as "server_origin". It also sets the language and the first-run and
 * onboarding flags in the app preferences, all before the activity is built. start() adds the
 * optional link and second-instance extras, then runs the main looper repeatedly so that work
 * posted back from other threads can finish before the asserts.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garrivia.chickenfree.Data.BaseValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // These preferences must be committed before start() builds the activity, because the
        // activity reads them when it is created.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_origin", server.origin()).commit();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("languageset", "en").putBoolean("firstrun", false).putBoolean("onboarding", true)
                .putBoolean("onboardingResetEnabled", false).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start(String link, boolean second) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A null link leaves the extra out, which is what a plain launcher start looks like.
        if (link != null) intent.putExtra("deeplinkURL", link);
        if (second) intent.putExtra("secondmainactivity", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Thirty rounds of idling the main looper, with a 50 ms sleep each, give about 1.5 s for
        // background work to post its results back to the main thread.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void launcherStartOpensHomeAndStoresTheServersHomePage() throws Exception {
        MainActivity activity = start(null, false);
        assertEquals(R.id.homeFragmentDestination, activity.activeNavController.getCurrentDestination().getId());
        // The home page fetched from the server must be stored for the language that is now
        // selected.
        assertNotNull(activity.baseValues.db_sqlite_operations.selectHomeJson(BaseValues.selected_language));
    }

    @Test
    public void mealPlanReminderLinkOpensThePlanner() throws Exception {
        MainActivity activity = start("mealapp.example/mealplan", false);
        assertEquals(R.id.mealPlanFragmentDestination, activity.activeNavController.getCurrentDestination().getId());
    }

    @Test
    public void searchLibraryCategoryLinkOpensTheGridInASecondInstance() throws Exception {
        // The link carries a display name after "&catdisplayname=", and the "secondmainactivity"
        // extra marks this as a second instance.
        MainActivity activity = start("recipes.example/recipecategory/chicken&catdisplayname=Chicken", true);
        assertEquals(R.id.gridFragmentDestination, activity.activeNavController.getCurrentDestination().getId());
    }
}
