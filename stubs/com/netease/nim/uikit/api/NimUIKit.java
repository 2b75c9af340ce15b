// Stand-in for NetEase IM UIKit's NimUIKit (com.netease.nim.uikit.api), which is not rebuilt:
// with no IM server, login succeeds for a non-empty account and token and fails with 302 (bad
// account or token) otherwise; the answer comes on the main thread.
package com.netease.nim.uikit.api;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {

    public static AbortableFuture<LoginInfo> login(final LoginInfo info,
                                                   final RequestCallback<LoginInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                    callback.onFailed(302);
                } else {
                    callback.onSuccess(info);
                }
            }
        });
        return new AbortableFuture<LoginInfo>() {
        };
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
