// Stand-in for NetEase IM demo-app code, Preferences (com.netease.nim.demo.config.preference),
// which is not rebuilt: the saved IM account and token, kept in memory.
package com.netease.nim.demo.config.preference;

public class Preferences {

    private static String userAccount;
    private static String userToken;

    public static void saveUserAccount(String account) {
        userAccount = account;
    }

    public static void saveUserToken(String token) {
        userToken = token;
    }
}
