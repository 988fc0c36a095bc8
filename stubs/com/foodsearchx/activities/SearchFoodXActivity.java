// Stand-in for com.foodsearchx.activities.SearchFoodXActivity (the search library is not served here):
// a text field and a search button; the query goes back to the registered app as task "search".
package com.foodsearchx.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchFoodXActivity extends Activity {

    private EditText queryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        queryText = new EditText(this);
        queryText.setSingleLine(true);
        queryText.setHint(android.R.string.search_go);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A hardware enter key calls this on key down and again on key up: only one of them searches.
        queryText.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                search();
            }
            return true;
        });
        Button searchButton = new Button(this);
        searchButton.setText(android.R.string.search_go);
        searchButton.setOnClickListener(v -> search());
        layout.addView(queryText);
        layout.addView(searchButton);
        setContentView(layout);
    }

    private void search() {
        String query = queryText.getText().toString();
        MySearchLibX.app.onClick(query, "search", query);
        finish();
    }
}
