/*
 * Binds each ReceiveTaskBeen in a held list to one item_my_take_task row: the publisher's avatar
 * and name, a status label, the receiver, the task's link or ID text, coin amounts, a progress bar
 * and a countdown. The status label comes from the record's status and left-time code. Calling,
 * chatting, opening the history list and opening the task link are handled inside the adapter.
 * Other row actions go to an OnItemActionListener, which the caller must set before rows can be
 * tapped. setData does not notify the adapter, so the caller must refresh it after replacing the
 * list.
 */
package com.dalsafen.jiedan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.ReceiveTaskBeen;
import com.dalsafen.jiedan.compresshelper.StringUtil;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.activity.task.HistoryTakeTaskListActivity;
import com.dalsafen.jiedan.utils.GlideLoadUtils;
import com.dalsafen.jiedan.utils.SystemUtils;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.widget.CircleImageView;
import com.dalsafen.jiedan.widget.ProgressButton;
import cn.iwgang.countdownview.CountdownView;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class MyTakeTaskListAdapter extends RecyclerView.Adapter<MyTakeTaskListAdapter.Holder> {
    /**
     * Supplied by the constructor and used for Glide loads, colour lookups, toasts, starting the
     * history activity and the self-chat check, so every bind depends on it being non-null.
     */
    private Context context;
    /**
     * Stays null until setOnItemActionListener is called. Every click handler below calls it
     * directly, and only the countdown-end callback wraps that call in a try.
     */
    private OnItemActionListener mOnItemActionListener;
    int type;

    /**
     * Returns the field itself rather than a copy, so changes made through this list appear in the
     * rows on the next bind.
     */
    public List<ReceiveTaskBeen> getReceiveTaskBeen() {
        return receiveTaskBeenList;
    }

    private List<ReceiveTaskBeen> receiveTaskBeenList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * must notify for the rows to redraw. A null list makes getItemCount report 0 through its
     * catch.
     */
    public void setData(List<ReceiveTaskBeen> receiveTaskBeens) {
        this.receiveTaskBeenList = receiveTaskBeens;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so its layout params apply, but the view is not attached, because
        // RecyclerView does the attaching itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_take_task, viewGroup, false);
        Holder viewHolder = new Holder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // All lookups and view updates below share one try. A missing nested object or a failing
        // call stops the rest of this row's binding and only prints the stack trace, and views not
        // yet reached keep what the holder last showed.
        try {
            final ReceiveTaskBeen receiveTaskBeen = receiveTaskBeenList.get(position);
            GlideLoadUtils.getInstance().glideLoad(context, receiveTaskBeen.getTask().getUser_mes().getHead_url(), holder.item_my_take_task_img1, R.drawable.default_header);
            holder.item_my_take_task_tv1.setText(receiveTaskBeen.getTask().getUser_mes().getName() + "");
            // Status 1 shows the countdown and hides the retry button. Left-time code 1001 gives a
            // gray in-progress label, and 1002 gives a red prompt naming the platform (1 is KS,
            // anything else DY). Any other code sets no label here.
            if(receiveTaskBeen.getStatus() == 1){//进行中
                if(receiveTaskBeen.getLeftTime().getCode() == 1001){
                    holder.item_my_take_task_tv2.setText("进行中");
                    holder.item_my_take_task_tv2.setTextColor(context.getResources().getColor(R.color.app_color_gray));
                }else if(receiveTaskBeen.getLeftTime().getCode() == 1002){
                    if(receiveTaskBeen.getTask().getPlatform() == 1){
                        holder.item_my_take_task_tv2.setText("请前往KS完成任务");
                    }else{
                        holder.item_my_take_task_tv2.setText("请前往DY完成任务");
                    }
                    holder.item_my_take_task_tv2.setTextColor(context.getResources().getColor(R.color.app_color_rad));
                }
                 holder.cv_countdownView_rel.setVisibility(View.VISIBLE);
                holder.cv_countdownView.setVisibility(View.VISIBLE);
                holder.take_task_again_tv.setVisibility(View.GONE);
            }else if(receiveTaskBeen.getStatus() == 2){//失败
                holder.item_my_take_task_tv2.setText("失败");
                holder.item_my_take_task_tv2.setTextColor(context.getResources().getColor(R.color.app_color_gray));
                holder.cv_countdownView_rel.setVisibility(View.INVISIBLE);
                holder.cv_countdownView.setVisibility(View.INVISIBLE);
                // For a failed record, the retry button appears only when the task itself still
                // has status 1 and isMe is false.
                if(receiveTaskBeen.getTask().getStatus() == 1 && !isMe){
                     holder.take_task_again_tv.setVisibility(View.VISIBLE);
                }else{
                    holder.take_task_again_tv.setVisibility(View.GONE);
                }
            }else if(receiveTaskBeen.getStatus() == 3){//成功
                holder.item_my_take_task_tv2.setText("成功");
                holder.item_my_take_task_tv2.setTextColor(context.getResources().getColor(R.color.app_color_gray));
                holder.cv_countdownView_rel.setVisibility(View.INVISIBLE);
                holder.cv_countdownView.setVisibility(View.INVISIBLE);
                holder.take_task_again_tv.setVisibility(View.GONE);
            }

            GlideLoadUtils.getInstance().glideLoad(context, receiveTaskBeen.getReceive_mes().getHead_url(), holder.item_my_take_task_img2, R.drawable.default_header);
            // When the receiver's name is empty, the receiver's id is shown in its place.
            if (StringUtil.isEmpty(receiveTaskBeen.getReceive_mes().getName())) {
                holder.item_my_take_task_tv9.setText(receiveTaskBeen.getReceive_mes().getId() + "");
            } else {
                holder.item_my_take_task_tv9.setText(receiveTaskBeen.getReceive_mes().getName() + "");
            }
            // tv10 is cleared when ks_id is empty, so a recycled holder does not keep another
            // record's value.
            if (!TextUtils.isEmpty(receiveTaskBeen.getKs_id())) {
                holder.item_my_take_task_tv10.setText(receiveTaskBeen.getKs_id() + "");
            } else {
                holder.item_my_take_task_tv10.setText("");
            }
            // Shows done over total, so 3 of 10 reads "3/10". The same two numbers drive the
            // progress bar further down.
            holder.item_my_take_task_tv7.setText(receiveTaskBeen.getTask().getProgress_have() + "/" + receiveTaskBeen.getTask().getProgress_total());
            // tv4 gets the overall amount and tv6 the remaining amount from getLeftAndAll, each
            // followed by the coin unit.
            holder.item_my_take_task_tv4.setText(receiveTaskBeen.getLeftAndAll().getAll() + "交易币");
            holder.item_my_take_task_tv6.setText(receiveTaskBeen.getLeftAndAll().getLeft() + "交易币");
            // With empty ks_mes, tv8 and vline are cleared, as a reused holder may show another
            // task's. Text containing "http" or "www" is labelled as a link, anything else as an
            // ID. vline always takes the same colour as the text.
            if(!StringUtil.isEmpty(receiveTaskBeen.getTask().getKs_mes())) {
                // The link-or-ID test changes only the prefix text. The colour depends only on the
                // platform: #FE4F00 for platform 1 and black otherwise.
                if (receiveTaskBeen.getTask().getKs_mes().contains("http") || receiveTaskBeen.getTask().getKs_mes().contains("www")){
                    if(receiveTaskBeen.getTask().getPlatform() == 1){
                        holder.item_my_take_task_tv8.setText("KS链接：" + receiveTaskBeen.getTask().getKs_mes());
                        holder.item_my_take_task_tv8.setTextColor(Color.parseColor("#FE4F00"));
                        holder.vline.setBackgroundColor(Color.parseColor("#FE4F00"));
                    }else{
                        holder.item_my_take_task_tv8.setText("DY链接：" + receiveTaskBeen.getTask().getKs_mes());
                        holder.item_my_take_task_tv8.setTextColor(Color.BLACK);
                        holder.vline.setBackgroundColor(Color.BLACK);
                    }
                }else{
                    if(receiveTaskBeen.getTask().getPlatform() == 1){
                        holder.item_my_take_task_tv8.setText("KS ID：" + receiveTaskBeen.getTask().getKs_mes());
                        holder.item_my_take_task_tv8.setTextColor(Color.parseColor("#FE4F00"));
                        holder.vline.setBackgroundColor(Color.parseColor("#FE4F00"));
                    }else{
                        holder.item_my_take_task_tv8.setText("DY ID：" + receiveTaskBeen.getTask().getKs_mes());
                        holder.item_my_take_task_tv8.setTextColor(Color.BLACK);
                        holder.vline.setBackgroundColor(Color.BLACK);
                    }
                }

                // setFlags replaces the whole flag set with the underline flag alone, which also
                // clears anti-aliasing. setAntiAlias therefore has to run after it to turn
                // smoothing back on.
                holder.item_my_take_task_tv8.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.item_my_take_task_tv8.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                holder.item_my_take_task_tv8.setText("");
                holder.vline.setBackgroundColor(Color.TRANSPARENT);
            }
            // getTime is treated as seconds: one second is added and the sum is converted to
            // milliseconds, so 59 starts the view at 60000 ms. A value of zero or less stops any
            // countdown still running from an earlier bind and shows all zeros.
            if (receiveTaskBeen.getLeftTime().getTime() > 0) {
                holder.cv_countdownView.start((receiveTaskBeen.getLeftTime().getTime() + 1) * 1000);
            } else {
                holder.cv_countdownView.stop();
                holder.cv_countdownView.allShowZero();
            }
            // When the countdown reaches zero, the listener is asked to refresh this position. The
            // call is wrapped, so a missing listener or a failure there only prints a trace.
            holder.cv_countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    try {
                        mOnItemActionListener.timerRefresh(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Equal counts give 100 without dividing, which also covers 0 of 0. Otherwise integer
            // arithmetic truncates: 1 of 3 gives 100/3 = 33, and 3 of 10 gives 30.
            int progress = 0;
            if (receiveTaskBeen.getTask().getProgress_total() == receiveTaskBeen.getTask().getProgress_have()) {
                progress = 100;
            } else {
                progress = receiveTaskBeen.getTask().getProgress_have() * 100 / receiveTaskBeen.getTask().getProgress_total();
            }
            holder.take_progressButton.setProgress(progress);
            // Dials the publisher's mobile number only when one is present; with no number the tap
            // does nothing.
            holder.take_phone_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(receiveTaskBeen.getTask().getUser_mes().getMobile())) {
                        SystemUtils.callPhone(context, receiveTaskBeen.getTask().getUser_mes().getMobile());
                    }
                }
            });
            // Passes the task's userid as a string to onChat, which refuses to open a chat with
            // the current user.
            holder.take_talk_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChat(receiveTaskBeen.getTask().getUserid() + "");
                }
            });
            // Opens the history list for this task with isMypPublish set to false. When
            // SystemUtils.isEmpty reports the task id as empty, it shows a no-records toast
            // instead.
            holder.item_my_take_task_tv11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!SystemUtils.isEmpty(receiveTaskBeen.getTask_id())) {
                        Intent intent = new Intent(context, HistoryTakeTaskListActivity.class);
                        intent.putExtra("task_id", receiveTaskBeen.getTask_id());
                        intent.putExtra("isMypPublish",false);
                        context.startActivity(intent);
                    }else{
                        ToastUtils.show(context,"暂无记录");
                    }
                }
            });
            holder.item_my_take_task_tv8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Platform 1 opens the link through openKuaiShow and any other platform
                        // through openDouyinShow. A failure is caught and printed, so the tap then
                        // has no effect.
                        if(receiveTaskBeen.getTask().getPlatform() == 1){
                            HomeManager.getInstance().openKuaiShow(context, receiveTaskBeen.getTask().getLink());
                        }else{
                            HomeManager.getInstance().openDouyinShow(context, receiveTaskBeen.getTask().getLink());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.take_task_again_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at this bind. The countdown tap below also
                    // passes the task's platform as the type argument.
                    mOnItemActionListener.takeTaskAgain(position);
                }
            });
            holder.cv_countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.takeTask(position,receiveTaskBeen.getTask().getPlatform());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so the row stays clickable even when binding failed partway.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemActionListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // If the list is null, size() throws, the catch leaves listSize untouched, and the count
        // falls back to 0.
        int listSize = 0;
        try {
            listSize = receiveTaskBeenList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listSize;
    }

    /**
     * Looks up each row view by id once per inflated row, so onBindViewHolder reuses the
     * references instead of searching again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout root_view;
        private CircleImageView item_my_take_task_img1;
        private CircleImageView item_my_take_task_img2;
        private TextView item_my_take_task_tv1;
        private TextView item_my_take_task_tv2;
        private TextView item_my_take_task_tv3;
        private TextView item_my_take_task_tv4;
        private TextView item_my_take_task_tv5;
        private TextView item_my_take_task_tv6;
        private TextView item_my_take_task_tv7;
        private TextView item_my_take_task_tv8;
        private TextView item_my_take_task_tv9;
        private TextView item_my_take_task_tv10;
        private TextView item_my_take_task_tv11;
        private TextView item_my_take_task_tv12;
        private ProgressButton take_progressButton;
        private RelativeLayout ReceiveMes_rel;
        private View ReceiveMes_line;
        private CountdownView cv_countdownView;
        private ImageView take_phone_img, take_talk_img;
        private RelativeLayout cv_countdownView_rel;
        private TextView take_task_again_tv;
        private View vline;
        public Holder(@NonNull View itemView) {
            super(itemView);
            this.root_view = itemView.findViewById(R.id.root_view);
            this.item_my_take_task_img1 = itemView.findViewById(R.id.item_my_take_task_img1);
            this.item_my_take_task_img2 = itemView.findViewById(R.id.item_my_take_task_img2);
            this.item_my_take_task_tv1 = itemView.findViewById(R.id.item_my_take_task_tv1);
            this.item_my_take_task_tv2 = itemView.findViewById(R.id.item_my_take_task_tv2);
            this.item_my_take_task_tv3 = itemView.findViewById(R.id.item_my_take_task_tv3);
            this.item_my_take_task_tv4 = itemView.findViewById(R.id.item_my_take_task_tv4);
            this.item_my_take_task_tv5 = itemView.findViewById(R.id.item_my_take_task_tv5);
            this.item_my_take_task_tv6 = itemView.findViewById(R.id.item_my_take_task_tv6);
            this.item_my_take_task_tv7 = itemView.findViewById(R.id.item_my_take_task_tv7);
            this.item_my_take_task_tv8 = itemView.findViewById(R.id.item_my_take_task_tv8);
            this.item_my_take_task_tv9 = itemView.findViewById(R.id.item_my_take_task_tv9);
            this.item_my_take_task_tv10 = itemView.findViewById(R.id.item_my_take_task_tv10);
            this.item_my_take_task_tv11 = itemView.findViewById(R.id.item_my_take_task_tv11);
            this.item_my_take_task_tv12 = itemView.findViewById(R.id.item_my_take_task_tv12);
            this.take_progressButton = itemView.findViewById(R.id.take_progressButton);
            this.ReceiveMes_rel = itemView.findViewById(R.id.ReceiveMes_rel);
            this.ReceiveMes_line = itemView.findViewById(R.id.ReceiveMes_line);
            this.cv_countdownView = itemView.findViewById(R.id.cv_countdownView);
            this.take_phone_img = itemView.findViewById(R.id.take_phone_img);
            this.take_talk_img = itemView.findViewById(R.id.take_talk_img);
            this.cv_countdownView_rel = itemView.findViewById(R.id.cv_countdownView_rel);
            this.take_task_again_tv = itemView.findViewById(R.id.take_task_again_tv);
            this.vline = itemView.findViewById(R.id.vline);
        }
    }

    /**
     * Set from the constructor's isNotMyPublish argument. When it is true, failed records never
     * show the retry button.
     */
    boolean isMe;

    /**
     * The context must be non-null because binding reads resources and starts activities through
     * it. type is stored, and the third argument is stored in isMe.
     */
    public MyTakeTaskListAdapter(Context context, int type, boolean isNotMyPublish) {
        this.context = context;
        this.type = type;
        this.isMe = isNotMyPublish;
    }

    public void setOnItemActionListener(OnItemActionListener mOnItemActionListener) {
        this.mOnItemActionListener = mOnItemActionListener;
    }

    /**
     * Row actions handed to the host, each identified by the position passed to onBindViewHolder
     * when the listener was attached.
     */
    public interface OnItemActionListener {
        boolean onItemLongClickListener(View view, int pos);

        void onItemClickListener(int pos);

        void timerRefresh(int pos);

        void takeTask(int position, int type);

        void takeTaskAgain(int position);
    }

    private void onChat(final String account) {
        // Compares the account with the logged-in id from CommonSettingProvider, using its
        // original case. A match shows a toast instead of opening a chat. Otherwise a one-to-one
        // session starts with the account lower-cased.
        if (account.equals(CommonSettingProvider.getId(context))) {
            ToastUtils.show(context, "不能给自己发消息呢！");
        } else {
            SessionHelper.startP2PSession(context, account.toLowerCase());
            Log.d("onChat id=", account);
        }
    }

}
