// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which is not rebuilt: the user a
// platform signed in, empty until showUser answered.
package cn.sharesdk.framework;

import java.util.Map;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    void set(Map<String, Object> user) {
        userId = (String) user.get("userId");
        userName = (String) user.get("userName");
        userIcon = (String) user.get("userIcon");
        userGender = (String) user.get("userGender");
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
