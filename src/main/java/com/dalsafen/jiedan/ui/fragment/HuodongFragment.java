package com.dalsafen.jiedan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.HuodongAdapter;
import com.dalsafen.jiedan.been.Huodong;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.event.MessageCountEvent;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.activity.MyWebViewActivity;
import com.dalsafen.jiedan.ui.weiget.RecyclerViewDivider;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 页面，加载Fragment
 */
public class HuodongFragment extends Fragment implements View.OnClickListener, HuodongAdapter.OnItemClickLitener {

    private View view;
    private XRecyclerView mRecyclerView;
    // 当前页，每页的数量
    private int pageNum = 0;
    protected int pageSize = 10;
    private boolean noMore;
    private HuodongAdapter adapter;
    private List<Huodong> noticeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notice, null);
        initView();
        return view;
    }

    String userid;

    private void initView() {
        userid = CommonSettingProvider.getId(getActivity());
        noticeList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 4, R.color.gray_light));

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMore = false;
                        pageNum = 1;
                        initData(pageNum);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!noMore) {
                            pageNum++;
                            initData(pageNum);
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                }, 100);
            }
        });
        adapter = new HuodongAdapter(getActivity(), noticeList);
        adapter.setOnItemClickLitener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.refresh();
    }

    private void initData(final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(getActivity()));
        params.put("pageNumber", page);
        OkGo.post("http://jiedan.example/api/Webaddress/getMessage")
                .tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mRecyclerView.refreshComplete();
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        if (TextUtils.isEmpty(error)) {
                            List<Huodong> notices = JsonUtil.stringToArray(JsonUtil.objectToJson(dataMap.get("data")), Huodong[].class);
                            int count = HomeManager.getInstance().getCount(getActivity(), s);
                            MessageCountEvent messageCountEvent = new MessageCountEvent();
                            messageCountEvent.setCount(count);
                            EventBus.getDefault().post(messageCountEvent);
                            if (notices.size() == 0) {
                                noMore = true;
                            }
                            if (page == 1) {
                                noticeList.clear();
                            }
                            noticeList.addAll(notices);
                            adapter.refreshData(noticeList);
                            mRecyclerView.loadMoreComplete();
                        } else {
                            ToastUtils.show(getActivity(), error);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                        if (page > 1) {
                            pageNum--;
                        }
                        ToastUtils.show(getActivity(), "网络错误");
                    }
                });
    }

    private void isRead(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("id", id);
        OkGo.post("http://jiedan.example/api/Webaddress/isRead")
                .tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("isRead-success", s);
                        try {
                            HomeManager.getInstance().getCode2(getActivity(), s);
                            mRecyclerView.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemClick(int position) {
        if (!TextUtils.isEmpty(noticeList.get(position).getUrl())) {
            Intent intentIns = new Intent(getActivity(), MyWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("title_name", noticeList.get(position).getTitle());
            bundle.putString("html_data", noticeList.get(position).getUrl());
            readnotice(noticeList.get(position).getId());
            intentIns.putExtras(bundle);
            startActivity(intentIns);
            isRead(noticeList.get(position).getId());
        }
    }

    private void readnotice(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        OkGo.post("http://jiedan.example/api/Webaddress/isRead")
                .tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });
    }

}
