/*
 * Tests the meal planner end to end against a stub content server: opening it from a recipe,
 * saving and its checks, the two reminder alarms, the meal plans screen and the modifyMealPlan
 * link. Each test starts signed out through FavouritesJobsTest.signIn(false), and a test calls
 * signIn(true) where it needs the planner. plan() fills in the name and drives the date and time
 * pickers before saving. plans() reads the stored plans back through mealplanner_SqlOperations,
 * and alarms() lists the scheduled alarms sorted by trigger time.
 */
package com.garrivia.chickenfree.Activities;

import static com.garrivia.chickenfree.Activities.FavouritesJobsTest.find;
import static com.garrivia.chickenfree.Activities.FavouritesJobsTest.header;
import static com.garrivia.chickenfree.Activities.FavouritesJobsTest.press;
import static com.garrivia.chickenfree.Activities.FavouritesJobsTest.screen;
import static com.garrivia.chickenfree.Activities.FavouritesJobsTest.signIn;
import static com.garrivia.chickenfree.Activities.FavouritesJobsTest.tap;
import static com.garrivia.chickenfree.Activities.FavouritesJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrivia.chickenfree.Data.mealplanner_Comment;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

/** The meal planner: planning from a recipe, the reminders, the meal plans screen and its links. */
@RunWith(RobolectricTestRunner.class)
public class MealPlannerJobsTest {

    ContentServer server;
    Context app;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        // In this signed-out state the meal-plan button leads to onboarding instead of the
        // planner, as the first test asserts.
        signIn(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMealPlanButtonOpensThePlannerWhichStoresThePlanSchedulesTwoRemindersPingsAndGoesBack() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/recipe/ch101");
        tap(header(activity, R.id.mealplan_button_layout));
        assertEquals(R.id.onboardingFragmentDestination, screen(activity));
        // After the onboarding detour the recipe is opened again by its link, and the user is
        // signed in before the second tap.
        activity.handleDeepLink("cookbook://app/recipe/ch101", "", false, activity.activeNavController);
        AppStart.settle(2000);
        signIn(true);
        tap(header(activity, R.id.mealplan_button_layout));
        assertEquals(R.id.addtomealPlanFragmentDestination, screen(activity));

        // The plan is dated three days ahead, and saving must return to the recipe screen.
        Calendar meal = plan(activity, "Birthday dinner", 3);
        AppStart.settle(1500);
        assertEquals(R.id.recipeFragmentDestination, screen(activity));
        List<mealplanner_Comment> plans = plans();
        assertEquals("Birthday dinner", plans.get(0).getPlanner());
        assertEquals("ch101", plans.get(0).getShortCode());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        long at = plans.get(0).getActualDate().getTime();
        // Trigger times are rounded down to the whole minute by dividing and multiplying by 60 000
        // ms, so 18:00:42 compares as 18:00:00. The earlier alarm must be 24 h before the meal and
        // the later one 1 h before.
        assertEquals(at - 24 * 3600_000L, alarms.get(0).getTriggerAtMs() / 60_000 * 60_000);
        assertEquals(at - 3600_000L, alarms.get(1).getTriggerAtMs() / 60_000 * 60_000);
        assertEquals("Birthday dinner", server.recorded("mealplanner").get(0).get("event"));
        // The server must receive the event name and the date formatted as dd/MM/yy.
        assertEquals(new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(meal.getTime()), server.recorded("mealplanner").get(0).get("eventdate"));
    }

    @Test
    public void savingNeedsADateAndTimeAndANewNameAndTheNamePicksTheCoverArt() throws Exception {
        MainActivity activity = openPlanner();
        ImageView cover = (ImageView) find(activity.getWindow().getDecorView(), R.id.planner_cover_image);
        EditText name = (EditText) find(activity.getWindow().getDecorView(), R.id.event_name_edittext);
        name.setText("Sunday BBQ party");
        // The cover art follows words in the name: "BBQ party" gives the BBQ drawable and "lunch"
        // gives the lunch drawable.
        assertEquals(R.drawable.planner_bbq_party, art(cover));
        name.setText("Family lunch");
        assertEquals(R.drawable.planner_lunch, art(cover));
        // Saving before a date and time are picked only shows a toast.
        tap(find(activity.getWindow().getDecorView(), R.id.card_view));
        assertEquals("Please select a date and time", ShadowToast.getTextOfLatestToast());

        // With an empty name the save is refused and the empty-name message is expected on screen.
        plan(activity, "", 2);
        text(activity, activity.getString(R.string.planner_name_empty));
        mealplanner_SqlOperations sql = new mealplanner_SqlOperations(app);
        sql.open();
        // A plan named "Mom's lunch" is stored first, so saving that name again hits the
        // existing-name case; the count staying at 1 and the planner staying open show that
        // nothing was saved.
        sql.insert_mealplan("Mom's lunch", "Tomato Basil Soup", "so201", "01/01/30", "12:00", "");
        name.setText("Mom's lunch");
        press(find(activity.getWindow().getDecorView(), R.id.card_view));
        text(activity, activity.getString(R.string.planner_exists));
        assertEquals(1, plans().size());
        assertEquals(R.id.addtomealPlanFragmentDestination, screen(activity));
    }

    @Test
    public void aRemindersTapOpensTheMealPlans() throws Exception {
        MainActivity activity = openPlanner();
        plan(activity, "Picnic", 2);
        ShadowAlarmManager alarmManager = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // alarms() sorts by trigger time, so index 1 is the reminder 1 h before the meal.
        alarmManager.fireAlarm(alarms().get(1));
        AppStart.settle(500);
        Notification reminder = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Picnic", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your planned meal is coming up.", reminder.extras.getString(Notification.EXTRA_TEXT));

