/*
 * Shows an image loaded from the qrcode string in a themed dialog. create() inflates the layout
 * and finds the close icon and the image, and the two listener setters work on those views, so
 * they must be called after create().
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsafen.jiedan.R;

public class QrcodeDialog extends Dialog {
    public QrcodeDialog(Context context) {
        super(context);
    }

    public QrcodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        /**
         * Both view fields stay null until create() assigns them, and a second create() call
         * points them at the newest dialog's views.
         */
        private ImageView iv_close;
        private ImageView code_img;
        public Builder(Context context) {
            this.context = context;
        }
        //取消的点击事件
        public void cancalClickListener( View.OnClickListener onClickListener) {
            iv_close.setOnClickListener(onClickListener);
        }

        //长按保存的点击事件
        public void saveClickListener( View.OnLongClickListener onLongClickListener) {
            code_img.setOnLongClickListener(onLongClickListener);
        }



        public   QrcodeDialog create(String qrcode) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            final QrcodeDialog dialog = new QrcodeDialog(context, R.style.add_costomer_dialog);
            View layout = inflater.inflate(R.layout.dialog_qrcode, null);
            //把这个设置给当前的Dialog

            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            iv_close = layout.findViewById(R.id.iv_close);
            code_img = layout.findViewById(R.id.code_img);
            // Glide loads asynchronously, so the dialog can be shown before the image appears;
            // nothing here dismisses the dialog, so closing it through iv_close needs
            // cancalClickListener.
            Glide.with(context)
                    .load(qrcode)
                    .into(code_img);

            return dialog;

        }

    }
}
