/*
 * Keeps its own ArrayList of rows behind the items accessors. Each change is paired with the
 * matching RecyclerView notification: setItems with a full refresh, addItems with a range insert
 * at the end, and removeItem with a single removal.
 */
package com.cytalor.common.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The served MultiType adapter with a list the screens change in place ({@code items.add(...)}),
 * {@link #setItems} that refreshes the list, and {@link #removeItem}.
 */
public class MultiTypeAdapter extends com.drakeet.multitype.MultiTypeAdapter {
    private ArrayList<Object> list = new ArrayList<>();

    public MultiTypeAdapter() {
        super(new ArrayList<>());
    }

    @Override
    public ArrayList<Object> getItems() {
        return list;
    }

    /** A null list empties the adapter. */
    @Override
    public void setItems(List<?> items) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter
        // unannounced.
        list = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /** Appends a page; null or empty changes nothing. */
    public void addItems(List<?> items) {
        if (items == null || items.isEmpty()) return;
        int start = list.size();
        list.addAll(items);
        // Start is the old size. With 10 rows and a 5-row page, rows 10 to 14 are announced as
        // inserted.
        notifyItemRangeInserted(start, items.size());
    }

    /** Positions outside the list are ignored. */
    public void removeItem(int position) {
        if (position < 0 || position >= list.size()) return;
        list.remove(position);
        notifyItemRemoved(position);
    }
}
