// Stand-in for jrmf360's ToastUtil (com.jrmf360.normallib.base.utils), which no registry serves:
// a short Toast.
package com.jrmf360.normallib.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
