/*
 * Builds a themed dialog from the dialog_xinshou layout with a go button and a close icon, neither
 * of which has any default behaviour; the caller wires both through the Builder after create().
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsafen.jiedan.R;

public class XinshouDialog extends Dialog {
    public XinshouDialog(Context context) {
        super(context);
    }

    public XinshouDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        /**
         * Both stay null until create() looks them up, so the two setters below must be called
         * after create().
         */
        private TextView tv_go;
        private ImageView iv_close;
        public Builder(Context context) {
            this.context = context;
        }


        /**
         * The go and close listeners do not dismiss the dialog automatically; each must call
         * dismiss() if the dialog should close.
         */
        public void confromClickListener( View.OnClickListener onClickListener) {
            tv_go.setOnClickListener(onClickListener);
        }
        public void cancalClickListener( View.OnClickListener onClickListener) {
            iv_close.setOnClickListener(onClickListener);
        }


        public   XinshouDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            final XinshouDialog dialog = new XinshouDialog(context, R.style.add_costomer_dialog);
            View layout = inflater.inflate(R.layout.dialog_xinshou, null);
            //把这个设置给当前的Dialog

            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            // The view lookups come after setContentView and use the same layout instance, so the
            // views found are the ones on screen.
            dialog.setContentView(layout);
            tv_go = layout.findViewById(R.id.tv_go);
            iv_close = layout.findViewById(R.id.iv_close);

            return dialog;

        }

    }
}
