// Stand-in for NetEase IM demo-app code, DemoCache (com.netease.nim.demo), which is not rebuilt:
// the IM account in use and the default status-bar notification settings, kept in memory.
package com.netease.nim.demo;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class DemoCache {

    private static String account;
    private static final StatusBarNotificationConfig NOTIFICATION_CONFIG = new StatusBarNotificationConfig();

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return NOTIFICATION_CONFIG;
    }
}
