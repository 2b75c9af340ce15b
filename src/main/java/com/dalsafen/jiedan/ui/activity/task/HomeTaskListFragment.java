/*
 * Shows the open tasks of one task type in the task hall and lets a signed-in user take one with
 * an account bound to that task's platform. Taking a task is a chain of three steps. First the
 * bound-account list is fetched and filtered by the task's platform. Then the user picks an
 * account in a dialog, and the receive call is sent with that account. A successful take reloads
 * this list and broadcasts the type so another screen can show the user's taken tasks. A local
 * broadcast also triggers reloads.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.HomeTaskListAdapter;
import com.dalsafen.jiedan.been.HomeTaskBeen;
import com.dalsafen.jiedan.been.KsId;
import com.dalsafen.jiedan.been.TaskType;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.constant.ServiceConfig;
import com.dalsafen.jiedan.network.Api;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.activity.LoginActivity;
import com.dalsafen.jiedan.ui.base.BaseFragment;
import com.dalsafen.jiedan.ui.dialog.IdSelectDialog;
import com.dalsafen.jiedan.ui.dialog.OneChoiceDialog;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.utils.WrapContentLinearLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 任务大厅中一个任务类型的任务列表；接单时选择用哪个绑定的账号完成
 */
public class HomeTaskListFragment extends BaseFragment {
    /**
     * Read from the arguments; it is sent with the list request and put into the broadcast after a
     * successful take.
     */
    private int typeId;
    private TaskType taskType;
    private HomeTaskListAdapter adapter;
    /**
     * Passed to the adapter once in onCreateView; afterwards it is only cleared and refilled,
     * followed by notifyDataSetChanged.
     */
    private List<HomeTaskBeen> homeTaskBeenList = new ArrayList<>();
    private BroadcastReceiver receiver;

    /**
     * The type id and the serializable task type go into the arguments Bundle, so onCreateView can
     * read them again when the fragment is recreated.
     */
    public static HomeTaskListFragment newInstance(int typeId, TaskType taskType) {
        HomeTaskListFragment fragment = new HomeTaskListFragment();
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        args.putSerializable("taskType", taskType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_task_list, container, false);
        typeId = getArguments().getInt("typeId");
        taskType = (TaskType) getArguments().getSerializable("taskType");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_home_task);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new HomeTaskListAdapter(getActivity(), typeId);
        adapter.setData(homeTaskBeenList, taskType);
        adapter.setOnItemActionListener(new HomeTaskListAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(int pos) {
            }

            @Override
            public boolean onItemLongClickListener(View view, int pos) {
                return false;
            }

            @Override
            public void onTakeOrderListener(int pos) {
                // An empty stored user id means nobody is signed in, so the login screen opens
                // instead of the account lookup.
                if (CommonSettingProvider.getId(getActivity()).isEmpty()) {
                    loadNext(LoginActivity.class);
                } else {
                    // pos indexes homeTaskBeenList, the same list the adapter shows.
                    getNumberList(homeTaskBeenList.get(pos));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Any local broadcast with the action "receiveAction" reloads this type's list.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getTaskList();
            }
        };
        // Registered for each created view and unregistered in onDestroyView, so each view has one
        // live receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("receiveAction"));
        getTaskList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    private void getTaskList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(getActivity()));
        params.put("type", typeId);
        OkGo.post(Api.HOME_TASK_LIST).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                List<HomeTaskBeen> list = HomeManager.getInstance().getHomeTaskList(getActivity(), s);
                // The rows are replaced only when the error field is empty and a list was parsed;
                // otherwise the current rows stay on screen.
                if (HomeManager.getInstance().getError(getActivity(), s).equals("") && list != null) {
                    homeTaskBeenList.clear();
                    homeTaskBeenList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(getActivity(), "网络错误");
            }
        });
    }

    /**
     * 取得用户在该任务平台上绑定的账号：没有则去绑定，有则选择一个接单
     */
    private void getNumberList(final HomeTaskBeen task) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(getActivity()));
        OkGo.post(Api.NUMBER_LIST).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Holds only the accounts whose platform matches the task. The selection dialog is
                // built from this list, so its positions index it.
                final List<KsId> ksIds = new ArrayList<>();
                List<KsId> all = HomeManager.getInstance().getKsIdList(getActivity(), s);
                // A null parse result counts as no accounts and leads to the bind prompt.
                for (KsId ksId : all == null ? new ArrayList<KsId>() : all) {
                    if (ksId.getPlatform() == task.getPlatform()) {
                        ksIds.add(ksId);
                    }
                }
                if (ksIds.isEmpty()) {
                    final OneChoiceDialog.Builder builder = new OneChoiceDialog.Builder(getActivity());
                    // Platform 1 asks for a KS account; any other platform asks for a DY account.
                    final OneChoiceDialog dialog = builder.create(task.getPlatform() == 1 ? "请先绑定KS号再接单" : "请先绑定DY号再接单", "去绑定");
                    // The click listener is set on the builder after create and before show. The
                    // dialog is final so the click can dismiss it.
                    builder.gotoClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            loadNext(IdListActivity.class);
                        }
                    });
                    dialog.show();
                    // Returning here keeps the selection dialog from opening without accounts.
                    return;
                }
                IdSelectDialog.Builder builder = new IdSelectDialog.Builder(getActivity());
                final IdSelectDialog dialog = builder.create(ksIds, task.getPlatform());
                builder.idsDialogOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // The tapped position is read from the filtered ksIds, which is the list
                        // given to the dialog.
                        receiveTask(task, ksIds.get(position).getKs_id());
                    }
                });
                dialog.show();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(getActivity(), "网络错误");
            }
        });
    }

    /**
     * 接单；成功后到“我的任务”中该类型我接的任务
     */
    private void receiveTask(HomeTaskBeen task, String ksId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(getActivity()));
        params.put("task_id", task.getId());
        params.put("ks_id", ksId);
        OkGo.post(Api.RECEIVE_TASK_NEW).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The server message is shown whatever the code is.
                ToastUtils.show(getActivity(), HomeManager.getInstance().getMsg(getActivity(), s));
                // Only the take-success code reloads the hall list and sends the broadcast; other
                // codes leave the list as it is.
                if (HomeManager.getInstance().getCode2(getActivity(), s) == ServiceConfig.TAKE_CODE_1001) {
                    getTaskList();
                    // Sent with Context.sendBroadcast, not through the LocalBroadcastManager used
                    // for receiveAction, so only receivers registered on a context get it. The
                    // type extra tells them which task type was taken.
                    Intent intent = new Intent(ServiceConfig.goto_my_task);
                    intent.putExtra("type", typeId);
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(getActivity(), "网络错误");
            }
        });
    }
}
