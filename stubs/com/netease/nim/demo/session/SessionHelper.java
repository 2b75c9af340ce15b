// Stand-in for NetEase IM demo-app code, SessionHelper (com.netease.nim.demo.session), the chat
// screen, which is not rebuilt: there is no IM server, so it only records the account a chat
// was asked with, for tests to read (lastAccount).
package com.netease.nim.demo.session;

import android.content.Context;

public class SessionHelper {

    private static String lastAccount;

    public static void startP2PSession(Context context, String account) {
        lastAccount = account;
    }

    /** Test side: the account of the last chat asked for, or null. */
    public static String lastAccount() {
        return lastAccount;
    }
}
