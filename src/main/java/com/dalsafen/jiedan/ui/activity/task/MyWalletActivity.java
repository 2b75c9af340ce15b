/*
 * Wallet screen: shows the user's balance fetched from the server, and three record tabs, each a
 * MyWallentFragment, in a ViewPager. The withdraw button opens MyWallet2Activity, and a
 * TixianSuccessEvent posted after a withdrawal closes this screen too. The EventBus registration
 * made in onCreate is undone in onDestroy.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.FragmentSecondAdapter;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.event.TixianSuccessEvent;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.ui.fragment.MyWallentFragment;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView account_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is built; pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        userid = CommonSettingProvider.getId(this);
        setContentView(R.layout.my_wallent_activity_layout);
        initMyView();
        getUserInfo();
    }

    String userid;


    private void initMyView() {
        isShowTitleBar(false);
        findView(R.id.back_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText("提现");
        // This activity is the click listener, so onClick dispatches on the view id.
        findViewById(R.id.withdraw_tv).setOnClickListener(this);
        account_tv = findView(R.id.account_tv);
        tabLayout = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        strings = new ArrayList<>();
        // Titles and fragments are aligned by index: title 0 pairs with newInstance(3), 1 with
        // newInstance(2), and 2 with newInstance(1). Adding a tab means inserting into both lists
        // at the same position.
        strings.add("提现");
        strings.add("收入");
        strings.add("支出");
        fragments.add(MyWallentFragment.newInstance(3));
        fragments.add(MyWallentFragment.newInstance(2));
        fragments.add(MyWallentFragment.newInstance(1));
        // setupWithViewPager below rebuilds the tabs from the adapter, so the titles shown are the
        // ones the adapter reports.
        for (int i = 0; i < strings.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(strings.get(i)));
        }
        adapter = new FragmentSecondAdapter(getSupportFragmentManager(), fragments, strings);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);


    }

    private FragmentSecondAdapter adapter;
    private List<Fragment> fragments;
    private List<String> strings;
    private TabLayout tabLayout;
    private ViewPager viewpager;

    private void getUserInfo() {
        // Skipped entirely when no user id is stored, which leaves account_tv showing its layout
        // text.
        if (!TextUtils.isEmpty(CommonSettingProvider.getId(this))) {
            Map<String, String> params = new HashMap<>();
            params.put("userid", CommonSettingProvider.getId(this));
            OkGo.post("http://api.backend.example/api/user/myInformation").tag(this)
                    .upJson(JsonUtil.objectToJson(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                            int errorCode = HomeManager.getInstance().getCode2(MyWalletActivity.this, s);
                            // This endpoint is treated as successful on 1000, unlike the 1002
                            // checked in MyWallet2Activity.
                            if (errorCode == 1000) {
                                try {
                                    // A missing key or a wrong type, for example when info is
                                    // absent, throws inside the try, and the balance is then
                                    // simply not shown.
                                    Map<String, Object> userinfo = (Map<String, Object>) dataMap.get("info");
                                    userinfo.get("id").toString();
                                    String account = userinfo.get("account").toString();
                                    account_tv.setText(account);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTixianSuccessEvent(TixianSuccessEvent tixianSuccessEvent) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.withdraw_tv:
                // MyWallet2Activity loads its own balance and account, so the intent carries no
                // extras.
                Intent intent = new Intent(this, MyWallet2Activity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
