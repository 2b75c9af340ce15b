/*
 * Shows the signed-in user's membership level and sends the user either to log in or to buy a
 * membership. The label starts as the ordinary-user text. It is rewritten from the user-info
 * response each time the screen resumes, so a login or purchase made on a later screen shows on
 * return.
 */
package com.dalsafen.jiedan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.network.Api;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 会员中心：当前的会员等级，去开通会员
 */
public class MyMemberCenterActivity extends BaseActivity {
    private TextView levelTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        setTitle("会员中心");
        levelTv = findView(R.id.member_level_tv);
        // This default stays when no user is signed in or when the response code is not 1000.
        levelTv.setText("会员等级：普通用户");
        // Only this view is registered, so every onClick here comes from the buy button.
        findView(R.id.buy_vip_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // An empty stored user id means nobody is signed in, so the login screen opens instead of
        // the purchase screen.
        if (TextUtils.isEmpty(CommonSettingProvider.getId(this))) {
            loadNext(LoginActivity.class);
        } else {
            loadNext(VipBuyActivity.class);
        }
    }

    private void getUserInfo() {
        if (TextUtils.isEmpty(CommonSettingProvider.getId(this))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(this));
        OkGo.post(Api.USER_INFO).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Only code 1000 counts as success; any other code leaves the label as it was.
                if (HomeManager.getInstance().getCode2(MyMemberCenterActivity.this, s) == 1000) {
                    Map<String, Object> info = (Map<String, Object>) JsonUtil.jsonToMap(s).get("info");
                    String level = info.get("level").toString();
                    // A level of "0" means an ordinary user; any other value is appended, so level
                    // 2 becomes "会员等级：VIP2".
                    levelTv.setText("0".equals(level) ? "会员等级：普通用户" : "会员等级：VIP" + level);
                }
            }
        });
    }
}
