/*
 * Binds HomeTaskBeen entries to task cards. Each card shows the publisher's avatar and name, a
 * status label, progress both as have/total and as a percentage on a ProgressButton, the total and
 * remaining 交易币 amounts, and a platform-specific link or ID line. The TaskType passed to setData
 * supplies the reminder text and the take-order label for every row, so setData must run before
 * any bind. Row taps and take-order taps reach OnItemActionListener by position, and taps on the
 * link line open the task link through HomeManager.
 */
package com.dalsafen.jiedan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.HomeTaskBeen;
import com.dalsafen.jiedan.been.TaskType;
import com.dalsafen.jiedan.compresshelper.StringUtil;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.utils.GlideLoadUtils;
import com.dalsafen.jiedan.widget.CircleImageView;
import com.dalsafen.jiedan.widget.ProgressButton;

import java.util.ArrayList;
import java.util.List;

public class HomeTaskListAdapter extends RecyclerView.Adapter<HomeTaskListAdapter.Holder> {
    private OnItemActionListener mOnItemActionListener;
    private List<HomeTaskBeen> homeTaskBeenList = new ArrayList<>();
    /**
     * Shared by all rows and set only in setData. While it is null, binding throws at the tv12
     * line and drops into the catch, so the progress and the link tap for that row are left unset.
     */
    private TaskType mTaskType;
    private Context context;
    int type;

    public HomeTaskListAdapter(Context activity, int type) {
        this.context = activity;
        this.type = type;
    }

    public List<HomeTaskBeen> getHomeTaskBeenList() {
        return homeTaskBeenList;
    }

