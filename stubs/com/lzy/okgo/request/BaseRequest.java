// Stand-in for OkGo 2.x's request base (com.lzy.okgo.request), which no registry serves: the
// chain members the app calls and execute(), which runs the request on OkHttp. When the system
// property jiedan.backend is set (e.g. http://host:port), every URL's scheme, host and port are
// replaced by it, path and query kept.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** The last good reply per cache key. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private final String url;
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Sets the method and body of the request. */
    protected abstract Request.Builder method(Request.Builder builder);

    public void execute(final StringCallback callback) {
        Request request = method(new Request.Builder().url(target(url)).tag(tag)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callback, call, response, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    fail(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                // The cache lives in memory and is written only when a cache key was set; OkGo 2.x
                // stores replies in its database and uses the URL when no key is given.
                if (cacheKey != null && cacheMode != null) {
                    CACHE.put(cacheKey, body);
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body, call, response);
                    }
                });
            }
        });
    }

    private void fail(final StringCallback callback, final Call call, final Response response,
                      final Exception e) {
        final String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null
                ? CACHE.get(cacheKey) : null;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (cached != null) {
                    callback.onCacheSuccess(cached, call);
                }
                callback.onError(call, response, e);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static HttpUrl target(String url) {
        HttpUrl target = HttpUrl.parse(url);
        String backend = System.getProperty("jiedan.backend");
        if (backend == null || backend.isEmpty()) {
            return target;
        }
        HttpUrl base = HttpUrl.parse(backend);
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
