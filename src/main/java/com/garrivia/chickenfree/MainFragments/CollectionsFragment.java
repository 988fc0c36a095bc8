/*
 * Lists the collections from db_sqlite_operations_collections, one row each, labelled with the
 * name and recipe count. A tap opens a Category whose dbname and name are both the collection
 * name, with type "collections". onResume sets the title from a "category" argument when one was
 * passed, and otherwise from BaseValues.collectionsTitle.
 */
package com.garrivia.chickenfree.MainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.util.Screens;

import java.util.ArrayList;

import easy.recipes.beginners.R;

/** The collections, each with its recipe count; a collection opens its recipes. */
public class CollectionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        LinearLayout list = view.findViewById(R.id.list_items);
        BaseValues baseValues = ((MainActivity) requireActivity()).baseValues;
        ArrayList<Collection> collections = baseValues.db_sqlite_operations_collections.readAllCollections(false, "");
        view.findViewById(R.id.list_empty).setVisibility(collections.isEmpty() ? View.VISIBLE : View.GONE);
        for (Collection collection : collections) {
            // A new Category for each collection, so each tap listener captures its own.
            final Category category = new Category();
            category.setDbname(collection.getName());
            category.setName(collection.getName());
            // A collection named Desserts holding 12 recipes shows as "Desserts (12)".
            Screens.addRow(list, collection.getName() + " (" + collection.getRecipeCount() + ")", v -> Screens.openCategory(this, category, "collections"));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are absent when the screen is opened without them, and the default title is
        // used then.
        Category category = getArguments() == null ? null : (Category) getArguments().getSerializable("category");
        getActivity().setTitle(category != null ? category.getName() : BaseValues.collectionsTitle);
    }
}
