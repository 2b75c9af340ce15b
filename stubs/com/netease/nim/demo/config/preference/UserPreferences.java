// Stand-in for NetEase IM demo-app code, UserPreferences (com.netease.nim.demo.config.preference),
// which is not rebuilt: the user's notification settings, kept in memory; notifications are on
// until turned off, and no status-bar settings are saved until setStatusConfig.
package com.netease.nim.demo.config.preference;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class UserPreferences {

    private static boolean notificationToggle = true;
    private static StatusBarNotificationConfig statusConfig;

    public static boolean getNotificationToggle() {
        return notificationToggle;
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        return statusConfig;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        statusConfig = config;
    }
}
