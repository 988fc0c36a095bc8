/*
 * Leaves building the page to Screens.page, passing the carnival title and whatever arguments came
 * with the screen. The activity title is set on each resume, so it comes back after the user
 * returns from another screen.
 */
package com.garrivia.chickenfree.MainFragments.carnival;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.util.Screens;

import easy.recipes.beginners.R;

/** The carnival page, with the recipe tags it may be given (recipeTags). */
public class CarnivalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Screens.page(inflater, container, getString(R.string.screens_carnival), getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.screens_carnival));
    }
}
