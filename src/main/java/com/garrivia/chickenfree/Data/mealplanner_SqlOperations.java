/*
 * Stores meal plans in the "mealplans" table through a DB_Sqlite_Operations handle. open must be
 * called before any other method, because database stays null until then. getAllMealPlans reads
 * the rows in id order and then sorts them by the moment parsed from each plan's date and time.
 */
package com.garrivia.chickenfree.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The meal plans, in the app's database.
 */
public class mealplanner_SqlOperations {
    private final DB_Sqlite_Operations operations;
    /**
     * Null before open and after close; close only drops this reference and does not close the
     * database.
     */
    private SQLiteDatabase database;

    public mealplanner_SqlOperations(Context context) {
        operations = new DB_Sqlite_Operations(context);
    }

    public void open() {
        database = operations.openWritable();
    }

    public void close() {
        database = null;
    }

    public long insert_mealplan(String planner, String recipeName, String shortCode, String date, String time, String imgUrl) {
        ContentValues values = new ContentValues();
        values.put("planner", planner);
        values.put("recipe_name", recipeName);
        values.put("code", shortCode);
        values.put("date", date);
        values.put("time", time);
        values.put("img", imgUrl);
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return database.insert("mealplans", null, values);
    }

    public void delete_planner_single(String planner, String recipeName) {
        // Removes every plan of that recipe in that planner, duplicates included.
        database.delete("mealplans", "planner = ? AND recipe_name = ?", new String[]{planner, recipeName});
    }

    public boolean checkPlannerExist(String planner) {
        return DatabaseUtils.queryNumEntries(database, "mealplans", "planner = ?", new String[]{planner}) > 0;
    }

    /** Every plan, earliest first; plans whose date does not parse come last. */
    public List<mealplanner_Comment> getAllMealPlans() {
        List<mealplanner_Comment> plans = new ArrayList<>();
        Cursor cursor = database.query("mealplans", new String[]{"id", "planner", "recipe_name", "code", "date", "time", "img"}, null, null, null, null, "id");
        while (cursor.moveToNext())
            plans.add(new mealplanner_Comment(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        cursor.close();
        // Long.compare avoids the overflow that subtracting from Long.MAX_VALUE would cause. The
        // sort is stable, so plans at the same moment, or all unparsable ones, keep their id
        // order.
        Collections.sort(plans, (a, b) -> Long.compare(time(a), time(b)));
        return plans;
    }

    private static long time(mealplanner_Comment plan) {
        try {
            return plan.getActualDate().getTime();
        } catch (ParseException e) {
            // The largest value sorts a plan whose date or time doesn't parse after all valid
            // ones.
            return Long.MAX_VALUE;
        }
    }
}
