/*
 * Lists local videos with cover, path, duration and file size, and lets the user pick one. Tapping
 * a video of at most 60 seconds returns its path and cover path to the hosting activity under
 * result code 123 and finishes the activity. Tapping a longer video only shows a toast. The item
 * count is cached when a list is given, so new lists must arrive through refreshData to show up.
 */
package com.dalsafen.jiedan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.EntityVideo;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.utils.video.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class NativeVideoListAdapter extends RecyclerView.Adapter<NativeVideoListAdapter.ViewHolder> {
    protected LayoutInflater mInflater;
    private List<EntityVideo> entityVideoList;
    /**
     * Taken from the list's size in the constructor and in refreshData. getItemCount returns this
     * value rather than the live size.
     */
    private int size;
    private Activity activity;

    /**
     * The list must be non-null, because its size is read here.
     */
    public NativeVideoListAdapter(Activity context, List<EntityVideo> entityVideoList) {
        this.activity = context;
        this.mInflater = LayoutInflater.from(context);
        this.entityVideoList = entityVideoList;
        this.size = entityVideoList.size();
    }

    public void refreshData(List<EntityVideo> entityVideoList) {
        this.entityVideoList = entityVideoList;
        this.size = entityVideoList.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return size;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = mInflater.inflate(R.layout.item_video_upload_list, viewGroup, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final EntityVideo entityVideo = entityVideoList.get(i);
        // getDuration is divided by 1000 before formatting, the same scale the 60-second check
        // uses.
        viewHolder.video_duration_tv.setText(DateUtils.formattedTime(entityVideo.getDuration() / 1000));
        showImg(activity, entityVideo.getThumbPath(), viewHolder.video_cover_img, R.color.gray_e1);
        viewHolder.video_name_tv.setText(entityVideo.getPath());
        viewHolder.video_size_tv.setText(formatFileSize(entityVideo.getSize()));
        viewHolder.item_video_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After dividing by 1000, anything over 60 is rejected: a duration of 61000 gives
                // 61 and a toast, while 60000 gives 60 and is returned.
                if(entityVideo.getDuration() / 1000>60){
                    ToastUtils.show(activity,"请选择60秒短视频！");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("videoPath",entityVideo.getPath());
                    intent.putExtra("coverPath",entityVideo.getThumbPath());
                    // The result intent carries the extras videoPath and coverPath under code 123.
                    activity.setResult(123,intent);//返回界面
                    activity.finish();
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView video_cover_img;
        TextView video_name_tv, video_duration_tv, video_size_tv;
        RelativeLayout item_video_rel;

        public ViewHolder(View convertView) {
            super(convertView);
            this.video_cover_img = convertView.findViewById(R.id.video_cover_img);
            this.video_name_tv = convertView.findViewById(R.id.video_name_tv);
            this.video_duration_tv = convertView.findViewById(R.id.video_duration_tv);
            this.video_size_tv = convertView.findViewById(R.id.video_size_tv);
            this.item_video_rel = convertView.findViewById(R.id.item_video_rel);
        }
    }

    protected void showImg(Activity context, Object path, ImageView iv, int placeholderRes) {
        // Loading is skipped when there is no activity or when called off the main thread.
        // Glide.with(activity) ties the request to that activity's lifecycle, the placeholder
        // shows until the image arrives, and dontAnimate removes the fade-in.
        if (context == null || !Util.isOnMainThread()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .dontAnimate();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(iv);
    }
    /**
     * Picks the unit by powers of 1024 (1024, 1048576 = 1024², 1073741824 = 1024³) and formats
     * with "#.00". That pattern always prints two decimals but no leading zero: 1536 gives 1.50K,
     * 5242880 gives 5.00M, 512 gives 512.00B, and 0 gives .00B.
     */
    public String formatFileSize(long fileLength) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileLength < 1024) {
            fileSizeString = df.format((double) fileLength) + "B";
        } else if (fileLength < 1048576) {
            fileSizeString = df.format((double) fileLength / 1024) + "K";
        } else if (fileLength < 1073741824) {
            fileSizeString = df.format((double) fileLength / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileLength / 1073741824) + "G";
        }
        return fileSizeString;
    }
}
