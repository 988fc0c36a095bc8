/*
 * Exercises DB_Sqlite_Operations against Robolectric's application database. It covers favourites
 * and their sync state, collections, offline categories, stored recipes, home-page versions per
 * language, categories and search. Each test writes through the store and checks the result
 * through its select methods. One test uses two separate instances to show that the data lives in
 * the shared database, not in either object.
 */
package com.garrivia.chickenfree.SqliteClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DB_Sqlite_OperationsTest {

    /**
     * JUnit makes a new test instance for every test, so each test gets its own
     * DB_Sqlite_Operations.
     */
    private final DB_Sqlite_Operations db = new DB_Sqlite_Operations(RuntimeEnvironment.getApplication());

    private static Recipe recipe(String code) {
        Recipe recipe = new Recipe();
        recipe.setShortCode(code);
        recipe.setRecipeName("Recipe " + code);
        return recipe;
    }

    @Test
    public void favouritesWaitForSyncUntilTheServerHasThem() {
        db.openWritable();
        // By the assertions below, the second argument marks a recipe favourited and the third
        // marks it synced. a and b are pending favourites, c is a pending unfavourite and d is
        // already synced.
        db.insertFavourite(recipe("a"), 1, 0);
        db.insertFavourite(recipe("b"), 1, 0);
        db.insertFavourite(recipe("c"), 0, 0);
        db.insertFavourite(recipe("d"), 1, 1);
        assertTrue(db.isFavourited(recipe("a")));
        assertFalse(db.isFavourited(recipe("c")));
        assertEquals(3, db.selectFavourites(0).size());
        // Pending favourites come back comma-joined in insertion order, "a,b"; the synced d is
        // left out.
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(db.selectFavouritesToSync(1).split(",")));
        assertEquals("c", db.selectFavouritesToSync(0));

        // Marking favourites as synced empties the pending favourite list but keeps the pending
        // unfavourite c.
        db.insertSyncedFavourites(1);
        assertEquals("", db.selectFavouritesToSync(1));
        assertEquals("c", db.selectFavouritesToSync(0));

        // un-favouriting a synced recipe makes it pending again
        db.insertFavourite(recipe("a"), 0, 0);
        // a is now unfavourited and unsynced, so the pending unfavourites are c and a, two
        // entries.
        assertFalse(db.isFavourited(recipe("a")));
        assertEquals(2, db.selectFavouritesToSync(0).split(",").length);
    }

    @Test
    public void collectionsKnowWhichRecipesTheyHold() {
        DB_Sqlite_Operations collections = db;
        com.garrivia.chickenfree.ModelClasses.Collection soups = new com.garrivia.chickenfree.ModelClasses.Collection();
        soups.setName("Soups");
        // Soups holds a; Quick gets b and then a, so a is in two collections and b is in one.
        collections.insertCollection(soups, "img-a", "a", "Recipe a", "100");
        collections.insertRecipeToCollection("Quick", "b", "img-b", "Recipe b", "200");
        collections.insertRecipeToCollection("Quick", "a", "img-a2", "Recipe a", "300");

        assertEquals(2, collections.getAllCollectionNames().size());
        assertEquals(2, collections.getCollectionsofRecipe("a").size());
        assertEquals(Arrays.asList("Quick"), collections.getCollectionsofRecipe("b"));
        // Quick is listed first with both recipes counted, and its image is "img-a2", from the
        // recipe added to it last.
        ArrayList<com.garrivia.chickenfree.ModelClasses.Collection> all = collections.readAllCollections(true, "b");
        assertEquals("Quick", all.get(0).getName());
        assertEquals(2, all.get(0).getRecipeCount());
        assertEquals("img-a2", all.get(0).getImgUrl());

        // Removing a from Quick leaves it only in Soups; removing it from all leaves it in none.
        collections.deleteRecipeFromCollection("Quick", "a");
        assertEquals(Arrays.asList("Soups"), collections.getCollectionsofRecipe("a"));
        collections.deleteRecipeFromAllCollections("a");
        assertTrue(collections.getCollectionsofRecipe("a").isEmpty());
        // Both collections are still listed after a leaves them.
        assertEquals("the collection stays when emptied", 2, collections.readAllCollections(false, "").size());
    }

    @Test
    public void offlineCategoriesWrittenThroughOneStoreAreListedByAnother() {
        // Two separate instances: one writes and one reads, so the reads only pass through the
        // shared database.
        DB_Sqlite_Operations others = new DB_Sqlite_Operations(RuntimeEnvironment.getApplication());
        DB_Sqlite_Operations logs = new DB_Sqlite_Operations(RuntimeEnvironment.getApplication());
        Category category = new Category();
        category.setDbname("soups");
        category.setName("Soups");
        category.setRecipelist_extended("[]");
        others.openWritable();
        others.insertMoreRecipes(category, "category", "en", 0);
        others.insertOfflineCat("Soups", "soups");
        others.insertOfflineCat("Cakes", "cakes");
        others.close();

        logs.openReadable();
        // Offline categories are listed in insertion order, so Soups is first.
        ArrayList<Category> offline = logs.selectALLOfflineCats();
        assertEquals(2, offline.size());
        assertEquals("Soups", offline.get(0).getName());

        // Deleted by dbname through the writer; the reader, still open, then sees only cakes.
        others.deleteOfflineCats("soups");
        assertEquals(1, logs.selectALLOfflineCats().size());
        assertEquals("cakes", logs.selectALLOfflineCats().get(0).getDbname());
    }

    @Test
    public void missingRecipesHomeVersionPerLanguageAndCategories() throws Exception {
        db.insertRecipe(new ArrayList<>(Arrays.asList(recipe("a"), recipe("b"))));
        // Codes not yet stored come back comma-joined in the order asked: from a,c,b,d with a and
        // b stored, "c,d". With none missing the result is "".
        assertEquals("c,d", db.selectMissingRecipes(new ArrayList<>(Arrays.asList("a", "c", "b", "d"))));
        assertEquals("", db.selectMissingRecipes(new ArrayList<>(Arrays.asList("a"))));
        assertEquals("Recipe b", db.selectRecipe("b").getRecipeName());

        // No version exists before a home page is stored. After versions "3" and "4" for "en", "4"
        // is current, and another language has no home JSON.
        assertEquals(null, db.selectCurrentVersion("en"));
        db.insertHome(new org.json.JSONObject("{\"sheroes\":[]}"), "3", "en");
        db.insertHome(new org.json.JSONObject("{}"), "4", "en");
        assertEquals("4", db.selectCurrentVersion("en"));
        assertEquals(null, db.selectHomeJson("de"));

        Category soups = new Category();
        soups.setDbname("soups");
        soups.setRecipelist("a,b");
        // The first call stores two categories and the second stores one. Only one is left
        // afterwards, so each insert replaces the whole set.
        db.insertCategory(new ArrayList<>(Arrays.asList(new Category(), soups)));
        db.insertCategory(new ArrayList<>(Arrays.asList(soups)));
        assertEquals("a new home page replaces the categories", 1, db.selectAllCategories().size());
        assertEquals("a,b", db.selectAllCategories().get(0).getRecipelist());
        // "Recipe b" holds the text "e b", so b is the first search hit.
        assertEquals("b", db.searchRecipes("e b").get(0).getShortCode());
    }
}
