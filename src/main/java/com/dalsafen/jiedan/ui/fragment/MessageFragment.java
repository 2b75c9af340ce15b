package com.dalsafen.jiedan.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalsafen.jiedan.MainActivity;
import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.event.MessageCountEvent;
import com.dalsafen.jiedan.ui.activity.LoginActivity;
import com.dalsafen.jiedan.ui.base.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {

    View rootView;
    private ImageView back_img;
    private MyPagerAdapter mAdapter;
    private ViewPager vp;
    private TextView title_tv;
    private ArrayList<Fragment> fragments;
    private SlidingTabLayout tl;
    private String[] titles = new String[]{
            "通知"};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (TextUtils.isEmpty(CommonSettingProvider.getId(getActivity()))) {
            loadNext(LoginActivity.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, rootView);
        initMyView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setStatusBarColor(R.color.app_color_blue);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 显示
        if (!hidden) {
            ((MainActivity) getActivity()).setStatusBarColor(R.color.white);
        }
    }

    private void initMyView() {
        back_img = rootView.findViewById(R.id.back_img);
        back_img.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        tl = rootView.findViewById(R.id.tl);
        vp = rootView.findViewById(R.id.vp);
        title_tv = rootView.findViewById(R.id.title_tv);
        title_tv.setText("通知");
        rootView.findViewById(R.id.back_img).setOnClickListener(this);
        fragments = new ArrayList<>();
        fragments.add(new HuodongFragment());
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        vp.setOffscreenPageLimit(5);
        tl.setViewPager(vp, titles);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCountEvent(MessageCountEvent messageCountEvent) {
        if (messageCountEvent != null) {
            try {
                if (messageCountEvent.getCount() > 0) {
                    tl.showMsg(2, messageCountEvent.getCount());
                    tl.setMsgMargin(2, 20, 10);
                } else {
                    tl.hideMsg(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
