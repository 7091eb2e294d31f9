/*
 * Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity), which no registry serves here.
 * Where a camera shot would be stored: a public or private directory, shared through the FileProvider
 * of this authority.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
