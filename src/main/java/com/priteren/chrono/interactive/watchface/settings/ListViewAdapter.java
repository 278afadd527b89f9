/*
 * Adapts a caller-owned list of ListViewItem entries to a WearableListView. Row views are inflated
 * once per holder and refilled on each bind as rows scroll.
 */
package com.priteren.chrono.interactive.watchface.settings;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priteren.chrono.interactive.watchface.R;

import java.util.List;

/**
 * Shows each item's icon and title in the list_item row.
 */
public class ListViewAdapter extends WearableListView.Adapter {
    private final LayoutInflater mInflater;
    /**
     * The caller's list itself; its size is the row count.
     */
    private final List<ListViewItem> items;

    public ListViewAdapter(Context context, List<ListViewItem> items) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the list attaches row views itself; the parent is passed
        // only for its layout parameters.
        return new WearableListView.ViewHolder(mInflater.inflate(R.layout.list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder viewHolder, int position) {
        // position runs from 0 to getItemCount() - 1.
        ListViewItem item = items.get(position);
        ((ImageView) viewHolder.itemView.findViewById(R.id.item_icon)).setImageResource(item.imageRes);
        ((TextView) viewHolder.itemView.findViewById(R.id.item_title)).setText(item.text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
