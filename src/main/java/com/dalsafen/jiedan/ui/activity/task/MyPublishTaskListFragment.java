/*
 * Shows, for one task type, either the tasks the user published or the tasks the user took, in a
 * single RecyclerView whose adapter the two tabs swap. showList sets the tab, switches the adapter
 * and calls getList. getList loads that tab's list and refills the matching field list in place.
 * Row actions (cancel, give up, confirm, take again) all go through post, which adds the user id,
 * shows the server message and reloads the current tab. A system broadcast switches to the taken
 * tab for a matching type, and a PublishFinishEvent switches to the published tab.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.MyPublishTaskListAdapter;
import com.dalsafen.jiedan.adapter.MyTakeTaskListAdapter;
import com.dalsafen.jiedan.been.HomeTaskBeen;
import com.dalsafen.jiedan.been.ReceiveTaskBeen;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.constant.ServiceConfig;
import com.dalsafen.jiedan.event.PublishFinishEvent;
import com.dalsafen.jiedan.network.Api;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseFragment;
import com.dalsafen.jiedan.ui.dialog.TaskCompleteDialog;
import com.dalsafen.jiedan.ui.dialog.TowChoiceDialog;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.utils.WrapContentLinearLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 一个任务类型下我发布的任务与我接的任务
 */
public class MyPublishTaskListFragment extends BaseFragment {
    private int typeId;
    /**
     * True when opened from the task history. It is passed to the taken-tasks adapter and keeps
     * the intent extra from opening the taken tab.
     */
    private boolean isHistory;
    /**
     * The current tab; getList reads it to choose the URL and the list to refill.
     */
    private boolean showTake;
    private RecyclerView recyclerView;
    private TextView publish_tab_tv, take_tab_tv;
    private MyPublishTaskListAdapter publishAdapter;
    private MyTakeTaskListAdapter takeAdapter;
    /**
     * Both lists go to their adapters once and afterwards are only cleared and refilled.
     */
    private List<HomeTaskBeen> homeTaskBeenList = new ArrayList<>();
    private List<ReceiveTaskBeen> receiveTaskBeenList = new ArrayList<>();
    private BroadcastReceiver receiver;

