/*
 * Lists the languages as rows built from two resource arrays matched by index. A tap sets the
 * static language, saves it, applies the locale, and then starts MainActivity in a fresh task and
 * finishes the current activity. The firstRun flag chooses the heading and decides whether the
 * restart is marked as a plain change.
 */
package com.garrivia.chickenfree.MainFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.util.Screens;

import java.util.Locale;

import easy.recipes.beginners.R;

/**
 * The language picker. A choice sets and stores the language and reloads the app in it; the
 * argument firstRunLang ("true") marks the first run, when the picker greets the user.
 */
public class LanguageFragment extends Fragment {
    boolean firstRun;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Only the exact string "true" counts; with no arguments, the choice is treated as a
        // change of language.
        firstRun = getArguments() != null && "true".equals(getArguments().getString("firstRunLang"));
        TextView heading = view.findViewById(R.id.list_heading);
        heading.setText(firstRun ? R.string.screens_language_first_run : R.string.screens_language_choose);
        heading.setVisibility(View.VISIBLE);
        LinearLayout list = view.findViewById(R.id.list_items);
        String[] codes = getResources().getStringArray(R.array.screens_language_codes);
        String[] names = getResources().getStringArray(R.array.screens_language_names);
        // codes drives the loop, so names must have at least as many entries or names[i] throws.
        for (int i = 0; i < codes.length; i++) {
            final String code = codes[i];
            Screens.addRow(list, names[i], v -> chooseLanguage(code));
        }
        return view;
    }

    void chooseLanguage(String code) {
        Context context = requireActivity();
        // The language is set and stored, and the locale applied, before the restart, so the new
        // activity starts in the chosen language.
        BaseValues.setLanguage(code);
        BaseValues.prefs.edit().putString("languageset", code).apply();
        MainActivity.setLocale(context, new Locale(code));
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!firstRun) {
            intent.putExtra("target", "none"); // a change of language; the first choice goes on to the onboarding
        }
        startActivity(intent);
        // Finishing the current activity keeps a screen in the old language off the back stack.
        requireActivity().finish();
    }
}
