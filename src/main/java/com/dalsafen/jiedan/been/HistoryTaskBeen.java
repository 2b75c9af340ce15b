package com.dalsafen.jiedan.been;

/**
 * 一个任务的接单记录
 */
public class HistoryTaskBeen {
    private int id;
    private String task_id;
    private String ks_id;
    private String ctime;
    private UserM user_mes;

    public int getId() {
        return id;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getKs_id() {
        return ks_id;
    }

    public String getCtime() {
        return ctime;
    }

    public UserM getUser_mes() {
        return user_mes;
    }
}
