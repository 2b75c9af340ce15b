// Stand-in for ShareSDK (cn.sharesdk.framework), the QQ/WeChat sign-in service, which is not
// rebuilt: one Platform per name, and the accounts that tests register in place of the QQ or
// WeChat app (registerAccount, reset).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> ACCOUNTS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Test side: the account that signing in on the platform named platformName gives. */
    public static synchronized void registerAccount(String platformName, String userId,
                                                    String userName, String userIcon, String gender) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("userId", userId);
        user.put("userName", userName);
        user.put("userIcon", userIcon);
        user.put("userGender", gender);
        ACCOUNTS.put(platformName, user);
    }

    /** Test side: forgets the registered accounts and the platforms' signed-in users. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        PLATFORMS.clear();
    }

    static synchronized HashMap<String, Object> account(String platformName) {
        HashMap<String, Object> user = ACCOUNTS.get(platformName);
        return user == null ? null : new HashMap<>(user);
    }
}
