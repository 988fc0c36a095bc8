// Stand-in for com.lapism.searchview.widget.SearchView (the lapism SearchView library is not served
// here): a logo, a text field and a mic button above a suggestion list. Typing reaches
// onQueryTextChange, the keyboard's search/enter key reaches onQueryTextSubmit, focusing the field
// opens the view and close() closes it.
package com.lapism.searchview.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lapism.searchview.Search;

public class SearchView extends LinearLayout {

    private final EditText editText;
    private final ImageView logo;
    private final ImageView mic;
    private final RecyclerView list;
    private SearchAdapter adapter;
    private Search.OnQueryTextListener queryTextListener;
    private Search.OnOpenCloseListener openCloseListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bar itself takes the window's first focus, so the suggestions open only when the user picks the field.
        setFocusableInTouchMode(true);
        LinearLayout bar = new LinearLayout(context);
        logo = new ImageView(context);
        logo.setImageResource(android.R.drawable.ic_menu_search);
        logo.setContentDescription("Search");
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mic = new ImageView(context);
        mic.setImageResource(android.R.drawable.ic_btn_speak_now);
        mic.setContentDescription("Voice search");
        bar.addView(logo);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mic);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.filter(s);
                }
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A hardware enter key calls this on key down and again on key up: only one of them submits.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (queryTextListener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                queryTextListener.onQueryTextSubmit(editText.getText());
            }
            return true;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                list.setVisibility(VISIBLE);
                if (openCloseListener != null) {
                    openCloseListener.onOpen();
                }
            }
        });
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHint(int hintResource) {
        editText.setHint(hintResource);
    }

    public void setMicIcon(int resource) {
        mic.setImageResource(resource);
    }

    public void setOnMicClickListener(final Search.OnMicClickListener listener) {
        mic.setOnClickListener(v -> listener.onMicClick());
    }

    public void setOnLogoClickListener(final Search.OnLogoClickListener listener) {
        logo.setOnClickListener(v -> listener.onLogoClick());
    }

    public void setOnOpenCloseListener(Search.OnOpenCloseListener listener) {
        openCloseListener = listener;
    }

    public void setOnQueryTextListener(Search.OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setAdapter(SearchAdapter adapter) {
        this.adapter = adapter;
        adapter.filter(editText.getText());
        list.setAdapter(adapter);
    }

    // Hides the suggestions and the keyboard and tells the open/close listener.
    public void close() {
        list.setVisibility(GONE);
        editText.clearFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (openCloseListener != null) {
            openCloseListener.onClose();
        }
    }
}