    /**
     * 替换列表数据和任务类型
     */
    public void setData(List<HomeTaskBeen> homeTaskBeenList, TaskType mTaskType) {
        // Replaces the list reference and the task type together. Nothing is notified here, so the
        // caller must refresh the RecyclerView itself.
        this.homeTaskBeenList = homeTaskBeenList;
        this.mTaskType = mTaskType;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_task, viewGroup, false);
        Holder viewHolder = new Holder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        try {
            final HomeTaskBeen homeTaskBeen = homeTaskBeenList.get(position);
            GlideLoadUtils.getInstance().glideLoad(context, homeTaskBeen.getUser_mes().getHead_url(), holder.item_home_task_img1, R.drawable.default_header);
            holder.item_home_task_tv2.setText(homeTaskBeen.getUser_mes().getName());
            // Status 1 shows the waiting label in blue and reveals the take-order label tv13.
            // Status 2 shows the in-progress label in gray and hides tv13 with INVISIBLE, which
            // keeps its space in the layout. Any other status leaves both views as the holder last
            // had them.
            if(homeTaskBeen.getStatus() == 1 ){
                holder.item_home_task_tv3.setText("待接单");
                holder.item_home_task_tv3.setTextColor(context.getResources().getColor(R.color.app_color_blue));
                holder.item_home_task_tv13.setVisibility(View.VISIBLE);
            }else if(homeTaskBeen.getStatus() == 2 ){
                holder.item_home_task_tv3.setText("进行中");
                holder.item_home_task_tv3.setTextColor(context.getResources().getColor(R.color.app_color_gray));
                holder.item_home_task_tv13.setVisibility(View.INVISIBLE);
            }
            // Shows the raw counts, for example 3 done out of 10 gives "3/10".
            holder.item_home_task_tv5.setText(homeTaskBeen.getProgress_have() + "/" + homeTaskBeen.getProgress_total());

            // getLeftAndAll supplies both amounts: tv8 shows the total and tv10 the remainder,
            // each followed by the 交易币 unit.
            holder.item_home_task_tv8.setText(homeTaskBeen.getLeftAndAll().getAll()+"交易币");
            holder.item_home_task_tv10.setText(homeTaskBeen.getLeftAndAll().getLeft()+"交易币");

            // An empty ks_mes clears tv11 and vline, which a reused holder may still show.
            if(!StringUtil.isEmpty(homeTaskBeen.getKs_mes())) {
                // A ks_mes that contains "http" or "www" counts as a link; any other non-empty
                // value counts as an ID. Platform 1 gets KS text with #FE4F00 on both tv11 and
                // vline, and every other platform value gets DY text in black.
                if (homeTaskBeen.getKs_mes().contains("http") || homeTaskBeen.getKs_mes().contains("www")) {
                    if (homeTaskBeen.getStatus() == 1) {
                        if(homeTaskBeen.getPlatform() == 1){
                            holder.item_home_task_tv11.setText("KS任务");
                            holder.item_home_task_tv11.setTextColor(Color.parseColor("#FE4F00"));
                            holder.vline.setBackgroundColor(Color.parseColor("#FE4F00"));
                        }else {
                            holder.item_home_task_tv11.setText("DY任务");
                            holder.item_home_task_tv11.setTextColor(Color.BLACK);
                            holder.vline.setBackgroundColor(Color.BLACK);
                        }

                    } else {
                        if(homeTaskBeen.getPlatform() == 1) {
                            holder.item_home_task_tv11.setText("KS链接：" + homeTaskBeen.getKs_mes());
                            holder.item_home_task_tv11.setTextColor(Color.parseColor("#FE4F00"));
                            holder.vline.setBackgroundColor(Color.parseColor("#FE4F00"));
                        }else {
                            holder.item_home_task_tv11.setText("DY链接：" + homeTaskBeen.getKs_mes());
                            holder.item_home_task_tv11.setTextColor(Color.BLACK);
                            holder.vline.setBackgroundColor(Color.BLACK);
                        }
                    }
                } else {
                    // Both branches of the link test give the same labels for status 1. They
                    // differ only for other statuses, for example platform 2, status 2 and ks_mes
                    // "abc123" gives "DY ID：abc123" in black.
                    if (homeTaskBeen.getStatus() == 1) {
                        if(homeTaskBeen.getPlatform() == 1) {
                            holder.item_home_task_tv11.setText("KS任务");
                            holder.item_home_task_tv11.setTextColor(Color.parseColor("#FE4F00"));
                            holder.vline.setBackgroundColor(Color.parseColor("#FE4F00"));
                        }else {
                            holder.item_home_task_tv11.setText("DY任务");
                            holder.item_home_task_tv11.setTextColor(Color.BLACK);
                            holder.vline.setBackgroundColor(Color.BLACK);
                        }
                    } else {
                        if(homeTaskBeen.getPlatform() == 1) {
                            holder.item_home_task_tv11.setText("KS ID："+homeTaskBeen.getKs_mes());
                            holder.item_home_task_tv11.setTextColor(Color.parseColor("#FE4F00"));
                            holder.vline.setBackgroundColor(Color.parseColor("#FE4F00"));
                        }else {
                            holder.item_home_task_tv11.setText("DY ID："+homeTaskBeen.getKs_mes());
                            holder.item_home_task_tv11.setTextColor(Color.BLACK);
                            holder.vline.setBackgroundColor(Color.BLACK);
                        }
                    }

                }
                // setFlags replaces every paint flag with the underline flag alone, which removes
                // anti-aliasing, so the next line turns it back on. Swapping these two lines would
                // leave the text without anti-aliasing.
                holder.item_home_task_tv11.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                holder.item_home_task_tv11.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                holder.item_home_task_tv11.setText("");
                holder.vline.setBackgroundColor(Color.TRANSPARENT);
            }

            // Both texts come from the single shared TaskType, so every row shows the same
            // reminder and button label.
            holder.item_home_task_tv12.setText(mTaskType.getRemand());
            holder.item_home_task_tv13.setText(mTaskType.getButton());


            // Equal counts give 100 directly. Otherwise the count is multiplied before dividing so
            // the integer result is not truncated to 0: 1 of 3 gives 100/3 = 33. A total of 0 with
            // have above 0 throws ArithmeticException, which the catch below takes.
            int progress =  homeTaskBeen.getProgress_total() == homeTaskBeen.getProgress_have() ? 100 : homeTaskBeen.getProgress_have()*100/homeTaskBeen.getProgress_total();
            holder.progressButton.setProgress(progress);
            // The tap opens getLink(), not ks_mes, through the KS path for platform 1 and the DY
            // path otherwise. Exceptions from HomeManager are printed and swallowed, so a failed
            // open does not reach the list.
            holder.item_home_task_tv11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (homeTaskBeen.getPlatform() == 1) {
                            HomeManager.getInstance().openKuaiShow(context,homeTaskBeen.getLink());
                        } else {
                            HomeManager.getInstance().openDouyinShow(context, homeTaskBeen.getLink());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // These two listeners are set outside the try, so they are attached even when binding
        // fails. Both pass the bind-time position.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemActionListener.onItemClickListener(position);
            }
        });
        holder.item_home_task_tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemActionListener.onTakeOrderListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        try {
            // Returns 0 when the list is null, because size() then throws and execution falls
            // through to the final return.
            return homeTaskBeenList.size();

        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Looks up each child of item_home_task once per inflated row, so binds reuse the stored
     * references.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout root_view;
        private CircleImageView item_home_task_img1;
        private TextView item_home_task_tv2;
        private TextView item_home_task_tv3;
        private TextView item_home_task_tv4;
        private TextView item_home_task_tv5;
        private TextView item_home_task_tv6;
        private TextView item_home_task_tv7;
        private TextView item_home_task_tv8;
        private TextView item_home_task_tv9;
        private TextView item_home_task_tv10;
        private TextView item_home_task_tv11;
        private TextView item_home_task_tv12;
        private TextView item_home_task_tv13;
        private ProgressButton progressButton;
        private  View vline;
        public Holder(@NonNull View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            item_home_task_img1 = itemView.findViewById(R.id.item_home_task_img1);
            item_home_task_tv2 = itemView.findViewById(R.id.item_home_task_tv2);
            item_home_task_tv3 = itemView.findViewById(R.id.item_home_task_tv3);
            item_home_task_tv4 = itemView.findViewById(R.id.item_home_task_tv4);
            item_home_task_tv5 = itemView.findViewById(R.id.item_home_task_tv5);
            item_home_task_tv6 = itemView.findViewById(R.id.item_home_task_tv6);
            item_home_task_tv7 = itemView.findViewById(R.id.item_home_task_tv7);

            item_home_task_tv8 = itemView.findViewById(R.id.item_home_task_tv8);
            item_home_task_tv9 = itemView.findViewById(R.id.item_home_task_tv9);
            item_home_task_tv10 = itemView.findViewById(R.id.item_home_task_tv10);
            item_home_task_tv11 = itemView.findViewById(R.id.item_home_task_tv11);
            item_home_task_tv12 = itemView.findViewById(R.id.item_home_task_tv12);
            item_home_task_tv13 = itemView.findViewById(R.id.item_home_task_tv13);
            progressButton = itemView.findViewById(R.id.progressButton);
            vline = itemView.findViewById(R.id.vline);
        }
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        mOnItemActionListener = onItemActionListener;
    }

    /**
     * Implementers must also supply onItemLongClickListener, although this adapter only calls
     * onItemClickListener and onTakeOrderListener.
     */
    public interface OnItemActionListener {
        /**
         * 点击监听
         *
         * @param pos
         */
        void onItemClickListener(int pos);

        /**
         * 长按监听
         *
         * @param view
         * @param pos
         */
        boolean onItemLongClickListener(View view, int pos);

        /**
         * Called when tv13 is tapped, with the position the row had when it was bound.
         */
        void onTakeOrderListener(int pos);
    }


}
