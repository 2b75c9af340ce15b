// Stand-in for NetEase IM's RequestCallback (com.netease.nimlib.sdk), which is not rebuilt: how
// an IM request answers.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
