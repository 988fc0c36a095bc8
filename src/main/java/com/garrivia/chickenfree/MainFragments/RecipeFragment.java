/*
 * Resolves BaseValues, then looks the recipe up locally by its short code. A stored recipe goes
 * straight to showRecipe; a missing one goes to loadRecipe, which fetches it, stores it and then
 * calls showRecipe. showRecipe derives the ordered row keys and a parallel list of ingredient
 * indexes, gives both to RecipeDetailAdapter, starts the adapter's attribute and comment loads,
 * and records the recipe as recent. onStop only marks the adapter as stopped.
 */
package com.garrivia.chickenfree.MainFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.recipe.RecipeDetailAdapter;
import cz.msebera.android.httpclient.Header;
import easy.recipes.beginners.R;

/**
 * Shows one recipe (argument "recipe", at least its short code) as the rows of a
 * RecipeDetailAdapter. The full recipe comes from the local store, else from the server's
 * type=recipes answer, which is then stored. The flags "openonwatch" and "printrecipe" of the deep
 * links send the recipe to the watch or print it once it is shown.
 */
public class RecipeFragment extends Fragment {
    // The docked promo row ("nativead") reads these. They come from the popInAd JSON that the
    // opening screen passes with the recipe.
    public String dockedImageUrl;
    public String dockedDeeplink;
    public String dockedType;
    public JSONObject popInAd;

