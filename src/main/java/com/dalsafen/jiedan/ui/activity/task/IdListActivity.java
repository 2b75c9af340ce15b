/*
 * Shows the user's bound account IDs in a paged pull-to-refresh list, lets an entry be unbound,
 * and opens a tips dialog that leads to IdAddActivity. numberList posts a page request and
 * forwards the result to listHandler as a Message. Its what code (0 data, 1 failure, 2 empty)
 * tells the handler how to change ksIdList and which spinner to end. pageNumber, isRefresh and
 * noMore are shared by the loading listener, the callbacks and the handler, so a response is read
 * against whatever mode is current when it arrives. onResume triggers a refresh, so the list
 * reloads each time the screen returns, including after an ID is added.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.IdListAdapter;
import com.dalsafen.jiedan.been.KsId;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.ui.dialog.KstipsDialog;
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

import org.json.JSONObject;

public class IdListActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    private IdListAdapter adapter;
    /**
     * Set when a page comes back empty. After that, load-more gestures just end the footer spinner
     * until a refresh clears it.
     */
    private boolean noMore;
    /**
     * True for pull-to-refresh and false for load-more. It decides which spinner the handler stops
     * and whether a failed request rolls pageNumber back.
     */
    private boolean isRefresh = true;
    /**
     * Page most recently requested, starting at 1; it is advanced before a load-more request and
     * reset on refresh.
     */
    private int pageNumber = 1;
    String userid;
    /**
     * Backing list handed to the adapter; item-click positions index into it.
     */
    List<KsId> ksIdList = new ArrayList<>();
    TextView menu_more;
    /**
     * Dialog text loaded by getTips; it stays null until that request succeeds.
     */
    String tips;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid= CommonSettingProvider.getId(this);
        setContentView(R.layout.activity_id_list);
        initMyView();
        getTips();
    }
    private void initMyView(){
        isShowTitleBar(false);
        findView(R.id.back_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("绑定ID");
        menu_more = findViewById(R.id.menu_more);
        menu_more.setText("新增");
        menu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initXinshouDialog();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerview_id_List);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this,LinearLayoutManager.VERTICAL,0, R.color.text_def));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets the paging state shortly after the gesture and asks again for page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMore = false;
                         isRefresh = true;
                         pageNumber = 1;
                        numberList(pageNumber);
                    }
                }, 10);
            }

            @Override
            public void onLoadMore() {
                if(!noMore){
                    isRefresh = false;
                    // Incremented before sending. Example: at page 2, a load-more requests page 3;
                    // if that fails, onError drops it back to 2, so the next attempt asks for 3
                    // again.
                    pageNumber++;
                    numberList(pageNumber);
                }else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
        adapter = new IdListAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(new IdListAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(int position) {
                // Unbinding starts straight from the click, using the id of the entry at that
                // position in ksIdList.
                delNumber(ksIdList.get(position).getId());
            }
        });
    }
    private void initXinshouDialog(){
            final KstipsDialog.Builder dialogBuild = new KstipsDialog.Builder(this);
            // The dialog is built with whatever tips holds at the moment of the tap.
            final KstipsDialog dialog = dialogBuild.create(tips);
            dialog.setCanceledOnTouchOutside(true);
        dialogBuild.confromClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm opens the add screen and closes the dialog; when the user comes back,
                // onResume refreshes the list.
                final Intent intent = new Intent(IdListActivity.this, IdAddActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void numberList(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("pageNumber", page);
        OkGo.post("http://api.server.example/api/user/numberList")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("ksidList--success", s);
                        List<KsId> ksIds = HomeManager.getInstance().getKsIdList(IdListActivity.this,s);
                        // A null or empty result is sent as what 2, which the handler treats as
                        // the end of the data.
                        if (ksIds!=null&&ksIds.size() > 0) {
                            Message msg = new Message();
                            msg.obj = ksIds;
                            msg.what = 0;
                            listHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what=2;
                            listHandler.sendMessage(msg);
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only a load-more rolls back its page increment, since a refresh already
                        // sits at page 1.
                        if (!isRefresh) {
                            pageNumber--;
                        }
                        listHandler.sendEmptyMessage(1);
                        ToastUtils.show(IdListActivity.this,"网络错误");
                    }
                });
    }
    private void delNumber(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("id",id);
        OkGo.post("http://api.server.example/api/user/delNumber")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("ksidList--success",s);
                        try {
                            if (HomeManager.getInstance().getCode2(IdListActivity.this,s)==1001){
                                ToastUtils.show(IdListActivity.this,"解绑成功");
                                // A getCode2 result of 1001 counts as success. refresh reloads
                                // from page 1, so the removed entry disappears. Any other code
                                // shows the server's message.
                                mRecyclerView.refresh();
                            }else {
                                String msg = HomeManager.getInstance().getMsg(IdListActivity.this,s);
                                ToastUtils.show(IdListActivity.this,msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(IdListActivity.this,"网络错误");
                    }
                });
    }
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every branch ends the spinner that matches isRefresh, so the list never stays in a
            // loading state after a response or failure.
            switch (msg.what) {
                case 0:
                    try {
                        List<KsId> ksIds = (List<KsId>) msg.obj;
                        // Page 1 replaces the list and later pages append to it. The check reads
                        // the current pageNumber, not the page the response was for.
                        if(pageNumber==1){
                            ksIdList.clear();
                        }
                        ksIdList.addAll(ksIds);
                        adapter.setData(ksIdList);
                        adapter.notifyDataSetChanged();
                        if (isRefresh){
                            mRecyclerView.refreshComplete();
                        }else {
                            mRecyclerView.loadMoreComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    if (isRefresh){
                        mRecyclerView.refreshComplete();
                    }else {
                        mRecyclerView.loadMoreComplete();
                    }
                    break;
                case 2:
                    // An empty first page clears the list, so entries from an earlier load are not
                    // left on screen.
                    if (pageNumber == 1) {
                        ksIdList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    noMore = true;
                    if (isRefresh){
                        mRecyclerView.refreshComplete();
                    }else {
                        mRecyclerView.loadMoreComplete();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Fires onRefresh, so the list is fetched on first show and again on each return to this
        // screen.
        mRecyclerView.refresh();
    }
    private void getTips(){
        Map<String, Object> map = new HashMap<>();
        map.put("type",3);
        OkGo.post("http://api.server.example/api/config/getRemand")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("tasktype--success",s);
                        // The tip is stored only when getError returns an empty string. A missing
                        // data object or value key throws and is caught, which leaves tips
                        // unchanged.
                        if (HomeManager.getInstance().getError(IdListActivity.this,s).equals("")){
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                JSONObject jo = jsonObject.getJSONObject("data");
                                tips = jo.getString("value");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(IdListActivity.this,"网络错误");
                    }
                });
    }
}
