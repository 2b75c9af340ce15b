// Stand-in for NetEase IM UIKit's StringUtil (com.netease.nim.uikit.common.util.string), which no
// registry serves.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
