/*
 * Static helpers used by the list and page fragments. openRecipe and openCategory put their model
 * into a Bundle under a fixed key. On the nav-graph path they get a controller from navController,
 * which falls back to MainActivity's activeNavController when the fragment is outside a NavHost.
 * page renders a titled text view of a fragment's arguments. The add methods inflate rows into the
 * caller's ViewGroup and append them in call order.
 */
package com.garrivia.chickenfree.util;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import easy.recipes.beginners.R;

/**
 * The rows of the list screens, and the two ways they open a recipe or a category: through the
 * navigation graph when BaseValues.newTransition is set, otherwise into frame_container through
 * MainActivity.replaceFragment, as the activity's deep links do.
 */
public class Screens {

    /**
     * findNavController throws when the fragment has no NavHostFragment ancestor; the fallback
     * then needs the fragment to be attached to a MainActivity, or the cast fails.
     */
    public static NavController navController(Fragment from) {
        try {
            return NavHostFragment.findNavController(from);
        } catch (Exception e) {
            return ((MainActivity) from.requireActivity()).activeNavController;
        }
    }

    /**
     * Fade-in for the entering destination and fade-out for the leaving one; both paths that
     * navigate use it.
     */
    private static NavOptions fade() {
        return new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build();
    }

    public static void openRecipe(Fragment from, Recipe recipe) {
        Bundle bundle = new Bundle();
        // The same Bundle serves both paths, so the nav destination and the directly created
        // RecipeFragment receive an identical recipe argument.
        bundle.putSerializable("recipe", recipe);
        if (BaseValues.newTransition) {
            navController(from).navigate(R.id.recipeFragmentDestination, bundle, fade());
        } else {
            Fragment fragment = new RecipeFragment();
            fragment.setArguments(bundle);
            MainActivity.replaceFragment(fragment, recipe.getRecipeName(), from.requireActivity().getSupportFragmentManager(), false);
        }
    }

    public static void openCategory(Fragment from, Category category, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        // The type string is passed through unchanged beside the category on either path.
        bundle.putString("type", type);
        if (BaseValues.newTransition) {
            navController(from).navigate(R.id.gridFragmentDestination, bundle, fade());
        } else {
            Fragment fragment = new GridFragment();
            fragment.setArguments(bundle);
            MainActivity.replaceFragment(fragment, category.getName(), from.requireActivity().getSupportFragmentManager(), false);
        }
    }

    /** A page with its title and, one a line, what its arguments carry. */
    public static View page(LayoutInflater inflater, ViewGroup container, String title, Bundle arguments) {
        // attachToRoot is false because the calling onCreateView returns this view and the
        // framework attaches it.
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(title);
        StringBuilder text = new StringBuilder();
        // Null arguments give empty text. Otherwise each key becomes one "key: value" line, so
        // imageurl and params give two lines, and trim drops the trailing newline.
        if (arguments != null) {
            for (String key : arguments.keySet())
                text.append(key).append(": ").append(arguments.get(key)).append('\n');
        }
        ((TextView) view.findViewById(R.id.page_text)).setText(text.toString().trim());
        return view;
    }

    public static TextView addHeader(ViewGroup list, String text) {
        // The row layout's root must be a TextView for this cast; inflating without attaching
        // means addView appends the row exactly once, at the end.
        TextView header = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.fragment_list_row, list, false);
        header.setText(text);
        // A header is bold and gets no click listener, unlike addRow's rows.
        header.setTypeface(null, Typeface.BOLD);
        list.addView(header);
        return header;
    }

    public static TextView addRow(ViewGroup list, String text, View.OnClickListener onClick) {
        TextView row = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.fragment_list_row, list, false);
        row.setText(text);
        row.setOnClickListener(onClick);
        list.addView(row);
        return row;
    }

    /** A row with a remove button beside its text. */
    public static View addRemovableRow(ViewGroup list, String text, View.OnClickListener onClick, View.OnClickListener onRemove) {
        // Here the root can be any View. The text and the remove button get separate listeners, so
        // tapping the text never triggers removal.
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.fragment_list_removable_row, list, false);
        TextView rowText = row.findViewById(R.id.row_text);
        rowText.setText(text);
        rowText.setOnClickListener(onClick);
        Button remove = row.findViewById(R.id.row_remove);
        remove.setOnClickListener(onRemove);
        list.addView(row);
        return row;
    }
}
