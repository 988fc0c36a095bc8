/*
 * Robolectric tests of the meal planner screens in a real MainActivity with a stub content server.
 * One test seeds plans through mealplanner_SqlOperations and checks their order and removal. The
 * other checks that the add-plan screen picks its cover art from the event name and refuses to
 * save without a date. Plan dates are computed from today, so results do not depend on the day the
 * tests run.
 */
package com.garrivia.chickenfree.OtherFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MealPlannerScreensTest {
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Stored with commit before the activity is built, so the origin is in place when
        // MainActivity starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_origin", server.origin()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * One idle() is enough here, because these screens are only checked after the fragment
     * transaction itself; there is no wait loop for server replies.
     */
    private Fragment open(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        MainActivity.replaceFragment(fragment, "test", activity.getSupportFragmentManager(), false);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Formats today shifted by offset days as "dd/MM/yy" with an English locale, so -3 is three
     * days ago and 2 is two days ahead.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(calendar.getTime());
    }

    @Test
    public void plansShowUpcomingFirstAndOneIsRemoved() {
        mealplanner_SqlOperations sql = new mealplanner_SqlOperations(activity);
        sql.open();
        // One plan lies in the past and one in the future, stored in that order.
        sql.insert_mealplan("Old brunch", "Pancakes", "p1", day(-3), "10:00", "");
        sql.insert_mealplan("Party", "Banana Bread", "de301", day(2), "18:30", "");
        sql.close();
        ViewGroup list = open(new MealPlannerFragment(), null).getView().findViewById(R.id.list_items);
        assertEquals(2, list.getChildCount());
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.row_text)).getText().toString();
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.row_text)).getText().toString();
        // The upcoming plan must come first, its text starting with "event: recipe". The past one
        // must end with the past-reminder label.
        assertTrue(first, first.startsWith("Party: Banana Bread"));
        assertTrue(second, second.endsWith(activity.getString(R.string.new_past_reminders)));
        // Removing the past plan must leave one row.
        list.getChildAt(1).findViewById(R.id.row_remove).performClick();
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void plannerPicksArtByNameShowsThePickerAndNeedsADate() {
        Recipe recipe = new Recipe();
        recipe.setShortCode("de301");
        recipe.setRecipeName("Banana Bread");
        Bundle arguments = new Bundle();
        arguments.putSerializable("recipe", recipe);
        Fragment planner = open(new AddToMealPlannerFragment(), arguments);
        ((EditText) planner.getView().findViewById(R.id.event_name_edittext)).setText("bbq night");
        ImageView cover = planner.getView().findViewById(R.id.planner_cover_image);
        assertEquals(R.drawable.planner_bbq_party, shadowOf(cover.getDrawable()).getCreatedFromResId());
        // card_view2 opens the date picker, which is found by its "Datepickerdialog" tag after
        // idle().
        planner.getView().findViewById(R.id.card_view2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog"));
        // card_view with no date chosen must not save and shows the date-and-time toast instead.
        planner.getView().findViewById(R.id.card_view).performClick();
        assertEquals("Please select a date and time", ShadowToast.getTextOfLatestToast());
    }
}
