// Stand-in for Matisse's MimeType (com.zhihu.matisse): the picture types the app lets users pick.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Only three image types; Matisse also lists video types.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    private final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
