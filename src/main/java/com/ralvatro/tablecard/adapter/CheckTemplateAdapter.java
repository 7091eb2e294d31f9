/*
 * Binds each DevTemplateBean into a card that shows the template's name, a menu and a scaled live
 * preview of the template. The preview is a TemplateView sized templateWidth by templateHeight,
 * with a background image loaded by Glide and one InformationView per info entry placed inside it.
 * The delete flag and the stored user role choose between the normal buttons and the pass/refuse
 * review buttons. Every button is tagged with its position, and onClick turns a tap into a
 * child-view callback carrying that item.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ralvatro.tablecard.utils.HexUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.view.InformationView;
import com.ralvatro.tablecard.view.TemplateView;

import java.util.List;

public class CheckTemplateAdapter extends BaseRecyAdapter<DevTemplateBean> implements View.OnClickListener {


    private RecyclerView recyclerView;
    private Context context;
    /**
     * One MarginLayoutParams object is set on every item view; each bind overwrites its
     * bottomMargin before applying it.
     */
    private ViewGroup.MarginLayoutParams itemLp;
    private boolean isShowDelete;
    /**
     * The 600 by 360 defaults stay in force for the delete-flag constructor, which never sets the
     * size.
     */
    private int templateWidth = 600;
    private int templateHeight = 360;


    /**
     * This constructor takes the preview size but leaves the item's side margins at zero.
     */
    public CheckTemplateAdapter(Context context, RecyclerView recyclerView, List<DevTemplateBean> list, int templateWidth, int templateHeight) {
        super(context, list);
        this.context = context;
        this.recyclerView = recyclerView;
        this.templateWidth = templateWidth;
        this.templateHeight = templateHeight;
        itemLp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Uses the default preview size and gives every item 20dp margins on the left and right.
     */
    public CheckTemplateAdapter(Context context, RecyclerView recyclerView, List<DevTemplateBean> list, boolean isShowDelete) {
        super(context, list);
        this.context = context;
        this.recyclerView = recyclerView;
        this.isShowDelete = isShowDelete;
        itemLp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLp.leftMargin = DensityUtils.dp2px(context, 20);
        itemLp.rightMargin = DensityUtils.dp2px(context, 20);
    }

    /**
     * Only items bound afterwards see the new value; nothing here refreshes the list.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    @Override
    public int getItemViewType(int position, DevTemplateBean devTemplateBean) {
        return 0;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_check_template;
    }

    @Override
    public void myBindViewHolder(ViewHolder viewHolder, List<DevTemplateBean> datas, DevTemplateBean devTemplateBean, int pos, int viewType) {
        final TemplateView template = viewHolder.getView(R.id.template);
        LinearLayout menu = viewHolder.getView(R.id.menu);
        TextView tvModify = viewHolder.getView(R.id.tvModify);
        TextView tvDelete = viewHolder.getView(R.id.tvDelete);
        TextView tvPass = viewHolder.getView(R.id.tvPass);
        TextView tvRefuse = viewHolder.getView(R.id.tvRefuse);
        TextView tvName = viewHolder.getView(R.id.tvName);
        LinearLayout templateNavi = viewHolder.getView(R.id.templateNavi);
        LinearLayout reviewNavi = viewHolder.getView(R.id.reviewNavi);

        //占位图
        final ImageView imgPlaceHolder = viewHolder.getView(R.id.imgPlaceHolder);

        tvName.setText(!TextUtils.isEmpty(devTemplateBean.getName()) ? devTemplateBean.getName() : "暂无名称");
        // A checked item gets the bg_item background, and resource 0 clears it for unchecked
        // items.
        menu.setBackgroundResource(devTemplateBean.isCheck() ? R.drawable.bg_item : 0);
        tvDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        // When delete is shown, modify takes only the bottom-left rounded corner; otherwise it
        // rounds both bottom corners.
        tvModify.setBackgroundResource(isShowDelete ? R.drawable.bg_4783ff_bottom_left_round : R.drawable.bg_4783ff_bottom_round);
        // An admin (role 1) in template management passes or refuses a share still waiting (State 0).
        boolean review = isShowDelete && devTemplateBean.getState() == 0 && (int) SPUtils.getInstance(context).get("Sp_UserRole", 0) == 1;
        templateNavi.setVisibility(review ? View.GONE : View.VISIBLE);
        reviewNavi.setVisibility(review ? View.VISIBLE : View.GONE);
        //设置模板布局参数
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (pos == datas.size() - 1) {
                itemLp.bottomMargin = DensityUtils.dp2px(context, 80);
            } else {
                if (datas.size() % 2 == 0 && pos == datas.size() - 2) {
                    itemLp.bottomMargin = DensityUtils.dp2px(context, 80);
                } else {
                    itemLp.bottomMargin = DensityUtils.dp2px(context, 5);
                }
            }
        } else {
            if (pos == datas.size() - 1) {
                itemLp.bottomMargin = DensityUtils.dp2px(context, 80);
            } else {
                itemLp.bottomMargin = DensityUtils.dp2px(context, 5);
            }
        }
        viewHolder.itemView.setLayoutParams(itemLp);

        // A fresh params object per bind is shared by the preview and its placeholder, so both
        // cover the same area.
        RelativeLayout.LayoutParams currentTemplateRl = new RelativeLayout.LayoutParams(templateWidth, templateHeight);
        template.setLayoutParams(currentTemplateRl);
        imgPlaceHolder.setLayoutParams(currentTemplateRl);


        tvModify.setOnClickListener(this);
        menu.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvPass.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);

        // onClick reads the position back from these tags. The value is the position at bind time.
        tvModify.setTag(pos);
        menu.setTag(pos);
        tvDelete.setTag(pos);
        tvPass.setTag(pos);
        tvRefuse.setTag(pos);


        //初始化模板
        TemplateInfoBean infoBean = TemplateModel.getInstance().initTemplate(context, devTemplateBean).get(0);

        //设置模板背景
        String imgSrc = "";
        // Defaults to the first photo's image, then any photo whose orderNo equals the templateId
        // overrides it; if more than one matches, the last one wins. With no photo list, imgSrc
        // stays as initialised.
        if (MainApplication.getInstance().photos != null && MainApplication.getInstance().photos.size() > 0) {
            imgSrc = MainApplication.getInstance().photos.get(0).getImageSrc();
            for (int j = 0; j < MainApplication.getInstance().photos.size(); j++) {
                PhotoBean photoBean = MainApplication.getInstance().photos.get(j);
                if (photoBean.getOrderNo() == infoBean.getTemplateId()) imgSrc = photoBean.getImageSrc();
            }
        }

        Glide.with(context).load(R.drawable.template_loading).into(imgPlaceHolder);
        // The loading image stays until the bitmap arrives; then it becomes the background and the
        // placeholder is cleared. The load is tied to the template view, so a recycled holder's next
        // load cancels the earlier one, whose bitmap is taken off the view.
        Glide.with(context).asBitmap().load(imgSrc).into(new CustomViewTarget<TemplateView, Bitmap>(template) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                template.setBackground(new BitmapDrawable(resource));

                imgPlaceHolder.setImageResource(0);
            }

            // On failure nothing changes, so the loading image stays in view.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                // When Glide clears the load, its placeholder replaces the old bitmap as the
                // background.
                template.setBackground(placeholder);
            }
        });


        List<TemplateInfoBean.InfoBean> currentTemplateInfos = infoBean.getList();

        //清除模板view
        template.removeAllViews();


        // The scale comes from templateWidth and 800 and only affects text size, not positions.
        float scale = (float) HexUtil.div(templateWidth, 800.0, 2);
        for (TemplateInfoBean.InfoBean bean : currentTemplateInfos) {
            final InformationView informationView = bean.getInfoView();
            // Touch is turned off on each info view before it is added to the preview.
            informationView.setTouchable(false);
            template.addView(informationView);

            // Text size in pixels is (sizeId + 1) × 16 × scale, converted to sp; sizeId 0 gives 16
            // × scale px.
            informationView.setTextSize(DensityUtils.px2sp(context, (bean.getSizeId() + 1) * 16 * scale));
            informationView.setTextTypeId(bean.getTextTypeId());
            informationView.setTextColorId(bean.getColorId());
            // Left and top are multiplied by the preview size, so a left of 0.5 in a 600px-wide
            // preview places the view at x = 300.
            informationView.setDefaultPosition((float) (templateWidth * bean.getLeft()), (float) (templateHeight * bean.getTop()));
            informationView.setText(bean.getMsg());
        }

    }

    @Override
    public void onClick(View v) {
        // The tag set during bind gives the position; taps are dropped when no child-view listener
        // is set.
        int pos = (int) v.getTag();
        if (childViewClickListener != null) {
            childViewClickListener.onChildViewClick(v, getDatas().get(pos), pos);
        }
    }
}
