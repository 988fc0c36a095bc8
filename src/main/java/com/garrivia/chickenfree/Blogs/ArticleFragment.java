/*
 * Shows the children of HomeFragment's static articlesBanner as rows in the shared list layout,
 * and a tap on a row hands that article's dbname and name to MainActivity.handleDeepLink together
 * with this fragment's NavController. The rows are built once for each view creation from whatever
 * the banner holds at that moment. A missing banner or child list shows the empty-state view
 * instead.
 */
package com.garrivia.chickenfree.Blogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.MainFragments.HomeFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.util.Screens;

import java.util.ArrayList;

import easy.recipes.beginners.R;

/** The articles of the home banner list; an article opens its link. */
public class ArticleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        LinearLayout list = view.findViewById(R.id.list_items);
        // A null banner and a null child list both become an empty list, so the empty-state check
        // and the loop need no null handling of their own.
        ArrayList<Category> articles = HomeFragment.articlesBanner == null || HomeFragment.articlesBanner.getChildCatArrayList() == null
                ? new ArrayList<>() : HomeFragment.articlesBanner.getChildCatArrayList();
        view.findViewById(R.id.list_empty).setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
        for (final Category article : articles) {
            // The dbname is passed as the link to handle and the name as the title; the cast
            // assumes the host activity is always MainActivity.
            Screens.addRow(list, article.getName(), v -> ((MainActivity) requireActivity()).handleDeepLink(article.getDbname(), article.getName(), false, Screens.navController(this)));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment comes back into view, so the title is restored
        // after another screen has changed it.
        getActivity().setTitle(getString(R.string.articles));
    }
}
