/*
 * Shows the tutorial_slider layout as an activity; its done button finishes the activity and
 * returns to the screen that started it.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import easy.recipes.beginners.R;

/**
 * The fork tutorial, an activity despite its package. Done closes it.
 */
public class Tutorial_Slider extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_slider);
        // finish() is the only action wired here; this code gives the layout's other views no
        // listeners.
        findViewById(R.id.tutorialDoneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
