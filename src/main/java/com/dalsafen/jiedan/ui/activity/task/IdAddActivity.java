/*
 * Lets the user bind an account ID to a platform. getPlatform loads the platform list from the
 * server into platformTags and a grid. Taps come back through platFormTagPosition, which keeps one
 * tag checked and copies its id into platform. The submit button checks that an ID was typed and
 * that platform is non-zero, then disables itself until add's callback turns it back on. A
 * getCode2 result of 1003 closes the screen.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.PlatformAdapter;
import com.dalsafen.jiedan.been.Tag;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.widget.NoScrollGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdAddActivity extends BaseActivity implements PlatformAdapter.TagItemClick {
    /**
     * Id of the selected platform tag; 0 means nothing has been picked yet and blocks submission.
     */
    private int platform = 0;
    /**
     * Read from CommonSettingProvider once in onCreate and sent with every add request.
     */
    private String userid;
    private Context mContext;
    NoScrollGridView gridview_task_platform;
    private EditText id_edit;
    private TextView id_add_tv;
    PlatformAdapter mPlatformAdapter;
    /**
     * The adapter and the selection logic both index into this same list, so a grid position maps
     * directly to an entry here.
     */
    List<Tag> platformTags;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid= CommonSettingProvider.getId(this);
        setContentView(R.layout.activity_id_add);
        mContext = this;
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
        ((TextView) findViewById(R.id.title)).setText("新增");
        id_edit = findView(R.id.id_edit);
        id_add_tv = findView(R.id.id_add_tv);
        id_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  input = id_edit.getText().toString();
                if(TextUtils.isEmpty(input)){
                    ToastUtils.show(IdAddActivity.this,"请输入账号");
                }else {
                    if(platform==0){
                        ToastUtils.show(IdAddActivity.this,"请选择平台");
                    }else {
                        // Disabled before the request so repeated taps cannot post the same
                        // binding twice; both add callbacks enable it again.
                        id_add_tv.setClickable(false);
                        add(input);
                    }
                }

            }
        });
        gridview_task_platform = findView(R.id.gridview_task_platform);
        platformTags = new ArrayList<>();
        // The request is asynchronous, so the grid stays empty and mPlatformAdapter stays null
        // until the response arrives.
        getPlatform();
    }
    /* 获取平台类型 */
    private void getPlatForm() {
        Tag tag = new Tag();
        tag.setId(1);
        tag.setTitle("喵咪");
        platformTags.add(tag);
        if(CommonSettingProvider.getIsshowFans(IdAddActivity.this).equals("1")) {
            Tag tag2 = new Tag();
            tag2.setId(2);
            tag2.setTitle("爆音");
            platformTags.add(tag2);
        }
    }
    /**
     * If several tags are checked, the last one wins; if none is checked, platform keeps its old
     * value.
     */
    private void getPlatformType() {
        for (int i =0;i<platformTags.size();i++){
            if(platformTags.get(i).isChecked()){
                platform = platformTags.get(i).getId();
            }
        }
    }
    private void getPlatform() {
        Map<String, Object> map = new HashMap<>();
        OkGo.post("http://api.server.example/api/config/getPlatform")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("HomeTaskList--success",s);
                        if (HomeManager.getInstance().getError(IdAddActivity.this,s).equals("")){
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each element must carry an int "platform" and a string "name". A
                                // missing key throws and is caught below, which keeps only the
                                // tags added before it. An empty array sets no adapter at all.
                                if(jsonArray.length()>0){
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jo = jsonArray.getJSONObject(i);
                                        Tag tag = new Tag();
                                        tag.setId(jo.getInt("platform"));
                                        tag.setTitle(jo.getString("name"));
                                        platformTags.add(tag);
                                        // Rebuilt on every pass, so after the loop the grid shows
                                        // the whole list. The cast works because this activity
                                        // implements TagItemClick.
                                        mPlatformAdapter = new PlatformAdapter(IdAddActivity.this, platformTags,
                                                (PlatformAdapter.TagItemClick) mContext,true);
                                        gridview_task_platform.setAdapter(mPlatformAdapter);
                                    }
                                }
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
    private void add(String id){
        Map<String, Object> map = new HashMap<>();
        map.put("userid",userid);
        map.put("ks_id",id);
        // Example: typing "abc" with the tag of id 2 checked sends userid, ks_id "abc" and
        // platform 2.
        map.put("platform",platform);
        OkGo.post("http://api.server.example/api/user/addNumber")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        id_add_tv.setClickable(true);
                        Log.i("ksidList--success",s);
                        // Only 1003 closes the screen; any other code shows the server's message
                        // and leaves the form open for another try.
                        if (HomeManager.getInstance().getCode2(IdAddActivity.this,s)==1003){
                            ToastUtils.show(IdAddActivity.this,"绑定成功！");
                            finish();
                        }else {
                            String msg = HomeManager.getInstance().getMsg(IdAddActivity.this,s);
                            ToastUtils.show(IdAddActivity.this,msg);
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure only re-enables the button and shows no message.
                        id_add_tv.setClickable(true);
                    }
                });
    }
    @Override
    public void platFormTagPosition(int i) {
        // Example: tapping position 1 of three tags leaves only tag 1 checked. platform is then
        // updated from that flag and the grid is redrawn.
        for (int j =0;j<platformTags.size();j++){
            if(i == j){
                platformTags.get(j).setChecked(true);
            }else {
                platformTags.get(j).setChecked(false);
            }
        }
        getPlatformType();
        mPlatformAdapter.refreshData(platformTags);
    }
}
