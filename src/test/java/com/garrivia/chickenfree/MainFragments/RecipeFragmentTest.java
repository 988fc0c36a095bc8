/*
 * Drives RecipeFragment under Robolectric against a local ContentServer whose origin goes into the
 * "server_origin" preference, so the fragment's requests reach it. Each test opens the fragment
 * with a Recipe holding only a short code and waits for the recycler to get an adapter. It then
 * checks the rows, the stored recipe, pushed collection entries or posted notifications. Results
 * arrive from background work, so the tests poll with short sleeps and main-looper idles, up to
 * 200 rounds of 25 ms (about five seconds), instead of asserting at once.
 */
package com.garrivia.chickenfree.MainFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.AppStart;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

/** A recipe opened by its short code, as the deep link recipe/<code> does. */
@RunWith(RobolectricTestRunner.class)
public class RecipeFragmentTest {
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // commit() writes synchronously, so the origin is in place before any fragment reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_origin", server.origin()).commit();
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test, so each one is stopped here.
        server.stop();
    }

    /**
     * Opens the recipe with code; a non-null flag is put into the arguments as an extra key set to
     * true.
     */
    private RecyclerView open(String code, String flag) throws Exception {
        Recipe recipe = new Recipe();
        // Only the short code is set, so the fragment must load the rest from the server or from
        // storage.
        recipe.setShortCode(code);
        Bundle arguments = new Bundle();
        arguments.putSerializable("recipe", recipe);
        if (flag != null) {
            arguments.putSerializable(flag, true);
        }
        RecipeFragment fragment = new RecipeFragment();
        fragment.setArguments(arguments);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recipeRecyclerView);
        // Idling runs posted main-thread callbacks, and sleeping lets background requests
        // progress. If no adapter appears within 200 rounds, the list comes back without one and
        // the caller's checks fail.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle lays out rows bound after the adapter was set, so
        // findViewHolderForAdapterPosition can find them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void showsTheRecipeOfTheServerAsRowsAndRemembersIt() throws Exception {
        RecyclerView list = open("ch101", null);
        assertNotNull(list.getAdapter());
        // mainImg, info, optionsMealPlan, calorie, composition, ingredientsTitle, 6 ingredients,
        // optionsStartCooking, directionsTitle, directions, share, comments, dmca, RelatedTitle,
        // related, explore
        assertEquals(21, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_name);
        assertEquals("Lemon Garlic Chicken", name.getText().toString());
        // Opening a recipe records its code under recentRecipeCodes in the package-named
        // preferences.
        assertEquals("ch101", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("recentRecipeCodes", ""));
    }

    @Test
    public void theDeepLinkOpensTheRecipeInMainActivity() throws Exception {
        // The launched activity is cast to FragmentActivity; the recipe fragment may sit inside a
        // child fragment manager, hence the recursive search.
        FragmentActivity activity = (FragmentActivity) AppStart.launch(server, "cookbook://app/recipe/ch101");
        RecipeFragment fragment = find(activity.getSupportFragmentManager());
        assertNotNull(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recipeRecyclerView);
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /**
     * Depth-first over each fragment and its children, returning the first RecipeFragment met, or
     * null when there is none.
     */
    private static RecipeFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            RecipeFragment found = f instanceof RecipeFragment ? (RecipeFragment) f : find(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void choosingServingsRescalesTheIngredientsAndStoresThem() throws Exception {
        RecyclerView list = open("ch101", null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.servings_button_layout).performClick();
        // clickOnItem(1) picks the second choice in the servings dialog; the expected stored
        // values are servings "2" with the first ingredient reading "2 chicken thighs".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        BaseValues baseValues = new BaseValues(context, null, null);
        Recipe stored = null;
        // The database is opened and closed each round to read what the background save has
        // written so far. If the save never lands, stored stays null and the assert throws.
        for (int i = 0; i < 200 && (stored == null || !"2".equals(stored.getServings())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            baseValues.db_sqlite_operations.openReadable();
            stored = baseValues.db_sqlite_operations.selectRecipe("ch101");
            baseValues.db_sqlite_operations.close();
        }
        assertEquals("2", stored.getServings());
        assertEquals("2 chicken thighs", stored.getIngredientsArrayList().get(0));
    }

    @Test
    public void theInfoRowShowsTheAttributesOfTheServer() throws Exception {
        RecyclerView list = open("ch101", null);
        TextView info = null;
        for (int i = 0; i < 200 && (info == null || info.getText().length() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            // Row 1 is the info row; its text fills in later, so the view is looked up again each
            // round.
            info = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.commentsWriteNew);
        }
        assertEquals("Weeknight dinner", info.getText().toString());
    }

    @Test
    public void aStoredRecipeOpensWithoutTheServer() throws Exception {
        // The first open stores the recipe. The origin is then pointed away from the content
        // server, so the second open's 21 rows must come from storage.
        open("ch101", null);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_origin", "http://127.0.0.1:1").commit();
        RecyclerView list = open("ch101", null);
        assertNotNull(list.getAdapter());
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void collectionEntriesNotYetSyncedArePushedAndMarked() throws Exception {
        BaseValues baseValues = new BaseValues(context, null, null);
        baseValues.db_sqlite_operations_collections.openWritable();
        // The inserted entry counts as unsynced, so opening a recipe pushes it; "123" is the added
        // time expected back in the form.
        baseValues.db_sqlite_operations_collections.insertRecipeToCollection("Soups", "ch101", "img", "Lemon Garlic Chicken", "123");
        baseValues.db_sqlite_operations_collections.close();
        open("ch101", null);
        // recorded("collections") lists the form fields posted to that endpoint, in order of
        // arrival.
        for (int i = 0; i < 200 && server.recorded("collections").isEmpty(); i++) {
            Thread.sleep(25);
        }
        Map<String, String> sent = server.recorded("collections").get(0);
        assertEquals("ch101", sent.get("code"));
        assertEquals("123", sent.get("added_time"));
        assertEquals("Soups", sent.get("collections"));
        int unsynced = 1;
        // A second poll waits until selectCollectionsToSync is empty, i.e. the entry was marked
        // synced after the push.
        for (int i = 0; i < 200 && unsynced > 0; i++) {
            Thread.sleep(25);
            baseValues.db_sqlite_operations_collections.openReadable();
            unsynced = baseValues.db_sqlite_operations_collections.selectCollectionsToSync().size();
            baseValues.db_sqlite_operations_collections.close();
        }
        assertEquals(0, unsynced);
    }

    @Test
    public void theWatchFlagSendsTheStepsToTheWatch() throws Exception {
        // The openonwatch argument is set to true; the check only requires that at least one
        // notification was posted.
        open("ch101", "openonwatch");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().size() > 0);
    }
}
