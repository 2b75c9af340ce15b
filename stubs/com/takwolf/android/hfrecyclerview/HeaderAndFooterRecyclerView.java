// Stand-in for HFRecyclerView's HeaderAndFooterRecyclerView (com.takwolf.android.hfrecyclerview),
// which no Maven registry serves: a RecyclerView that shows footer views below the adapter's rows.
package com.takwolf.android.hfrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's class, which also takes header views shown above the adapter's rows, this
 * stub keeps only footer views. Each wrapped position below the adapter's count is therefore the
 * app adapter's own row at that same position.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {

    private final List<View> footerViews = new ArrayList<>();
    private Adapter inner;

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        inner = adapter;
        super.setAdapter(adapter == null ? null : new Wrapper());
    }

    /** The app's adapter followed by one row per footer view (view types -1, -2, ...). */
    @SuppressWarnings("unchecked")
    private class Wrapper extends Adapter<ViewHolder> {
        Wrapper() {
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int rows = inner.getItemCount();
            return position < rows ? inner.getItemViewType(position) : -1 - (position - rows);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < 0 && -1 - viewType < footerViews.size()) {
                View footer = footerViews.get(-1 - viewType);
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
