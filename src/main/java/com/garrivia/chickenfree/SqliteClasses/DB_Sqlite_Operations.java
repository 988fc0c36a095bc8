/*
 * Keeps the app's cached content and user data in one SQLite file and maps its rows to the app's
 * model objects. Every instance resolves, through the static helper(), to one shared
 * SQLiteOpenHelper, so stores made from any Context use the same connection. Every query goes
 * through db(), which opens the connection on first use and reuses it afterwards. Shared readers
 * turn cursors into lists: strings and string for single columns; selectRecipes, listedRecipes and
 * categories for recipes and categories. close() leaves the connection open; only closeWorking
 * shuts it.
 */
package com.garrivia.chickenfree.SqliteClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.lapism.searchview.database.SearchHistoryTable;
import com.lapism.searchview.widget.SearchItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's one SQLite database: recipes, home page and categories, favourites, collections,
 * offline categories, in-app details, splash messages, followed categories, search keywords, and
 * the tables of the shopping list and the meal planner. Every BaseValues store field is an
 * instance of this class; all of them share one connection.
 */
public class DB_Sqlite_Operations {

    /**
     * The schema in Helper.onCreate is built only when this file does not yet exist on the device.
     */
    private static final String DATABASE_NAME = "cookbook.db";
    /**
     * onUpgrade has no steps, so raising this number alone would leave the tables already on a
     * device as they are.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * One helper for the whole process, so every instance shares the same open database.
     */
    private static Helper helper;

    /**
     * Copied from the static helper at construction. A later replacement of the static helper does
     * not change it.
     */
    private final Helper dbHelper;

