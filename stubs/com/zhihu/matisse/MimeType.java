/*
 * Stand-in for Matisse's MimeType (com.zhihu.matisse), which no registry serves here.
 * The media types a pick may be limited to; each carries its MIME string for the system picker.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MP4("video/mp4");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /**
     * Every image and video type.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
