// Stand-in for OkGo 2.x's PostRequest (com.lzy.okgo.request), which no registry serves: a POST
// with a JSON body (upJson), or a multipart form when files are added (params).
package com.lzy.okgo.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    private String json = "";
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        if (files.isEmpty()) {
            return builder.post(RequestBody.create(JSON, json));
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Every file goes as application/octet-stream here, where OkGo guesses the type from
            // the file name.
            form.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(FILE, file.getValue()));
        }
        return builder.post(form.build());
    }
}
