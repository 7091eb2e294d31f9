/*
 * Lets the user build a new card template or edit an existing one, and then return it, save it as
 * a new one or update it. initView picks edit mode when the intent carries an "open_activity"
 * bundle holding a DevTemplateBean, and otherwise create mode, which starts from
 * TemplateModel.createCardStyle(). In both modes the bean becomes a list of TemplateInfoBean
 * pages, shown one at a time in a snapping RecyclerView. Tapping img1 on a page makes it the
 * current page and opens TemplateImgDialog, and the photo picked there is drawn onto that page.
 * Each button rebuilds devTemplateBean from the adapter's data: Complete returns it to the caller,
 * Save asks for confirmation first, and Update posts it directly.
 */
package com.ralvatro.tablecard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.TemplateInfoAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.model.TemplateModel;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.ralvatro.tablecard.view.ControlItemHeightManager;
import com.ralvatro.tablecard.view.TemplateImgDialog;
import com.ralvatro.tablecard.view.TemplateView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own listener for both adapter child clicks and confirm-window buttons, so the
 * devTemplateBean built in onViewClicked is the same one that onConfigWindow later posts.
 */
public class CreateTemplateActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener, ConfirmPopupWindow.OnConfigWindowClickListener {

    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;
    @BindView(R.id.rela1)
    RelativeLayout rela1;
    @BindView(R.id.rela2)
    RelativeLayout rela2;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;

    /**
     * Pages built in initView; initData hands this list to the adapter, so it expects initView to
     * have filled it first.
     */
    private List<TemplateInfoBean> list;
    private boolean isLocal;
    private ConfirmPopupWindow confirmWindow;
    private TemplateInfoAdapter adapter;
    private DevTemplateBean devTemplateBean;
    /**
     * Page whose img1 was last tapped; the image dialog's listener writes into it, so it is null
     * until a page has been tapped.
     */
    private TemplateInfoBean templateInfoBean;
    private TemplateImgDialog imgDialog;
    private Bundle bundle;
    /**
     * ID of the template being edited, taken from the bundle; it stays null in create mode and is
     * written back for Complete and Update.
     */
    private String templateId, name;
    private int userRole;


    @Override
    public int getLayoutId() {
        return R.layout.activity_create_template;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        // Falls back to 0 when no role has been stored, which leaves the update row hidden unless
        // the template is local.
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            setTitle("编辑模板", Constant.Icon_Back);
            DevTemplateBean templateBean = bundle.getParcelable("bundle_templateBean");
            isLocal = bundle.getBoolean("bundle_isLocal");
            boolean isFromTemplateManage = bundle.getBoolean("bundle_isFromTemplateManage");
            // The row rela1 is hidden when the screen is opened from template management.
            rela1.setVisibility(isFromTemplateManage ? View.GONE : View.VISIBLE);
            templateId = templateBean.getID();
            if (!TextUtils.isEmpty(templateBean.getName())) {
                edName.setText(templateBean.getName());
            }
            list = TemplateModel.getInstance().initTemplate(this, templateBean);
            // Update is offered for local templates or users with role 1
            rela2.setVisibility(isLocal || userRole == Constant.ROLE_MANAGER ? View.VISIBLE : View.GONE);
        } else {
            DevTemplateBean bean = TemplateModel.getInstance().createCardStyle();
            list = TemplateModel.getInstance().initTemplate(this, bean);
            rela1.setVisibility(View.GONE);
            rela2.setVisibility(View.GONE);
            tvSave.setText("保存");
            setTitle("创建模板", Constant.Icon_Back);
        }

        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
        // Snaps scrolling so that one page settles in view at a time.
        new PagerSnapHelper().attachToRecyclerView(listTemplate);
        listTemplate.setLayoutManager(new ControlItemHeightManager(this));

        imgDialog = new TemplateImgDialog(this);
        // The page's template id is set at once to the photo's order number, while the bitmap
        // arrives later through Glide's onResourceReady.
        imgDialog.setOnItemClickListener((position, item, view) -> {
            PhotoBean photoBean = (PhotoBean) item;
            ImageView imgTemplate = templateInfoBean.getImgTemplate();
            TemplateView templateView = templateInfoBean.getTemplateView();
            Glide.with(this).asBitmap().load(photoBean.getImageSrc())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The same bitmap is used both as the TemplateView background and as
                            // the page's thumbnail image.
                            templateView.setBackground(new BitmapDrawable(resource));
                            imgTemplate.setImageBitmap(resource);
                        }
                    });
            templateInfoBean.setTemplateId(photoBean.getOrderNo());
            imgDialog.dismiss();
        });
    }

    @Override
    public void initData() {
        adapter = new TemplateInfoAdapter(this, list,true);
        listTemplate.setAdapter(adapter);
        adapter.setOnChildViewClickListener(this);
    }

    @OnClick({R.id.tvComplete, R.id.tvSave, R.id.tvUpdate})
    public void onViewClicked(View view) {
        // Rebuilt from the adapter's current pages on every click, so edits up to this moment are
        // captured; the field keeps the result for onConfigWindow.
        devTemplateBean = TemplateModel.getInstance().createCardStyle(adapter.getDatas());
        switch (view.getId()) {
            case R.id.tvComplete:
                Intent intent = new Intent();
                devTemplateBean.setID(templateId);
                intent.putExtra("bundle_templateBean", devTemplateBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tvSave:
                // Save clears the ID even in edit mode, whereas Update keeps templateId; an empty
                // name only shows a toast and nothing is sent.
                devTemplateBean.setID("");
                name = edName.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    devTemplateBean.setName(name);
                    if (bundle != null) {
                        // Whether a bundle is present chooses the wording of the prompt: save-as
                        // for an edited template, create for a new one.
                        confirmWindow.show("另存模板", "是否将此模板另存为个人模板？");
                    } else {
                        confirmWindow.show("创建模板", "是否创建此模板为个人模板？");
                    }
                } else {
                    ToastUtils.showShort(this, "请填写模板名称");
                }
                break;
            case R.id.tvUpdate:
                devTemplateBean.setID(templateId);
                name = edName.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    devTemplateBean.setName(name);
                    // Update posts straight away, with no confirmation window.
                    createTemplate(devTemplateBean);
                } else {
                    ToastUtils.showShort(this, "请填写模板名称");
                }
                break;
        }
    }

    @Override
    public void onChildViewClick(View view, Object item, int position) {
        // The item is recorded on every child click, but only a tap on img1 opens the image
        // dialog.
        templateInfoBean = (TemplateInfoBean) item;
        if (view.getId() == R.id.img1) {
            imgDialog.show();
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The window closes on any button, but only tvConfirm goes on to post the template.
        confirmWindow.dismiss();
        if (view.getId() == R.id.tvConfirm) {
            createTemplate(devTemplateBean);
        }
    }

    private void createTemplate(DevTemplateBean devTemplateBean) {
        // Before the bean is serialised, state is forced to 1 and account is set from "sp_userId",
        // which defaults to an empty string.
        devTemplateBean.setState(1);
        devTemplateBean.setAccount((String) SPUtils.getInstance(this).get("sp_userId", ""));

        String json = GsonParseUtils.getInstance().toJson(devTemplateBean);
        // On a response, the server's message is shown, a refresh-template event is posted on the
        // default EventBus, and the activity finishes.
        httpModel.post("newtablecard/cardtemplate", json, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(CreateTemplateActivity.this, baseBean.getMessage());
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                CreateTemplateActivity.this.finish();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes both pop-ups so that neither is left showing once the activity is no longer
        // visible.
        imgDialog.dismiss();
        confirmWindow.dismiss();
    }
}
