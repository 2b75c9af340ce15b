/*
 * Binds a list of HistoryTaskBeen records to RecyclerView rows. Each row shows the other user's
 * avatar, name, ks_id and completion time, with buttons to dial their mobile number or open a
 * peer-to-peer chat. The isMypPublish flag, fixed at construction, decides whether a fourth label
 * is shown on every row; that label opens ReportTaskActivity with the row's task_id and id.
 * setData only swaps the list reference, so the caller must notify the adapter itself. Row taps go
 * to OnItemActionListener, which must be set before the first tap because the handler calls it
 * directly.
 */
package com.dalsafen.jiedan.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dalsafen.jiedan.been.HistoryTaskBeen;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.ui.activity.task.ReportTaskActivity;
import com.dalsafen.jiedan.utils.GlideLoadUtils;
import com.dalsafen.jiedan.utils.SystemUtils;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.widget.CircleImageView;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryTakeTaskListAdapter extends RecyclerView.Adapter<HistoryTakeTaskListAdapter.Holder> {
    private OnItemActionListener mOnItemActionListener;
    /**
     * Starts empty, so getItemCount returns 0 before setData. After setData this is the caller's
     * own list object, so later changes to that list appear on the next bind.
     */
    private List<HistoryTaskBeen> historyTaskBeenList = new ArrayList<>();
    private Context context;
    /**
     * Fixed in the constructor: true shows the report label on every row, false hides it on every
     * row.
     */
    boolean isMypPublish = false;
    public HistoryTakeTaskListAdapter(Context activity,boolean isMypPublish) {
        this.context = activity;
        this.isMypPublish = isMypPublish;
    }

    /**
     * Returns the same list object the adapter reads, so edits made through it change what later
     * binds display.
     */
    public List<HistoryTaskBeen> getHistoryTaskBeen() {
        return historyTaskBeenList;
    }

    /**
     * 替换列表数据
     */
    public void setData(List<HistoryTaskBeen> historyTaskBeenList) {
        // Only the reference changes and nothing is notified here, so the caller must call
        // notifyDataSetChanged or a similar method for the rows to refresh.
        this.historyTaskBeenList = historyTaskBeenList;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_histort_take_task, viewGroup, false);
        Holder viewHolder = new Holder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
       // Any exception while binding, such as getUser_mes() returning null, is printed and empties
       // the row, which a reused holder may have filled for another user. The root click listener
       // is set after this block, so it is still attached.
       try {

           final HistoryTaskBeen historyTaskBeen = historyTaskBeenList.get(position);
           GlideLoadUtils.getInstance().glideLoad(context, historyTaskBeen.getUser_mes().getHead_url(), holder.item_history_take_task_img1, R.drawable.default_header);
           holder.item_history_take_task_tv1.setText(historyTaskBeen.getUser_mes().getName());
           holder.item_history_take_task_tv2.setText(historyTaskBeen.getKs_id());
           // ctime is appended unformatted after the fixed label.
           holder.item_history_take_task_tv3.setText("完成时间:" + historyTaskBeen.getCtime());


           // Each listener captures the bean bound now and is replaced on every bind, so a reused
           // holder never acts on an earlier row's user.
           holder.take_phone_img.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // TextUtils.isEmpty is true for both null and "", so a row with no mobile
                   // number ignores the tap.
                   if (!TextUtils.isEmpty(historyTaskBeen.getUser_mes().getMobile())) {

                       SystemUtils.callPhone(context, historyTaskBeen.getUser_mes().getMobile());
                   }
               }
           });

           holder.take_talk_img.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   // Appending "" turns whatever getId returns into a String, for example 42
                   // becomes "42", which onChat compares with the signed-in id.
                   onChat(historyTaskBeen.getUser_mes().getId() + "");
               }
           });

           // Visibility is set in both branches so that a recycled holder never keeps the state it
           // had for another row.
           if (isMypPublish) {
               holder.item_history_take_task_tv4.setVisibility(View.VISIBLE);
               holder.item_history_take_task_tv4.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(context, ReportTaskActivity.class);
                       // task_id is passed with the type getTask_id returns, while user_taskid is
                       // always a String; the receiving activity must read both under these keys
                       // and types.
                       intent.putExtra("task_id", historyTaskBeen.getTask_id());
                       intent.putExtra("user_taskid", "" + historyTaskBeen.getId());
                       context.startActivity(intent);
                   }
               });
           } else {
               holder.item_history_take_task_tv4.setVisibility(View.GONE);
           }
       }catch (Exception e){
           e.printStackTrace();
           holder.item_history_take_task_img1.setImageResource(R.drawable.default_header);
           holder.item_history_take_task_tv1.setText("");
           holder.item_history_take_task_tv2.setText("");
           holder.item_history_take_task_tv3.setText("");
           holder.take_phone_img.setOnClickListener(null);
           holder.take_talk_img.setOnClickListener(null);
           holder.item_history_take_task_tv4.setOnClickListener(null);
       }
        // position is the value at bind time. If items are inserted or removed without a rebind,
        // the listener receives an index that no longer matches the row.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemActionListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // If the list is null, for example after setData(null), size() throws and the method falls
        // through to return 0.
        try {
            return historyTaskBeenList.size();

        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Looks up each child of item_histort_take_task once per inflated row, so later binds reuse
     * the stored references.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public RelativeLayout root_view;
        private CircleImageView item_history_take_task_img1;
        private TextView item_history_take_task_tv1;
        private TextView item_history_take_task_tv2;
        private TextView item_history_take_task_tv3;
        private TextView item_history_take_task_tv4;
        private ImageView take_phone_img;//tel
        private ImageView take_talk_img;
        private View item_history_take_task_line;

        public Holder(@NonNull View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            item_history_take_task_img1 = itemView.findViewById(R.id.item_history_take_task_img1);
            item_history_take_task_tv1 = itemView.findViewById(R.id.item_history_take_task_tv1);
            item_history_take_task_tv2 = itemView.findViewById(R.id.item_history_take_task_tv2);
            item_history_take_task_tv3 = itemView.findViewById(R.id.item_history_take_task_tv3);
            item_history_take_task_tv4 = itemView.findViewById(R.id.item_history_take_task_tv4);

            take_phone_img = itemView.findViewById(R.id.take_phone_img);

            take_talk_img = itemView.findViewById(R.id.take_talk_img);
            item_history_take_task_line = itemView.findViewById(R.id.item_history_take_task_line);

        }
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        mOnItemActionListener = onItemActionListener;
    }

    public interface OnItemActionListener {
        /**
         * 点击监听
         *
         * @param pos
         */
        void onItemClickListener(int pos);
    }

    /**
     * 聊天
     */
    private void onChat(String id) {
        // A chat with the signed-in user's own id shows a toast and returns before any session is
        // started.
        if (id.equals(CommonSettingProvider.getId(context))) {
            ToastUtils.show(context,"不能给自己发消息呢！");
            return;
        }
        // The id is lower-cased only for opening the session; the self check above compares it
        // unchanged.
        SessionHelper.startP2PSession(context, id.toLowerCase());
        Log.d("onChat id=", "" + id);
    }


}
