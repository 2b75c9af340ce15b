/*
 * Builds a tabbed list of the user's tasks. The tabs come from a task-type list fetched from the
 * server, with one MyPublishTaskListFragment per type. The tabs, pager and adapter are created
 * only inside the network callback, so they stay null until it succeeds. A receiver for the
 * goto_my_task broadcast switches pages and re-broadcasts the choice as goto_my_take_task. It is
 * registered in onCreateView and unregistered in onDestroyView, giving one registration per view
 * lifetime.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.FragmentSecondAdapter;
import com.dalsafen.jiedan.been.TaskType;
import com.dalsafen.jiedan.constant.ServiceConfig;
import com.dalsafen.jiedan.service.HomeManager;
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

public class MytaskFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The view is kept in a field because the network callback
        // later looks up the tab layout and pager inside it.
        view = inflater.inflate(R.layout.fragment_mytask, null);
        gettabs();
        initReceiver();
        return view;
    }

    private void gettabs() {
        Map<String, Object> params = new HashMap<>();
        // Posts an empty JSON object; the request is tagged with this fragment.
        OkGo.post("http://api.backend.example/api/task/TaskType").tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("tasktype--success", s);
                        // An empty string from getError is read as success. Any other value, or a
                        // null or empty type list, leaves the page without tabs.
                        if (HomeManager.getInstance().getError(getActivity(), s).equals("")) {
                            List<TaskType> taskTypeList = HomeManager.getInstance().getHomeTaskTypeList(getActivity(), s);
                            if (taskTypeList != null && taskTypeList.size() > 0) {
                                try {
                                    tabLayout = view.findViewById(R.id.tabs_me);
                                    viewpager = view.findViewById(R.id.view_pager_me);
                                    fragments = new ArrayList<>();
                                    strings = new ArrayList<>();
                                    for (TaskType type : taskTypeList) {
                                        strings.add(type.getName());
                                        // Each page is keyed by the server's type id rather than
                                        // its position, so tab order follows the order of the
                                        // server's list.
                                        fragments.add(MyPublishTaskListFragment.newInstance(type.getId(), false));
                                        tabLayout.addTab(tabLayout.newTab().setText(type.getName()));
                                    }
                                    adapter = new FragmentSecondAdapter(getChildFragmentManager(), fragments, strings);
                                    viewpager.setAdapter(adapter);
                                    tabLayout.setupWithViewPager(viewpager);
                                    // The first page comes from the host activity's intent, using
                                    // goto_my_take_task as the extra key with a default of 1,
                                    // turned from 1-based into 0-based. With no extra, page 0
                                    // opens; a value of 3 opens page 2. ViewPager clamps
                                    // out-of-range values.
                                    viewpager.setCurrentItem(getActivity().getIntent().getIntExtra(ServiceConfig.goto_my_take_task, 1) - 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(getActivity(), "网络错误");
                    }
                });
    }

    /**
     * Builds four fixed tabs whose fragments get positional ids 0 to 3 instead of server type ids.
     */
    private void initView() {
        try {
            tabLayout = view.findViewById(R.id.tabs_me);
            viewpager = view.findViewById(R.id.view_pager_me);
            fragments = new ArrayList<>();
            strings = new ArrayList<>();
            strings.add("关注悬赏");
            strings.add("双击悬赏");
            strings.add("播放悬赏");
            strings.add("评论悬赏");
            for (int i = 0; i < strings.size(); i++) {
                fragments.add(MyPublishTaskListFragment.newInstance(i, false));
            }
            for (int i = 0; i < strings.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(strings.get(i)));
            }
            adapter = new FragmentSecondAdapter(getChildFragmentManager(), fragments, strings);
            viewpager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewpager);
            viewpager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FragmentSecondAdapter adapter;
    private List<Fragment> fragments;
    private List<String> strings;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    BroadcastReceiver mCommandReceiver;

    public void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ServiceConfig.goto_my_task);
        mCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ServiceConfig.goto_my_task)) {
                    // type is 1-based like the intent extra; a missing extra means 1 and selects
                    // page 0.
                    int type_goto = intent.getIntExtra("type", 1);
                    // viewpager is null until gettabs succeeds, so a broadcast that arrives
                    // earlier only forwards the type without switching pages.
                    if (viewpager != null)
                        viewpager.setCurrentItem(type_goto - 1);
                    Intent intent2 = new Intent(ServiceConfig.goto_my_take_task);
                    intent2.putExtra("type", type_goto);
                    // Sent through the activity's sendBroadcast rather than LocalBroadcastManager,
                    // so receivers listening for goto_my_take_task must be registered with a
                    // Context.
                    getActivity().sendBroadcast(intent2);
                }
            }
        };
        // Registered with the activity rather than LocalBroadcastManager, so goto_my_task must be
        // sent with Context.sendBroadcast to arrive here.
        getActivity().registerReceiver(mCommandReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Matches the registration in onCreateView. Errors, such as the receiver never having
            // been registered, are logged and ignored.
            getActivity().unregisterReceiver(mCommandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
