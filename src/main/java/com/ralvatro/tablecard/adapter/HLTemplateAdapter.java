/*
 * Builds a scaled preview of each device template for a list row. TemplateModel turns the bean
 * into template data, and only the first entry is used. That entry picks the background photo from
 * the app-wide photo list and supplies the text fields placed on the TemplateView. Glide loads the
 * photo as the view's background while a separate ImageView shows a loading animation. The bean's
 * check flag controls the row highlight, and iniStatus clears that flag on every bean.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.model.TemplateModel;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.view.InformationView;
import com.ralvatro.tablecard.view.TemplateView;

import java.util.List;

public class HLTemplateAdapter extends BaseRecyAdapter<DevTemplateBean> {

    /**
     * Kept for the Glide requests, for TemplateModel and for the dp-to-px conversions done on each
     * bind.
     */
    private Context context;

    public HLTemplateAdapter(Context context, List<DevTemplateBean> lstDatas) {
        super(context, lstDatas);
        this.context = context;
    }


    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevTemplateBean> items,
                                 DevTemplateBean item, int position, int viewType) {
        TemplateView templateView = holder.getView(R.id.template);
        RelativeLayout rela = holder.getView(R.id.rela);
        ImageView imgPlaceHolder = holder.getView(R.id.imgPlaceHolder);
        // Both branches set the background, because a recycled row may still carry the highlight
        // from the item it showed before.
        if (item.isCheck()) {
            rela.setBackgroundResource(R.drawable.bg_item);
        } else {
            rela.setBackground(null);
        }
        // Only element 0 of this list is read below, so initTemplate must return at least one
        // entry for every bound item.
        List<TemplateInfoBean> templateInfoBeans = TemplateModel.getInstance().initTemplate(context, item);
        // Removes the info views added by the previous binding of this recycled row before the new
        // ones are added at the end of the method.
        templateView.removeAllViews();
        TemplateInfoBean itemTemplate = templateInfoBeans.get(0);


        // Background image: the photo whose order number matches the template id, else the first photo
        String imgUrl = "";
        if (MainApplication.getInstance().photos != null && !MainApplication.getInstance().photos.isEmpty()) {
            imgUrl = MainApplication.getInstance().photos.get(0).getImageSrc();
            // The loop does not break, so if several photos share the template id the last match
            // wins. With no match, the first photo picked above stays. With no photos, Glide is
            // asked to load the empty string.
            for (int i = 0; i < MainApplication.getInstance().photos.size(); i++) {
                PhotoBean photoBean = MainApplication.getInstance().photos.get(i);
                if (photoBean.getOrderNo() == itemTemplate.getTemplateId()) {
                    imgUrl = photoBean.getImageSrc();
                }
            }
        }
        // The loading image stays until the bitmap arrives; onResourceReady clears it with
        // resource id 0. The load is tied to the template view, so a recycled row's next load
        // cancels the earlier one, whose bitmap is taken off the view.
        Glide.with(context).load(R.drawable.template_loading).into(imgPlaceHolder);
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(new CustomViewTarget<TemplateView, Bitmap>(templateView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        templateView.setBackground(drawable);
                        imgPlaceHolder.setImageResource(0);
                    }

                    // Nothing is done on failure, so the loading image in imgPlaceHolder stays up
                    // and the previous background is kept.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        templateView.setBackground(placeholder);
                    }
                });

        for (TemplateInfoBean.InfoBean infoBean : itemTemplate.getList()) {
            InformationView infoView = infoBean.getInfoView();
            // Each info view is made non-touchable and gets its text attributes applied after it
            // joins the template view.
            infoView.setTouchable(false);
            templateView.addView(infoView);
            // The size step maps linearly, at (sizeId + 1) × 2.4. For example, sizeId 0 gives 2.4
            // and sizeId 2 gives 3 × 16 × 0.15 = 7.2.
            infoView.setTextSize((float) ((infoBean.getSizeId() + 1) * 16 * 0.15));
            infoView.setTextTypeId(infoBean.getTextTypeId());
            infoView.setTextColorId(infoBean.getColorId());
            // Left and top are multipliers of a 120 × 72 dp box converted to pixels. For example,
            // left 0.5 and top 0.25 place the view at 60 dp and 18 dp, in pixels.
            infoView.setDefaultPosition((float) (DensityUtils.dp2px(context, 120) * infoBean.getLeft()), (float) (DensityUtils.dp2px(context, 72) *
                    infoBean.getTop()));
            infoView.setText(infoBean.getMsg());
        }

    }


    /**
     * Only clears the flags and does not notify the adapter, so the caller must refresh the list
     * for the highlights to disappear.
     */
    public void iniStatus() {
        List<DevTemplateBean> devTemplateBeans = getDatas();
        for (DevTemplateBean devTemplateBean : devTemplateBeans) {
            devTemplateBean.setCheck(false);
        }
    }


    /**
     * Every row uses the same view type, so every row gets the same layout.
     */
    @Override
    public int getItemViewType(int position, DevTemplateBean item) {
        return 0;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_hltemplate;
    }
}
