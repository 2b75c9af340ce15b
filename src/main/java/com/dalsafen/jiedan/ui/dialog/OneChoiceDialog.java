/*
 * Builds a themed dialog with a caller-set title and a single button labelled by btnStr. create
 * stores both views in Builder fields. The getters, gotoClickListener and setClickable all read
 * those fields, so they must follow create or they see null. The dialog is returned unshown.
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsafen.jiedan.R;

public class OneChoiceDialog extends Dialog {
    public OneChoiceDialog(Context context) {
        super(context);
    }

    public OneChoiceDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        TextView goto_btn_tv, dialog_title;

        public TextView getDialog_title() {
            return dialog_title;
        }

        public TextView getGoto_btn_tv() {
            return goto_btn_tv;
        }

        public void gotoClickListener(View.OnClickListener listener) {
            goto_btn_tv.setOnClickListener(listener);
        }

        /**
         * Order matters here. View.setOnClickListener makes a view clickable again, so calling
         * gotoClickListener after setClickable(false) undoes the disable.
         */
        public void setClickable(boolean b) {
            goto_btn_tv.setClickable(b);
        }

        /**
         * For example, create("t", "go") shows "t" as the title and "go" on the button.
         */
        public OneChoiceDialog create(String title, String btnStr) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final OneChoiceDialog dialog = new OneChoiceDialog(context,
                    R.style.add_costomer_dialog);
            View layout = inflater.inflate(R.layout.dialog_one_choicl, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);

            dialog_title = layout.findViewById(R.id.dialog_title);
            goto_btn_tv = layout.findViewById(R.id.goto_btn_tv);
            dialog_title.setText(title);
            goto_btn_tv.setText(btnStr);

            return dialog;
        }


    }
}
