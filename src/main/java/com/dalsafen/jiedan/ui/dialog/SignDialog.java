/*
 * Builds a themed dialog that shows two caller-supplied strings, a title and a fenbi value, and
 * closes itself when close_sign_img is tapped. The Builder keeps the two TextViews so callers can
 * change them after create().
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsafen.jiedan.R;

public class SignDialog extends Dialog {
    public SignDialog(Context context) {
        super(context);
    }

    public SignDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        TextView dialog_sign_title;
        TextView dialog_sign_fenbi;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns null until create() has run; afterwards it returns the view of the most recently
         * created dialog, so later setText calls change that dialog.
         */
        public TextView getDialog_sign_title() {
            return dialog_sign_title;
        }

        public TextView getDialog_sign_fenbi() {
            return dialog_sign_fenbi;
        }

        public SignDialog create(String title, String fenbi) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            final SignDialog dialog = new SignDialog(context, R.style.add_costomer_dialog);
            View layout = inflater.inflate(R.layout.dialog_sign, null);
            //把这个设置给当前的Dialog

            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            dialog_sign_title = layout.findViewById(R.id.dialog_sign_title);
            dialog_sign_fenbi = layout.findViewById(R.id.dialog_sign_fenbi);
            // The strings are shown as given: create("Signed", "10") displays exactly those two
            // texts, so any formatting belongs to the caller.
            dialog_sign_title.setText(title);
            dialog_sign_fenbi.setText(fenbi);
            // The dismiss listener captures the final dialog reference, so each created dialog
            // closes itself.
            layout.findViewById(R.id.close_sign_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;

        }

    }
}
