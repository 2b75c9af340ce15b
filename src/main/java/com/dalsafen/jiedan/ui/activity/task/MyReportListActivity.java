/*
 * Shows the user's report records in a paged pull-to-refresh list. The loading listener sets
 * pageNumber, isRefresh and noMore, and myReportRecord posts the page request. Its callbacks send
 * listHandler a Message whose what code (0 data, 1 failure, 2 empty) decides how myReportList
 * changes and which spinner stops. The first load starts from initMyView rather than onResume, so
 * returning to this screen does not reload the list.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.MyReportListAdapter;
import com.dalsafen.jiedan.been.MyReport;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseActivity;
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

public class MyReportListActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    private MyReportListAdapter adapter;
    /**
     * Becomes true once a page comes back empty, which turns further load-more gestures into
     * no-ops until the next refresh.
     */
    private boolean noMore;
    /**
     * True for pull-to-refresh and false for load-more. It picks the spinner the handler stops and
     * whether a failure rolls the page back.
     */
    private boolean isRefresh = true;
    /**
     * Page most recently requested, starting at 1; it is advanced before each load-more request.
     */
    private int pageNumber = 1;
    String userid;
    List<MyReport> myReportList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid= CommonSettingProvider.getId(this);
        setContentView(R.layout.activity_my_report_list);
        initMyView();
    }
    private void initMyView(){
        isShowTitleBar(false);
        findView(R.id.back_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("我的举报");
        mRecyclerView = findViewById(R.id.recyclerview_my_report_List);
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
                // Resets the paging state shortly after the gesture, then requests page 1 again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noMore = false;
                        isRefresh = true;
                        pageNumber = 1;
                        myReportRecord(pageNumber);
                    }
                }, 10);
            }

            @Override
            public void onLoadMore() {
                if(!noMore){
                    isRefresh = false;
                    // Incremented before sending. Example: at page 3, a load-more asks for page 4;
                    // if that fails, onError restores 3, so the next attempt retries page 4.
                    pageNumber++;
                    myReportRecord(pageNumber);
                }else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
        adapter = new MyReportListAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Starts the first load by firing onRefresh. The adapter is set just above, so the handler
        // has something to fill.
        mRecyclerView.refresh();
        adapter.setOnItemActionListener(new MyReportListAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(int position) {

            }
        });
    }
    private void myReportRecord(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("pageNumber", page);
        OkGo.post("http://api.server.example/api/user/myReportRecord")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("myReportRecord--success", s);
                        List<MyReport> myReports = HomeManager.getInstance().getMyReports(MyReportListActivity.this,s);
                        // A null or empty result becomes what 2, which marks the end of the data.
                        if (myReports!=null&&myReports.size() > 0) {
                            Message msg = new Message();
                            msg.obj = myReports;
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
                        // Only load-more undoes its increment, since refresh always requests page
                        // 1.
                        if (!isRefresh) {
                            pageNumber--;
                        }
                        listHandler.sendEmptyMessage(1);
                        ToastUtils.show(MyReportListActivity.this,"网络错误");
                    }
                });
    }
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each branch ends the spinner that matches isRefresh, so a response or failure never
            // leaves the list stuck loading.
            switch (msg.what) {
                case 0:
                    try {
                        List<MyReport> myReports = (List<MyReport>) msg.obj;
                        // Page 1 replaces the list and later pages append to it. The check uses
                        // the current pageNumber, not the page the response belongs to.
                        if(pageNumber==1){
                            myReportList.clear();
                        }
                        myReportList.addAll(myReports);
                        adapter.setData(myReportList);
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
                    // An empty first page clears the list, so records from an earlier load are not
                    // left on screen.
                    if (pageNumber == 1) {
                        myReportList.clear();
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
        // Nothing reloads here; the list refreshes only through the call in initMyView or a
        // pull-down gesture.
        super.onResume();
    }
}
