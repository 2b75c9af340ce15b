package com.dalsafen.jiedan.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.MyWallentAdapter;
import com.dalsafen.jiedan.been.TiXian;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 页面，钱包记录
 */
public class MyWallentFragment extends Fragment implements View.OnClickListener {

    private View view;
    private RecyclerView mRecyclerView;
    private int type;
    private MyWallentAdapter adapter;

    List<TiXian> tiXianList = new ArrayList<TiXian>();

    public static final MyWallentFragment newInstance(int type) {
        MyWallentFragment fragment = new MyWallentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        Log.e("type", "tpye=" + type);
        fragment.setArguments(bundle);
        return fragment;
    }

    String userid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragnemt_my_wallent, null);
        userid = CommonSettingProvider.getId(getActivity());
        initView();
        cashRecordList();
        return view;
    }

    private void initView() {
        type = getArguments().getInt("type");
        mRecyclerView = view.findViewById(R.id.recyclerview_my_wallent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyWallentAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new MyWallentAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(int pos) {

            }
        });
    }

    private void cashRecordList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("type", type);
        OkGo.post("http://jiedan.example/api/user/cashRecordList")
                .tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        tiXianList.clear();
                        Log.i("cashRecordList--success", s);
                        int code = HomeManager.getInstance().getCode2(getActivity(), s);
                        if (code == 1001) {
                            List<TiXian> tiXians = HomeManager.getInstance().getTiXianList(getActivity(), s);
                            Message msg = new Message();
                            msg.obj = tiXians;
                            msg.what = 0;
                            listHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            listHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(getActivity(), "网络错误");
                    }
                });
    }


    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        List<TiXian> tiXians = (List<TiXian>) msg.obj;
                        tiXianList.addAll(tiXians);
                        adapter.setData(tiXianList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
