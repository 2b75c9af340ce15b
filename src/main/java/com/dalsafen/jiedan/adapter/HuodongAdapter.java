/*
 * Lists Huodong entries with a title, a time and an unread badge, and reports row taps to
 * OnItemClickLitener by position. The list comes from the constructor and is replaced by
 * refreshData, which redraws all rows. A tap hides the row's badge on screen before the listener
 * runs. The Huodong item itself is not changed here, so a later rebind decides the badge again
 * from is_read.
 */
package com.dalsafen.jiedan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.Huodong;

import java.util.List;

public class HuodongAdapter extends RecyclerView.Adapter<HuodongAdapter.ViewHolder> {

    private List<Huodong> noticeList;

    private Activity activity;

    private LayoutInflater mInflater;


    public HuodongAdapter(Activity activity, List<Huodong> noticeList) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.noticeList = noticeList;
    }

    public void refreshData(List<Huodong> noticeList) {
        this.noticeList = noticeList;
        notifyDataSetChanged();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // size() is called on the list directly, so the list must never be null.
        return noticeList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View view = mInflater.inflate(R.layout.item_notice2, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Each id read by the bind must exist in item_notice2, since a missing one leaves its
        // field null and the bind then throws.
        viewHolder.content_tv = view.findViewById(R.id.content_tv);
        viewHolder.time_tv = view.findViewById(R.id.time_tv);
        viewHolder.title_tv = view.findViewById(R.id.title_tv);
        viewHolder.un_read_count_tv = view.findViewById(R.id.un_read_count_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        Huodong huodong = noticeList.get(position);
        // The badge shows only when is_read equals the exact string "1.0"; "1" or any other text
        // hides it. A null is_read throws here because equals is called on it.
        if(huodong.getIs_read().equals("1.0")){
            viewHolder.un_read_count_tv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.un_read_count_tv.setVisibility(View.GONE);

        }
        viewHolder.title_tv.setText(huodong.getTitle());
        viewHolder.time_tv.setText(huodong.getCtime());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the badge on this holder at once, before the callback, so the tap shows
                // its effect even if the listener does not refresh the list.
                viewHolder.un_read_count_tv.setVisibility(View.GONE);
                mOnItemClickLitener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        TextView content_tv;
        TextView time_tv;
        TextView un_read_count_tv;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
