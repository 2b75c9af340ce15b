// Stand-in for MobSDK (com.mob), the start-up of the ShareSDK sign-in and share service, which
// is not rebuilt: there is nothing to start.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
