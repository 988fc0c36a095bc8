// Stand-in for com.lapism.searchview.widget.SearchItem (the lapism SearchView library is not served
// here): one suggestion or history entry, a title with an optional icon.
package com.lapism.searchview.widget;

import android.content.Context;

public class SearchItem {

    private int icon1Resource = 0;
    private CharSequence title;

    public SearchItem(Context context) {
    }

    public int getIcon1Resource() {
        return icon1Resource;
    }

    public void setIcon1Resource(int icon1Resource) {
        this.icon1Resource = icon1Resource;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
