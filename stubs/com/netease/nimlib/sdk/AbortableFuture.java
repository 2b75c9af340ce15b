// Stand-in for NetEase IM's AbortableFuture (com.netease.nimlib.sdk), which is not rebuilt: an IM
// request under way; after abort() its callback is not told.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {

    boolean abort();
}
