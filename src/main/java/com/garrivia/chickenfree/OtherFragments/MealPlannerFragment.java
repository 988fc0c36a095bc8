/*
 * Lists the meal plans that MainActivity hands over as JSON, one removable row per plan.
 * onCreateView finds the list and empty-text views before it calls showPlans. Both creation and
 * removePlan use showPlans to rebuild every row. removePlan deletes through the planner SQL store
 * and then redraws.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.mealplanner_Comment;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.util.Screens;
import com.google.gson.Gson;

import easy.recipes.beginners.R;

/**
 * The meal plans as MainActivity.getMealPlansJson orders them: upcoming first, past ones after
 * with their past label. A plan opens its recipe and can be removed.
 */
public class MealPlannerFragment extends Fragment {

    LinearLayout list;
    View emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = view.findViewById(R.id.list_items);
        emptyText = view.findViewById(R.id.list_empty);
        showPlans();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once in onCreateView, so the title is put back whenever
        // the fragment becomes active again.
        getActivity().setTitle(BaseValues.mealplanTitle);
    }

    void showPlans() {
        mealplanner_Comment[] plans = new Gson().fromJson(((MainActivity) requireActivity()).getMealPlansJson(), mealplanner_Comment[].class);
        // Cleared first because removePlan calls this method again; without it, the old rows would
        // stay above the rebuilt ones.
        list.removeAllViews();
        emptyText.setVisibility(plans.length == 0 ? View.VISIBLE : View.GONE);
        for (final mealplanner_Comment plan : plans) {
            // A Recipe holding only the plan's code, name and image is built here for the row's
            // tap to open.
            final Recipe recipe = new Recipe();
            recipe.setShortCode(plan.getShortCode());
            recipe.setRecipeName(plan.getRecipeName());
            recipe.setImgUrl(plan.getImgUrl());
            Screens.addRemovableRow(list, plan.getPlanner() + ": " + plan.getRecipeName() + "\n" + plan.getDate_display(),
                    v -> Screens.openRecipe(this, recipe), v -> removePlan(plan));
        }
    }

    void removePlan(mealplanner_Comment plan) {
        mealplanner_SqlOperations sql = new mealplanner_SqlOperations(getActivity());
        sql.open();
        // The store is given the planner and the recipe name to pick the row. showPlans afterwards
        // redraws the list from getMealPlansJson.
        sql.delete_planner_single(plan.getPlanner(), plan.getRecipeName());
        sql.close();
        showPlans();
    }
}
