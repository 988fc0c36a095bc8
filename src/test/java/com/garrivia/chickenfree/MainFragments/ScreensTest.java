/*
 * Robolectric tests that start a real MainActivity against a local ContentServer stub and check
 * the list screens it hosts, along with the links and navigation graph that open them. Each test
 * seeds the local stores or static state it needs. It then places a fragment in frame_container
 * through open, which goes the same way as MainActivity.replaceFragment, and reads the rows back
 * as text. setUp must store the stub's origin before the activity is built.
 * BaseValues.newTransition is a static flag that setUp clears and the navigation-graph test sets,
 * so each test fixes its own value.
 */
package com.garrivia.chickenfree.MainFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.ModelClasses.BannerList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

/** The list screens that MainActivity's links and tabs open, put into frame_container as replaceFragment does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A fresh stub server for every test, started in setUp and stopped in tearDown.
     */
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the origin is already in the default preferences when
        // buildActivity creates the activity on the next line.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_origin", server.origin()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after the activity is set up, because the flag is static and the graph test
        // below sets it to true.
        BaseValues.newTransition = false;
    }

    @After
    public void tearDown() {
        // Stops the server started for this test, so the next test's setUp starts its own.
        server.stop();
    }

    /**
     * Sets the arguments, swaps the fragment in, then runs the main looper 40 times with 25 ms
     * sleeps, about one second in all. Background work such as stub-server requests gets time to
     * post its results, and idle() runs them before the list is read. It returns the view with
     * listId from the fragment's own layout.
     */
    private ViewGroup open(Fragment fragment, Bundle arguments, int listId) throws Exception {
        fragment.setArguments(arguments);
        MainActivity.replaceFragment(fragment, "test", activity.getSupportFragmentManager(), false);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return fragment.getView().findViewById(listId);
    }

    /**
     * A row is either a bare TextView or a layout whose text sits in R.id.row_text; both shapes
     * give back the shown string.
     */
    private static String text(ViewGroup list, int row) {
        View view = list.getChildAt(row);
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : ((TextView) view.findViewById(R.id.row_text)).getText().toString();
    }

    /**
     * Builds the two arguments GridFragment reads, a Category under "category" and a mode under
     * "type". The query or link goes in as both dbname and name.
     */
    private static Bundle grid(String dbname, String type) {
        Category category = new Category();
        category.setDbname(dbname);
        category.setName(dbname);
        Bundle arguments = new Bundle();
        arguments.putSerializable("category", category);
        arguments.putString("type", type);
        return arguments;
    }

    /**
     * Takes alternating short codes and names, so ("a1", "Zqx Curry", "a2", "Apple Pie") stores
     * two recipes. An odd count would index past the end at i + 1.
     */
    private void storeRecipes(String... codesAndNames) {
        ArrayList<Recipe> recipes = new ArrayList<>();
        for (int i = 0; i < codesAndNames.length; i += 2) {
            Recipe recipe = new Recipe();
            recipe.setShortCode(codesAndNames[i]);
            recipe.setRecipeName(codesAndNames[i + 1]);
            recipes.add(recipe);
        }
        activity.baseValues.db_sqlite_operations.insertRecipe(recipes);
    }

    @Test
    public void searchListsTheStoredRecipesWhoseNameHoldsTheQueryAndOpensOne() throws Exception {
        // Two of the three names hold "zqx", one as "Zqx" and one as "zqx", and both are expected
        // to be listed. The later-stored "Roast zqx" comes first.
        storeRecipes("a1", "Zqx Curry", "a2", "Apple Pie", "a3", "Roast zqx");
        ViewGroup list = open(new GridFragment(), grid("zqx", "search"), R.id.list_items);
        assertEquals(2, list.getChildCount());
        assertEquals("Roast zqx", text(list, 0));
        // The click queues a fragment transaction; idle() runs it before the container is checked
        // for a RecipeFragment.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecipeFragment);

        // A second GridFragment in "search-deeplink" mode with a query that matches nothing must
        // show the list_empty view.
        GridFragment none = new GridFragment();
        open(none, grid("zzz", "search-deeplink"), R.id.list_items);
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void aCategoryNamedByLinkAloneComesFromTheServer() throws Exception {
        // Nothing is stored locally for "soups", so the rows must have come from the stub server,
        // whose first soup is expected at row 0.
        ViewGroup list = open(new GridFragment(), grid("soups", "category"), R.id.list_items);
        assertTrue(list.getChildCount() > 0);
        assertEquals("Tomato Basil Soup", text(list, 0));
    }

    @Test
    public void shoppingListGroupsItemsByRecipeAndRemovesOne() throws Exception {
        // Three shopping items across two recipes. The expected 5 rows are a header per recipe
        // plus one row per item: Pancakes, 2 eggs, flour, Soup, 1 onion.
        CommentsDataSource data = new CommentsDataSource(activity);
        data.open();
        data.createComment("2 eggs", "Pancakes", "p1");
        data.createComment("1 onion", "Soup", "s1");
        data.createComment("flour", "Pancakes", "p1");
        data.close();
        ViewGroup list = open(new ShoppingList(), null, R.id.list_items);
        assertEquals(5, list.getChildCount());
        assertEquals("Pancakes", text(list, 0));
        assertEquals("flour", text(list, 2));
        assertEquals("Soup", text(list, 3));
        // Row 1 is "2 eggs"; removing it must drop one row and delete it from the store, which
        // checkDuplicate then no longer finds.
        list.getChildAt(1).findViewById(R.id.row_remove).performClick();
        assertEquals(4, list.getChildCount());
        data.open();
        assertFalse(data.checkDuplicate("2 eggs", "Pancakes"));
        data.close();
    }

    @Test
    public void aLanguageChangeIsStoredAndReloadsTheApp() throws Exception {
        // Row 1 is the Spanish entry. The click must store "es", mark the language as chosen and
        // restart MainActivity with target "none".
        ViewGroup list = open(new LanguageFragment(), new Bundle(), R.id.list_items);
        list.getChildAt(1).performClick();
        assertEquals("es", BaseValues.selected_language);
        assertTrue(BaseValues.isLanguageSet());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("none", restart.getStringExtra("target"));
    }

    @Test
    public void collectionsListTheirCountsAndOpenTheirRecipes() throws Exception {
        // One recipe in "Weekend", so the row shows the name with its count in parentheses.
        activity.baseValues.db_sqlite_operations_collections.insertRecipeToCollection("Weekend", "a1", "", "Chicken Curry", "1");
        ViewGroup list = open(new CollectionsFragment(), new Bundle(), R.id.list_items);
        assertEquals("Weekend (1)", text(list, 0));
        // The click opens a screen listing that collection's recipes; idle() runs the transaction
        // first.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment grid = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ViewGroup recipes = grid.getView().findViewById(R.id.list_items);
        assertEquals("Chicken Curry", text(recipes, 0));
    }
    @Test
    public void onboardingShowsItsThreePagesAndTheSignUpPageAlone() throws Exception {
        // Only listId's wait matters here; the returned view is not used. Without arguments there
        // are three pages and the single-list card is present.
        OnboardingSlideFragment onboarding = new OnboardingSlideFragment();
        open(onboarding, new Bundle(), R.id.viewpager);
        assertEquals(3, onboarding.pager.getAdapter().getCount());
        assertTrue(onboarding.getView().findViewById(R.id.cardSingleList) != null);

        Bundle arguments = new Bundle();
        arguments.putString("signUp", "true");
        // signUp "true" reduces the pager to one page and shows the Google card.
        OnboardingSlideFragment signUp = new OnboardingSlideFragment();
        open(signUp, arguments, R.id.viewpager);
        assertEquals(1, signUp.pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, signUp.getView().findViewById(R.id.cardGoogle).getVisibility());
    }
    @Test
    public void homeListsTheArticlesAndStoredCategoriesAndACategoryOpensItsStoredRecipes() throws Exception {
        storeRecipes("a1", "Chicken Curry", "a2", "Apple Pie");
        Category pies = new Category();
        pies.setDbname("pies");
        pies.setName("Pies");
        // The category's recipe list names only a2, so opening it must show Apple Pie from the
        // stored recipes.
        pies.setRecipelist("a2");
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(pies);
        activity.baseValues.db_sqlite_operations.insertCategory(categories);
        Category article = new Category();
        article.setDbname("thecookbk.com/openurl/x");
        article.setName("How to bake");
        // articlesBanner and p are static fields, set before the fragment is created so that its
        // view is built from them.
        HomeFragment.articlesBanner = new BannerList();
        HomeFragment.articlesBanner.setName("Articles");
        HomeFragment.articlesBanner.setChildCatArrayList(new ArrayList<>(java.util.Collections.singletonList(article)));
        HomeFragment.p = false;
        HomeFragment home = new HomeFragment();
        ViewGroup list = open(home, null, R.id.home_categories);
        // The article is expected at index 1 of home_articles, and the stored category is expected
        // as the last row of home_categories.
        assertEquals("How to bake", text(home.getView().findViewById(R.id.home_articles), 1));
        int last = list.getChildCount() - 1;
        assertEquals("Pies", text(list, last));
        list.getChildAt(last).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment grid = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals("Apple Pie", text(grid.getView().findViewById(R.id.list_items), 0));
    }
    @Test
    public void eachScreenLinkOpensItsScreen() {
        // Pairs of link path and the fragment class that link must leave in frame_container.
        // favourites and viewforks both map to GridFragment.
        Object[][] routes = {
                {"homepage", HomeFragment.class}, {"shoppinglist", ShoppingList.class},
                {"mealplan", com.garrivia.chickenfree.OtherFragments.MealPlannerFragment.class},
                {"favourites", GridFragment.class}, {"viewforks", GridFragment.class},
                {"viewCollections", CollectionsFragment.class}, {"changelanguage", LanguageFragment.class},
                {"openCommunity", com.garrivia.chickenfree.MainFragments.community.CommunityFragment.class},
                {"carnival", com.garrivia.chickenfree.MainFragments.carnival.CarnivalFragment.class},
                {"dietSeries", com.garrivia.chickenfree.Diet.DietListFragment.class},
                {"newArticles", com.garrivia.chickenfree.Blogs.ArticleFragment.class},
                {"privacypolicy", com.garrivia.chickenfree.OtherFragments.privacyPolicy.class},
                {"imageuploads/photo.png", imageupload.ImageUploadFragment.class},
                {"settings", settings.SettingsFragment.class}, {"gatedreview", settings.GatedReviewFragment.class}};
        for (Object[] route : routes) {
            activity.handleDeepLink("cookbook://app/" + route[0], "", false, activity.activeNavController);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            assertEquals((String) route[0], route[1], shown.getClass());
            assertTrue((String) route[0], shown.getView() != null);
        }
    }
    @Test
    public void everyDestinationOfTheActiveGraphOpensItsScreen() {
        // Set to true so this test reaches screens through the navigation controller.
        BaseValues.newTransition = true;
        androidx.navigation.NavController nav = activity.activeNavController;
        androidx.navigation.fragment.NavHostFragment host = null;
        // Finds the NavHostFragment that owns activeNavController, whose child fragment manager
        // holds the shown destination.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.navigation.fragment.NavHostFragment && ((androidx.navigation.fragment.NavHostFragment) f).getNavController() == nav)
                host = (androidx.navigation.fragment.NavHostFragment) f;
        }
        // Every destination of the graph except three is navigated to. GridFragment gets soups
        // category arguments; the others get none.
        for (androidx.navigation.NavDestination destination : nav.getGraph()) {
            if (destination.getId() == R.id.webViewFragmentDestination || destination.getId() == R.id.recipeFragmentDestination
                    || destination.getId() == R.id.addtomealPlanFragmentDestination)
                continue; // opened with their arguments by their own tests
            Bundle arguments = destination.getId() == R.id.gridFragmentDestination ? grid("soups", "category") : null;
            nav.navigate(destination.getId(), arguments);
            shadowOf(Looper.getMainLooper()).idle();
            // The primary navigation fragment is the destination just shown, and its class must
            // match the one the graph declares.
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            assertEquals(destination.toString(), ((androidx.navigation.fragment.FragmentNavigator.Destination) destination).getClassName(), shown.getClass().getName());
            assertTrue(destination.toString(), shown.getView() != null);
        }
    }
}
