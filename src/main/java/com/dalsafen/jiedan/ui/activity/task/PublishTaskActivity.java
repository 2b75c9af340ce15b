/*
 * Lets the user publish a task. The user picks a platform and a task type from two tag grids
 * filled from the server, then enters a work link or ID and a count, and sees the unit price and
 * the total. Choosing a type fetches its unit price, and the total is recomputed whenever the
 * price or the count changes. publish checks the form and sends it. On success it posts
 * PublishFinishEvent and closes; a not-enough-balance code offers the coin purchase screen
 * instead.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.TagAdapter;
import com.dalsafen.jiedan.been.Tag;
import com.dalsafen.jiedan.been.TaskType;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.constant.ServiceConfig;
import com.dalsafen.jiedan.event.PublishFinishEvent;
import com.dalsafen.jiedan.network.Api;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.activity.BuyFenBiActivity;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.ui.dialog.ScoreNotEnoughDialog;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.widget.NoScrollGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发布任务：选平台和任务类型，填写作品链接或ID和数量，按单价扣除交易币
 */
public class PublishTaskActivity extends BaseActivity implements TagAdapter.TagItemClick {
    /**
     * Both tag lists are filled once from the server in onCreate; after that only their checked
     * flags change.
     */
    private List<Tag> platformTags = new ArrayList<>();
    private List<Tag> typeTags = new ArrayList<>();
    private TagAdapter platformAdapter, typeAdapter;
    private EditText link_edit, count_edit;
    private TextView price_tv, total_tv;
    /**
     * The selected platform id, the selected type id and the fetched unit price. All start at 0,
     * and publish reads a platform or type of 0 as nothing chosen.
     */
    private int platform, type, price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task);
        // The default title bar is hidden because this layout has its own title and back button.
        isShowTitleBar(false);
        findView(R.id.back_lin).setOnClickListener(this);
        ((TextView) findView(R.id.title)).setText("发布任务");
        link_edit = findView(R.id.link_edit);
        count_edit = findView(R.id.count_edit);
        price_tv = findView(R.id.price_tv);
        total_tv = findView(R.id.total_tv);
        findView(R.id.publish_tv).setOnClickListener(this);
        platformAdapter = new TagAdapter(this, platformTags, this, false);
        ((NoScrollGridView) findView(R.id.gridview_platform)).setAdapter(platformAdapter);
        // The last argument is true for the type grid and false for the platform grid;
        // typeTagPosition tells the two grids apart by its isTpye flag.
        typeAdapter = new TagAdapter(this, typeTags, this, true);
        ((NoScrollGridView) findView(R.id.gridview_type)).setAdapter(typeAdapter);
        count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total on every edit of the count.
                showTotal();
            }
        });
        // Both lists load independently; a grid has nothing to choose until its list arrives.
        getPlatform();
        getTaskType();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_lin) {
            finish();
        } else if (v.getId() == R.id.publish_tv) {
            publish();
        }
    }

    /**
     * Makes each grid single-choice: only the tapped tag stays checked, and its id becomes the
     * selected platform or type.
     */
    @Override
    public void typeTagPosition(int position, boolean isTpye) {
        List<Tag> tags = isTpye ? typeTags : platformTags;
        for (int i = 0; i < tags.size(); i++) {
            tags.get(i).setChecked(i == position);
        }
        if (isTpye) {
            type = tags.get(position).getId();
            typeAdapter.refreshData(tags);
            // Each type change fetches that type's unit price; a platform change needs no price.
            getEvePrice();
        } else {
            platform = tags.get(position).getId();
            platformAdapter.refreshData(tags);
        }
    }

    private void getPlatform() {
        OkGo.post(Api.HOME_TASK_PLATFORM).tag(this).upJson("{}").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // Expects a data array of objects with platform and name. A parse failure is
                    // printed and ends the loop, and tags already added stay in the grid.
                    JSONArray array = new JSONObject(s).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        platformTags.add(new Tag(array.getJSONObject(i).getInt("platform"), array.getJSONObject(i).getString("name")));
                    }
                    platformAdapter.refreshData(platformTags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(PublishTaskActivity.this, "网络错误");
            }
        });
    }

    private void getTaskType() {
        OkGo.post(Api.HOME_TASK_TASKTYPE).tag(this).upJson("{}").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                List<TaskType> taskTypes = HomeManager.getInstance().getHomeTaskTypeList(PublishTaskActivity.this, s);
                // A null parse result leaves the type grid empty.
                if (taskTypes != null) {
                    for (TaskType taskType : taskTypes) {
                        typeTags.add(new Tag(taskType.getId(), taskType.getName()));
                    }
                    typeAdapter.refreshData(typeTags);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(PublishTaskActivity.this, "网络错误");
            }
        });
    }

    /**
     * 所选任务类型每个的交易币单价
     */
    private void getEvePrice() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        OkGo.post(Api.EVEPRICE_URL).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The price and the labels change only when the error field is empty.
                if (HomeManager.getInstance().getError(PublishTaskActivity.this, s).equals("")) {
                    // The price is read as an integer, so "5" gives 5.
                    price = Integer.parseInt(JsonUtil.jsonToMap(s).get("price").toString());
                    price_tv.setText("单价：" + price + "交易币");
                    showTotal();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(PublishTaskActivity.this, "网络错误");
            }
        });
    }

    private void showTotal() {
        String count = count_edit.getText().toString().trim();
        // Only one to six digits count as a number; an empty field, "12a" or seven digits give 0.
        // A count of 100 at a price of 5 shows 500.
        int total = count.matches("\\d{1,6}") ? Integer.parseInt(count) * price : 0;
        total_tv.setText("合计：" + total + "交易币");
    }

    private void publish() {
        String ksMes = link_edit.getText().toString().trim();
        String count = count_edit.getText().toString().trim();
        // The checks run in form order and stop at the first gap, so only one toast shows.
        if (platform == 0) {
            ToastUtils.show(this, "请选择平台");
            return;
        }
        if (type == 0) {
            ToastUtils.show(this, "请选择任务类型");
            return;
        }
        if (ksMes.isEmpty()) {
            ToastUtils.show(this, "请输入作品链接或ID");
            return;
        }
        if (count.isEmpty()) {
            ToastUtils.show(this, "请输入任务数量");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CommonSettingProvider.getId(this));
        params.put("platform", platform);
        params.put("type", type);
        params.put("ks_mes", ksMes);
        // The count is sent as the trimmed text; here it is checked only for being non-empty.
        params.put("count", count);
        OkGo.post(Api.PUBLISH_TASK_URL).tag(this).upJson(JsonUtil.objectToJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                int code = HomeManager.getInstance().getCode2(PublishTaskActivity.this, s);
                // Success shows the message, uses EventBus to tell the task list fragments to show
                // published tasks, and closes this screen.
                if (code == ServiceConfig.PUBLISH_CODE_1001) {
                    ToastUtils.show(PublishTaskActivity.this, HomeManager.getInstance().getMsg(PublishTaskActivity.this, s));
                    EventBus.getDefault().post(new PublishFinishEvent());
                    finish();
                } else if (code == ServiceConfig.PUBLISH_CODE_1002) {
                    ScoreNotEnoughDialog.Builder builder = new ScoreNotEnoughDialog.Builder(PublishTaskActivity.this);
                    final ScoreNotEnoughDialog dialog = builder.create();
                    builder.setBuyOnclickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            loadNext(BuyFenBiActivity.class);
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(PublishTaskActivity.this, HomeManager.getInstance().getMsg(PublishTaskActivity.this, s));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(PublishTaskActivity.this, "网络错误");
            }
        });
    }
}
