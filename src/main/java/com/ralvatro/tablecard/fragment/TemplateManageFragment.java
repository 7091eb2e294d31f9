/*
 * Shows card templates in one list that switches between a personal tab and a shared tab, both
 * fetched from the same card-template endpoint with a different type parameter. Users can select,
 * modify, delete, share, approve or refuse templates. Row clicks from the adapter record the row
 * and its position, and each action that needs confirming stores a pending action type before
 * opening the shared confirmation popup. onConfigWindow then runs that pending action through
 * createTemplate or deleteTemplate. Both fetches share the list field and one adapter, so the last
 * response received decides what is shown, and pull-to-refresh and bus refresh events reload
 * whichever tab is checked.
 */
package com.ralvatro.tablecard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.MainActivity;
import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.activity.CreateTemplateActivity;
import com.ralvatro.tablecard.adapter.CheckTemplateAdapter;
import com.ralvatro.tablecard.base.BaseFragment;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateManageFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<DevTemplateBean>, ConfirmPopupWindow.OnConfigWindowClickListener {
    public static final String TAG = "TemplateManageFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rbLocal)
    RadioButton rbLocal;
    @BindView(R.id.rbShare)
    RadioButton rbShare;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;
    @BindView(R.id.rela1)
    RelativeLayout rela1;
    @BindView(R.id.rela2)
    RelativeLayout rela2;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.imgShare)
    ImageView imgShare;

    /**
     * Hosting activity, cast in initView; it serves as the context for the adapter and toasts and
     * as the launcher for the editor screen.
     */
    private MainActivity activity;
    /**
     * Latest list parsed by either fetch; deleteTemplate removes from it by the stored position,
     * so it must still be the list the adapter shows.
     */
    private List<DevTemplateBean> list;
    private CheckTemplateAdapter adapter;
    /**
     * Row selected in the personal tab, and the template that imgShare offers to share; every
     * completed personal load resets it to null.
     */
    private DevTemplateBean checkBean;
    /**
     * Read from shared preferences in initView; it decides tab visibility, delete buttons and the
     * state given to a shared copy.
     */
    private int userRole;

    private ConfirmPopupWindow confirmWindow;
    private EventBus bus;
    /**
     * Request code passed whenever CreateTemplateActivity is started for a result.
     */
    private static final int FINISH = 1;
    /**
     * Pending action for the confirm popup; it is set just before each show and read once in
     * onConfigWindow.
     */
    private int secondConfirmType;

    private static final int TYPE_SHARE = 1, TYPE_PASS = 2, TYPE_REFUSE = 3, TYPE_DELETE = 0;
    /**
     * The last clicked row and its index; pass, refuse and delete act on these after confirmation,
     * so another row click in between retargets the action.
     */
    private int position;
    private DevTemplateBean bean;

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_manager;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        activity = (MainActivity) getActivity();
        listTemplate.setLayoutManager(new LinearLayoutManager(activity));

        refreshLayout.setEnableLoadMore(false);
        // Registered before rbLocal.setChecked(true) below, so that call fires this listener and
        // performs the first personal load with a loading indicator.
        rg.setOnCheckedChangeListener((group, checkId) -> {
            if (adapter != null) {
                // A provisional flag only: each fetch response sets showDelete again for its own
                // tab.
                adapter.setShowDelete(userRole != Constant.ROLE_EMPLOYEE);
            }

            switch (checkId) {
                case R.id.rbLocal:
                    rela1.setVisibility(View.VISIBLE);
                    rela2.setVisibility(View.VISIBLE);

                    getLocalTemplate(true);
                    break;
                case R.id.rbShare:
                    rela1.setVisibility(View.GONE);
                    rela2.setVisibility(View.GONE);

                    getTemplateList(true);
                    break;
            }
        });
        // Fires the listener above and starts the initial load.
        rbLocal.setChecked(true);

        bus = EventBus.getDefault();
        // The guard stops a second registration if initView runs again; EventBus rejects
        // registering the same subscriber twice.
        if (!bus.isRegistered(this))
            bus.register(this);

        confirmWindow = new ConfirmPopupWindow(getActivity());
        confirmWindow.setOnConfigWindowClickListener(this);

        // Defaults to 0 when nothing is stored.
        userRole = (int) SPUtils.getInstance(getActivity()).get("Sp_UserRole", 0);
        // The personal role sees only its own list, with rela2 and the tab switch hidden.
        if (userRole != Constant.ROLE_PERSON) {
            rela2.setVisibility(View.VISIBLE);
            rg.setVisibility(View.VISIBLE);
        } else {
            rela2.setVisibility(View.GONE);
            rg.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Pull-to-refresh reloads the checked tab without a loading dialog; each fetch's
        // onComplete or onError ends the refresh animation.
        refreshLayout.setOnRefreshListener(layout -> {
            if (rbLocal.isChecked()) {
                getLocalTemplate(false);
            } else {
                getTemplateList(false);
            }
        });
    }

    @Override
    public void onChildViewClick(View childView, DevTemplateBean bean, int position) {
        // Stored before the switch so that a later confirmation acts on this row.
        this.position = position;
        this.bean = bean;

        switch (childView.getId()) {
            case R.id.tvModify:
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_templateBean", bean);
                // Tells the editor which tab the template came from; the result returns under the
                // FINISH request code.
                bundle.putBoolean("bundle_isLocal", rbLocal.isChecked());
                bundle.putBoolean("bundle_isFromTemplateManage", true);
                IntentUtil.get().goActivityResult(activity, CreateTemplateActivity.class, FINISH, bundle);
                break;
            case R.id.tvDelete:
                secondConfirmType = TYPE_DELETE;
                confirmWindow.show("删除模板", "是否删除此模板？");

                break;
            case R.id.menu:
                // Selection exists only in the personal tab. Every row is unchecked first, so at
                // most one stays checked, and the toggle then always yields true: tapping an
                // already selected row keeps it selected.
                if (rbLocal.isChecked()) {
                    for (DevTemplateBean data : adapter.getDatas()) {
                        data.setCheck(false);
                    }

                    checkBean = bean;
                    checkBean.setCheck(!checkBean.isCheck());

                    // Redraws every row so that the previous checkmark disappears.
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.tvPass:
                secondConfirmType = TYPE_PASS;
                confirmWindow.show("模板审批", "您确定要通过员工申请的共享模板么？");
                break;
            case R.id.tvRefuse:
                secondConfirmType = TYPE_REFUSE;
                confirmWindow.show("模板审批", "您确定要拒绝员工申请的共享模板么？");
                break;
        }
    }

    @OnClick({R.id.imgCreate, R.id.imgShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgCreate:
                // Opens the editor with no bundle, to create a new template.
                IntentUtil.get().goActivityResult(activity, CreateTemplateActivity.class, FINISH);
                break;
            case R.id.imgShare:
                // Sharing needs a selected row; checkBean is null after any personal reload until
                // a row is tapped again.
                if (checkBean != null) {
                    secondConfirmType = TYPE_SHARE;
                    confirmWindow.show("共享模板", "是否将此模板设置为共享模板？");
                } else {
                    ToastUtils.showShort(activity, "请选择需要共享的模板");
                }
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The popup closes for any button, but only tvConfirm runs the pending action.
        confirmWindow.dismiss();

        if (view.getId() == R.id.tvConfirm) {
            switch (secondConfirmType) {
                case TYPE_SHARE:
                    // A copy of the selected local template is posted with an empty ID, so the
                    // row keeps its own ID. Role 2 posts state 0, which TYPE_PASS later raises to
                    // 1; other roles post state 1 directly.
                    DevTemplateBean share = GsonParseUtils.getInstance().fromJson(GsonParseUtils.getInstance().toJson(checkBean), DevTemplateBean.class);
                    share.setID("");
                    share.setState(userRole == Constant.ROLE_EMPLOYEE ? 0 : 1);
                    createTemplate(share);
                    break;
                case TYPE_PASS:
                    // Approval changes the shared row in place and posts it with its existing ID.
                    bean.setState(1);
                    createTemplate(bean);
                    break;
                // a refused share request is removed like a deleted template
                case TYPE_REFUSE:
                case TYPE_DELETE:
                    deleteTemplate(bean.getID());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_Refresh_Template) {
            if (rbShare.isChecked()) {
                getTemplateList(false);
            } else {
                getLocalTemplate(false);
            }
        }
    }

    /**
     * Stores the gallery response in the application-wide photos field, then reloads the checked
     * tab; on error it only ends the refresh animation.
     */
    private void getPhotos() {
        httpModel.get("newtablecard/gallery/by-version", null, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type photoType = new TypeToken<BaseBean<List<PhotoBean>>>() {
                }.getType();
                MainApplication.getInstance().photos = GsonParseUtils.getInstance().fromJsonTT(response, photoType);
                if (rbLocal.isChecked()) {
                    getLocalTemplate(false);
                } else {
                    getTemplateList(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getTemplateList(boolean isShowLoading) {
        HttpParams params = new HttpParams();
        // Type 2 returns the shared list; getLocalTemplate asks the same endpoint with type 1.
        params.put("type", 2);
        httpModel.get("newtablecard/cardtemplate", params, isShowLoading, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                // Replaces the shared list field, which the personal fetch also writes.
                list = GsonParseUtils.getInstance().fromJsonTT(response, type);

                // The empty message for this tab suggests sharing a personal template.
                if (list.size() == 0) {
                    tvNoData.setText("您还没专属模板哟，请选择个人模板共享吧~");
                    tvNoData.setVisibility(View.VISIBLE);
                    listTemplate.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    listTemplate.setVisibility(View.VISIBLE);
                }

                // One adapter serves both tabs and is created on the first response; in this tab,
                // delete buttons appear only for the manager role.
                if (adapter == null) {
                    adapter = new CheckTemplateAdapter(activity, listTemplate, list, userRole == Constant.ROLE_MANAGER);
                    listTemplate.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(TemplateManageFragment.this);
                } else {
                    adapter.setShowDelete(userRole == Constant.ROLE_MANAGER);
                    adapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Ends pull-to-refresh once the request finishes.
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getLocalTemplate(boolean isShowLoading) {
        HttpParams params = new HttpParams();
        params.put("type", 1);
        httpModel.get("newtablecard/cardtemplate", params, isShowLoading, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(response, type);

                if (list.size() == 0) {
                    tvNoData.setText("您还没专属模板哟，点击下方快去建立吧~");
                    tvNoData.setVisibility(View.VISIBLE);
                    listTemplate.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    listTemplate.setVisibility(View.VISIBLE);
                }

                if (adapter == null) {
                    // Delete buttons are always shown in the personal tab.
                    adapter = new CheckTemplateAdapter(activity, listTemplate, list, true);
                    listTemplate.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(TemplateManageFragment.this);
                } else {
                    adapter.setShowDelete(true);
                    adapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                // The reloaded rows are newly parsed objects, so the old selection would match
                // none of them and is cleared.
                checkBean = null;
            }
        });
    }

    private void createTemplate(DevTemplateBean bean) {
        // The bean is serialised with Gson and parsed into a JSONObject for the request body; a
        // JSONException is only printed and nothing is sent.
        String json = GsonParseUtils.getInstance().toJson(bean);
        try {
            JSONObject object = new JSONObject(json);
            httpModel.post("newtablecard/cardtemplate", object.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String response) {
                    BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                    ToastUtils.showShort(activity, baseBean.getMessage());

                    // In the shared tab the posted row is marked as state 1 locally and redrawn
                    // without a refetch; in the personal tab nothing is redrawn.
                    if (rbShare.isChecked()) {
                        bean.setState(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deleteTemplate(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        httpModel.delete("newtablecard/cardtemplate", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(activity, baseBean.getMessage());

                // Removes by the stored index rather than by ID, so it relies on the list not
                // having been reloaded since the row was clicked.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the popup so that it does not stay open while the fragment is stopped.
        confirmWindow.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; leaving the fragment registered would keep it
        // receiving events after destruction.
        bus.unregister(this);
        checkBean = null;
    }
}
