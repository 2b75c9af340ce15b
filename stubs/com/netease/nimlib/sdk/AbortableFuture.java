// Stand-in for NetEase IM's AbortableFuture (com.netease.nimlib.sdk), which is not rebuilt: an IM
// request under way.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
}
