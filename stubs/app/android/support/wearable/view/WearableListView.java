/*
 * Stand-in for the Wear support library's WearableListView (com.google.android.support:wearable
 * is not served): a RecyclerView with a vertical LinearLayoutManager whose row taps reach a
 * ClickListener with that row's holder. Only the members this app calls.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableListView extends RecyclerView {

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        void onTopEmptyRegionClick();
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ClickListener clickListener;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * This is a plain vertical list without the library's centre snapping, and
     * onTopEmptyRegionClick is never called here.
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View row) {
                if (clickListener != null) {
                    clickListener.onClick((ViewHolder) getChildViewHolder(row));
                }
            }
        });
    }
}
