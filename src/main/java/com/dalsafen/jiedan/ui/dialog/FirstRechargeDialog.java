/*
 * Builds a themed dialog that shows two amounts and a price taken from caller-supplied strings.
 * Builder.create inflates the layout, keeps the three text views in Builder fields and fills them.
 * The getters and confromClickListener read those fields, so they only work after create has run
 * on the same Builder; before that they see null. The dialog is returned unshown, so the caller
 * shows and dismisses it.
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsafen.jiedan.R;

public class FirstRechargeDialog extends Dialog {
	public FirstRechargeDialog(Context context) {
        super(context);
    }

    public FirstRechargeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * These are set only by create, so they stay null until then. If create runs again they
         * are replaced and point at the newest dialog's views.
         */
        TextView first_recharge_1_tv, first_recharge_2_tv, first_recharge_submit_tv;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getFirst_recharge_1_tv() {
			return first_recharge_1_tv;
		}

		public TextView getFirst_recharge_2_tv() {
			return first_recharge_2_tv;
		}

		public TextView getFirst_recharge_submit_tv() {
			return first_recharge_submit_tv;
		}

		/**
		 * This must follow create, because first_recharge_submit_tv is null until then.
		 */
		public void confromClickListener(View.OnClickListener listener){
        	first_recharge_submit_tv.setOnClickListener(listener);
        }

        /**
         * Each amount gets a fixed suffix and the price gets a currency-sign prefix. For example,
         * price "6" shows as "¥6" on the submit view.
         */
        public FirstRechargeDialog create(String fenbi1, String fenbi2, String price) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FirstRechargeDialog dialog = new FirstRechargeDialog(context,
                    R.style.add_costomer_dialog);

            View layout = inflater.inflate(R.layout.dialog_first_recharge, null);

            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            first_recharge_1_tv = layout.findViewById(R.id.first_recharge_1_tv);
            first_recharge_2_tv = layout.findViewById(R.id.first_recharge_2_tv);
            first_recharge_submit_tv = layout.findViewById(R.id.first_recharge_submit_tv);
            
            TextView fenbi1_tv, fenbi2_tv;
            fenbi1_tv = layout.findViewById(R.id.fenbi1_tv);
            fenbi2_tv = layout.findViewById(R.id.fenbi2_tv);

            first_recharge_1_tv.setText(fenbi1 + "交易币");
            first_recharge_2_tv.setText(fenbi2 + "交易币");
            first_recharge_submit_tv.setText("¥" + price);

            return dialog;
        }
    }
}
