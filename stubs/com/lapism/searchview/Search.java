// Stand-in for com.lapism.searchview.Search (the lapism SearchView library is not served here): the
// listener interfaces that SearchView calls.
package com.lapism.searchview;

public interface Search {

    interface OnQueryTextListener {
        boolean onQueryTextSubmit(CharSequence query);

        void onQueryTextChange(CharSequence newText);
    }

    interface OnMicClickListener {
        void onMicClick();
    }

    interface OnLogoClickListener {
        void onLogoClick();
    }

    interface OnOpenCloseListener {
        void onOpen();

        void onClose();
    }
}
