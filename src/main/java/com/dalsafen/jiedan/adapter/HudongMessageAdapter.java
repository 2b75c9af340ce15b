/*
 * Shows Notice items, each with a title, a time, an avatar and a main image loaded with Glide. Row
 * taps and avatar taps go to OnItemClickLitener by position. The list is given at construction and
 * replaced through refreshData, which also redraws every row. Child views are looked up once in
 * onCreateViewHolder and stored in plain fields of ViewHolder.
 */
package com.dalsafen.jiedan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.Notice;

import java.util.List;

public class HudongMessageAdapter extends RecyclerView.Adapter<HudongMessageAdapter.ViewHolder> {

    /**
     * getItemCount calls size() on this list directly, so it must be non-null from construction
     * on, including after refreshData.
     */
    private List<Notice> noticeList;

    private Activity activity;

    private LayoutInflater mInflater;


    public HudongMessageAdapter(Activity activity, List<Notice> noticeList) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.noticeList = noticeList;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row rebinds from
     * the new list.
     */
    public void refreshData(List<Notice> noticeList) {
        this.noticeList = noticeList;
        notifyDataSetChanged();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View view = mInflater.inflate(R.layout.item_hudong, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder fields are filled here, not in the ViewHolder constructor; each id read by
        // the bind must exist in item_hudong, or its field stays null and the bind throws.
        viewHolder.content_tv = view.findViewById(R.id.content_tv);
        viewHolder.time_tv = view.findViewById(R.id.time_tv);
        viewHolder.title_tv = view.findViewById(R.id.title_tv);
        viewHolder.iv_avatar = view.findViewById(R.id.iv_avatar);
        viewHolder.iv_zhutu = view.findViewById(R.id.iv_zhutu);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        Notice notice = noticeList.get(position);
        viewHolder.title_tv.setText(notice.getTitle());
        viewHolder.time_tv.setText(notice.getAddtime());

        // The avatar loads headimgurl and iv_zhutu loads imgurl, and both use icon_header_default
        // as the placeholder.
        showImg(activity, notice.getHeadimgurl(), viewHolder.iv_avatar, R.drawable.icon_header_default);
        showImg(activity, notice.getImgurl(), viewHolder.iv_zhutu, R.drawable.icon_header_default);
        // mOnItemClickLitener must be set before any tap. Both callbacks receive the position the
        // row had when it was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(position);
            }
        });

        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.userHomePage(position);
            }
        });
    }


    /**
     * Returns without loading when activity is null or the call is off the main thread, and the
     * image view then keeps whatever it showed before. dontAnimate turns off the transition, and
     * path is an Object so that any source Glide's load accepts can be passed.
     */
    protected void showImg(Activity activity, Object path, ImageView imageView, int defaultId) {
        if (activity == null || !Util.isOnMainThread()) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(defaultId).dontAnimate();
        Glide.with(activity).load(path).apply(options).into(imageView);
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
        void userHomePage(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        TextView content_tv;
        TextView time_tv;
        ImageView iv_avatar;
        ImageView iv_zhutu;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
