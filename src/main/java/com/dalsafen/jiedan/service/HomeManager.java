package com.dalsafen.jiedan.service;

import android.content.Context;

import com.dalsafen.jiedan.utils.JsonUtil;

import java.util.Map;

/**
 * 解析服务器的应答：code、msg、error 与各列表
 */
public class HomeManager {
    private static final HomeManager instance = new HomeManager();

    public static HomeManager getInstance() {
        return instance;
    }

    private String get(String json, String key) {
        Map<String, Object> map = JsonUtil.jsonToMap(json);
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * 应答的 code，没有或不是数字时为 0
     */
    public int getCode2(Context context, String json) {
        try {
            return Double.valueOf(get(json, "code")).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getMsg(Context context, String json) {
        return get(json, "msg");
    }

    /**
     * 应答的 error，"" 表示成功
     */
    public String getError(Context context, String json) {
        return get(json, "error");
    }

    /**
     * 应答的未读数 count，没有或不是数字时为 0
     */
    public int getCount(Context context, String json) {
        try {
            return Double.valueOf(get(json, "count")).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
