/*
 * Shows a purchase screen: a grid of products loaded from the server, a scrolling ticker of recent
 * orders, and a header with the stored user's name, ID and coin balance. onCreate binds the views
 * and starts the product and order requests once. onResume redraws the header from
 * CommonSettingProvider and fetches the balance again on every return. Login state is simply
 * whether the stored id is empty, and that decides the header text and what the avatar and
 * buy-coins clicks do. Every server reply is JSON, and an empty "error" field means success.
 */
package com.dalsafen.jiedan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.AllClassesTypeAdapter;
import com.dalsafen.jiedan.been.News;
import com.dalsafen.jiedan.been.Product;
import com.dalsafen.jiedan.callBack.OneKeyShareCallback;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.ui.dialog.SignDialog;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.widget.AlwaysMarqueeTextView;
import com.dalsafen.jiedan.widget.NoScrollGridView;
import com.dalsafen.jiedan.widget.roundimage.RoundedImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BuyFansActivity extends BaseActivity {

    @Bind(R.id.gridview_type)
    NoScrollGridView gridView;//类型
    /**
     * Created once in initData around productList; later server data reaches it through
     * refreshData rather than by swapping the adapter.
     */
    AllClassesTypeAdapter allClassesTypeAdapter;
    @Bind(R.id.user_header_img)
    RoundedImageView userHeaderImg;
    @Bind(R.id.username_tv)
    TextView usernameTv;
    @Bind(R.id.user_id)
    TextView userId;
    @Bind(R.id.recharge_tv)
    TextView rechargeTv;
    @Bind(R.id.timepack_note_tv)
    AlwaysMarqueeTextView timepack_note_tv;

    /**
     * Starts empty and is handed to the adapter; the network callbacks never add to this list
     * directly.
     */
    List<Product> productList;
    @Bind(R.id.fenxiang_tv)
    TextView fenxiang_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_fans);
        ButterKnife.bind(this);
        // initData uses the bound gridView, so it must run after ButterKnife.bind.
        initData();
    }

    private void initData() {
        setTitle("购买业务");
        productList = new ArrayList<>();
        // The guard keeps a repeated initData call from building a second adapter; in this class
        // it runs only once, from onCreate.
        if (allClassesTypeAdapter == null) {
            allClassesTypeAdapter = new AllClassesTypeAdapter(this, productList);
            gridView.setAdapter(allClassesTypeAdapter);
        }
        // Both requests are asynchronous; their callbacks fill the grid and the ticker later.
        getProudctList();
        getNewsOrders();
    }

    private void initUser() {
        // An empty stored id means logged out: the header shows a login prompt, hides the ID line
        // and shows a zero balance.
        if (TextUtils.isEmpty(CommonSettingProvider.getId(this))) {
            usernameTv.setText("点击头像请登录");
            userId.setText("ID:0");
            userId.setVisibility(View.GONE);
            rechargeTv.setText("交易币：0");
        } else {
            usernameTv.setText(CommonSettingProvider.getNickName(this));
            userId.setText("ID:" + CommonSettingProvider.getIdentityid(this));
            userId.setVisibility(View.VISIBLE);
            // This shows the stored balance; getUserCoin, called right after in onResume, replaces
            // it with the server's figure.
            rechargeTv.setText("交易币：" + CommonSettingProvider.getFenBi(this));
        }

        // The avatar is drawn in both states, with default_avatar passed to showImg as the
        // fallback drawable.
        showImg(this, CommonSettingProvider.getAvatar(this), userHeaderImg, R.drawable.default_avatar);

    }

    private void getProudctList() {
        // With REQUEST_FAILED_READ_CACHE, OkGo uses the network reply when the request succeeds.
        // If the request fails, it falls back to the body cached under "product_list" and delivers
        // it to onCacheSuccess.
        OkGo.post("http://api.example/api/Interfaces/products")
                .tag(this)
                .cacheKey("product_list")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .upJson("")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        if (TextUtils.isEmpty(error)) {
                            // productlist is serialised back to JSON and parsed as Product[]; an
                            // empty or missing list leaves the grid showing what it already had.
                            List<Product> products = JsonUtil.stringToArray(JsonUtil.objectToJson(dataMap.get("productlist")), Product[].class);
                            if (products != null && products.size() > 0) {
                                allClassesTypeAdapter.refreshData(products);
                            }
                        } else {
                            ToastUtils.show(BuyFansActivity.this, error);
                        }

                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        // Applies the same parsing as onSuccess to the cached body after a failed
                        // request.
                        super.onCacheSuccess(s, call);
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        if (TextUtils.isEmpty(error)) {
                            List<Product> products = JsonUtil.stringToArray(JsonUtil.objectToJson(dataMap.get("productlist")), Product[].class);
                            if (products != null && products.size() > 0) {
                                allClassesTypeAdapter.refreshData(products);
                            }
                        } else {
                            ToastUtils.show(BuyFansActivity.this, error);
                        }
                    }

                    // Failures are ignored; with nothing cached, the grid simply stays empty.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    @OnClick({R.id.sign_img, R.id.buy_fenbi_tv, R.id.fenxiang_tv, R.id.user_header_img})
    public void myOnclickListener(View view) {
        // Handles the four ids wired in the view binder; any other id passes through without
        // action.
        switch (view.getId()) {
            case R.id.sign_img:
                getSign();//签到
                break;
            case R.id.buy_fenbi_tv:
                // Buying coins needs a login, so an empty stored id opens LoginActivity instead.
                if (TextUtils.isEmpty(CommonSettingProvider.getId(this))) {
                    loadNext(LoginActivity.class);
                } else {
                    loadNext(BuyFenBiActivity.class);
                }
                break;
            case R.id.fenxiang_tv:
                showShare("快手刷粉", "100万粉丝不是梦，快来下单吧！", "http://share.example/", "http://share.example/Public/Home/image/150.png");
                break;
            // Tapping the avatar opens login when logged out and offers logout when logged in.
            case R.id.user_header_img:
                if (TextUtils.isEmpty(CommonSettingProvider.getId(this))) {
                    loadNext(LoginActivity.class);
                } else {
                    showLogOutDialog();
                }
                break;
        }
    }

    /**
     * Builds a OnekeyShare panel in which one link serves as title link, content link and site
     * link, and the title doubles as the comment.
     */
    private void showShare(String title, String text, String shareurl, String shareimage) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(shareurl);
        oks.setText(text);
        oks.setImageUrl(shareimage);
        oks.setUrl(shareurl);
        oks.setComment(title);
        oks.setSite("ShareSDK");
        oks.setSiteUrl(shareurl);

        oks.setCallback(new OneKeyShareCallback(this, ""));
        oks.show(this);
    }

    private void showLogOutDialog() {
        // Asks for confirmation; only the positive button changes state, and the negative one just
        // closes the dialog.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setMessage("确定注销账号?");
        normalDialog.setPositiveButton("注销",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing comes first so that the relaunched screens read an empty id
                        // from CommonSettingProvider and treat the user as logged out.
                        cleanData();
                        // Restarts the app at its launcher activity; FLAG_ACTIVITY_CLEAR_TOP
                        // finishes the activities above it if it is already in the task.
                        Intent i = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Blanks the stored id, nickname, avatar and balance; the empty id alone is what every login
     * check in this class tests.
     */
    private void cleanData() {
        CommonSettingProvider.setId(this, "");
        CommonSettingProvider.setNickName(this, "");
        CommonSettingProvider.setAvatar(this, "");
        CommonSettingProvider.setFenBi(this, "");
    }

    /**
     * Runs on first show and on every return, so the header reflects whatever the settings hold at
     * that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUser();
        // Does nothing when logged out, leaving the zero balance set by initUser.
        getUserCoin();
        showImg(this, CommonSettingProvider.getAvatar(this), userHeaderImg, R.drawable.default_avatar);
    }

    //签到
    private void getSign() {
        Map<String, String> params = new HashMap<>();
        // The request body is {"id": storedId}, and it is sent without a login check.
        params.put("id", CommonSettingProvider.getId(this));

        OkGo.post("http://api.example/api/Interface/check")
                .tag(this)
                .upJson(JsonUtil.objectToJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        // fenbi is read before error is checked and is shown in both dialog cases.
                        // On success it appears as the amount gained, followed by a balance
                        // refresh; on a repeat sign-in it appears as plain text.
                        String fenbi = dataMap.get("fenbi").toString();
                        if (TextUtils.isEmpty(error)) {
                            initSignDialog("签到成功", "交易币+" + fenbi, "你已经签到成功!快去下单吧!");
                            getUserCoin();//签到后获取最新积分
                        } else if (error.equals("今天你已经签过了哦！")) {
                            initSignDialog("已签到", "交易币" + fenbi, "今天你已经签到过了哦!");
                        } else {
                            ToastUtils.show(BuyFansActivity.this, error);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });
    }

    private void initSignDialog(String title, String fenbi, String details) {
        SignDialog.Builder builder = new SignDialog.Builder(this);
        // Only title and fenbi reach the dialog builder, and a tap outside the dialog closes it.
        SignDialog dialog = builder.create(title, fenbi);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //获取最新订单
    private void getNewsOrders() {
        OkGo.get("http://api.example/api/Interface/newestorders")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        if (TextUtils.isEmpty(error)) {
                            List<News> newses = JsonUtil.stringToArray(JsonUtil.objectToJson(dataMap.get("list")), News[].class);
                            if (newses != null && newses.size() > 0) {
                                // The ticker text is rebuilt from scratch on each reply and is
                                // left unchanged when the list is empty.
                                String paomaden = "";
                                for (News news : newses) {
                                    // Each entry is prepended, so for the list [A, B] the text
                                    // reads B's segment and then A's, and the last item scrolls
                                    // first. Nickname and amount are HTML-escaped before
                                    // Html.fromHtml, so their text cannot add tags, and the
                                    // leading spaces separate the entries.
                                    paomaden = "    用户" + "<font color='#f87950'>" + TextUtils.htmlEncode(String.valueOf(news.getNickname())) + "</font>" + "购买 "
                                            + "<font color='#f87950'>" + TextUtils.htmlEncode(String.valueOf(news.getFenbi())) + "</font>" + "交易币" + paomaden;
                                }
                                timepack_note_tv.setText(Html.fromHtml(paomaden));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });
    }

    //获取用户币的数量
    private void getUserCoin() {
        // When logged out, no request is made.
        if (!TextUtils.isEmpty(CommonSettingProvider.getId(this))) {
            Map<String, String> params = new HashMap<>();
            // The key here is "userid", unlike the "id" key used by the sign-in request.
            params.put("userid", CommonSettingProvider.getId(this));

            OkGo.post("http://api.example/api/Interface/getUserCoin")
                    .tag(this)
                    .upJson(JsonUtil.objectToJson(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                            String error = dataMap.get("error").toString();
                            if (TextUtils.isEmpty(error)) {
                                String fenbi = dataMap.get("fenbi").toString();
                                // The server value is stored first and then read back for display,
                                // so the header shows exactly what is stored.
                                CommonSettingProvider.setFenBi(BuyFansActivity.this, "" + fenbi);
                                rechargeTv.setText("交易币：" + CommonSettingProvider.getFenBi(BuyFansActivity.this));
                            }
                        }

                        // Errors leave both the stored balance and the header unchanged.
                        @Override
                        public void onError(Call call, Response response, Exception e) {

                        }
                    });
        }
    }
}
