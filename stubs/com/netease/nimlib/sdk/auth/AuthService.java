// Stand-in for NetEase IM's AuthService (com.netease.nimlib.sdk.auth), which is not rebuilt.
package com.netease.nimlib.sdk.auth;

public interface AuthService {

    void logout();
}
