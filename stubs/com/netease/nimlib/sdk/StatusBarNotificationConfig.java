// Stand-in for NetEase IM's StatusBarNotificationConfig (com.netease.nimlib.sdk), which is not
// rebuilt: the app only hands it on.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
