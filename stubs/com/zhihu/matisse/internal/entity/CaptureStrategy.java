// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where a photo taken
// in the picker would be stored (public or not, through the FileProvider of this authority).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    /**
     * Both arguments are dropped here.
     */
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
