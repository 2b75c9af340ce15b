/*
 * Builds a themed dialog with a title and two buttons whose labels come from create(). It adds no
 * click handling of its own, so callers attach both button actions, including any dismiss, after
 * create() returns.
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsafen.jiedan.R;

public class TowChoiceDialog extends Dialog {
    public TowChoiceDialog(Context context) {
        super(context);
    }

    public TowChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The fields are null until create() runs, and then refer to the latest dialog's views, which
     * the getters expose for later changes.
     */
    public static class Builder {
        private Context context;
        TextView dialog_title;
        TextView clean_btn_tv;
        TextView goto_btn_tv;

        public Builder(Context context ) {
            this.context = context;
        }

        public TextView getDialog_title() {
            return dialog_title;
        }

        public TextView getClean_btn_tv() {
            return clean_btn_tv;
        }

        public TextView getGoto_btn_tv() {
            return goto_btn_tv;
        }

        //取消点击事件
        public void cleanClickListener( View.OnClickListener onClickListener) {
            // Calling either setter before create() throws a NullPointerException because
            // clean_btn_tv and goto_btn_tv are looked up only there.
            clean_btn_tv.setOnClickListener(onClickListener);
        }
        public void gotoClickListener( View.OnClickListener onClickListener) {
            goto_btn_tv.setOnClickListener(onClickListener);
        }

        public   TowChoiceDialog create(String title, String clean, String goto_str) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            final TowChoiceDialog dialog = new TowChoiceDialog(context, R.style.add_costomer_dialog);
            View layout = inflater.inflate(R.layout.dialog_tow_choicl, null);
            //把这个设置给当前的Dialog

            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            // setContentView clears the content area and adds the layout again, so the layout ends
            // up as the dialog's only content view.
            dialog.setContentView(layout);
            dialog_title = layout.findViewById(R.id.dialog_title);
            clean_btn_tv = layout.findViewById(R.id.clean_btn_tv);
            goto_btn_tv = layout.findViewById(R.id.goto_btn_tv);

            // The texts are set exactly as passed: create("Quit?", "No", "Yes") puts "No" on
            // clean_btn_tv and "Yes" on goto_btn_tv.
            dialog_title.setText(title);
            clean_btn_tv.setText(clean);
            goto_btn_tv.setText(goto_str);
            return dialog;

        }

    }
}