    /**
     * isHistory：从“我的任务记录”打开（失败的任务不再提供重新接单）
     */
    public static MyPublishTaskListFragment newInstance(int typeId, boolean isHistory) {
        MyPublishTaskListFragment fragment = new MyPublishTaskListFragment();
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        args.putBoolean("isHistory", isHistory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_publish_task_list, container, false);
        typeId = getArguments().getInt("typeId");
        isHistory = getArguments().getBoolean("isHistory");
        recyclerView = view.findViewById(R.id.recyclerview_my_task);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        publish_tab_tv = view.findViewById(R.id.publish_tab_tv);
        take_tab_tv = view.findViewById(R.id.take_tab_tv);
        // The fragment itself handles both tab clicks in onClick.
        publish_tab_tv.setOnClickListener(this);
        take_tab_tv.setOnClickListener(this);

        publishAdapter = new MyPublishTaskListAdapter(getActivity(), typeId);
        publishAdapter.setData(homeTaskBeenList);
        publishAdapter.setOnItemActionListener(new MyPublishTaskListAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(int position) {
            }

            @Override
            public boolean onItemLongClickListener(View itemView, int position) {
                return false;
            }

            @Override
            public void cancalTaskListener(int position, String leftText) {
                // The id is read when the cancel button is pressed, so the dialog acts on that
                // task even if the list reloads while the dialog is open.
                final String taskId = homeTaskBeenList.get(position).getId();
                TowChoiceDialog.Builder builder = new TowChoiceDialog.Builder(getActivity());
                // leftText comes from the adapter and names what is refunded for the unfinished
                // part.
                final TowChoiceDialog dialog = builder.create("确定取消任务吗？未完成部分的" + leftText + "将退还", "再想想", "确定");
                builder.cleanClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                builder.gotoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("task_id", taskId);
                        // post adds the user id to this map before sending.
                        post(Api.CANCEL_TASK, params);
                    }
                });
                dialog.show();
            }
        });

        takeAdapter = new MyTakeTaskListAdapter(getActivity(), typeId, isHistory);
        takeAdapter.setData(receiveTaskBeenList);
        takeAdapter.setOnItemActionListener(new MyTakeTaskListAdapter.OnItemActionListener() {
            @Override
            public boolean onItemLongClickListener(View view, int pos) {
                return false;
            }

            @Override
            public void onItemClickListener(int pos) {
            }

            @Override
            public void timerRefresh(int pos) {
                // The adapter's timer callback reloads the current tab.
                getList();
            }

            @Override
            public void takeTask(int position, int type) {
                // Read once before the dialog opens, for the same reason as the cancel id; the id
                // is turned into a string for the request.
                final String id = receiveTaskBeenList.get(position).getId() + "";
                TaskCompleteDialog.Builder builder = new TaskCompleteDialog.Builder(getActivity());
                // Type 1 asks about KS and any other value asks about DY. The left button gives up
                // the task and the right one confirms it.
                final TaskCompleteDialog dialog = builder.create(type == 1 ? "已在KS完成任务？" : "已在DY完成任务？", "放弃任务", "确认完成", false);
                builder.cleanClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("id", id);
                        post(Api.GIVE_UP_TASK, params);
                    }
                });
                builder.gotoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("id", id);
                        post(Api.CONFORM_KS_TASK, params);
                    }
                });
                dialog.show();
            }

            @Override
            public void takeTaskAgain(int position) {
                ReceiveTaskBeen receiveTaskBeen = receiveTaskBeenList.get(position);
                HashMap<String, Object> params = new HashMap<>();
                params.put("task_id", receiveTaskBeen.getTask_id());
                params.put("ks_id", receiveTaskBeen.getKs_id());
                // Takes the same task again with the account used before; post then reloads the
                // list.
                post(Api.RECEIVE_TASK_NEW, params);
            }
        });

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing type extra reads as 1, so such a broadcast reaches only the fragment
                // whose type id is 1.
                if (intent.getIntExtra("type", 1) == typeId) {
                    showList(true);
                }
            }
        };
        // Registered on the activity context and paired with unregisterReceiver in onDestroyView.
        getActivity().registerReceiver(receiver, new IntentFilter(ServiceConfig.goto_my_take_task));
        // Undone in onDestroyView. EventBus throws if the same subscriber registers twice, so
        // these calls stay paired.
        EventBus.getDefault().register(this);
        // Opens the taken tab only outside history and only when the host activity's intent
        // carries this type under goto_my_take_task. For example, typeId 3 with an extra of 3
        // opens the taken tab; any other value opens the published tab.
        showList(!isHistory && getActivity().getIntent().getIntExtra(ServiceConfig.goto_my_take_task, 0) == typeId);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The taken tab's id selects taken tasks; any other clicked view selects published tasks.
        showList(v.getId() == R.id.take_tab_tv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishFinishEvent(PublishFinishEvent event) {
        showList(false);
    }

    /**
     * Updates both tabs' selected state and swaps the adapter before loading, so the matching rows
     * show while the request is running.
     */
    private void showList(boolean take) {
        showTake = take;
        publish_tab_tv.setSelected(!take);
        take_tab_tv.setSelected(take);
        recyclerView.setAdapter(take ? takeAdapter : publishAdapter);
        getList();
    }

    private void getList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(getActivity()));
        params.put("type", typeId);
        // The tab is copied when the request is sent, so the reply refills the list it asked for
        // even if the user has switched tabs meanwhile.
        final boolean take = showTake;
        OkGo.post(take ? Api.MY_TAKE_TASK_URL : Api.MY_PUBLISH_TASK_URL).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A non-empty error leaves both lists as they were.
                if (!HomeManager.getInstance().getError(getActivity(), s).equals("")) {
                    return;
                }
                if (take) {
                    List<ReceiveTaskBeen> list = HomeManager.getInstance().getReceiveTaskList(getActivity(), s);
                    receiveTaskBeenList.clear();
                    // A null parse result empties the list instead of keeping the old rows.
                    receiveTaskBeenList.addAll(list == null ? new ArrayList<ReceiveTaskBeen>() : list);
                    takeAdapter.notifyDataSetChanged();
                } else {
                    List<HomeTaskBeen> list = HomeManager.getInstance().getHomeTaskList(getActivity(), s);
                    homeTaskBeenList.clear();
                    homeTaskBeenList.addAll(list == null ? new ArrayList<HomeTaskBeen>() : list);
                    publishAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(getActivity(), "网络错误");
            }
        });
    }

    /**
     * 取消、放弃、确认或重新接单，提示结果后刷新列表
     */
    private void post(String url, HashMap<String, Object> params) {
        // Adds the user id to the caller's map, so callers pass only the fields for their action.
        params.put("userid", CommonSettingProvider.getId(getActivity()));
        OkGo.post(url).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The message is shown and the list reloaded whatever the result code.
                ToastUtils.show(getActivity(), HomeManager.getInstance().getMsg(getActivity(), s));
                // Reloads whichever tab is current when the reply arrives.
                getList();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(getActivity(), "网络错误");
            }
        });
    }
}
