/*
 * Lists the signed-in user's orders in a RecyclerView. The adapter starts with an empty list and
 * is filled once, when the screen is created, from a single request keyed by the stored user id.
 * The response's error field decides between showing the list and showing a message.
 */
package com.dalsafen.jiedan.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.OrderListAdapter;
import com.dalsafen.jiedan.been.Order;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.network.Api;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    private OrderListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        setTitle("我的订单");
        RecyclerView recyclerView = findView(R.id.order_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starting empty lets the list render at once; rows appear only after getOrders succeeds.
        adapter = new OrderListAdapter(this, new ArrayList<Order>());
        recyclerView.setAdapter(adapter);
        // This is the only call, so the list is not reloaded when the user comes back to this
        // screen.
        getOrders();
    }

    private void getOrders() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(this));
        OkGo.post(Api.ORDERS_LIST).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                // The response must carry an error field; an empty string marks success.
                String error = dataMap.get("error").toString();
                if (TextUtils.isEmpty(error)) {
                    // The list value is serialized back to JSON and parsed as an Order array,
                    // which turns the generic map entries into typed Order objects.
                    List<Order> orders = JsonUtil.stringToArray(JsonUtil.objectToJson(dataMap.get("list")), Order[].class);
                    adapter.refreshData(orders);
                } else {
                    // A non-empty error is the server's own message and is shown as it is.
                    showToast(error);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showToast("网络异常，请稍后再试");
            }
        });
    }
}