        // The notification's content intent carries the link as "deeplinkURL", and starting the
        // app with that link must show the meal plans.
        String link = Shadows.shadowOf(reminder.contentIntent).getSavedIntent().getStringExtra("deeplinkURL");
        MainActivity opened = (MainActivity) AppStart.launch(server, link);
        assertEquals(R.id.mealPlanFragmentDestination, screen(opened));
        assertTrue(AppStart.describe(opened).contains("Picnic: Lemon Garlic Chicken"));
    }

    @Test
    public void theMealPlansScreenListsUpcomingFirstMarksPastOnesAndRemovesOne() {
        mealplanner_SqlOperations sql = new mealplanner_SqlOperations(app);
        sql.open();
        // The plans are inserted out of date order: two days past, two days ahead and one day
        // ahead. The screen must list the upcoming ones soonest first, then the past one with the
        // past-reminders label.
        sql.insert_mealplan("Old brunch", "Banana Bread", "de301", day(-2), "10:00", "");
        sql.insert_mealplan("Family lunch", "Tomato Basil Soup", "so201", day(2), "12:00", "");
        sql.insert_mealplan("Picnic", "Mango Lassi", "de304", day(1), "13:00", "");
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/mealplan");
        String screen = AppStart.describe(activity);
        assertTrue(screen.indexOf("Picnic") < screen.indexOf("Family lunch"));
        assertTrue(screen.indexOf("Family lunch") < screen.indexOf("Old brunch"));
        assertTrue(screen.contains("Old brunch: Banana Bread " + activity.getString(R.string.new_past_reminders)));

        // A row's text reads "name: recipe", then the date and time on a second line; the remove
        // button is found in that text view's parent row.
        tap(((View) text(activity, "Picnic: Mango Lassi\n" + day(1) + " 13:00").getParent()).findViewById(R.id.row_remove));
        assertFalse(AppStart.describe(activity).contains("Picnic"));
        // Three plans were inserted and one was removed, leaving 2.
        assertEquals(2, plans().size());
    }

    @Test
    public void modifyMealPlanAddsOrRemovesAPlanAndTheJsonGivesThePlans() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        // The JSON is left open after "favstatus": appending 1} adds the plan and 0} removes it.
        // The whole JSON is URL-encoded to fit into the link.
        String json = "{\"recipe\":{\"code\":\"so202\",\"name\":\"Chicken Noodle Soup\",\"img\":\"\"},\"collectionName\":\"Sick day\",\"date\":\"" + day(1) + "\",\"time\":\"18:30\",\"favstatus\":";
        activity.handleDeepLink("cookbook://app/modifyMealPlan/" + URLEncoder.encode(json + "1}", "UTF-8"), "", false, activity.activeNavController);
        assertEquals("Sick day", plans().get(0).getPlanner());
        assertTrue(activity.getMealPlansJson().contains("\"Sick day\""));

        activity.handleDeepLink("cookbook://app/modifyMealPlan/" + URLEncoder.encode(json + "0}", "UTF-8"), "", false, activity.activeNavController);
        assertTrue(plans().isEmpty());
        // "[]" means the JSON lists no plans.
        assertEquals("[]", activity.getMealPlansJson());
    }

    // The planner as the meal-plan button opens it for a signed-in user.
    MainActivity openPlanner() {
        signIn(true);
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/recipe/ch101");
        tap(header(activity, R.id.mealplan_button_layout));
        return activity;
    }

    // Names the plan, picks a date days ahead through the date picker, the time the time picker offers, and saves.
    Calendar plan(MainActivity activity, String name, int days) {
        ((EditText) find(activity.getWindow().getDecorView(), R.id.event_name_edittext)).setText(name);
        // Tapping card_view2 opens the date picker, which is then found by its "Datepickerdialog"
        // tag.
        tap(find(activity.getWindow().getDecorView(), R.id.card_view2));
        Calendar meal = Calendar.getInstance();
        meal.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog datePicker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // Selecting the day alone does not report it; notifyOnDateListener delivers the date to
        // the planner before the dialog is dismissed.
        datePicker.onDayOfMonthSelected(meal.get(Calendar.YEAR), meal.get(Calendar.MONTH), meal.get(Calendar.DAY_OF_MONTH));
        datePicker.notifyOnDateListener();
        datePicker.dismiss();
        AppStart.settle(500);
        // The time picker that follows is found by its type among the fragments, and the time it
        // already offers is accepted as it is.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof TimePickerDialog) {
                ((TimePickerDialog) f).notifyOnDateListener();
                ((TimePickerDialog) f).dismiss();
            }
        press(find(activity.getWindow().getDecorView(), R.id.card_view));
        return meal;
    }

    List<mealplanner_Comment> plans() {
        mealplanner_SqlOperations sql = new mealplanner_SqlOperations(app);
        sql.open();
        return sql.getAllMealPlans();
    }

    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // The scheduled alarms are copied into a new list, so sorting does not touch the shadow's
        // own list.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new java.util.ArrayList<>(Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms());
        alarms.sort((a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs()));
        return alarms;
    }

    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Uses the same dd/MM/yy format the tests expect in the plan rows and in the date the
        // server records.
        return new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(c.getTime());
    }

    static int art(ImageView view) {
        // The drawable's shadow reports the resource it was created from, so the chosen art can be
        // compared by id.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
