/*
 * Shows template background photos in a list. Each PhotoBean's image address is loaded by Glide as
 * a bitmap into the row's ImageView. The loading image serves as both the placeholder and the
 * error image.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.PhotoBean;

import java.util.List;

public class TemplateImgAdapter extends BaseRecyAdapter<PhotoBean> {

    private Context context;

    public TemplateImgAdapter(Context context, List<PhotoBean> lstDatas) {
        super(context, lstDatas);
        this.context = context;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<PhotoBean> items, PhotoBean item, int position, int viewType) {
        ImageView img = holder.getView(R.id.img);
        // New options are built on each bind, so every row's request gets the same placeholder and
        // error drawables.
        RequestOptions options = new RequestOptions();
        // The same loading image serves as both the placeholder and the error image, so a failed
        // load looks like one still in progress. The load is tied to the view, so a recycled row's
        // next load cancels the earlier one, whose bitmap gives way to the placeholder.
        options.placeholder(R.drawable.template_loading);
        options.error(R.drawable.template_loading);
        Glide.with(context)
                .asBitmap()
                .apply(options)
                .load(item.getImageSrc())
                .into(new CustomViewTarget<ImageView, Bitmap>(img) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        // The bitmap, the error drawable and the cleared placeholder all go to the
                        // view's background rather than its image. Each of them therefore replaces
                        // whichever was shown before.
                        img.setBackground(drawable);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        img.setBackground(errorDrawable);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        img.setBackground(placeholder);
                    }
                });


    }

    /**
     * Every row uses the same view type, so every row gets the item_img layout.
     */
    @Override
    public int getItemViewType(int position, PhotoBean item) {
        return 0;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_img;
    }
}
