// Stand-in for com.lapism.searchview.database.SearchHistoryTable (the lapism SearchView library is not
// served here): keeps searched titles in a small SQLite table of its own.
package com.lapism.searchview.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lapism.searchview.widget.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryTable extends SQLiteOpenHelper {

    public SearchHistoryTable(Context context) {
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE, added INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The searched titles, the latest first.
    public List<SearchItem> getAllItems(Integer categoryId) {
        List<SearchItem> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("search_history", new String[]{"title"}, null, null, null, null, "added DESC");
        while (cursor.moveToNext()) {
            SearchItem item = new SearchItem(null);
            item.setTitle(cursor.getString(0));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    // A title searched again only gets its time renewed.
    public void addItem(SearchItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle().toString());
        values.put("added", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        db.insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }
}
