/*
 * Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine), which no registry serves here.
 * How a picker screen loads pictures into its views: a grid thumbnail and a full preview. The app hands
 * one in (utils.MyGlideEngine); the system picker that the Matisse stand-in opens draws its own.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * Loads uri into imageView as a square thumbnail of resize pixels, showing placeholder meanwhile.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * Loads uri into imageView at resizeX by resizeY pixels.
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
