/*
 * Builds a themed dialog showing a caller-given title and one action button. create inflates the
 * layout and stores the button and title views in Builder fields. confromClickListener attaches to
 * that button, so it must be called after create. The dialog is returned without being shown.
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsafen.jiedan.R;

public class KstipsDialog extends Dialog {
    public KstipsDialog(Context context) {
        super(context);
    }

    public KstipsDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Both fields are null until create runs, and a later create points them at the new
         * dialog's views.
         */
        TextView goto_btn_tv, dialog_title;

        public void confromClickListener(View.OnClickListener listener) {
            goto_btn_tv.setOnClickListener(listener);
        }

        public KstipsDialog create(String title) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final KstipsDialog dialog = new KstipsDialog(context,
                    R.style.add_costomer_dialog);
            View layout = inflater.inflate(R.layout.dialog_kstips, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);

            goto_btn_tv = layout.findViewById(R.id.goto_btn_tv);
            dialog_title = layout.findViewById(R.id.dialog_title);
            dialog_title.setText(title);

            return dialog;
        }
    }
}
