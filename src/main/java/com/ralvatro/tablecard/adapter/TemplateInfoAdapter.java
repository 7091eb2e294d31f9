/*
 * Binds the editor cards for a table card template: position 0 is labelled as the front side and
 * every other position as the back. Each card loads a background bitmap into a TemplateView and
 * re-adds its bean's InformationView children on top of it. Tapping a child makes it the selected
 * InfoBean, which is held in one adapter-wide field that all cards share. The edit box, font and
 * size spinners, size seek bar and colour radio group then write into that selected bean and its
 * view. onClick switches background templates, aligns the selected child, or passes the img1 click
 * to the child listener.
 */
package com.ralvatro.tablecard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.TemplateBean;
import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.model.TemplateModel;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.view.InformationView;
import com.ralvatro.tablecard.view.SeekBarScaleView;
import com.ralvatro.tablecard.view.TemplateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.angmarch.views.NiceSpinner;

public class TemplateInfoAdapter extends BaseRecyAdapter<TemplateInfoBean> implements View.OnClickListener {
    private Context context;
    /**
     * The child being edited, shared by every bound card. It is null until a child is tapped or an
     * edit box gains focus, and the spinner, seek bar and radio listeners do nothing while it is
     * null.
     */
    private TemplateInfoBean.InfoBean infoBean;
    private boolean isModify;
    /**
     * Size labels from 16 to 192 in steps of 16, twelve in all. A child's sizeId is an index into
     * this list, so sizeId 3 shows "64"; the first eight entries run from 16 to 128.
     */
    private final List<String> allSizes;

    public TemplateInfoAdapter(Context context, @Nullable List<TemplateInfoBean> mData, boolean isModify) {
        super(context, mData);
        this.context = context;
        this.isModify = isModify;
        allSizes  = new ArrayList<>();
        allSizes.add("16");
        allSizes.add("32");
        allSizes.add("48");
        allSizes.add("64");
        allSizes.add("80");
        allSizes.add("96");
        allSizes.add("112");
        allSizes.add("128");
        allSizes.add("144");
        allSizes.add("160");
        allSizes.add("176");
        allSizes.add("192");
    }

