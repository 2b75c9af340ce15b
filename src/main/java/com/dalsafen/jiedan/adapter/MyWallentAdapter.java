/*
 * Shows a list of TiXian wallet records, one row each, with the time, type name, detail text and
 * remaining balance followed by the coin unit. setData replaces the list without a notify call.
 * Row taps are passed to an OnItemActionListener, which must be set before the user can tap.
 */
package com.dalsafen.jiedan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.TiXian;

import java.util.ArrayList;
import java.util.List;

public class MyWallentAdapter extends RecyclerView.Adapter<MyWallentAdapter.Holder> {
    private Context context;
    private OnItemActionListener mOnItemActionListener;
    int type;

    public MyWallentAdapter(Context context) {
        this.context = context;
    }
    public MyWallentAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
    }
    public List<TiXian> getTixianList() {
        return tixianList;
    }

    private List<TiXian> tixianList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference, so the caller must notify the adapter afterwards. A
     * null list makes getItemCount return 0.
     */
    public void setData(List<TiXian> tixianList) {
        this.tixianList = tixianList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_wallent_item_layout, viewGroup, false);
        Holder viewHolder = new Holder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Any failure while reading the record or setting text is caught and printed, and the rest
        // of the row keeps what it last showed. The click listener below is attached either way.
        try {
            TiXian tixian = tixianList.get(position);
            holder.account_time_tv.setText(tixian.getTime());
            holder.account_title_tv.setText(tixian.getType_name());
            holder.money_tv.setText(tixian.getDetail());
            // The balance value is joined as-is between the balance label and the coin unit.
            holder.left_money_tv.setText("余额:"+tixian.getLeft_money()+"交易币");
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener without a null check, so setOnItemActionListener must have
                // been called first.
                mOnItemActionListener.onItemClickListener(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        int listSize = 0;
        // If the list is null, size() throws and the catch leaves the count at 0.
        try {
            listSize = tixianList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSize;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout root_view;
        TextView money_tv, account_time_tv, account_title_tv, left_money_tv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.root_view =itemView.findViewById(R.id.root_view);
            this.money_tv = itemView.findViewById(R.id.money_tv);
            this.account_title_tv = itemView.findViewById(R.id.account_title_tv);
            this.account_time_tv = itemView.findViewById(R.id.account_time_tv);
            this.left_money_tv = itemView.findViewById(R.id.left_money_tv);
        }
    }

    public void setOnItemActionListener(OnItemActionListener mOnItemActionListener) {
        this.mOnItemActionListener = mOnItemActionListener;
    }

    /**
     * Reports only row taps, by the position the row had when it was bound.
     */
    public interface OnItemActionListener {
        void onItemClickListener(int pos);
    }
}