    /**
     * Stays null until showRecipe runs, for example while the request is pending, which is why
     * onStop checks it.
     */
    RecipeDetailAdapter adapter;
    BaseValues baseValues;
    RecyclerView recyclerView;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recipe_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recipeRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        try {
            // The cast throws when the host is not a MainActivity; baseValues then stays null and
            // a BaseValues of its own is built below.
            baseValues = ((MainActivity) getActivity()).baseValues;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseValues == null) {
            baseValues = new BaseValues(getActivity(), null, null);
        }
        Recipe recipe = (Recipe) getArguments().getSerializable("recipe");
        Recipe stored = null;
        // Any database error leaves stored null, so the recipe is fetched from the server instead.
        try {
            baseValues.db_sqlite_operations.openReadable();
            stored = baseValues.db_sqlite_operations.selectRecipe(recipe.getShortCode());
            baseValues.db_sqlite_operations.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stored != null) {
            // The stored copy does not carry the argument's promo string, so it is copied across
            // to keep the docked row.
            stored.setmPopInAdString(recipe.getmPopInAdString());
            showRecipe(stored);
        } else {
            loadRecipe(recipe);
        }
        return rootView;
    }

    /**
     * Fetches the recipe by short code (type=recipes, the same answer as MainActivity's
     * loadRecipes), stores it and shows it.
     */
    void loadRecipe(final Recipe recipe) {
        // The short code goes into the URL unencoded, followed by the common parameters and
        // diet=app.
        String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=recipes&page=" + recipe.getShortCode() + baseValues.append_UrlParameters() + "&diet=app";
        baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JSONArray recipes = new JSONObject(new String(response)).getJSONArray("recipes");
                    // Only the first recipe of the answer is used; an empty array throws, and the
                    // outer catch leaves the screen without rows.
                    JSONObject json = recipes.getJSONObject(0);
                    Recipe loaded = new Recipe();
                    loaded.setShortCode(json.getString("id"));
                    // The name falls back to the one the argument carried when the answer lacks
                    // it.
                    loaded.setRecipeName(json.optString("name", recipe.getRecipeName()));
                    loaded.setIngredients(json.optString("ingredients"));
                    loaded.setDirectionsJobj(json.optString("directions"));
                    loaded.setImgUrl(json.optString("img"));
                    loaded.setDuration(json.optString("duration"));
                    loaded.setServings(json.optString("serves"));
                    loaded.setCalorieValue(json.optString("calorie"));
                    loaded.setmPopInAdString(recipe.getmPopInAdString());
                    // A failed store write is only logged, so the recipe is still shown; it will
                    // just be fetched again next time.
                    try {
                        ArrayList<Recipe> list = new ArrayList<>();
                        list.add(loaded);
                        baseValues.db_sqlite_operations.openWritable();
                        baseValues.db_sqlite_operations.insertRecipe(list);
                        baseValues.db_sqlite_operations.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The answer may arrive after the fragment has been detached; in that case it
                    // is not shown.
                    if (isAdded()) {
                        showRecipe(loaded);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request does nothing, so the list stays without an adapter.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Builds one row key per row from what the recipe holds and shows them through the adapter.
     */
    void showRecipe(Recipe recipe) {
        try {
            // A string that is not a JSON object leaves popInAd null; absent keys give null
            // through optString's fallback.
            popInAd = new JSONObject(recipe.getmPopInAdString());
            dockedImageUrl = popInAd.optString("img", null);
            dockedDeeplink = popInAd.optString("deeplink", null);
            dockedType = popInAd.optString("type", null);
        } catch (Exception e) {
            popInAd = null;
        }
        ArrayList<String> rows = new ArrayList<>();
        // Adapter position to ingredient index; only the "ingredients" rows read it.
        ArrayList<Integer> ingredientIndexes = new ArrayList<>();
        rows.add("mainImg");
        rows.add("info");
        // The promo row is added only when an image URL came with the promo.
        if (dockedImageUrl != null && !dockedImageUrl.isEmpty()) {
            rows.add("nativead");
        }
        rows.add("optionsMealPlan");
        // The calorie row needs any of calories, protein, fat or carbs, but composition ignores
        // calories, so a recipe with only calories gets the first row and not the second.
        if (!TextUtils.isEmpty(recipe.getCalValue()) || !TextUtils.isEmpty(recipe.getProtValue())
                || !TextUtils.isEmpty(recipe.getFatValue()) || !TextUtils.isEmpty(recipe.getCarbValue())) {
            rows.add("calorie");
        }
        if (!TextUtils.isEmpty(recipe.getCarbValue()) || !TextUtils.isEmpty(recipe.getProtValue())
                || !TextUtils.isEmpty(recipe.getFatValue())) {
            rows.add("composition");
        }
        if (!TextUtils.isEmpty(recipe.getCocktailStrength()) || !TextUtils.isEmpty(recipe.getCocktailOrigin())
                || !TextUtils.isEmpty(recipe.getCocktailEquipment()) || !TextUtils.isEmpty(recipe.getCocktailDescription())) {
            rows.add("cocktailItem");
        }
        rows.add("ingredientsTitle");
        // One row per ingredient line; ingredients that are not a JSON array give none.
        for (int i = 0; i < recipe.getIngredientsArrayList().size(); i++) {
            rows.add("ingredients");
        }
        rows.add("optionsStartCooking");
        // With steps present, a title row is added followed by a single "directions" row for all
        // of them.
        if (recipe.getDirectionsArrayList().size() > 0) {
            rows.add("directionsTitle");
            rows.add("directions");
        }
        rows.add("share");
        rows.add("comments");
        rows.add("dmca");
        rows.add("RelatedTitle");
        rows.add("related");
        rows.add("explore");
        // This runs after rows is complete, so both lists have the same length. For example,
        // mainImg, info, optionsMealPlan, ingredientsTitle, ingredients, ingredients gives -1, -1,
        // -1, -1, 0, 1.
        int ingredient = 0;
        for (String row : rows) {
            ingredientIndexes.add(row.equals("ingredients") ? ingredient++ : -1);
        }

        // findNavController throws when the fragment is not hosted by a NavHost; the adapter is
        // then given null.
        NavController navController = null;
        try {
            navController = NavHostFragment.findNavController(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new RecipeDetailAdapter(getActivity(), recipe, ingredientIndexes, rows, 0, baseValues, false,
                rootView, null, null, null, null, null, requireActivity().getSupportFragmentManager(),
                ImageLoader.getInstance(), rootView, this, false, recyclerView, getActivity(), null, navController);
        recyclerView.setAdapter(adapter);
        // Both loads start only after the adapter is attached, once for each showRecipe call.
        adapter.new AttributesLoadTask().execute();
        adapter.new CommentsLoadTask().execute();
        // The recipe is recorded as recent whether it came from the store or the server.
        addToRecentRecipes(recipe.getShortCode());

        // The flags act once: coming back to this screen shows the recipe only.
        Bundle arguments = getArguments();
        if (arguments.getBoolean("openonwatch", false)) {
            arguments.remove("openonwatch");
            adapter.sendToWatch();
        }
        if (arguments.getBoolean("printrecipe", false)) {
            arguments.remove("printrecipe");
            adapter.createPdf("print");
        }
    }

    /**
     * Moves the code to the end of the comma-separated "recentRecipeCodes" preference, which
     * MainActivity.getRecentRecipesJson reads from the end.
     */
    void addToRecentRecipes(String code) {
        // The preferences file is named after the package.
        SharedPreferences prefs = requireActivity().getSharedPreferences(requireActivity().getPackageName(), Context.MODE_PRIVATE);
        ArrayList<String> codes = new ArrayList<>();
        // For example, "a,b,c" with code "b" becomes "a,c,b". An empty preference splits to a
        // single "" that is skipped, giving just "b". The list has no length limit.
        for (String c : prefs.getString("recentRecipeCodes", "").split(",")) {
            if (!c.isEmpty() && !c.equals(code)) {
                codes.add(c);
            }
        }
        codes.add(code);
        prefs.edit().putString("recentRecipeCodes", TextUtils.join(",", codes)).apply();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            // Nothing is flagged while no recipe has been shown yet.
            adapter.isStopped = true;
        }
    }
}
