/*
 * Builds one row for each entry of the "diets" array in the home-page JSON stored for the current
 * language. A tap opens that diet through Screens.openCategory as a "category". The empty-state
 * view is decided from the rows actually added, so a parse failure partway through still shows the
 * rows added before it.
 */
package com.garrivia.chickenfree.Diet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.util.Screens;

import org.json.JSONArray;
import org.json.JSONObject;

import easy.recipes.beginners.R;

/** The diets of the stored home page ("diets": name and category); a diet opens its recipes. */
public class DietListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        LinearLayout list = view.findViewById(R.id.list_items);
        BaseValues baseValues = ((MainActivity) requireActivity()).baseValues;
        // The handle is opened just for this read and closed right after it, before any parsing.
        baseValues.db_sqlite_operations.openReadable();
        String homeJson = baseValues.db_sqlite_operations.selectHomeJson(BaseValues.selected_language);
        baseValues.db_sqlite_operations.close();
        try {
            // A null or malformed page, or a missing "diets", "name" or "category" key, throws
            // into the catch below.
            JSONArray diets = new JSONObject(homeJson).getJSONArray("diets");
            for (int i = 0; i < diets.length(); i++) {
                // A new Category for each entry, so each tap listener captures its own diet.
                final Category diet = new Category();
                diet.setName(diets.getJSONObject(i).getString("name"));
                diet.setDbname(diets.getJSONObject(i).getString("category"));
                Screens.addRow(list, diet.getName(), v -> Screens.openCategory(this, diet, "category"));
            }
        } catch (Exception e) {
            // no home page stored yet, or it has no diets
            e.printStackTrace();
        }
        // The child count is used rather than the array length, so a page that failed to parse
        // also shows the empty state.
        view.findViewById(R.id.list_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.screens_diets));
    }
}
