/*
 * Robolectric tests that start MainActivity against a stub content server and drive it the way a
 * user or a deep link would. The static server is started once for the whole class, and the
 * @Before step resets static HomeFragment state before each test. Each test opens the app through
 * launch(), then acts through link() for deep links, through tap() for views, or through the
 * search view's EditText. It then checks three things: the fragment the current pager page shows,
 * the text that AppStart.describe reports, and the SQLite and preference data. The find, texts and
 * shows helpers walk the view tree depth first, and the first match wins.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.foodsearchx.activities.SearchFoodXActivity;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.HomeFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;

import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobsTest {

    /**
     * Shared by every test in the class: startServer creates it once before the first test, and
     * stopServer stops it after the last one.
     */
    static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetLastHome() {
        // MainActivity.onDestroy clears these; the activities of earlier tests are never destroyed
        HomeFragment.p = false;
        HomeFragment.q = null;
        HomeFragment.articlesBanner = null;
    }

    @Test
    public void homeIsStoredOnStartAndItsTabListsCategoriesThatOpenTheirRecipes() {
        // The first start must already have stored home version "3" for "en" and recipe de301, and
        // it must leave the pager on page 0, the home tab.
        MainActivity activity = launch("");
        DB_Sqlite_Operations db = activity.baseValues.db_sqlite_operations;
        assertEquals("3", db.selectCurrentVersion("en"));
        assertNotNull(db.selectRecipe("de301"));
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.mainviewpager2)).getCurrentItem());
        assertEquals("Ten-minute chicken ideas", HomeFragment.articlesBanner.getChildCatArrayList().get(0).getName());
        // The stories text is kept in the preferences file named after the package, under
        // "ketoStoriesNew".
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), 0).getString("ketoStoriesNew", "").contains("Five soups"));
        // Tapping a category on the home tab must open the grid with that category's recipes, and
        // tapping a recipe in the grid must open the recipe screen.
        tap(activity, "Chicken Dinners");
        assertTrue(shown(activity) instanceof GridFragment);
        assertShows(activity, "Chicken Fried Rice");
        tap(activity, "Lemon Garlic Chicken");
        assertTrue(shown(activity) instanceof RecipeFragment);
    }

    @Test
    public void aNotificationOpenedOnWifiFetchesTheHomeAgainWhenItsVersionChanged() throws Exception {
        MainActivity first = launch("");
        DB_Sqlite_Operations db = first.baseValues.db_sqlite_operations;
        // Overwriting the stored home with version "2" and an empty category list makes a refetch
        // visible: afterwards the version is "3" again and three categories are stored.
        db.insertHome(new JSONObject(), "2", "en");
        db.insertCategory(new ArrayList<>());
        // The test sets the "fetchhome" flag and a connected Wi-Fi network before the second
        // start; the test name ties the refetch to both.
        first.getSharedPreferences(first.getPackageName(), 0).edit().putString("fetchhome", "true").commit();
        shadowOf((ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A second MainActivity built with both "deeplinkURL" and "message" extras, which is how
        // an opened notification arrives.
        Robolectric.buildActivity(MainActivity.class, new Intent(first, MainActivity.class)
                .putExtra("deeplinkURL", "cookbook://app/recipecategory/soups").putExtra("message", "New soups")).setup();
        // Three seconds of looper time lets the fetch and the database writes finish before the
        // asserts run.
        AppStart.settle(3000);
        assertEquals("3", db.selectCurrentVersion("en"));
        assertEquals(3, db.selectAllCategories().size());
    }

    @Test
    public void categoryLinksOpenTheCategoryAndAMalformedOneIsIgnored() {
        MainActivity activity = launch("cookbook://app/recipecategory/soups");
        assertTrue(shown(activity) instanceof GridFragment);
        assertShows(activity, "Tomato Basil Soup");
        // A "recipecategory2" link carries a display name after the category, and that name
        // becomes the action bar title.
        link(activity, "cookbook://app/recipecategory2/desserts/Sweet");
        assertEquals(screen(activity), "Sweet", activity.getSupportActionBar().getTitle().toString());
        assertShows(activity, "Banana Bread");
        // One extra path segment makes this link malformed; the title staying "Sweet" shows that
        // no navigation happened.
        link(activity, "cookbook://app/recipecategory/soups/extra");
        assertEquals(screen(activity), "Sweet", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void makeOfflineStoresTheCategoryThatTheListShowsAndDeleteOfflineRemovesIt() {
        // With downloadimages=true the recipe images are fetched as well, so de301's image path
        // must show up among the ImageLoader memory cache keys.
        MainActivity activity = launch("cookbook://app/makeoffline/desserts&downloadimages=true");
        assertNotNull(activity.baseValues.db_sqlite_operations.selectRecipe("de301"));
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().toString().contains("/img/de301.png"));
        link(activity, "cookbook://app/makeoffline/soups");
        assertShows(activity, "soups downloaded");
        // The offline list JSON names each stored category under "dbname".
        assertTrue(activity.getOfflineCategoriesJson().contains("\"dbname\":\"desserts\""));
        link(activity, "cookbook://app/viewofflinecats");
        assertTrue(shown(activity) instanceof GridFragment);
        assertShows(activity, "desserts", "soups");
        link(activity, "cookbook://app/deleteoffline/desserts");
        assertShows(activity, "desserts has been deleted");
        assertFalse(activity.getOfflineCategoriesJson().contains("desserts"));
    }

    @Test
    public void makeOfflineWhileOfflineAsksToGoOnlineAndStoresNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network means no connection; it is set before launch so the activity
        // starts offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launch("");
        link(activity, "cookbook://app/makeoffline/soups");
        assertShows(activity, "Go online to download");
        // "[]" means no category was recorded as offline.
        assertEquals("[]", activity.getOfflineCategoriesJson());
    }

    @Test
    public void aQueryTypedAndSubmittedInTheSearchViewOpensTheMatchingRecipes() {
        MainActivity activity = launch("");
        EditText query = find(activity.searchView, EditText.class);
        // The padding spaces must not stop the query from matching soups, and the dessert Banana
        // Bread must not appear.
        query.setText("  soup ");
        // IME_ACTION_SEARCH acts like the keyboard's search key, which submits the query.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
        assertTrue(shown(activity) instanceof GridFragment);
        assertShows(activity, "Tomato Basil Soup", "Chicken Noodle Soup");
        assertFalse(screen(activity).contains("Banana Bread"));
    }

    @Test
    public void suggestionsJoinTheServerKeywordsAndPastSearchesAndATapOpensItsResults() {
        MainActivity activity = launch("");
        assertTrue(activity.saveSearch("tomato"));
        assertTrue(activity.saveSearch("banana bread"));
        // The startup task runs again after the two searches are saved, and 1 s of settling lets
        // it finish before typing starts.
        activity.new StartupTask().execute();
        AppStart.settle(1000);
        EditText query = find(activity.searchView, EditText.class);
        query.requestFocus();
        query.setText("tomato");
        // Settling 300 ms gives the suggestion list time to update for the new text.
        AppStart.settle(300);
        // the past search first, then the server's keywords
        assertEquals(Arrays.asList("tomato", "tomato basil soup"), texts(activity.searchView));
        query.setText("bread");
        AppStart.settle(300);
        // a keyword already searched is not suggested twice
        assertEquals(Arrays.asList("banana bread"), texts(activity.searchView));
        tap(activity.searchView, "banana bread");
        assertTrue(shown(activity) instanceof GridFragment);
        // The query text becomes the action bar title of the results grid.
        assertEquals(screen(activity), "banana bread", activity.getSupportActionBar().getTitle().toString());
        assertShows(activity, "Banana Bread");
    }

    @Test
    public void searchKeywordsAreReplacedOnlyWhenTheServerVersionDiffers() {
        MainActivity activity = launch("");
        DB_Sqlite_Operations search = activity.baseValues.db_sqlite_operations_search;
        // Only "kept" is stored, so the list shows whether a fetch replaced it or not.
        search.deleteAllSearchKeywords();
        search.insertSearchKeywords(new ArrayList<>(Arrays.asList("kept")));
        activity.fetchSearchKeywords();
        AppStart.settle(1000);
        // The first fetch must leave "kept" in place, because the stored keyword version matches
        // the server's.
        assertEquals(Arrays.asList("kept"), search.getSearchKeywords());
        // Setting the stored "searchKeywordsVersion" to 1 makes it differ, so the next fetch swaps
        // in the server's list, which includes "chicken".
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putInt("searchKeywordsVersion", 1).commit();
        activity.fetchSearchKeywords();
        AppStart.settle(1000);
        assertTrue(search.getSearchKeywords().contains("chicken") && !search.getSearchKeywords().contains("kept"));
    }

    @Test
    public void searchLinksOpenTheStoredRecipesThatMatch() {
        MainActivity activity = launch("");
        // Both "recipesearch" and "recipesearchnative" links must search the stored recipes; the
        // second must also use the term as the title.
        link(activity, "cookbook://app/recipesearch/chicken");
        assertTrue(shown(activity) instanceof GridFragment);
        assertShows(activity, "Lemon Garlic Chicken");
        link(activity, "cookbook://app/recipesearchnative/bread");
        assertEquals(screen(activity), "bread", activity.getSupportActionBar().getTitle().toString());
        assertShows(activity, "Banana Bread");
    }

    @Test
    public void voiceSearchStartsTheRecognizerAndItsResultOpensTheSearchPage() {
        MainActivity activity = launch("");
        // The voice button is found by its content description, since it shows no text.
        find(activity.searchView, "Voice search").performClick();
        // launch() drained earlier for-result starts, so this is the recognizer the click started.
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // Feeds the recognizer result back as if speech had returned "lentil soup".
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("lentil soup"))));
        // The spoken words reach the search page form-encoded, with the space as "+".
        assertSearchPage(shadowOf(activity).getNextStartedActivity(), "lentil+soup");
    }

    @Test
    public void theSearchLibraryScreenHandsItsQueryBackAndTheAppOpensTheSearchPage() {
        MainActivity activity = launch("");
        // The intent that openSearchActivity starts is used to build the library's own search
        // screen, so the query can come back from that screen.
        activity.openSearchActivity(false);
        Intent library = shadowOf(activity).getNextStartedActivity();
        SearchFoodXActivity screen = Robolectric.buildActivity(SearchFoodXActivity.class, library).setup().get();
        // The first EditText and the first Button in the library screen are the query field and
        // its submit button.
        find(screen.getWindow().getDecorView(), EditText.class).setText("mug cake");
        find(screen.getWindow().getDecorView(), Button.class).performClick();
        // Submitting must make the app start another MainActivity, marked as second, that opens
        // the search page for "mug+cake".
        assertSearchPage(shadowOf(activity).getNextStartedActivity(), "mug+cake");
    }

    // --- helpers

    private static MainActivity launch(String link) {
        MainActivity activity = (MainActivity) AppStart.launch(server, link);
        // what the start itself opened is not what the tests look at
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        return activity;
    }

    private static void link(MainActivity activity, String link) {
        // Links go through the same handler the app uses, on the active navigation controller,
        // followed by 300 ms of settling.
        activity.handleDeepLink(link, "", false, activity.activeNavController);
        AppStart.settle(300);
    }

    private static void assertSearchPage(Intent intent, String query) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("secondmainactivity", false));
        // The "&" after the query stops a longer query such as "mug+cakes" from passing.
        assertTrue(intent.getStringExtra("deeplinkURL").startsWith("recipes.example/openurl2/file:///android_asset/play/searchStandalone.html?q=" + query + "&"));
    }

    private static Fragment shown(MainActivity activity) {
        int page = ((ViewPager2) activity.findViewById(R.id.mainviewpager2)).getCurrentItem();
        // ViewPager2 tags each page fragment "f" plus its item id, which by default is the
        // position. The fragment checked is the primary navigation fragment of that page's child
        // manager.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String screen(Activity activity) {
        return AppStart.describe(activity);
    }

    /** Waits up to 5 s for the screen to show the texts (a snackbar shows for a few seconds of looper time). */
    private static void assertShows(Activity activity, String... texts) {
        // Stops retrying as soon as every text is shown; the final assert reports the whole screen
        // text on failure.
        for (int i = 0; i < 50 && !shows(screen(activity), texts); i++) AppStart.settle(100);
        assertTrue(screen(activity), shows(screen(activity), texts));
    }

    private static boolean shows(String screen, String... texts) {
        // Every text must occur; an empty list of texts passes at once.
        for (String text : texts) if (!screen.contains(text)) return false;
        return true;
    }

    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
        AppStart.settle(300);
    }

    /** The first shown view whose text or description is the given one. */
    private static View find(View view, String text) {
        // Returning null for a view that is not visible also skips its whole subtree, so text
        // inside hidden parents is never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (text.equals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Unlike the text search, this does not check visibility, so it can return a hidden view of
     * the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        // EditText is left out so the typed query is not counted with the suggestions, which keeps
        // the assert at 167 to the list rows alone.
        if (view instanceof TextView && !(view instanceof EditText)) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
