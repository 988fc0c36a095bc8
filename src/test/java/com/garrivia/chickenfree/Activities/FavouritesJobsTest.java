/*
 * Robolectric tests of favourites and collections, run against the content-server stub. Each test
 * starts the stub, opens the app database and marks the user signed out, then launches
 * MainActivity through AppStart.launch, often with a recipe deep link. It taps views found by id,
 * by text or by collection card, and checks the database, the current screen or the last request
 * the stub recorded. The tap helper settles the looper after each click so that posted work and
 * server replies finish before the assertions run.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import dialogs.UpgradeDialog;
import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

/** Favourites and collections: the recipe header's favourite, the collections sheet, the syncs, the screens and links. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {

    /**
     * A new stub for each test; last() treats the final entry of recorded(kind) as the latest
     * request of that kind.
     */
    ContentServer server;
    DB_Sqlite_Operations db;

    @Before
    public void setUp() throws Exception {
        // The stub must be running before AppStart.launch, which writes its origin into the
        // default preferences.
        server = ContentServer.start();
        db = new DB_Sqlite_Operations(RuntimeEnvironment.getApplication());
        // Tests start signed out; the collection-creation test depends on this and calls
        // signIn(true) itself.
        signIn(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstFavouriteIsFreeStoredAndSyncedThenTheUpgradeDialogHoldsTheLimit() {
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/recipe/ch101");
        tap(header(activity, R.id.favourite_button_layout));
        assertTrue(db.isFavourited(recipe("ch101")));
        // The favourite is sent as a setFavourite request whose favstatus is "1" and whose page is
        // the recipe code.
        assertEquals("1", last("setFavourite").get("favstatus"));
        assertEquals("ch101", last("setFavourite").get("page"));
        // An empty result means no favourited recipe is still waiting to be synced.
        assertEquals("", db.selectFavouritesToSync(1));

        // The second recipe is opened in the running activity, and settle gives its page time to
        // load.
        activity.handleDeepLink("cookbook://app/recipe/ch102", "", false, activity.activeNavController);
        AppStart.settle(2000);
        tap(header(activity, R.id.favourite_button_layout));
        // With one favourite already counted, the second is refused: the upgrade dialog opens and
        // nothing is stored.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertFalse(db.isFavourited(recipe("ch102")));
    }

    @Test
    public void removingAFavouriteAsksThenUnmarksItRemovesItFromEveryCollectionAndSyncs() {
        // A count of 1 makes ch101 the user's one favourite, and the two collection rows make the
        // removal reach more than one collection.
        favourite("ch101", 1);
        db.insertRecipeToCollection("Weeknight", "ch101", "", "Lemon Garlic Chicken", "1");
        db.insertRecipeToCollection("Quick", "ch101", "", "Lemon Garlic Chicken", "2");
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/recipe/ch101");
        tap(header(activity, R.id.favourite_button_layout));
        // For a favourited recipe this sheet action asks for confirmation, and the dialog's
        // positive button carries out the removal.
        tap(activity.collectionsSheet.findViewById(R.id.cat_rel22));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(2000);
        assertFalse(db.isFavourited(recipe("ch101")));
        assertTrue(db.getCollectionsofRecipe("ch101").isEmpty());
        assertEquals("0", last("setFavourite").get("favstatus"));
        // The collections request names the recipe and now sends an empty list, so the server
        // clears it as well.
        assertEquals("ch101", last("collections").get("code"));
        assertEquals("", last("collections").get("collections"));
    }

    @Test
    public void theSheetTicksTheRecipesCollectionsATapAddsOrRemovesAndSyncsAndViewAllOpensThem() {
        db.insertRecipeToCollection("Weeknight", "ch101", "", "Lemon Garlic Chicken", "1");
        db.insertRecipeToCollection("Soups", "so201", "", "Tomato Basil Soup", "2");
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/recipe/ch101");
        tap(header(activity, R.id.favourite_button_layout));
        View weeknight = card(activity, "Weeknight"), soups = card(activity, "Soups");
        // plusimg is shown only on cards for collections that already hold the recipe, so
        // Weeknight is ticked and Soups is not.
        assertEquals(View.VISIBLE, weeknight.findViewById(R.id.plusimg).getVisibility());
        assertEquals(View.GONE, soups.findViewById(R.id.plusimg).getVisibility());

        tap(soups.findViewById(R.id.thumb1_card));
        assertTrue(db.getCollectionsofRecipe("ch101").contains("Soups"));
        // The server gets the recipe's whole list joined by commas: Weeknight first, then the
        // newly added Soups.
        assertEquals("Weeknight,Soups", last("collections").get("collections"));
        // The sync succeeded, so Soups is no longer among the collection rows waiting to be
        // pushed.
        assertTrue(db.selectCollectionsToSync().stream().noneMatch(r -> r[0].equals("Soups")));
        tap(weeknight.findViewById(R.id.thumb1_card));
        assertFalse(db.getCollectionsofRecipe("ch101").contains("Weeknight"));

        // press is used rather than tap, so the snackbar's "view all" action is still on screen
        // when it is looked up.
        press(activity.collectionsSheet.findViewById(R.id.cat_rel22));
        tap(text(activity, activity.getString(R.string.view_all)));
        assertEquals(R.id.collectionFragmentDestination, screen(activity));
    }

    @Test
    public void creatingACollectionNeedsASignedInUserAndANewName() {
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/recipe/ch101");
        tap(header(activity, R.id.favourite_button_layout));
        tap(card(activity, activity.getString(R.string.createNewCollection)));
        // A signed-out user who asks for a new collection is sent to onboarding instead of the
        // name sheet.
        assertEquals(R.id.onboardingFragmentDestination, screen(activity));

        activity.handleDeepLink("cookbook://app/recipe/ch101", "", false, activity.activeNavController);
        AppStart.settle(2000);
        signIn(true);
        tap(header(activity, R.id.favourite_button_layout));
        tap(card(activity, activity.getString(R.string.createNewCollection)));
        // Submitting with the name field still empty creates no collection.
        tap(activity.newCollectionSheet.findViewById(R.id.moreCardView));
        assertTrue(db.getAllCollectionNames().isEmpty());
        ((EditText) activity.newCollectionSheet.findViewById(R.id.newCollectionEdittext)).setText("Brunch");
        tap(activity.newCollectionSheet.findViewById(R.id.moreCardView));
        // The new collection is created with the current recipe in it and is synced as the only
        // entry.
        assertEquals("[Brunch]", db.getCollectionsofRecipe("ch101").toString());
        assertEquals("Brunch", last("collections").get("collections"));
    }

    @Test
    public void unsyncedFavouritesAndCollectionEntriesArePushedWhenOnline() {
        favourite("ch102", 1);
        // ch103 is stored as an unfavourite that has not been sent, so the launch should push it
        // with favstatus 0.
        db.insertFavourite(recipe("ch103"), 0, 0);
        db.insertRecipeToCollection("Weeknight", "ch102", "", "Chicken Fried Rice", "5");
        // Launching alone, with no taps, is enough for the pending favourites and collection rows
        // to be pushed.
        AppStart.launch(server, "cookbook://app/recipe/ch101");
        assertTrue(server.recorded("setFavourite").stream().anyMatch(q -> q.get("page").equals("ch102") && q.get("favstatus").equals("1")));
        assertTrue(server.recorded("setFavourite").stream().anyMatch(q -> q.get("page").equals("ch103") && q.get("favstatus").equals("0")));
        assertEquals("ch102", last("collections").get("code"));
        // Joining both results checks at once that nothing is pending for either status.
        assertEquals("", db.selectFavouritesToSync(1) + db.selectFavouritesToSync(0));
        assertTrue(db.selectCollectionsToSync().isEmpty());
    }

    @Test
    public void theFavouritesAndCollectionsScreensListThemAndOpenARecipe() {
        db.insertFavourite(recipe("ch101", "Lemon Garlic Chicken"), 1, 1);
        db.insertFavourite(recipe("ch102", "Chicken Fried Rice"), 1, 1);
        db.insertRecipeToCollection("Weeknight", "so201", "", "Tomato Basil Soup", "1");
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/favourites");
        text(activity, "Lemon Garlic Chicken");
        tap(text(activity, "Chicken Fried Rice"));
        assertEquals(R.id.recipeFragmentDestination, screen(activity));
        assertTrue(AppStart.describe(activity).contains("Chicken Fried Rice"));

        activity.handleDeepLink("cookbook://app/viewCollections", "", false, activity.activeNavController);
        AppStart.settle(1500);
        // The collections screen labels each collection with its recipe count.
        tap(text(activity, "Weeknight (1)"));
        tap(text(activity, "Tomato Basil Soup"));
        assertEquals(R.id.recipeFragmentDestination, screen(activity));
        assertTrue(AppStart.describe(activity).contains("Tomato Basil Soup"));
    }

    @Test
    public void modifyFavouritesAddsOrRemovesAFavouriteAndCollectionEntryAndTheJsonGivesThem() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        // Only favstatus is left open; appending "1}" or "0}" gives the add and remove variants.
        // URL-encoding keeps the JSON in one path segment.
        String json = "{\"recipe\":{\"code\":\"ch103\",\"name\":\"Chicken Tikka Skewers\",\"img\":\"\"},\"collectionName\":\"Party\",\"favstatus\":";
        activity.handleDeepLink("cookbook://app/modifyFavourites/" + URLEncoder.encode(json + "1}", "UTF-8"), "", false, activity.activeNavController);
        AppStart.settle(1500);
        assertTrue(db.isFavourited(recipe("ch103")));
        assertTrue(db.selectRecipe("ch103") != null);
        assertTrue(activity.getFavouritesJson().contains("\"ch103\""));
        assertTrue(activity.getCollectionsJson().contains("\"Party\""));

        // The assertions follow without a settle, so the removal must be complete by the time
        // handleDeepLink returns.
        activity.handleDeepLink("cookbook://app/modifyFavourites/" + URLEncoder.encode(json + "0}", "UTF-8"), "", false, activity.activeNavController);
        assertFalse(db.isFavourited(recipe("ch103")));
        assertTrue(db.getCollectionsofRecipe("ch103").isEmpty());
        assertEquals("[]", activity.getFavouritesJson());
    }

    // What a signed-in user has in the preferences.
    static void signIn(boolean signedIn) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The stored flags and the static field are set together so the preferences and the
        // in-memory flag agree.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("logged_in", signedIn).putBoolean("google_logged_in", signedIn).commit();
        com.garrivia.chickenfree.Data.BaseValues.logged_in = signedIn;
    }

    // A favourite already on the server, as the first favourite leaves it.
    void favourite(String code, int count) {
        db.insertFavourite(recipe(code), 1, 0);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // favRecipeCount is the number of favourites already used; the first test shows that after
        // one, the next favourite is refused.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("favRecipeCount", count).commit();
    }

    static Recipe recipe(String code) {
        // The name defaults to the code when a test does not care about it.
        return recipe(code, code);
    }

    static Recipe recipe(String code, String name) {
        Recipe recipe = new Recipe();
        recipe.setShortCode(code);
        recipe.setRecipeName(name);
        recipe.setImgUrl("");
        return recipe;
    }

    Map<String, String> last(String kind) {
        // With no request of that kind recorded, get(-1) throws, and the test fails there.
        return server.recorded(kind).get(server.recorded(kind).size() - 1);
    }

    static void tap(View view) {
        view.performClick();
        // The 1500 ms settle lets the click's posted work and any server replies finish.
        AppStart.settle(1500);
    }

    // A tap whose answer (a snackbar) is looked at before it times out.
    static void press(View view) {
        view.performClick();
        // This advances only one second of looper time, with no real waiting, so a short-lived
        // snackbar is still present afterwards.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static View header(MainActivity activity, int id) {
        // The search starts at the recipe list, so a view with the same id elsewhere in the window
        // is not matched.
        return find(find(activity.getWindow().getDecorView(), R.id.recipeRecyclerView), id);
    }

    static View card(MainActivity activity, String name) {
        ViewGroup cards = activity.collectionsSheet.findViewById(R.id.linCollections);
        // Cards are matched on their exact dishname text; if none matches, the AssertionError
        // names the missing card.
        for (int i = 0; i < cards.getChildCount(); i++)
            if (((TextView) cards.getChildAt(i).findViewById(R.id.dishname)).getText().toString().equals(name))
                return cards.getChildAt(i);
        throw new AssertionError("no card " + name);
    }

    static int screen(MainActivity activity) {
        return activity.activeNavController.getCurrentDestination().getId();
    }

    static View text(MainActivity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT also matches text that merely contains the search string, so the
        // loop below keeps only an exact match.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found)
            if (((TextView) view).getText().toString().equals(text))
                return view;
        // The failure message includes everything visible on screen, to show what was there
        // instead.
        throw new AssertionError("no text " + text + " on " + AppStart.describe(activity));
    }

    static View find(View root, int id) {
        // Hidden subtrees are skipped, and the search is depth-first in child order, returning the
        // first visible view with the id.
        if (root == null || root.getVisibility() != View.VISIBLE)
            return null;
        if (root.getId() == id)
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null)
                    return found;
            }
        return null;
    }
}
