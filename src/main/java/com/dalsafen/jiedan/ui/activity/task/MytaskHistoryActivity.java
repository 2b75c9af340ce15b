/*
 * Shows the user's task history as tabs, with one pager page for each task type the server
 * returns. onCreate first turns the "type" extra into a zero-based page index, then gettabs posts
 * an empty JSON body. On success it builds a tab title and a MyPublishTaskListFragment (type id,
 * true) for each task type, hands both lists to FragmentSecondAdapter, links the TabLayout to the
 * ViewPager and opens the page at type. Nothing is built unless the server reports no error and
 * sends at least one type, so a failed or empty reply leaves the screen without tabs.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.FragmentSecondAdapter;
import com.dalsafen.jiedan.been.TaskType;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MytaskHistoryActivity extends BaseActivity {
    private List<Fragment> fragments;
    private List<String> strings;
    private FragmentSecondAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    /**
     * Page to open first. It must be set in initMyView before gettabs runs, because it is only
     * read when the response arrives.
     */
    int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytask);
        initMyView();
        gettabs();
    }

    private void initMyView() {
        try {
            if (getIntent() != null) {
                // If the extra is absent the default 0 is used, which the check below leaves as 0,
                // so the first page is opened.
                type = this.getIntent().getIntExtra("type", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the extra is one-based, the pager index zero-based
        if(type>0){
            type=type-1;
        }
        isShowTitleBar(false);
        findView(R.id.back_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("我的任务记录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void gettabs() {
        HashMap<String, Object> map = new HashMap<>();
        OkGo.post("http://api.example/api/task/TaskType")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("tasktype--success", s);
                        String msg = HomeManager.getInstance().getError(MytaskHistoryActivity.this, s);
                        // getError returns an empty string when the reply has no error; any other
                        // text skips building the pager.
                        if (msg.equals("")) {
                            List<TaskType> taskTypeList = HomeManager.getInstance().getHomeTaskTypeList(MytaskHistoryActivity.this, s);
                            if (taskTypeList != null && taskTypeList.size() > 0) {
                                try {
                                    // The views are looked up only here, so the tab and pager
                                    // widgets are touched only once there is data to fill them.
                                    tabLayout = findViewById(R.id.tabs_me);
                                    viewpager = findViewById(R.id.view_pager_me);
                                    fragments = new ArrayList<>();
                                    strings = new ArrayList<>();
                                    // strings, fragments and the added tabs are filled in the same
                                    // loop, so entry i of each belongs to the same task type.
                                    for (TaskType taskType : taskTypeList) {
                                        strings.add(taskType.getName());
                                        fragments.add(MyPublishTaskListFragment.newInstance(taskType.getId(), true));
                                        tabLayout.addTab(tabLayout.newTab().setText(taskType.getName()));
                                    }
                                    adapter = new FragmentSecondAdapter(getSupportFragmentManager(), fragments, strings);
                                    viewpager.setAdapter(adapter);
                                    tabLayout.setupWithViewPager(viewpager);
                                    // Example: a "type" extra of 2 became index 1 in initMyView,
                                    // so the second tab is shown; ViewPager clamps an index past
                                    // the last page to the last one.
                                    viewpager.setCurrentItem(type);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The only reaction to a failed request is a toast, and no request is
                        // retried, so the screen stays without tabs.
                        ToastUtils.show(MytaskHistoryActivity.this, "网络错误");
                    }
                });

    }

}
