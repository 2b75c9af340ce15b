// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), a QQ or WeChat sign-in, which is not
// rebuilt: showUser answers with the account a test registered for this platform's name
// (ShareSDK.registerAccount), else with an error; the answer comes on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * removeCookie is ignored here; ShareSDK uses it to also clear cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    /**
     * Does nothing here; in ShareSDK, true turns off sign-in through the installed app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        final PlatformActionListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> user = ShareSDK.account(name);
                if (user == null) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException("no " + name + " account on this device"));
                    }
                    return;
                }
                db.set(user);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }
}
