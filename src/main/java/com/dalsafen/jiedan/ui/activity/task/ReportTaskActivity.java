/*
 * Lets the user report a task: choose a report type from a spinner filled by the server, type a
 * description with a live character counter, attach up to nine pictures and submit.
 * picturePublishBeenList backs the picture grid and ends with a camera placeholder (select type 1)
 * after each pick; picked images are compressed and added before it. On submit, each real picture
 * is uploaded on its own, and each returned URL is stored with its list index. Once the number of
 * results equals the number of pictures, a handler message sorts them into list order and calls
 * reportUserTask. With no pictures, reportUserTask is called straight away.
 */
package com.dalsafen.jiedan.ui.activity.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.adapter.PublishTopicPicAdapter;
import com.dalsafen.jiedan.been.PicturePublishBeen;
import com.dalsafen.jiedan.been.ReportType;
import com.dalsafen.jiedan.been.UpLoadPathBeen;
import com.dalsafen.jiedan.compresshelper.CompressHelper;
import com.dalsafen.jiedan.compresshelper.FileUtil;
import com.dalsafen.jiedan.compresshelper.StringUtil;
import com.dalsafen.jiedan.constant.CommonSettingProvider;
import com.dalsafen.jiedan.service.HomeManager;
import com.dalsafen.jiedan.ui.base.BaseActivity;
import com.dalsafen.jiedan.utils.JsonUtil;
import com.dalsafen.jiedan.utils.ToastUtils;
import com.dalsafen.jiedan.widget.NoScrollGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ReportTaskActivity extends BaseActivity implements PublishTopicPicAdapter.ChoicePictureListener {
    /**
     * Read from the launching intent and sent unchanged in the report body; like task_id, it may
     * be null if the extra is missing.
     */
    String user_taskid;
    String task_id;
    NoScrollGridView gridView;
    private PublishTopicPicAdapter publishTopicPicAdapter;
    private PicturePublishBeen picturePublishBeenCamera;
    /**
     * Links the Matisse picker launched in startCamera to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Because of the trailing placeholder, size() - 1 is the number of real pictures.
     */
    private List<PicturePublishBeen> picturePublishBeenList = new ArrayList<>();
    TextView count_length_tv;
    String reportContent;
    EditText report_content_edit;
    private ProgressDialog dialog;
    /**
     * Upload results in the order they arrive, each tagged with its grid index so it can be sorted
     * back before sending.
     */
    private List<UpLoadPathBeen> upLoadPathBeens = new ArrayList<>();
    /**
     * Cleared on every submit and filled by the handler just before reportUserTask, so it only
     * holds URLs from the current attempt.
     */
    List<String> imgUrls = new ArrayList<>();
    List<ReportType> reportTypes;
    Spinner spinner_type;
    /**
     * Id of the chosen report type. It stays null until the type list loads, and the submit
     * handler refuses to send while it is null.
     */
    String report_type;
    String userid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task_id = this.getIntent().getStringExtra("task_id");
        user_taskid = this.getIntent().getStringExtra("user_taskid");
        // Sent as from_userid in the report body.
        userid = CommonSettingProvider.getId(this);
        setContentView(R.layout.activity_report);
        initMyView();
        initData();
        // Called after initMyView so spinner_type already exists when the response fills it.
        getReportType();
    }

    private void initMyView() {
        isShowTitleBar(false);
        findView(R.id.back_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("举报");
        gridView = findView(R.id.gridview_report);


        count_length_tv = findView(R.id.count_length_tv);
        report_content_edit = findView(R.id.report_content_edit);
        dialog = new ProgressDialog(this);
        dialog.setMessage("数据加载中...");
        report_content_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 200, for example "(5/200)" for five
                // characters.
                reportContent = report_content_edit.getText().toString();
                if(!StringUtil.isEmpty(reportContent)) {
                    count_length_tv.setText("(" + reportContent.length() + "/200)");
                } else {
                    count_length_tv.setText("(0/200)");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        spinner_type = this.findViewById(R.id.spinner_type);
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions match reportTypes because spinnerData was built from it in the same
                // order.
                report_type = reportTypes.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        findView(R.id.submit_report_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so a repeated submit does not send URLs left over from an earlier
                // try.
                imgUrls.clear();
                if(report_type==null){
                    ToastUtils.show(ReportTaskActivity.this,"请选择据举报类型");
                }else {
                    reportContent=report_content_edit.getText().toString();
                    if(StringUtil.isEmpty(reportContent)){
                        ToastUtils.show(ReportTaskActivity.this,"请输入举报内容");
                    }else {
                        // A size above 1 means there is at least one real picture besides the
                        // placeholder.
                        if(picturePublishBeenList.size()>1){
                            dialog.show();
                            upLoadPathBeens.clear();
                            // Example: for [A, B, placeholder], uploads start for indexes 0 and 1.
                            // If B finishes first, the later sort still puts A's URL first.
                            for (int i = 0; i < picturePublishBeenList.size(); i++) {
                                // Select type 1 marks the camera placeholder, which is never
                                // uploaded.
                                if (picturePublishBeenList.get(i).getSelectType() != 1) {
                                    uploadImage(i, picturePublishBeenList.get(i).getPath().toString());
                                }
                            }
                        }else {
                            // No pictures, so the report goes out directly with an empty imgUrls.
                            reportUserTask();
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        picturePublishBeenCamera = new PicturePublishBeen();
        picturePublishBeenCamera.setSelectType(1);
        picturePublishBeenCamera.setPath(R.drawable.photo_task);
        picturePublishBeenList.add(picturePublishBeenCamera);
        // Passing this as the ChoicePictureListener lets the grid call startCamera and deletePic.
        publishTopicPicAdapter = new PublishTopicPicAdapter(ReportTaskActivity.this, picturePublishBeenList, this);
        gridView.setAdapter(publishTopicPicAdapter);

    }

    /**
     * Names shown in the spinner, in the same order as reportTypes.
     */
    private List<String> spinnerData = new ArrayList<>();

    private void getReportType() {
        HashMap<String, Object> map = new HashMap<>();
        OkGo.post("http://api.example/api/task/getReportType")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("getReportType--success", s);
                        int code = HomeManager.getInstance().getCode2(ReportTaskActivity.this, s);
                        // A code of 1000 means success; on any other code the spinner stays empty
                        // and report_type stays null.
                        if (code == 1000) {
                            reportTypes = HomeManager.getInstance().getReportTypes(ReportTaskActivity.this, s);
                            if (reportTypes != null && reportTypes.size() > 0) {
                                // The first type is preselected, so the user can submit without
                                // touching the spinner.
                                report_type = reportTypes.get(0).getId();
                                for (int i = 0; i < reportTypes.size(); i++) {
                                    spinnerData.add(reportTypes.get(i).getName());
                                    // A new adapter is set on each pass; the one set on the last
                                    // pass holds every name.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReportTaskActivity.this,
                                            android.R.layout.simple_spinner_item, spinnerData);
                                    // 设置下拉列表框的下拉选项样式
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // 将适配器添加到下拉列表上
                                    spinner_type.setAdapter(adapter);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(ReportTaskActivity.this, "网络错误");
                    }
                });

    }

    /**
     * Reads the fields at call time: report_type from the spinner, reportContent from the submit
     * handler and imgUrls from the handler, or an empty list when there are no pictures.
     */
    private void reportUserTask() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_taskid", user_taskid);
        map.put("from_userid", userid);
        map.put("task_id", task_id);
        map.put("report_type", report_type);
        map.put("desc", reportContent);
        map.put("picture", imgUrls);
        OkGo.post("http://api.example/api/task/reportUserTask")
                .tag(this)
                .upJson(JsonUtil.objectToJson(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The dialog is dismissed before the code is checked, so it closes on both
                        // outcomes.
                        dialog.dismiss();
                        Log.i("ksidList--success", s);
                        int code = HomeManager.getInstance().getCode2(ReportTaskActivity.this, s);
                        // On success the server's message is shown and the screen closes. On any
                        // other code the message is shown and the form stays open for another try.
                        if (code == 1000) {
                            String msg = HomeManager.getInstance().getMsg(ReportTaskActivity.this, s);
                            ToastUtils.show(ReportTaskActivity.this,msg);
                            finish();
                        } else {
                            String msg = HomeManager.getInstance().getMsg(ReportTaskActivity.this, s);
                            ToastUtils.show(ReportTaskActivity.this,msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialog.dismiss();
                        ToastUtils.show(ReportTaskActivity.this, "网络错误");
                    }
                });
    }

    @Override
    public void startCamera(int position) {
        // size() - 1 counts the real pictures. Example: three pictures make a list of size 4, so
        // maxSelectable is 9 - 3 = 6.
        if (picturePublishBeenList.size() - 1 < 9) {
            Matisse.from(ReportTaskActivity.this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                    .countable(true)//有序选择图片 123456...
                    .showSingleMediaType(true)
                    .maxSelectable(9 - (picturePublishBeenList.size() - 1))
                    .capture(true)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.dalsafen.jiedan.fileprovider"))//存储到哪里
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .gridExpectedSize(
                            getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .thumbnailScale(0.85f)
                    .imageEngine(new PicassoEngine())
                    .theme(R.style.Matisse_Zhihu)
                    .forResult(REQUEST_CODE_CHOOSE);

        } else {
            ToastUtils.show(ReportTaskActivity.this, "最多只能上传9张图片");
        }
    }

    @Override
    public void deletePic(int position) {
        // Removes the item at the grid position. If the list is left empty, the placeholder is
        // added back so the grid can still open the picker.
        picturePublishBeenList.remove(position);
        if (picturePublishBeenList.size() == 0) {
            picturePublishBeenCamera.setSelectType(1);
            picturePublishBeenList.add(picturePublishBeenCamera);
        } else if (picturePublishBeenList.size() == 1) {
            picturePublishBeenCamera.setSelectType(1);

        }
        publishTopicPicAdapter.refreshData(picturePublishBeenList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this screen's picker request when it succeeded and returned data.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && data != null) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                // The placeholder is taken out first and added back after the loop, so new
                // pictures go before it and it stays last.
                picturePublishBeenList.remove(picturePublishBeenCamera);
                for (String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        // Empty paths are skipped. Each remaining file is compressed, and only
                        // when the compressed file exists is it added with select type 2.
                        File newFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(FileUtil.getFileByPath(path));
                        if (FileUtil.isFileExists(newFile)) {
                            PicturePublishBeen picturePublishBeen = new PicturePublishBeen();
                            picturePublishBeen.setSelectType(2);
                            picturePublishBeen.setPath(newFile.getAbsolutePath());
                            picturePublishBeenList.add(picturePublishBeen);
                        }
                    }
                }
                picturePublishBeenCamera.setSelectType(1);
                picturePublishBeenList.add(picturePublishBeenCamera);
                publishTopicPicAdapter.refreshData(picturePublishBeenList);
            }
        }
    }

    /**
     * Sends one file as the multipart field "file". The JSON reply is read into a map, and an
     * empty "error" value counts as success and supplies "fullpath".
     */
    private void uploadImage(final int position, final String path) {
        OkGo.post("http://api.example/api/Upload/upload")
                .tag(this)
                .params("file", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Map<String, Object> dataMap = JsonUtil.jsonToMap(s);
                        String error = dataMap.get("error").toString();
                        if (TextUtils.isEmpty(error)) {
                            String fullpath = dataMap.get("fullpath").toString();
                            UpLoadPathBeen upLoadPathBeen = new UpLoadPathBeen();
                            upLoadPathBeen.setPath(fullpath);
                            upLoadPathBeen.setPosition(position);
                            upLoadPathBeens.add(upLoadPathBeen);
                            // every picture except the camera placeholder is uploaded
                            if (upLoadPathBeens.size() == picturePublishBeenList.size() - 1) {
                                // Example: two pictures give a list of size 3, so message 1001 is
                                // sent when the second URL arrives, in whichever order they
                                // finish.
                                handler.sendEmptyMessage(1001);
                            }
                        } else {
                            // A failed upload closes the dialog and shows the server's error. No
                            // report is sent, because the count above will not be reached.
                            dialog.dismiss();
                            ToastUtils.show(ReportTaskActivity.this, error);
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dialog.dismiss();
                        ToastUtils.show(ReportTaskActivity.this, "网络错误");
                    }
                });
    }

    /**
     * Created with the activity on the main thread, so handleMessage and the reportUserTask call
     * it makes run on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Sorts with the ordering UpLoadPathBeen defines, then copies the paths into
                    // imgUrls in that order.
                    Collections.sort(upLoadPathBeens);
                    for (int i = 0; i < upLoadPathBeens.size(); i++) {
                        imgUrls.add(upLoadPathBeens.get(i).getPath());
                    }
                    reportUserTask();
                    break;
            }
        }
    };
}
