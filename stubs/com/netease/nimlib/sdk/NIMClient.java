// Stand-in for NetEase IM's NIMClient (com.netease.nimlib.sdk), which is not rebuilt: there is no
// IM server and no notification to show, so the settings are taken and dropped, and its
// AuthService has no session to end on logout.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMClient {

    private static final AuthService AUTH_SERVICE = new AuthService() {
        @Override
        public void logout() {
        }
    };

    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    /**
     * Any class but AuthService throws ClassCastException here; NIMClient returns the service
     * asked for.
     */
    public static <T> T getService(Class<T> service) {
        return service.cast(AUTH_SERVICE);
    }
}
