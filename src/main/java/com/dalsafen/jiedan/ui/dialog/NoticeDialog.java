/*
 * Builds a themed notice dialog with a content line and one acknowledge button. create fills the
 * text and stores the button in know_tv, which knowClickListener needs, so that call must come
 * after create. The dialog comes back unshown.
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsafen.jiedan.R;

public class NoticeDialog extends Dialog {
    public NoticeDialog(Context context) {
        super(context);
    }

    public NoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This is null before create; calling knowClickListener earlier fails.
         */
        TextView know_tv;

        public void knowClickListener(View.OnClickListener listener) {
            know_tv.setOnClickListener(listener);
        }

        public NoticeDialog create(String content) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NoticeDialog dialog = new NoticeDialog(context,
                    R.style.add_costomer_dialog);
            View layout = inflater.inflate(R.layout.dialog_notice, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);

            know_tv = layout.findViewById(R.id.know_tv);

            TextView content_tv = layout.findViewById(R.id.content_tv);
            // The content is prefixed with a bullet character, so "a" shows as "●a".
            content_tv.setText("●" + content);

            return dialog;
        }
    }
}
