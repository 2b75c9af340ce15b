/*
 * Lists membership plans from the server and opens a payment-method dialog for the plan that is
 * tapped. The list view is built in code. Its string rows are added in the same order as vips, so
 * a row's position is also the plan's index in vips.
 */
package com.dalsafen.jiedan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsafen.jiedan.been.Vip;
import com.dalsafen.jiedan.network.Api;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.ui.dialog.ChoosePayTypeDialog;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 开通会员：列出会员套餐，选一个后选择支付方式付款
 */
public class VipBuyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Must stay index-aligned with the adapter rows, because onItemClick looks up the plan by row
     * position.
     */
    private List<Vip> vips = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        setTitle("开通会员");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getVips();
    }

    private void getVips() {
        // Sent with an empty JSON body. It is called only from onCreate, so rows are appended
        // once.
        OkGo.post(Api.OPEN_VIP).tag(this).upJson("{}").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                String error = dataMap.get("error").toString();
                if (TextUtils.isEmpty(error)) {
                    vips = JsonUtil.stringToArray(JsonUtil.objectToJson(dataMap.get("list")), Vip[].class);
                    for (Vip vip : vips) {
                        // For example, 3 months, level 1 and money 30 give the row "3个月VIP1会员
                        // ¥30".
                        adapter.add(vip.getBuy_months() + "个月VIP" + vip.getUp_level() + "会员  ¥" + vip.getNeed_money());
                    }
                } else {
                    // On an error the list and the rows stay empty.
                    showToast(error);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Vip vip = vips.get(position);
        // Joins the plan id and the current time in milliseconds, so plan 5 gives "VIP5_" followed
        // by that number and repeated taps get different ids.
        String orderId = "VIP" + vip.getId() + "_" + System.currentTimeMillis();
        new ChoosePayTypeDialog(this, Double.valueOf(vip.getNeed_money()), 0, 2, orderId).show();
    }
}
