package com.garrivia.chickenfree.MainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.ModelClasses.BannerList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.util.Screens;

import java.util.ArrayList;

import easy.recipes.beginners.R;

/**
 * The home tab: the articles banner that MainActivity's HomeBannerTask fills, then the categories
 * of the stored home page. A category opens its recipes, an article its link.
 */
public class HomeFragment extends Fragment {

    public static BannerList articlesBanner;
    // p: the stored categories have been read; q: those categories. MainActivity.onDestroy clears both.
    public static boolean p = false;
    public static ArrayList<Category> q = null;

    LinearLayout articles;
    LinearLayout categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        articles = view.findViewById(R.id.home_articles);
        categories = view.findViewById(R.id.home_categories);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        list();
    }

    /** Lists the banner and the stored categories; MainActivity calls it again once it has stored the home page. */
    public void list() {
        MainActivity activity = (MainActivity) requireActivity();
        // Read again until the home page has been stored
        if (!p || q == null || q.isEmpty()) {
            activity.baseValues.db_sqlite_operations.openReadable();
            q = activity.baseValues.db_sqlite_operations.selectAllCategories();
            activity.baseValues.db_sqlite_operations.close();
            p = true;
        }
        articles.removeAllViews();
        if (articlesBanner != null && articlesBanner.getChildCatArrayList() != null && articlesBanner.getChildCatArrayList().size() > 0) {
            Screens.addHeader(articles, articlesBanner.getName());
            for (final Category article : articlesBanner.getChildCatArrayList()) {
                Screens.addRow(articles, article.getName(), v -> activity.handleDeepLink(article.getDbname(), article.getName(), false, Screens.navController(this)));
            }
        }
        categories.removeAllViews();
        for (final Category category : q) {
            Screens.addRow(categories, category.getName(), v -> Screens.openCategory(this, category, "category"));
        }
    }
}
