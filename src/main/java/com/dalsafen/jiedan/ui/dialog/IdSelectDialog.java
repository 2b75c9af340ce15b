/*
 * Shows a themed dialog listing account ids to choose from. Builder.create inflates the layout,
 * wires the close icon to dismiss, picks the title by platform and binds MyAdapter to the list.
 * idsDialogOnItemClickListener needs id_listview, so it only works after create. Callers get the
 * row position in their listener and index their own list with it, since getItem returns null.
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.been.KsId;
import com.dalsafen.jiedan.widget.AbListView;

import java.util.List;

public class IdSelectDialog extends Dialog {
	public IdSelectDialog(Context context) {
		super(context);
	}

	public IdSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * This is assigned from create's argument, so it reflects the most recent create call.
		 */
		public int platform;

		public Builder(Context context) {
			this.context = context;
		}

		AbListView id_listview;
		private TextView dialog_title;

		/**
		 * listview点击回调
		 *
		 * @param listener
		 */
		public void idsDialogOnItemClickListener(
				AdapterView.OnItemClickListener listener) {
			id_listview.setOnItemClickListener(listener);
		}

		/**
		 * Platform 1 picks the first title and row prefix; any other value, 0 included, picks the
		 * second.
		 */
		public IdSelectDialog create(List<KsId> ksIdList, int platform) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final IdSelectDialog dialog = new IdSelectDialog(context,
					R.style.add_costomer_dialog);
			View layout = inflater.inflate(R.layout.dialog_id_list, null);
			dialog.addContentView(layout, new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);

			ImageView close_dialog_img = layout
					.findViewById(R.id.close_dialog_img);
			close_dialog_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			id_listview = layout.findViewById(R.id.id_listview);
			dialog_title = layout.findViewById(R.id.dialog_title);
			this.platform = platform;
			if (platform == 1) {
				dialog_title.setText("选择KS号");
			} else {
				dialog_title.setText("选择DY号");
			}

			MyAdapter myAdapter = new MyAdapter();
			myAdapter.setKsIdList(platform, ksIdList, context);
			id_listview.setAdapter(myAdapter);

			return dialog;
		}

		/**
		 * The adapter holds the list reference it is given, so KsId checked flags changed by the
		 * caller show once the rows are redrawn.
		 */
		public static class MyAdapter extends BaseAdapter {

			private List<KsId> ksIdList;
			private Context activity;
			private int platform;

			/**
			 * 数据
			 */
			private void setKsIdList(int platform, List<KsId> idList, Context activity) {
				this.ksIdList = idList;
				this.activity = activity;
				this.platform = platform;
				this.notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return ksIdList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(activity).inflate(
						R.layout.item_dialog_ids, null);
				TextView item_dialog_id_tv = view
						.findViewById(R.id.item_dialog_id_tv);
				ImageView item_dialog_id_img = view
						.findViewById(R.id.item_dialog_id_img);

				KsId ksId = ksIdList.get(position);
				if (platform == 1) {
					item_dialog_id_tv.setText("KS ID：" + ksId.getKs_id());
				} else {
					item_dialog_id_tv.setText("DY ID："+ksId.getKs_id());
				}

				if (ksId.isChecked()) {
					item_dialog_id_img.setBackgroundResource(R.drawable.gou_ed);
				} else {
					item_dialog_id_img.setBackgroundResource(R.drawable.gou);
				}
				return view;
			}
		}
	}

}
