/*
 * Builds one list screen from the "type" argument. onCreateView reads recipes from the local
 * databases, or the offline categories from the logs database, and showRecipes turns them into
 * tappable rows. When a "category" list finds none of its recipes stored, loadCategory asks the
 * server and fills the same rows once the answer comes. showRecipes also writes the shown list
 * into the static MainActivity.recipeList, so that field always holds whichever list was shown
 * last.
 */
package com.garrivia.chickenfree.MainFragments;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.garrivia.chickenfree.util.Screens;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import easy.recipes.beginners.R;

/**
 * The recipes of one list, chosen by the argument "type": "category" (the category's stored
 * recipes, else the server's), "search" and "search-deeplink" (stored recipes whose name holds
 * the query in the category's dbname), "favourites", "forks" (the fork copies kept in
 * collections), "collections" (the recipes of the collection named by the category) and
 * "offline" (the categories downloaded for offline use, each opening its recipes).
 */
public class GridFragment extends Fragment {

    /**
     * The "category" argument: for the search types its dbname holds the query, and for
     * "collections" it holds the collection name; onResume allows it to be null.
     */
    Category category;
    String type;
    LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = view.findViewById(R.id.list_items);
        category = (Category) getArguments().getSerializable("category");
        // A missing type falls back to "category", the only type that can reach the server.
        type = getArguments().getString("type", "category");
        BaseValues baseValues = ((MainActivity) requireActivity()).baseValues;
        DB_Sqlite_Operations db = baseValues.db_sqlite_operations;
        // The offline branch returns before the recipe path, so its rows open categories and
        // MainActivity.recipeList is left as it was.
        if (type.equals("offline")) {
            ArrayList<Category> offlineCategories = baseValues.db_sqlite_operations_logs.selectALLOfflineCats();
            view.findViewById(R.id.list_empty).setVisibility(offlineCategories.isEmpty() ? View.VISIBLE : View.GONE);
            for (final Category offlineCategory : offlineCategories) {
                // Each row reopens as type "category", so a downloaded category goes through the
                // stored-recipe lookup below and reaches the server only when none of its recipes
                // are stored.
                Screens.addRow(list, offlineCategory.getName(), v -> Screens.openCategory(this, offlineCategory, "category"));
            }
            return view;
        }
        ArrayList<Recipe> recipes = new ArrayList<>();
        // One readable connection serves every branch and is closed before any request is sent;
        // the forks and collections branches read a separate collections store instead.
        db.openReadable();
        if (type.equals("category")) {
            // A category given by its name alone takes the recipe codes stored for it with the home page
            for (Category stored : db.selectAllCategories()) {
                // The null check keeps the first match: once a list is set, later stored
                // categories with the same dbname are ignored, and a category that already carries
                // a list skips the lookup.
                if (category.getRecipelist() == null && stored.getDbname().equals(category.getDbname()))
                    category.setRecipelist(stored.getRecipelist());
            }
            if (category.getRecipelist() != null && !category.getRecipelist().isEmpty()) {
                // Codes are trimmed and any code with no stored recipe is dropped; for example,
                // "a1, b2" looks up "a1" and "b2". A partly stored category therefore shows only
                // its stored recipes and is not fetched.
                for (String code : category.getRecipelist().split(",")) {
                    Recipe recipe = db.selectRecipe(code.trim());
                    if (recipe != null)
                        recipes.add(recipe);
                }
            }
        } else if (type.startsWith("search")) {
            // startsWith covers both "search" and "search-deeplink".
            recipes = db.searchRecipes(category.getDbname());
        } else if (type.equals("favourites")) {
            recipes = db.selectFavourites(0);
        } else if (type.equals("forks")) {
            for (Collection collection : baseValues.db_sqlite_operations_collections.readAllCollections(false, "")) {
                for (Recipe recipe : baseValues.db_sqlite_operations_collections.selectCollectionRecipes(collection.getName())) {
                    // Only fork copies are kept, and every "-fork" is cut out of the code, so
                    // "abc-fork" is shown as "abc"; a fork kept in two collections appears twice.
                    if (recipe.getShortCode().endsWith("-fork")) {
                        recipe.setShortCode(recipe.getShortCode().replace("-fork", ""));
                        recipes.add(recipe);
                    }
                }
            }
        } else if (type.equals("collections")) {
            recipes = baseValues.db_sqlite_operations_collections.selectCollectionRecipes(category.getDbname());
        }
        db.close();
        // Only "category" falls back to the server; any other empty type shows the list_empty
        // view.
        if (type.equals("category") && recipes.isEmpty()) {
            loadCategory(baseValues, view);
        } else {
            showRecipes(recipes, view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(category != null ? category.getName() : getString(R.string.screens_offline));
    }

    void showRecipes(ArrayList<Recipe> recipes, View view) {
        // Clearing first means a later call, such as the server callback, replaces the rows
        // instead of adding to them.
        list.removeAllViews();
        view.findViewById(R.id.list_empty).setVisibility(recipes.isEmpty() ? View.VISIBLE : View.GONE);
        // A recipe opened from this list shows the list as its related strip.
        MainActivity.recipeList = recipes;
        for (final Recipe recipe : recipes) {
            Screens.addRow(list, recipe.getRecipeName(), v -> Screens.openRecipe(this, recipe));
        }
    }

    // The same request that downloads a category for offline use
    void loadCategory(BaseValues baseValues, final View view) {
        // The request is the decoded base address with type=category, the URL-encoded dbname as
        // page, and the app's common parameters.
        String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=category&page=" + URLEncoder.encode(category.getDbname()) + baseValues.append_UrlParameters();
        baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                ArrayList<Recipe> recipes = new ArrayList<>();
                try {
                    // Each entry needs an "id", while name and img default to "". A bad entry
                    // stops the loop but keeps the recipes parsed before it, and those are still
                    // shown.
                    JSONArray array = new JSONObject(new String(response)).getJSONArray("recipes");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Recipe recipe = new Recipe();
                        recipe.setShortCode(object.getString("id"));
                        recipe.setRecipeName(object.optString("name"));
                        recipe.setImgUrl(object.optString("img"));
                        recipes.add(recipe);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The answer can arrive after the fragment has been detached; in that case the
                // result is dropped.
                if (isAdded())
                    showRecipes(recipes, view);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A failed request shows an empty list with the empty message rather than leaving
                // the screen blank.
                if (isAdded())
                    showRecipes(new ArrayList<>(), view);
            }
        });
    }
}
