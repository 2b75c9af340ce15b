// Stand-in for OkGo 2.x's CacheMode (com.lzy.okgo.cache), which no registry serves: the one mode
// the app uses, where a failed request answers with the last good reply kept for its cache key.
package com.lzy.okgo.cache;

public enum CacheMode {
    REQUEST_FAILED_READ_CACHE
}
