/*
 * Builds a themed dialog from the dialog_score_not_enough layout whose close image dismisses it on
 * its own, while the buy_score_tv action is left for the caller to wire up after create().
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsafen.jiedan.R;

public class ScoreNotEnoughDialog extends Dialog {
    public ScoreNotEnoughDialog(Context context) {
        super(context);
    }

    public ScoreNotEnoughDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        /**
         * Null until create() finds it in the inflated layout; calling create() again points it at
         * the new dialog's view.
         */
        TextView buy_score_tv;
        public Builder(Context context) {
            this.context = context;
        }



        /**
         * Calling this before create() throws a NullPointerException because buy_score_tv is not
         * yet assigned; the listener does not close the dialog unless it calls dismiss() itself.
         */
        public void setBuyOnclickListener( View.OnClickListener onClickListener) {
            buy_score_tv.setOnClickListener(onClickListener);
        }



        public   ScoreNotEnoughDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            final ScoreNotEnoughDialog dialog = new ScoreNotEnoughDialog(context, R.style.add_costomer_dialog);
            View layout = inflater.inflate(R.layout.dialog_score_not_enough, null);
            //把这个设置给当前的Dialog

            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            buy_score_tv = layout.findViewById(R.id.buy_score_tv);
            layout.findViewById(R.id.clean_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;

        }

    }
}
