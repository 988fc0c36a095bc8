package com.garrivia.chickenfree.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import easy.recipes.beginners.R;

/**
 * The import screen that a fork opens: extras "title" (the screen title), "source" (where the
 * import comes from, "nativeImport" for a fork) and "url" (what is imported, for a fork the recipe
 * code followed by "&isnative=1").
 */
public class ImportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_activity);
        setTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.importSource)).setText(getIntent().getStringExtra("source"));
        ((TextView) findViewById(R.id.importUrl)).setText(getIntent().getStringExtra("url"));
    }
}