    public DB_Sqlite_Operations(Context context) {
        dbHelper = helper(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads constructing stores at once cannot both build a helper. A
     * new helper is made only on the first call, or when a different application context is
     * passed.
     */
    private static synchronized Helper helper(Context appContext) {
        if (helper == null || helper.appContext != appContext)
            helper = new Helper(appContext);
        return helper;
    }

    static class Helper extends SQLiteOpenHelper {
        /**
         * Kept so helper() can tell whether a call brings a different context, and so
         * selectAllSearches can open the search history table.
         */
        final Context appContext;

        Helper(Context appContext) {
            super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
            this.appContext = appContext;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE recipes (code TEXT PRIMARY KEY, name TEXT, ingredients TEXT, directions TEXT, img TEXT, duration TEXT, serves TEXT, calorie TEXT)");
            db.execSQL("CREATE TABLE home (lang TEXT PRIMARY KEY, json TEXT, version TEXT)");
            db.execSQL("CREATE TABLE categories (dbname TEXT PRIMARY KEY, name TEXT, recipes TEXT)");
            // The key covers dbname, type, lang and page, so insertMoreRecipes replaces a page
            // stored earlier under the same four values instead of adding a second row.
            db.execSQL("CREATE TABLE category_recipes (dbname TEXT, type TEXT, lang TEXT, page INTEGER, recipes TEXT, topchips TEXT, PRIMARY KEY (dbname, type, lang, page))");
            // status and synced are stored as integers. The section comment above the favourites
            // methods gives their meaning.
            db.execSQL("CREATE TABLE favourites (code TEXT PRIMARY KEY, name TEXT, img TEXT, status INTEGER, synced INTEGER, added INTEGER)");
            db.execSQL("CREATE TABLE collections (name TEXT PRIMARY KEY, added_time TEXT)");
            // One row per pair of collection and recipe code. Adding the same recipe to the same
            // collection again replaces the row.
            db.execSQL("CREATE TABLE collection_recipes (collection TEXT, code TEXT, img TEXT, name TEXT, added_time TEXT, synced INTEGER, PRIMARY KEY (collection, code))");
            db.execSQL("CREATE TABLE offline_cats (dbname TEXT PRIMARY KEY, name TEXT)");
            db.execSQL("CREATE TABLE inapp (lang TEXT PRIMARY KEY, json TEXT)");
            db.execSQL("CREATE TABLE splash (message TEXT PRIMARY KEY)");
            db.execSQL("CREATE TABLE following (dbname TEXT PRIMARY KEY, name TEXT)");
            // Has no key, so the same keyword can be stored more than once.
            db.execSQL("CREATE TABLE search_keywords (keyword TEXT)");
            // The UNIQUE pair rejects a second row with the same recipe name and comment.
            db.execSQL("CREATE TABLE shopping (id INTEGER PRIMARY KEY AUTOINCREMENT, comment TEXT, recipe_name TEXT, short_code TEXT, UNIQUE (recipe_name, comment))");
            // Has no uniqueness rule, so the same recipe can be planned several times.
            db.execSQL("CREATE TABLE mealplans (id INTEGER PRIMARY KEY AUTOINCREMENT, planner TEXT, recipe_name TEXT, code TEXT, date TEXT, time TEXT, img TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public SQLiteDatabase openWritable() {
        return dbHelper.getWritableDatabase();
    }

    public SQLiteDatabase openReadable() {
        // Android normally hands back the same writable connection here, so reads and writes see
        // the same data.
        return dbHelper.getReadableDatabase();
    }

    /** Ends one piece of work. The connection is shared by every store and stays open. */
    public void close() {
    }

    /** Closes the shared connection; the next query opens it again. */
    public void closeWorking() {
        dbHelper.close();
    }

    private SQLiteDatabase db() {
        // getWritableDatabase returns the already open database after the first call, so calling
        // this for each statement costs no reopen.
        return dbHelper.getWritableDatabase();
    }

    private ArrayList<String> strings(String sql, String... args) {
        // Collects column 0 of each row in cursor order; with no rows the list is empty.
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql, args);
        while (cursor.moveToNext())
            list.add(cursor.getString(0));
        cursor.close();
        return list;
    }

    private String string(String sql, String... args) {
        ArrayList<String> list = strings(sql, args);
        // Returns null both when no row matches and when the first row's value is NULL. Example:
        // selectHomeJson for a language with no home row gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    // Recipes

    public void insertRecipe(ArrayList<Recipe> recipes) {
        SQLiteDatabase db = db();
        // All rows are written in one transaction. endTransaction without setTransactionSuccessful
        // rolls back every row if the loop throws.
        db.beginTransaction();
        try {
            for (Recipe recipe : recipes) {
                ContentValues values = new ContentValues();
                values.put("code", recipe.getShortCode());
                values.put("name", recipe.getRecipeName());
                values.put("ingredients", recipe.getIngredients());
                values.put("directions", recipe.getDirectionsJobj());
                values.put("img", recipe.getImgUrl());
                values.put("duration", recipe.getDuration());
                values.put("serves", recipe.getServings());
                values.put("calorie", recipe.getCalValue());
                // CONFLICT_REPLACE overwrites every column of a recipe already stored under the
                // same code.
                db.insertWithOnConflict("recipes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ArrayList<Recipe> selectRecipes(String selection, String[] args, String orderBy, String limit) {
        ArrayList<Recipe> recipes = new ArrayList<>();
        // The column order here fixes the getString indexes below, 0 for code through 7 for
        // calorie; changing one needs the other.
        Cursor cursor = db().query("recipes", new String[]{"code", "name", "ingredients", "directions", "img", "duration", "serves", "calorie"},
                selection, args, null, null, orderBy, limit);
        while (cursor.moveToNext()) {
            Recipe recipe = new Recipe();
            recipe.setShortCode(cursor.getString(0));
            recipe.setRecipeName(cursor.getString(1));
            recipe.setIngredients(cursor.getString(2));
            recipe.setDirectionsJobj(cursor.getString(3));
            recipe.setImgUrl(cursor.getString(4));
            recipe.setDuration(cursor.getString(5));
            recipe.setServings(cursor.getString(6));
            recipe.setCalorieValue(cursor.getString(7));
            recipes.add(recipe);
        }
        cursor.close();
        return recipes;
    }

    /** The stored recipe with this code, or null. */
    public Recipe selectRecipe(String code) {
        ArrayList<Recipe> recipes = selectRecipes("code = ?", new String[]{code}, null, null);
        return recipes.isEmpty() ? null : recipes.get(0);
    }

    /** The stored recipes whose name holds the query. */
    public ArrayList<Recipe> searchRecipes(String query) {
        // The query is wrapped in % signs, so "pie" matches "Apple pie". A % or _ typed by the
        // user acts as a wildcard, and SQLite's LIKE ignores case for ASCII letters.
        return selectRecipes("name LIKE ?", new String[]{"%" + query + "%"}, "name", null);
    }

    public ArrayList<Recipe> selectRandomRecipes(int count) {
        // RANDOM() shuffles the rows and count becomes the LIMIT. Example: count 5 gives at most 5
        // recipes, fewer if fewer are stored.
        return selectRecipes(null, null, "RANDOM()", String.valueOf(count));
    }

    /** The codes of the list that no stored recipe has, joined with commas ("" when none). */
    public String selectMissingRecipes(ArrayList<String> codes) {
        // Runs one count query per code. Example: codes [a, b, c] with only b stored give "a,c";
        // an empty list gives "".
        ArrayList<String> missing = new ArrayList<>();
        for (String code : codes)
            if (DatabaseUtils.queryNumEntries(db(), "recipes", "code = ?", new String[]{code}) == 0)
                missing.add(code);
        return TextUtils.join(",", missing);
    }

    public void updateIngredientsServings(String ingredients, String servings, String code) {
        ContentValues values = new ContentValues();
        values.put("ingredients", ingredients);
        values.put("serves", servings);
        // Only ingredients and serves change. When no row has the code, nothing is written.
        db().update("recipes", values, "code = ?", new String[]{code});
    }

    // Home page and categories, per language

    public void insertHome(JSONObject home, String version, String lang) {
        ContentValues values = new ContentValues();
        values.put("lang", lang);
        values.put("json", home.toString());
        values.put("version", version);
        // One row per language, replaced as a whole, so json and version always come from the same
        // call.
        db().insertWithOnConflict("home", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored home object of the language as JSON text, or null. */
    public String selectHomeJson(String lang) {
        return string("SELECT json FROM home WHERE lang = ?", lang);
    }

    /** The version of the stored home page of the language, or null. */
    public String selectCurrentVersion(String lang) {
        return string("SELECT version FROM home WHERE lang = ?", lang);
    }

    /** Replaces the stored categories with those of the new home page. */
    public void insertCategory(ArrayList<Category> categories) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Emptying the table inside the transaction means that a failure partway through
            // restores the old categories.
            db.delete("categories", null, null);
            for (Category category : categories) {
                ContentValues values = new ContentValues();
                values.put("dbname", category.getDbname());
                values.put("name", category.getName());
                values.put("recipes", category.getRecipelist());
                // Rows go in in list order, so their rowids rise in that order, which
                // selectAllCategories relies on. With a dbname listed twice, REPLACE drops the
                // first row, and the category takes the position of its last occurrence.
                db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The home page's categories, in its order, with the codes of their recipes. */
    public ArrayList<Category> selectAllCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // Ordering by rowid returns the categories in the order insertCategory wrote them.
        Cursor cursor = db().query("categories", new String[]{"dbname", "name", "recipes"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setDbname(cursor.getString(0));
            category.setName(cursor.getString(1));
            category.setRecipelist(cursor.getString(2));
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    /** Stores a downloaded page of the category's recipes and its top chips. */
    public void insertMoreRecipes(Category category, String type, String lang, int page) {
        ContentValues values = new ContentValues();
        values.put("dbname", category.getDbname());
        values.put("type", type);
        values.put("lang", lang);
        values.put("page", page);
        // Holds the extended recipe list of the category, not getRecipelist, which insertCategory
        // stores.
        values.put("recipes", category.getRecipelist_extended());
        values.put("topchips", category.getTopChips());
        db().insertWithOnConflict("category_recipes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Favourites: status 1 favourite, 0 removed; synced 0 until the server has the change

    public void insertFavourite(Recipe recipe, int status, int synced) {
        ContentValues values = new ContentValues();
        values.put("code", recipe.getShortCode());
        values.put("name", recipe.getRecipeName());
        values.put("img", recipe.getImgUrl());
        values.put("status", status);
        values.put("synced", synced);
        // Reset on every call, so favouriting again moves a recipe to the top of selectFavourites.
        // A removal keeps the row with status 0 so it can still be synced.
        values.put("added", System.currentTimeMillis());
        db().insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isFavourited(Recipe recipe) {
        // Only status 1 counts; a removed favourite whose row remains gives false.
        return DatabaseUtils.queryNumEntries(db(), "favourites", "code = ? AND status = 1", new String[]{recipe.getShortCode()}) > 0;
    }

    /** The favourites, newest first, from the offset on. */
    public ArrayList<Recipe> selectFavourites(int offset) {
        // SQLite needs a LIMIT before OFFSET, and -1 means no limit. Example: offset 10 skips the
        // 10 newest favourites and returns the rest.
        return listedRecipes("SELECT code, name, img FROM favourites WHERE status = 1 ORDER BY added DESC LIMIT -1 OFFSET ?", String.valueOf(offset));
    }

    /** Recipes with code, name and image, as favourites and collections list them. */
    private ArrayList<Recipe> listedRecipes(String sql, String... args) {
        ArrayList<Recipe> recipes = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Recipe recipe = new Recipe();
            recipe.setShortCode(cursor.getString(0));
            recipe.setRecipeName(cursor.getString(1));
            recipe.setImgUrl(cursor.getString(2));
            recipes.add(recipe);
        }
        cursor.close();
        return recipes;
    }

    /** The codes with this status that the server has not yet got, joined with commas. */
    public String selectFavouritesToSync(int status) {
        // Example: removed codes x and y not yet sent, with status 0, give "x,y"; with none, "".
        return TextUtils.join(",", strings("SELECT code FROM favourites WHERE status = ? AND synced = 0", String.valueOf(status)));
    }

    /** Marks the changes with this status as sent. */
    public void insertSyncedFavourites(int status) {
        ContentValues values = new ContentValues();
        values.put("synced", 1);
        // Marks every unsynced row of the status present at the time of this call, not only the
        // codes an earlier selectFavouritesToSync returned.
        db().update("favourites", values, "status = ? AND synced = 0", new String[]{String.valueOf(status)});
    }

    // Collections

    /**
     * Every collection, newest first, with its recipe count and the image of its newest recipe.
     * With recipeFirst the collections that hold the recipe code come first.
     */
    public ArrayList<Collection> readAllCollections(boolean recipeFirst, String code) {
        ArrayList<Collection> collections = new ArrayList<>();
        // The three subqueries give per collection the newest recipe's image, the recipe count and
        // whether the code is held. code is always bound because the holds column is always
        // selected, so it must not be null.
        Cursor cursor = db().rawQuery("SELECT c.name, c.added_time,"
                + " (SELECT r.img FROM collection_recipes r WHERE r.collection = c.name ORDER BY CAST(r.added_time AS INTEGER) DESC LIMIT 1),"
                + " (SELECT COUNT(*) FROM collection_recipes r WHERE r.collection = c.name),"
                + " EXISTS (SELECT 1 FROM collection_recipes r WHERE r.collection = c.name AND r.code = ?) AS holds"
                + " FROM collections c ORDER BY " + (recipeFirst ? "holds DESC, " : "") + "CAST(c.added_time AS INTEGER) DESC", new String[]{code});
        while (cursor.moveToNext()) {
            Collection collection = new Collection();
            collection.setName(cursor.getString(0));
            collection.setAdded_time(cursor.getString(1));
            // An empty collection yields NULL for the image, so the Collection keeps its own
            // default.
            if (cursor.getString(2) != null)
                collection.setImgUrl(cursor.getString(2));
            collection.setRecipeCount(cursor.getInt(3));
            collections.add(collection);
        }
        cursor.close();
        return collections;
    }

    public ArrayList<String> getAllCollectionNames() {
        // No ORDER BY, so the order is whatever SQLite returns.
        return strings("SELECT name FROM collections");
    }

    public ArrayList<String> getCollectionsofRecipe(String code) {
        return strings("SELECT collection FROM collection_recipes WHERE code = ?", code);
    }

    /** Creates the collection with the recipe in it. */
    public void insertCollection(Collection collection, String img, String code, String recipeName, String addedTime) {
        // Only the name of the Collection object is used; a collection exists only while it is
        // created together with a first recipe.
        insertRecipeToCollection(collection.getName(), code, img, recipeName, addedTime);
    }

    /** Adds the recipe to the collection, creating the collection when it does not exist. */
    public void insertRecipeToCollection(String collectionName, String code, String img, String recipeName, String addedTime) {
        ContentValues collection = new ContentValues();
        collection.put("name", collectionName);
        collection.put("added_time", addedTime);
        // CONFLICT_IGNORE keeps the added_time of an existing collection, so adding a recipe does
        // not move the collection in readAllCollections.
        db().insertWithOnConflict("collections", null, collection, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        values.put("collection", collectionName);
        values.put("code", code);
        values.put("img", img);
        values.put("name", recipeName);
        values.put("added_time", addedTime);
        values.put("synced", 0);
        // Replacing resets synced to 0 and takes the new added_time, so re-adding a recipe queues
        // it for sync again and makes it the collection's newest.
        db().insertWithOnConflict("collection_recipes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The recipes of the collection, newest first, with code, name and image. */
    public ArrayList<Recipe> selectCollectionRecipes(String collectionName) {
        return listedRecipes("SELECT code, name, img FROM collection_recipes WHERE collection = ? ORDER BY CAST(added_time AS INTEGER) DESC", collectionName);
    }

    public void deleteRecipeFromCollection(String collectionName, String code) {
        // The collection row is left in place, so a collection whose last recipe is removed still
        // lists with a count of 0.
        db().delete("collection_recipes", "collection = ? AND code = ?", new String[]{collectionName, code});
    }

    public void deleteRecipeFromAllCollections(String code) {
        db().delete("collection_recipes", "code = ?", new String[]{code});
    }

    public void insertSyncedCollections(String collectionName, String code) {
        ContentValues values = new ContentValues();
        values.put("synced", 1);
        // Only the one entry is marked, so entries added after selectCollectionsToSync stay
        // queued.
        db().update("collection_recipes", values, "collection = ? AND code = ?", new String[]{collectionName, code});
    }

    /** The collection entries the server has not yet got: {collection, code, added_time} each. */
    public ArrayList<String[]> selectCollectionsToSync() {
        ArrayList<String[]> rows = new ArrayList<>();
        // Each String[] holds collection, code and added_time in that order, matching the column
        // order of the SELECT.
        Cursor cursor = db().rawQuery("SELECT collection, code, added_time FROM collection_recipes WHERE synced = 0", null);
        while (cursor.moveToNext())
            rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
        cursor.close();
        return rows;
    }

    // Offline categories

    public void insertOfflineCat(String name, String dbname) {
        ContentValues values = new ContentValues();
        values.put("dbname", dbname);
        values.put("name", name);
        db().insertWithOnConflict("offline_cats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes the category from the offline list, with the recipe pages downloaded for it. */
    public void deleteOfflineCats(String dbname) {
        // The second delete removes the downloaded pages of every type, language and page for this
        // dbname. The two deletes are separate statements, not one transaction.
        db().delete("offline_cats", "dbname = ?", new String[]{dbname});
        db().delete("category_recipes", "dbname = ?", new String[]{dbname});
    }

    public ArrayList<Category> selectALLOfflineCats() {
        return categories("offline_cats");
    }

    /**
     * The table name is concatenated into the query; it is called only with "offline_cats" and
     * "following", which both have dbname and name columns. Without an ORDER BY the order is
     * SQLite's.
     */
    private ArrayList<Category> categories(String table) {
        ArrayList<Category> categories = new ArrayList<>();
        Cursor cursor = db().query(table, new String[]{"dbname", "name"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setDbname(cursor.getString(0));
            category.setName(cursor.getString(1));
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    // In-app purchase details and splash messages

    public void insertInappDetails(String json, String lang) {
        ContentValues values = new ContentValues();
        values.put("lang", lang);
        values.put("json", json);
        db().insertWithOnConflict("inapp", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Whether the splash message was shown before. */
    public boolean checkSplashMessage(String message) {
        // Together with insertSplashMessage, lets a message be recognised as already shown.
        return DatabaseUtils.queryNumEntries(db(), "splash", "message = ?", new String[]{message}) > 0;
    }

    public void insertSplashMessage(String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        // IGNORE keeps a message stored only once.
        db().insertWithOnConflict("splash", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // Followed categories

    public void insertFollowing(String dbname, String name, boolean follow) {
        // Unfollowing deletes the row, and the name argument is then unused.
        if (!follow) {
            db().delete("following", "dbname = ?", new String[]{dbname});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("dbname", dbname);
        values.put("name", name);
        db().insertWithOnConflict("following", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isFollowing(String dbname) {
        return DatabaseUtils.queryNumEntries(db(), "following", "dbname = ?", new String[]{dbname}) > 0;
    }

    public ArrayList<Category> getAllFollowing() {
        return categories("following");
    }

    public int selectTotalFollowingCount() {
        // queryNumEntries returns a long, narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db(), "following");
    }

    // Search keywords and searches

    public void insertSearchKeywords(ArrayList<String> keywords) {
        // Each keyword is a separate insert outside a transaction, and duplicates are kept because
        // the table has no key.
        for (String keyword : keywords) {
            ContentValues values = new ContentValues();
            values.put("keyword", keyword);
            db().insert("search_keywords", null, values);
        }
    }

    public void deleteAllSearchKeywords() {
        db().delete("search_keywords", null, null);
    }

    public ArrayList<String> getSearchKeywords() {
        return strings("SELECT keyword FROM search_keywords");
    }

    /** The past searches: those MainActivity.saveSearch keeps in the search view's history table. */
    public ArrayList<String> selectAllSearches() {
        ArrayList<String> searches = new ArrayList<>();
        // Reads the search view library's own history table rather than this database, using the
        // context kept in the helper.
        for (SearchItem item : new SearchHistoryTable(dbHelper.appContext).getAllItems(null))
            searches.add(item.getTitle().toString());
        return searches;
    }
}
