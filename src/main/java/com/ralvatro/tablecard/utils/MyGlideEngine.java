/*
 * Matisse calls these methods to load its picker images. Each load goes through
 * Glide.with(context), so the request is tied to that context's lifecycle.
 */
package com.ralvatro.tablecard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse 选图用的 Glide 4 图片加载
 */
public class MyGlideEngine implements ImageEngine {

    /**
     * 网格缩略图，resize 为边长（px）
     */
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a still image, so GIFs do not play in the grid. The square override
        // combined with centerCrop fills each cell without stretching the image.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * 预览大图
     */
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Without asBitmap, GIFs can animate here. fitCenter shows the whole image within resizeX
        // by resizeY, and HIGH priority puts this load ahead of thumbnail loads.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }
}
