package com.garrivia.chickenfree.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping list: ingredients per recipe, in the app's database. An ingredient is on the list
 * at most once per recipe. Some callers strip apostrophes from an ingredient and some don't, so
 * every method compares it without them.
 */
public class CommentsDataSource {
    private final DB_Sqlite_Operations operations;
    private SQLiteDatabase database;

    public CommentsDataSource(Context context) {
        operations = new DB_Sqlite_Operations(context);
    }

    public void open() {
        database = operations.openWritable();
    }

    public void close() {
        database = null;
    }

    /** Adds the ingredient of the recipe, unless it is on the list already. */
    public void createComment(String ingredient, String recipeName, String shortCode) {
        ContentValues values = new ContentValues();
        values.put("comment", ingredient.replace("'", ""));
        values.put("recipe_name", recipeName);
        values.put("short_code", shortCode);
        database.insertWithOnConflict("shopping", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteComment(String recipeName, String ingredient) {
        database.delete("shopping", "recipe_name = ? AND comment = ?", new String[]{recipeName, ingredient.replace("'", "")});
    }

    public void deleteAllComments(String recipeName) {
        database.delete("shopping", "recipe_name = ?", new String[]{recipeName});
    }

    /** Whether the ingredient of the recipe is on the list. */
    public boolean checkDuplicate(String ingredient, String recipeName) {
        return DatabaseUtils.queryNumEntries(database, "shopping", "recipe_name = ? AND comment = ?", new String[]{recipeName, ingredient.replace("'", "")}) > 0;
    }

    public boolean checkRecipeInShoppingList(String recipeName) {
        return DatabaseUtils.queryNumEntries(database, "shopping", "recipe_name = ?", new String[]{recipeName}) > 0;
    }

    public List<Comment> getAllComments() {
        List<Comment> comments = new ArrayList<>();
        Cursor cursor = database.query("shopping", new String[]{"id", "comment", "recipe_name", "short_code"}, null, null, null, null, "id");
        while (cursor.moveToNext())
            comments.add(new Comment(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        cursor.close();
        return comments;
    }
}
