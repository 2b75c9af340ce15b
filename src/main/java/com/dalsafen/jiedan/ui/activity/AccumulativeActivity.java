/*
 * Shows a paged list of either invite records or reward details for the current user, chosen by
 * the "from" extra. Pull-to-refresh resets to page 1 and clears the displayed list after a one
 * second delay, while load-more advances the page. Both request methods post the user id and page
 * as JSON and append the returned "data" rows to allDataList, the same list the adapter renders.
 * The shared isRefresh and pageNumb fields tell each response which loading indicator to stop and
 * whether to roll the page back on failure.
 */
package com.dalsafen.jiedan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.AccumulativeAdapter;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.ui.weiget.RecyclerViewDivider;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.utils.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AccumulativeActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tv;

    private Intent intent;
    /**
     * Read from the "from" extra, defaulting to 0; 0 selects the invite list and its title, any
     * other value selects the detail request, and only 1 sets the reward title.
     */
    private int from;

    private XRecyclerView mRecyclerView;
    /**
     * Page sent to the server; a refresh sets it to 1, and two load-mores after that request pages
     * 2 and 3.
     */
    private int pageNumb = 1;
    /**
     * Tells the shared callbacks whether the pending request came from refresh or load-more, so
     * they stop the matching indicator and only roll back the page for load-more.
     */
    private boolean isRefresh = true;
    private AccumulativeAdapter adapter;
    /**
     * allDataList is the one list the adapter displays; dataList only holds the latest page before
     * it is appended.
     */
    private List<Map<String, Object>> dataList, allDataList;
    /**
     * Request code checked in onActivityResult; a RESULT_OK result with this code reloads the list
     * from page 1.
     */
    private int CHANGE_RESULT = 99;
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accumulative);
        isShowTitleBar(false);
        title_tv = findViewById(R.id.title_tv);

        intent = getIntent();

        uid = CommonSettingProvider.getId(AccumulativeActivity.this);

        from = intent.getIntExtra("from", 0);
        if (from == 0) {
            title_tv.setText("累计邀请");
        } else if (from == 1) {
            title_tv.setText("累计奖励");
        }

        mRecyclerView = findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 20, R.color.bg_gray));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        findViewById(R.id.back_img).setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reset and reload run one second after the pull is triggered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumb = 1;
                        isRefresh = true;
                        // The adapter holds this same list, so it is cleared in place and notified
                        // instead of replaced; new results then append starting from page 1.
                        if (allDataList != null && allDataList.size() > 0) {
                            allDataList.clear();
                            adapter.notifyDataSetChanged();
                        }

                        if (from == 0) {
                            getInviterUsers();
                        } else {
                            getRecommendInvitedetail();
                        }

                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onError decrements it again so the same
                // page is retried on the next load-more.
                isRefresh = false;
                pageNumb++;
                if (from == 0) {
                    getInviterUsers();
                } else {
                    getRecommendInvitedetail();
                }
            }
        });

        // Must exist before refresh() below, which starts the first load through onRefresh and its
        // callbacks that append to this list.
        allDataList = new ArrayList<>();
        adapter = new AccumulativeAdapter(this, allDataList);
        adapter.setFrom(from);
        mRecyclerView.setAdapter(adapter);

        // Starts the initial load through the refresh path, so the first page arrives about one
        // second after the screen opens.
        mRecyclerView.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user id and current page as a JSON body; the response appends one page to the
     * displayed list.
     */
    private void getInviterUsers(){
        // 请求数据
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(AccumulativeActivity.this));
        params.put("page", pageNumb);

        OkGo.post("http://api.example/api/recommend/inviteList")
                .tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        // The indicator is stopped before the error check so it ends whether or
                        // not the server reported an error.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // An empty error field means success; the page's rows are appended, and an
                        // empty or missing page leaves the list unchanged.
                        if (TextUtils.isEmpty(error)) {
                            dataList = (List<Map<String, Object>>) dataMap.get("data");
                            if (dataList != null && dataList.size() > 0) {
                                allDataList.addAll(dataList);
                                adapter.refreshData(allDataList);
                            }
                        } else {
                            ToastUtils.show(AccumulativeActivity.this, error);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only a failed load-more rolls the page back: with pages 1 and 2 loaded,
                        // a failed request for page 3 returns pageNumb to 2, so the next attempt
                        // asks for 3 again; a failed refresh stays at 1.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            pageNumb--;
                        }
                        ToastUtils.show(AccumulativeActivity.this, "网络错误");
                    }
                });

    }

    /**
     * Same request, paging and error flow as getInviterUsers but against the invite detail
     * endpoint, used whenever from is not 0.
     */
    private void getRecommendInvitedetail(){
        // 请求数据
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(AccumulativeActivity.this));
        params.put("page", pageNumb);

        OkGo.post("http://api.example/api/recommend/inviteDetail")
                .tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        if (TextUtils.isEmpty(error)) {
                            dataList = (List<Map<String, Object>>) dataMap.get("data");
                            if (dataList != null && dataList.size() > 0) {
                                allDataList.addAll(dataList);
                                adapter.refreshData(allDataList);
                            }
                        } else {
                            ToastUtils.show(AccumulativeActivity.this, error);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            pageNumb--;
                        }
                        ToastUtils.show(AccumulativeActivity.this, "网络错误");
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when a RESULT_OK result arrives for request code CHANGE_RESULT.
        if (resultCode == RESULT_OK && requestCode == CHANGE_RESULT) {
            // 刷新
            mRecyclerView.refresh();
        }

    }
}
