package com.dalsafen.jiedan.been;

/**
 * 公告：标题、内容与发布时间
 */
public class Notice {
    private String title;
    private String content;
    private String addtime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }
}
