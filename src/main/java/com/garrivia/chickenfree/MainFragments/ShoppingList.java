/*
 * Reads every stored item from CommentsDataSource, each item being a Comment that holds a recipe's
 * code, name and text. The items are grouped under one header per recipe name, and a header opens
 * a Recipe built from that code and name. Removing an item deletes it from the store, passes the
 * removal to sendShoppingListData and syncCommentsToWear, and then rebuilds the whole list.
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
import com.garrivia.chickenfree.Data.Comment;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.util.Screens;

import java.util.ArrayList;
import java.util.List;

import easy.recipes.beginners.R;

/** The shopping list grouped by recipe; an item can be removed, a recipe's name opens it. */
public class ShoppingList extends Fragment {

    LinearLayout list;
    View emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = view.findViewById(R.id.list_items);
        emptyText = view.findViewById(R.id.list_empty);
        showItems();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(BaseValues.shoppingListTitle);
    }

    void showItems() {
        // The data source is opened and closed for each read, so no connection outlives the call.
        CommentsDataSource dataSource = new CommentsDataSource(getActivity());
        dataSource.open();
        List<Comment> comments = dataSource.getAllComments();
        dataSource.close();
        list.removeAllViews();
        emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        ArrayList<String> shownRecipes = new ArrayList<>();
        // Items of one recipe are shown under its name, in the order they were added
        for (Comment comment : comments) {
            // Groups are keyed by recipe name, not code: the first item with a name fixes the
            // group's order and the code its header opens, and two recipes sharing a name are
            // merged.
            if (shownRecipes.contains(comment.getRecipeName()))
                continue;
            shownRecipes.add(comment.getRecipeName());
            final Recipe recipe = new Recipe();
            recipe.setShortCode(comment.getShortCode());
            recipe.setRecipeName(comment.getRecipeName());
            Screens.addHeader(list, comment.getRecipeName()).setOnClickListener(v -> Screens.openRecipe(this, recipe));
            // Every group rescans all items, so n items in g groups cost n×g checks.
            for (final Comment item : comments) {
                if (item.getRecipeName().equals(comment.getRecipeName()))
                    Screens.addRemovableRow(list, item.getComment(), null, v -> removeItem(item));
            }
        }
    }

    void removeItem(Comment item) {
        CommentsDataSource dataSource = new CommentsDataSource(getActivity());
        dataSource.open();
        // The item is matched by recipe name and item text.
        dataSource.deleteComment(item.getRecipeName(), item.getComment());
        dataSource.close();
        MainActivity activity = (MainActivity) requireActivity();
        activity.baseValues.sendShoppingListData(activity, item.getShortCode(), item.getComment(), false);
        activity.syncCommentsToWear();
        // The list is rebuilt from the store, so the screen shows what remains after the deletion.
        showItems();
    }
}
