// Stand-in for OkGo 2.x's StringCallback (com.lzy.okgo.callback), which no registry serves: the
// reply body as a String; every method is called on the Android main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /** response is null when no reply came; a reply outside 2xx comes here with its response. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** The last good reply for the request's cache key, given before onError. */
    public void onCacheSuccess(String s, Call call) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
