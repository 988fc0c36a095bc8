// Stand-in for com.lapism.searchview.widget.SearchAdapter (the lapism SearchView library is not served
// here): lists the suggestions whose title contains the typed text and reports a tapped one.
package com.lapism.searchview.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lapism.searchview.database.SearchHistoryTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    public interface OnSearchItemClickListener {
        void onSearchItemClick(int position, CharSequence title, CharSequence subtitle);
    }

    private List<SearchItem> suggestions = new ArrayList<>();
    private final List<SearchItem> shown = new ArrayList<>();
    private OnSearchItemClickListener listener;

    private final List<SearchItem> history;

    // Like the library's adapter, it lists the past searches (SearchHistoryTable) before the suggestions.
    public SearchAdapter(Context context) {
        history = new SearchHistoryTable(context).getAllItems(null);
    }

    public void setSuggestionsList(List<SearchItem> suggestions) {
        this.suggestions = suggestions;
        filter("");
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    void filter(CharSequence text) {
        String query = text.toString().trim().toLowerCase(Locale.ROOT);
        shown.clear();
        List<SearchItem> all = new ArrayList<>(history);
        all.addAll(suggestions);
        for (SearchItem item : all) {
            if (item.getTitle() != null && item.getTitle().toString().toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SearchItem item = shown.get(position);
        holder.text.setText(item.getTitle());
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon1Resource(), 0, 0, 0);
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                // The subtitle passed on is always null in this stub, whose SearchItem has no
                // subtitle, while the library's adapter passes the tapped item's subtitle along
                // with its title.
                listener.onSearchItemClick(holder.getAdapterPosition(), item.getTitle(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
