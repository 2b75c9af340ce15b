package com.dalsafen.jiedan.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.IntrgralListAdapter;
import com.dalsafen.jiedan.been.Integral;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.ui.base.BaseFragment;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 页面, 积分列表
 */
public class JiFenListFragment extends BaseFragment {
    @Bind(R.id.jifenList_recycl)
    XRecyclerView integralRecyclerView;
    @Bind(R.id.no_data_lin)
    LinearLayout no_data_lin;

    private int page = 1;              //页码
    private boolean noMore;

    private List<Integral> integralList;                        //数据
    private IntrgralListAdapter intrgralListAdapter;            //适配器

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jifen_list, container, false);
        ButterKnife.bind(this, rootView);
        initMyView();
        initData();
        return rootView;
    }

    private void initMyView() {
        integralRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        integralRecyclerView.setHasFixedSize(true);
        integralRecyclerView.setRefreshProgressStyle(22);
        integralRecyclerView.setLoadingMoreProgressStyle(7);
        integralRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    private void initData() {
        integralList = new ArrayList<>();
        intrgralListAdapter = new IntrgralListAdapter(getActivity(), integralList);
        integralRecyclerView.setAdapter(intrgralListAdapter);

        integralRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMore = false;
                        page = 1;
                        getIntegralList(page);
                    }
                }, 10);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!noMore) {
                            page++;
                            getIntegralList(page);
                        } else {
                            integralRecyclerView.loadMoreComplete();
                        }
                    }
                }, 10);
            }
        });
        integralRecyclerView.refresh();
    }

    /**
     * 获取积分列表
     */
    private void getIntegralList(final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(getActivity()));
        params.put("page", page);

        OkGo.post("http://jiedan.example/api/Interface/getintegralrecord")
                .tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        integralRecyclerView.refreshComplete();
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        if (TextUtils.isEmpty(error)) {
                            List<Integral> integrals = JsonUtil.stringToArray(JsonUtil.objectToJson(dataMap.get("list")), Integral[].class);
                            if (integrals.size() == 0) {
                                noMore = true;
                            }
                            if (integrals.size() % pageSize != 0) {
                                noMore = true;
                            }
                            if (page == 1) {
                                integralList.clear();
                            }
                            integralList.addAll(integrals);
                            intrgralListAdapter.refreshData(integralList);
                            integralRecyclerView.loadMoreComplete();
                            if (integralList.size() > 0) {
                                no_data_lin.setVisibility(View.GONE);
                            } else {
                                no_data_lin.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.show(getActivity(), error);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        integralRecyclerView.refreshComplete();
                        integralRecyclerView.loadMoreComplete();
                        if (page > 1) {
                            JiFenListFragment.this.page--;
                        }
                        ToastUtils.show(getActivity(), "网络错误");
                    }
                });
    }

}
