// Stand-in for NetEase IM UIKit's LogUtil (com.netease.nim.uikit.common.util.log), which no
// registry serves: android.util.Log.
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
