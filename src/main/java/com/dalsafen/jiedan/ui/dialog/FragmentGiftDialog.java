/*
 * Shows a gift picker anchored to the bottom of the screen. onCreateDialog builds the dialog,
 * binds the views and requests the gift list; when the list arrives, initViewPager splits it into
 * pages of at most eight gifts. Tapping a gift (click) records it in cuGift and marks it selected,
 * while the amount field's watcher keeps the running total in integral_tv. The send button checks
 * the input and posts the gift, dismissing on success. The recipient's name and id travel in the
 * arguments Bundle set by newInstance.
 */
package com.dalsafen.jiedan.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.GiftGridViewAdapter;
import com.dalsafen.jiedan.been.Gift;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentGiftDialog extends DialogFragment implements
		GiftGridViewAdapter.OnGridViewClickListener {

	/**
	 * 显示grid
	 */
	private ViewPager vp;

	/**
	 * vp的view集合
	 */
	private List<View> gridViews;

	/**
	 * 礼物集合
	 */
	private List<Gift> giftList;

	/**
	 * 用于加载grid布局
	 */
	private LayoutInflater layoutInflater;

	/**
	 * 对话框
	 */
	private Dialog dialog;

	/**
	 * 底部的参数
	 */
	private EditText gift_num_edit;
	/**
	 * integral_tv shows the total cost of the chosen count, and username_tv shows the recipient
	 * line.
	 */
	private TextView integral_tv, username_tv;

	/**
	 * 用户昵称和ID
	 */
	private String usernameStr, userId;

	/**
	 * 赠送的礼物
	 */
	private Gift cuGift;

	// 选定一个
	private RadioGroup radio_group;
	/**
	 * The group works as a page indicator: one button per pager page, and onPageSelected checks
	 * the matching child.
	 */
	private RadioButton radio_1, radio_2, radio_3;

	/**
	 * These are the adapters for pages one to three. An adapter stays null until a list long
	 * enough to need its page arrives, and click refreshes only the non-null ones.
	 */
	GiftGridViewAdapter myGridViewAdapter1;
	GiftGridViewAdapter myGridViewAdapter2;
	GiftGridViewAdapter myGridViewAdapter3;

	/**
	 * initView must run before getGiftList, because the request's callback calls initViewPager,
	 * which uses vp and layoutInflater set in initView. The method returns the hand-built dialog
	 * from initDialogStyle instead of the default one.
	 */
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_gift_dialog_layout, null, false);
		initDialogStyle(view);
		initView(view);
		getGiftList();
		return dialog;
	}

	/**
	 * 初始化控件及数据
	 *
	 * @param layout
	 */
	private void initView(final View layout) {
		// giftList is created before any request, so initViewPager can clear and refill it.
		giftList = new ArrayList<>();

		final Bundle b = getArguments();
		// With no arguments nothing is bound and vp and layoutInflater stay null, so instances are
		// expected to come from newInstance.
		if (b != null) {
			usernameStr = b.getString("username");
			userId = b.getString("userid");
			// 创建Layout对象
			layoutInflater = getActivity().getLayoutInflater();
			vp = layout.findViewById(R.id.view_pager);

			radio_group = layout.findViewById(R.id.radio_group);
			radio_1 = layout.findViewById(R.id.radio_1);
			radio_2 = layout.findViewById(R.id.radio_2);
			radio_3 = layout.findViewById(R.id.radio_3);
			// The first indicator is checked when the dialog opens, matching page 0.
			RadioButton rb = (RadioButton) radio_group.getChildAt(0);
			rb.setChecked(true);

			username_tv = layout.findViewById(R.id.username_tv);
			integral_tv = layout.findViewById(R.id.integral_tv);

			gift_num_edit = layout.findViewById(R.id.gift_num_edit);

			username_tv.setText("送给" + usernameStr);

			/**
			 * 发送礼物
			 */
			View send_gift_tv = layout.findViewById(R.id.send_gift_tv);
			send_gift_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sending to oneself is refused before any other check, comparing against the
					// id stored by CommonSettingProvider.
					if (userId.equals(CommonSettingProvider.getId(getActivity()))) {
						ToastUtils.show(getActivity(),"自己不能给自己送礼物！");
						return;
					}

					if (cuGift != null) {
						if (!TextUtils.isEmpty(gift_num_edit.getText()
								.toString())) {
							int num;
							// Integer.valueOf throws on non-digits or on values beyond int range,
							// such as "3000000000", and that case is reported with the same
							// message as an empty count.
							try {
								num = Integer.valueOf(gift_num_edit.getText().toString());
							} catch (NumberFormatException e) {
								ToastUtils.show(getActivity(),"请输入礼物数量");
								return;
							}
							// The total is the count times the gift's price string parsed as a
							// double. For example, 3 × "5.5" gives 16.5, which is sent as "16.5"
							// along with "3".
							double allPay = num
									* Double.valueOf(cuGift.getPrice());
							sendGift(userId, cuGift.getId(), "" + allPay, "" + num);
						} else {
							ToastUtils.show(getActivity(),"请输入礼物数量");
						}
					} else {
						ToastUtils.show(getActivity(),"请选择礼物");
					}
				}
			});

			/**
			 * 数量输入
			 */
			gift_num_edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}


				@Override
				public void afterTextChanged(Editable s) {
					// An empty field, or unparsable or overflowing input, shows 0. With no gift
					// selected, the total is left unchanged.
					if (!TextUtils.isEmpty(s.toString())) {
						if (cuGift != null) {
							try {
								int num = Integer.valueOf(s.toString());
								integral_tv
										.setText(""
												+ num
												* Double.valueOf(cuGift.getPrice()));
							} catch (NumberFormatException e) {
								integral_tv.setText("0");
							}
						}
					} else {
						integral_tv.setText("0");
					}
				}
			});

		}

	}

	/**
	 * 初始化VP1
	 *
	 * @param gifts
	 */
	public void initViewPager(List<Gift> gifts) {
		// giftList is cleared and refilled rather than replaced, so click keeps scanning the same
		// list the page adapters view.
		giftList.clear();
		giftList.addAll(gifts);
		gridViews = new ArrayList<>();

		// Pages hold eight gifts each: up to 8 gifts gives one page, 9–16 gives two, and more
		// gives three with all the rest on page three. For example, 20 gifts split 8, 8, 4.
		if (giftList.size() < 9) {
			GridView gridView1 = (GridView) layoutInflater.inflate(
					R.layout.grid_fragment_home, null);
			myGridViewAdapter1 = new GiftGridViewAdapter(getActivity());
			myGridViewAdapter1.setOnGridViewClickListener(this);
			gridView1.setAdapter(myGridViewAdapter1);
			myGridViewAdapter1.setGifts(giftList);

			// 开始添加View的集合中
			gridViews.add(gridView1);
		}
		else if (giftList.size() > 8 && giftList.size() < 17) {
			// grid1用来放置1-8的资源
			GridView gridView1 = (GridView) layoutInflater.inflate(
					R.layout.grid_fragment_home, null);
			myGridViewAdapter1 = new GiftGridViewAdapter(getActivity());
			myGridViewAdapter1.setOnGridViewClickListener(this);
			gridView1.setAdapter(myGridViewAdapter1);
			// subList is a view of giftList, so each adapter shows the same Gift objects whose
			// selected flags click changes.
			myGridViewAdapter1.setGifts(giftList.subList(0, 8));

			// grid2用来放置其余的资源
			GridView gridView2 = (GridView) layoutInflater.inflate(
					R.layout.grid_fragment_home, null);
			myGridViewAdapter2 = new GiftGridViewAdapter(getActivity());
			myGridViewAdapter2.setOnGridViewClickListener(this);
			gridView2.setAdapter(myGridViewAdapter2);
			myGridViewAdapter2.setGifts(giftList.subList(8,
					giftList.size()));

			// 开始添加View的集合中
			gridViews.add(gridView1);
			gridViews.add(gridView2);
		} else {
			// grid1用来放置1-8的资源
			GridView gridView1 = (GridView) layoutInflater.inflate(
					R.layout.grid_fragment_home, null);
			myGridViewAdapter1 = new GiftGridViewAdapter(getActivity());
			myGridViewAdapter1.setOnGridViewClickListener(this);
			gridView1.setAdapter(myGridViewAdapter1);
			myGridViewAdapter1.setGifts(giftList.subList(0, 8));

			// grid2用来放置9-16的资源
			GridView gridView2 = (GridView) layoutInflater.inflate(
					R.layout.grid_fragment_home, null);
			myGridViewAdapter2 = new GiftGridViewAdapter(getActivity());
			myGridViewAdapter2.setOnGridViewClickListener(this);
			gridView2.setAdapter(myGridViewAdapter2);
			myGridViewAdapter2.setGifts(giftList.subList(8, 16));

			// grid3用来放置其余的资源
			GridView gridView3 = (GridView) layoutInflater.inflate(
					R.layout.grid_fragment_home, null);
			myGridViewAdapter3 = new GiftGridViewAdapter(getActivity());
			myGridViewAdapter3.setOnGridViewClickListener(this);
			gridView3.setAdapter(myGridViewAdapter3);
			myGridViewAdapter3.setGifts(giftList.subList(16,
					giftList.size()));

			// 开始添加View的集合中
			gridViews.add(gridView1);
			gridViews.add(gridView2);
			gridViews.add(gridView3);
		}

		// 适配器
		vp.setAdapter(new PagerAdapter() {
			// 判断是否由对象生成界面
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// 获取页卡数
			public int getCount() {
				return gridViews.size();
			}

			// 销毁position位置的界面
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(gridViews.get(position));
			}

			// 初始化position位置的界面
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(gridViews.get(position));
				return gridViews.get(position);
			}

		});
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 设置正确的点
				RadioButton rb = (RadioButton) radio_group.getChildAt(position);
				rb.setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	/**
	 * 创建对话框，接收礼物的用户昵称和ID保存在参数中
	 */
	public final static FragmentGiftDialog newInstance(String username, String userid) {
		// The values are stored under "username" and "userid", which initView reads back.
		FragmentGiftDialog f = new FragmentGiftDialog();
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("userid", userid);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * 礼物点击回调
	 */
	@Override
	public void click(Gift gift) {
		// Setting "1" fires the watcher, which writes 1 × price as a double (price "5" gives
		// "5.0"). The next line then replaces that with the raw price string "5".
		if (gift != null) {
			cuGift = gift;
			gift_num_edit.setText("1");
			integral_tv.setText(gift.getPrice());

			// 选中和未选中状态改变
			for (int i = 0; i < giftList.size(); i++) {
				if (gift.getId().equals(giftList.get(i).getId())) {
					giftList.get(i).setSelected(true);
				} else {
					giftList.get(i).setSelected(false);
				}
			}

			// 修改全部的选中状态
			if (myGridViewAdapter1 != null) {
				myGridViewAdapter1.notifyDataSetChanged();
			}
			if (myGridViewAdapter2 != null) {
				myGridViewAdapter2.notifyDataSetChanged();
			}
			if (myGridViewAdapter3 != null) {
				myGridViewAdapter3.notifyDataSetChanged();
			}

		}
	}

	private void initDialogStyle(View view) {
		// The dialog uses a custom style with no title and closes on a touch outside; its window
		// attributes pin it to the bottom at full width.
		dialog = new Dialog(getActivity(), R.style.CustomGiftDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/**
	 * 礼物列表
	 */
	private void getGiftList() {
		// An empty map is sent as the JSON body, and the request is tagged with this fragment.
		Map<String, Object> maps = new HashMap<>();
		OkGo.post("http://gifts.example/api/Gift/lst")
				.tag(this)
				.upJson(JsonUtil.objectToJson(maps))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Map<String, Object> map = JsonUtil.jsonToMap(s);
						String error = map.get("error").toString();
						// An empty "error" field means success. The "list" entry is serialised
						// back to JSON and parsed as a Gift array before the pages are built; a
						// null result leaves the pager without an adapter.
						if (TextUtils.isEmpty(error)) {
							String returnList = JsonUtil
									.objectToJson(map.get("list"));
							// 解析出来的字符串就是List<Gift>的集合
							List<Gift> gifts = JsonUtil.stringToArray(
									returnList, Gift[].class);
							if (gifts != null) {
								initViewPager(gifts);
							}
						} else {
							ToastUtils.show(getActivity(), error);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						ToastUtils.show(getActivity(), "网络错误");
					}
				});


	}

	/**
	 * 发送礼物
	 */
	private void sendGift(String getuserid, String giftid, String giftpay,
			String giftnum) {
		Map<String, Object> maps = new HashMap<>();
		// The giver id comes from CommonSettingProvider and the receiver from the caller; the
		// count and total are passed as strings.
		maps.put("giveuserid", CommonSettingProvider.getId(getActivity()));
		maps.put("getuserid", getuserid);
		maps.put("giftid", giftid);
		maps.put("giftnum", giftnum);
		maps.put("giftpay", giftpay);
		OkGo.post("http://gifts.example/api/Gift/givegifts")
				.tag(this)
				.upJson(JsonUtil.objectToJson(maps))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Map<String, Object> map = JsonUtil.jsonToMap(s);
						String error = map.get("error").toString();
						// On success the dialog shows a toast and dismisses. A server error shows
						// the server's own text, and a network failure shows a fixed message.
						if (TextUtils.isEmpty(error)) {
							ToastUtils.show(getActivity(),"赠送成功");
							dismiss();
						} else {
							ToastUtils.show(getActivity(), error);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						ToastUtils.show(getActivity(), "网络错误");
					}
				});
	}
}