    @Override
    public int getItemViewType(int position, TemplateInfoBean bean) {
        return 0;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_settemplate;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<TemplateInfoBean> data, TemplateInfoBean bean, int position, int viewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // The first card gets no bottom margin and every later card gets 120 dp below it.
        if (position == 0) {
            layoutParams.bottomMargin = DensityUtils.dp2px(context,0);
        }else {
            layoutParams.bottomMargin = DensityUtils.dp2px(context,120);
        }
        holder.itemView.setLayoutParams(layoutParams);
        final RadioButton rbWhite = holder.getView(R.id.rbWhite);
        final RadioButton rbBlack = holder.getView(R.id.rbBlack);
        final RadioButton rbRed = holder.getView(R.id.rbRed);
        TextView tvName = holder.getView(R.id.tvName);
        final Button tvLeft = holder.getView(R.id.tvLeft);
        final Button tvRight = holder.getView(R.id.tvRight);
        final Button tvTop = holder.getView(R.id.tvTop);
        final Button tvBottom = holder.getView(R.id.tvBottom);
        final Button tvCenter = holder.getView(R.id.tvCenter);
        final RadioGroup rg = holder.getView(R.id.rg);
        final NiceSpinner spinFontView = holder.getView(R.id.spinFont);
        final NiceSpinner spinSizeView = holder.getView(R.id.spinSize);
        final EditText edInfoView = holder.getView(R.id.edInfo);
        final SeekBarScaleView seekSizeView = holder.getView(R.id.seekSize);
        final TemplateView template = holder.getView(R.id.template);
        final ImageView imgLast = holder.getView(R.id.imgLast);
        final ImageView imgNext = holder.getView(R.id.imgNext);
        final ImageView img1 = holder.getView(R.id.img1);
        final ImageView imgTemplate = holder.getView(R.id.imgTemplate);
        final ImageView imgPlaceHolder = holder.getView(R.id.imgPlaceHolder);
        LinearLayout layoutInput = holder.getView(R.id.layoutInput);
        tvName.setText(position == 0 ? "正面" : "背面");
        // Outside modify mode the edit box is hidden, so child text can't be typed, but the other
        // controls are still bound.
        if (!isModify) {
            edInfoView.setVisibility(View.GONE);
        }
        spinFontView.setTextColor(context.getResources().getColor(R.color.blackTv));
        spinSizeView.setTextColor(context.getResources().getColor(R.color.blackTv));
        // Each clickable gets its adapter position as its tag; onClick reads it back to find this
        // card's bean, template view and imgTemplate.
        imgLast.setTag(position);
        imgNext.setTag(position);
        img1.setTag(position);
        tvLeft.setTag(position);
        tvRight.setTag(position);
        tvTop.setTag(position);
        tvBottom.setTag(position);
        tvCenter.setTag(position);
        imgLast.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        img1.setOnClickListener(this);
        // The edit box gets no position tag, because onClick handles an EditText and returns
        // before it reads any tag.
        edInfoView.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvTop.setOnClickListener(this);
        tvBottom.setOnClickListener(this);
        tvCenter.setOnClickListener(this);
        // The placeholder and the template share one 800 by 480 pixel layout, so both have the
        // same size.
        RelativeLayout.LayoutParams templateLp = new RelativeLayout.LayoutParams(800,480);
        imgPlaceHolder.setLayoutParams(templateLp);
        template.setLayoutParams(templateLp);
        String defaultImgSrc;
        // Picks the background: the first photo in the app-wide list by default, replaced by any
        // photo whose orderNo equals this card's templateId. The loop does not break, so with
        // duplicate matches the last one wins; templateId 2 with photos ordered 1, 2, 3 picks the
        // second photo.
        if (MainApplication.getInstance().photos != null && MainApplication.getInstance().photos.size() > 0) {
            defaultImgSrc = MainApplication.getInstance().photos.get(0).getImageSrc();
            for (int i = 0; i < MainApplication.getInstance().photos.size(); i++) {
                PhotoBean photoBean = MainApplication.getInstance().photos.get(i);
                if (photoBean.getOrderNo() == bean.getTemplateId())
                    defaultImgSrc = photoBean.getImageSrc();
            }
        }else {
            defaultImgSrc = "";
        }
        // A loading image shows until the bitmap arrives; onResourceReady clears it, and on a
        // failed load it stays.
        Glide.with(context).load(R.drawable.template_loading).into(imgPlaceHolder);
        // One bitmap feeds both the template background and imgTemplate. imgTemplate is stored on
        // the bean so onClick can swap it later. The load is tied to the template view, so a
        // recycled card's next load cancels the earlier one, whose bitmap is taken off both views.
        Glide.with(context).asBitmap().load(defaultImgSrc).into(new CustomViewTarget<TemplateView, Bitmap>(template) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Drawable drawable = new BitmapDrawable(resource);
                template.setBackground(drawable);
                imgTemplate.setImageBitmap(resource);
                imgPlaceHolder.setImageResource(0);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                template.setBackground(placeholder);
                imgTemplate.setImageDrawable(placeholder);
            }
        });
        bean.setImgTemplate(imgTemplate);
        final List<TemplateInfoBean.InfoBean> list = bean.getList();
        // The InformationView objects live on the beans and are added again on every bind, so the
        // old children are removed first to avoid duplicates when a card is rebound.
        template.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final TemplateInfoBean.InfoBean infoItem = list.get(i);
            final InformationView infoView = infoItem.getInfoView();
            template.addView(infoView);
            infoView.setSizeId(infoItem.getSizeId());
            infoView.setTextTypeId(infoItem.getTextTypeId());
            infoView.setTextColorId(infoItem.getColorId());
            // The tag holds the child's index in list; the click and move listeners read it to
            // find the matching InfoBean.
            infoView.setTag(i);
            infoView.setDefaultPosition(infoItem.getX(), infoItem.getY());
            // Tapping a child selects it: it becomes the adapter-wide infoBean and this card's
            // infoPosition, and every control is loaded with its message, colour, font and size.
            // Checking a radio button and setting the bar's stage fire their listeners, which
            // write the same values back into the bean.
            infoView.setOnClickListener(v -> {
                int id = (int) infoView.getTag();
                infoBean = list.get(id);
                bean.setInfoPosition(id);
                edInfoView.setText(infoBean.getMsg());
                switch (infoItem.getColorId()) {
                    case 0: rbWhite.setChecked(true);break;
                    case 1: rbBlack.setChecked(true);break;
                    case 2: rbRed.setChecked(true);break;
                }
                edInfoView.setBackgroundResource(R.drawable.bg_4783ff_input);
                // Only child 0 may use all twelve sizes; the others are limited to the first
                // eight. The seek bar gets the same number of stages, so a stage and a spinner
                // index always mean the same size.
                if (id == 0) {
                    spinSizeView.attachDataSource(allSizes);
                    seekSizeView.setScaleNumber(allSizes.size());
                }else {
                    spinSizeView.attachDataSource(allSizes.subList(0,8));
                    seekSizeView.setScaleNumber(allSizes.subList(0,8).size());
                }
                layoutInput.setVisibility(View.VISIBLE);
                seekSizeView.setStage(infoItem.getSizeId());
                spinFontView.setSelectedIndex(infoItem.getTextTypeId());
                spinSizeView.setSelectedIndex(infoItem.getSizeId());
            });
            // Dragging a child writes its new x and y straight into its own bean, whichever child
            // is currently selected.
            infoView.setOnPositionChangeListener((x, y) -> {
                int id = (int) infoView.getTag();
                TemplateInfoBean.InfoBean infoBean = list.get(id);
                infoBean.setX(x);
                infoBean.setY(y);
            });
            infoView.setText(infoItem.getMsg());
            // An empty message is drawn as a 20 dp dashed square with tab text, so the child still
            // shows and can be tapped.
            if (TextUtils.isEmpty(infoItem.getMsg())) {
                infoView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20)));
                infoView.setBackgroundResource(R.drawable.bg_dash);
                infoView.setText("\t\t\t\t");
            }
        }
        // Stored on the bean so onClick can change this card's background later.
        bean.setTemplateView(template);
        List<String> fontNames = new ArrayList<>();
        fontNames.add("宋体");
        fontNames.add("黑体");
        fontNames.add("仿宋");
        fontNames.add("楷体");
        spinFontView.attachDataSource(fontNames);
        // The spinner index 0 to 3 is stored as textTypeId, so the order of fontNames must stay fixed.
        spinFontView.setOnSpinnerItemSelectedListener((parent,view,pos,id) -> {
            if (TemplateInfoAdapter.this.infoBean != null) {
                TemplateInfoAdapter.this.infoBean.setTextTypeId(pos);
                TemplateInfoAdapter.this.infoBean.getInfoView().setTextTypeId(pos);
            }
        });
        // The size spinner and seek bar start with eight sizes; tapping child 0 widens both to
        // twelve.
        List<String> sizes = allSizes.subList(0,8);
        spinSizeView.attachDataSource(sizes);
        // The current watcher is kept in the edit box's tag, so a recycled holder drops the
        // watcher from its previous bind instead of stacking a second one.
        if (edInfoView.getTag() instanceof TextWatcher)
            edInfoView.removeTextChangedListener((TextWatcher) edInfoView.getTag());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change copies the whole text into the selected bean, which by then has been
                // set by a child tap or the focus listener. A non-empty message gives the child
                // wrap-content size and no background; an empty one turns it back into the dashed
                // placeholder.
                String msg = edInfoView.getText().toString();
                infoBean.setMsg(msg);
                InformationView informationView = infoBean.getInfoView();
                if (!TextUtils.isEmpty(msg)) {
                    informationView.setLayoutParams(new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    informationView.setText(msg);
                    informationView.setBackground(null);
                }else {
                    informationView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,20), DensityUtils.dp2px(context,20)));
                    informationView.setBackgroundResource(R.drawable.bg_dash);
                    informationView.setText("\t\t\t\t");
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        edInfoView.setTag(watcher);
        edInfoView.addTextChangedListener(watcher);
        // Whenever the edit box gains or loses focus, the selection is reset to this card's
        // infoPosition, so typing goes to the child last tapped on this card rather than to one on
        // another card.
        edInfoView.setOnFocusChangeListener((v,hasFocus) -> infoBean = list.get(bean.getInfoPosition()));
        int stageCount = allSizes.subList(0,8).size();
        seekSizeView.setScaleNumber(stageCount);
        // The seek bar and size spinner drive each other: moving the bar writes the stage as
        // sizeId and selects the same spinner index, and picking a spinner item moves the bar to
        // that stage.
        seekSizeView.setOnSeekBarChangeListener((seekBar,stage) -> {
            if (TemplateInfoAdapter.this.infoBean != null) {
                TemplateInfoAdapter.this.infoBean.setSizeId(stage);
                TemplateInfoAdapter.this.infoBean.getInfoView().setSizeId(stage);
                spinSizeView.setSelectedIndex(stage);
            }
        });
        spinSizeView.setOnSpinnerItemSelectedListener((parent,view,pos,id) -> seekSizeView.setStage(pos));
        // Colour ids are fixed as white 0, black 1 and red 2, matching the switch in the child
        // click listener.
        rg.setOnCheckedChangeListener((group,checkedId) -> {
            if (TemplateInfoAdapter.this.infoBean != null) {
                switch (checkedId) {
                    case R.id.rbWhite:
                        TemplateInfoAdapter.this.infoBean.setColorId(0);
                        TemplateInfoAdapter.this.infoBean.getInfoView().setTextColorId(0);
                        break;
                    case R.id.rbBlack:
                        TemplateInfoAdapter.this.infoBean.setColorId(1);
                        TemplateInfoAdapter.this.infoBean.getInfoView().setTextColorId(1);
                        break;
                    case R.id.rbRed:
                        TemplateInfoAdapter.this.infoBean.setColorId(2);
                        TemplateInfoAdapter.this.infoBean.getInfoView().setTextColorId(2);
                        break;
                }
            }
        });
        // The bar starts at stage 0 on every bind. The selected child is set aside meanwhile, so a
        // rebind does not write stage 0 into its size through the listener above.
        TemplateInfoBean.InfoBean selected = infoBean;
        infoBean = null;
        seekSizeView.setStage(0);
        infoBean = selected;
    }

    @Override
    public void onClick(View v) {
        // A tap on the edit box makes it focusable, focuses it, puts the cursor after the text and
        // opens the keyboard.
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            String textStr = editText.getText().toString();
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setSelection(textStr.length());
            openInputMethod(editText);
            return;
        }
        int position = (int) v.getTag();
        TemplateInfoBean bean = getDatas().get(position);
        TemplateView template = bean.getTemplateView();
        ImageView imgTemplate = bean.getImgTemplate();
        int templateId = bean.getTemplateId();
        InformationView informationView = null;
        // The alignment buttons act on the selected child, whichever card it belongs to, and do
        // nothing before any child is selected.
        if (infoBean != null) {
            informationView = infoBean.getInfoView();
        }
        switch (v.getId()) {
            case R.id.imgLast:
                // templateId is treated as 1-based, so the previous template is at index
                // templateId - 2. At templateId 3 the entry at index 1 is used; at 1 nothing
                // changes.
                if (templateId > 1) {
                    TemplateBean templateBeanB = TemplateModel.getInstance().getTemplateImgs().get(templateId - 2);
                    template.setBackgroundResource(templateBeanB.getImg());
                    imgTemplate.setImageResource(templateBeanB.getImg());
                    bean.setTemplateId(templateBeanB.getId());
                }
                break;
            case R.id.imgNext:
                // The next template is at index templateId, for example index 3 when templateId is
                // 3, and past the last entry nothing changes. The new id is taken from the
                // template entry itself.
                if (templateId < TemplateModel.getInstance().getTemplateImgs().size()) {
                    TemplateBean templateBeanN = TemplateModel.getInstance().getTemplateImgs().get(templateId);
                    template.setBackgroundResource(templateBeanN.getImg());
                    imgTemplate.setImageResource(templateBeanN.getImg());
                    bean.setTemplateId(templateBeanN.getId());
                }
                break;
            // Codes passed to setFixedPosition: left 0, right 1, center 2, top 3, bottom 4.
            case R.id.tvLeft:
                if (informationView != null)
                    informationView.setFixedPosition(0);
                break;
            case R.id.tvRight:
                if (informationView != null)
                    informationView.setFixedPosition(1);
                break;
            case R.id.tvTop:
                if (informationView != null)
                    informationView.setFixedPosition(3);
                break;
            case R.id.tvBottom:
                if (informationView != null)
                    informationView.setFixedPosition(4);
                break;
            case R.id.tvCenter:
                if (informationView != null)
                    informationView.setFixedPosition(2);
                break;
            case R.id.img1:
                // The img1 click is handled outside the adapter through the base class's child
                // listener, if one is set, with this card's bean and position.
                if (childViewClickListener != null) {
                    childViewClickListener.onChildViewClick(v,bean,position);
                }
                break;
        }
    }

    /**
     * Shows the keyboard 200 ms later on a Timer thread, after the focus request made just before.
     * Each call creates a new Timer, cancelled (its thread ended) once it has run.
     */
    public void openInputMethod(final EditText editText) {
        try {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        inputMethodManager.showSoftInput(editText, 0);
                    timer.cancel();
                }
            }, 200);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for whichever view currently has focus in the activity. The context must
     * be an Activity; the method returns false when nothing has focus or when any exception is
     * thrown, including a failed cast.
     */
    public boolean closeInputMethod() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && ((Activity)context).getCurrentFocus() != null)
                return inputMethodManager.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
