/*
 * Lets the user pick a card template, from their own list or from a shared list, and returns it to
 * the caller with both sides filled in for the tab it was opened for. The radio group chooses
 * which of two fetches fills the single adapter. Tapping a row stores it in checkBean, and Sure
 * copies fields between the A and B sides using tabPosition and the incoming devTemplateBean
 * before sending the result. Editing a row opens CreateTemplateActivity for a result, and the
 * returned template updates the matching rows and becomes the selection. A template refresh event
 * on the default EventBus reloads the local list.
 */
package com.ralvatro.tablecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.CheckTemplateAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckTemplateActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<DevTemplateBean> {
    /**
     * Request code for the template edit screen; onActivityResult only acts on results that carry
     * it.
     */
    private static final int FINISH = 1;
    @BindView(R.id.rbLocal)
    RadioButton rbLocal;
    @BindView(R.id.rbShare)
    RadioButton rbShare;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.listCheckTemplate)
    RecyclerView listCheckTemplate;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvContent)
    TextView tvContent;
    private Bundle bundle;
    private EventBus bus;
    private int userRole;
    private List<DevTemplateBean> list;
    private CheckTemplateAdapter adapter;
    /**
     * Template the user has chosen. It stays null until a row is tapped or an edit returns, and
     * Sure refuses to finish while it is null.
     */
    private DevTemplateBean checkBean;
    /**
     * Template passed in by the caller, possibly null; tabs 1 and 2 take its A side fields only
     * when it is present.
     */
    private DevTemplateBean devTemplateBean;
    /**
     * Selects how Sure maps the A and B sides. Values 0, 1 and 2 each have a branch; any other
     * value only sets the table card and marks the template as not the same.
     */
    private int tabPosition;
    private DevBean.ListBean listBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_template;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("选择模板", Constant.Icon_Back);
        // The role defaults to 0 when nothing is stored.
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        listCheckTemplate.setLayoutManager(new LinearLayoutManager(this));
        // Each tab runs its own fetch with the loading dialog, and both fetches fill the same
        // adapter.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbLocal: {
                    getLocalTemplate(true);
                    break;
                }
                case R.id.rbShare: {
                    getTemplateList(true);
                    break;
                }
            }
        });
        // With the tab switch hidden, the shared fetch can't be triggered, so only local templates
        // load for this role.
        if (userRole == Constant.ROLE_PERSON) {
            rg.setVisibility(View.GONE);
        } else {
            rg.setVisibility(View.VISIBLE);
        }
        // Checking the local button after the listener is attached starts the first load, since
        // initData does nothing. The listener fires only if the button was not already checked.
        rbLocal.setChecked(true);
        // The caller must supply this bundle. It is kept because the edit path reuses it to open
        // the edit screen.
        bundle = getIntent().getBundleExtra("open_activity");
        devTemplateBean = bundle.getParcelable("bundle_templateBean");
        tabPosition = bundle.getInt("bundle_position");
        listBean = bundle.getParcelable("bundle_bean");

        bus = EventBus.getDefault();
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tvSure, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSure: {
                if (checkBean == null) {
                    ToastUtils.showShort(this, "请选择模板");
                } else {
                    DevTemplateBean.TableCardBean tableCardBean = new DevTemplateBean.TableCardBean();
                    // The chosen template is tied to the caller's table card by its ID alone.
                    tableCardBean.setID(listBean.getID());
                    checkBean.setTableCard(tableCardBean);
                    checkBean.setSame(tabPosition == 0);
                    // Tab 0: both sides become the chosen template. For example, A text X gives B
                    // text X.
                    if (tabPosition == 0) {
                        checkBean.setBtxt1(checkBean.getAtxt1());
                        checkBean.setBtxt2(checkBean.getAtxt2());
                        checkBean.setBtxt3(checkBean.getAtxt3());
                        checkBean.setBtemplate(checkBean.getAtemplate());
                    } else if (tabPosition == 1) {
                        checkBean.setBtxt1(checkBean.getAtxt1());
                        checkBean.setBtxt2(checkBean.getAtxt2());
                        checkBean.setBtxt3(checkBean.getAtxt3());
                        checkBean.setBtemplate(checkBean.getAtemplate());
                        if (devTemplateBean != null) {
                            checkBean.setAtxt1(devTemplateBean.getAtxt1());
                            checkBean.setAtxt2(devTemplateBean.getAtxt2());
                            checkBean.setAtxt3(devTemplateBean.getAtxt3());
                            checkBean.setAtemplate(devTemplateBean.getAtemplate());
                        }
                    } else if (tabPosition == 2) {
                        if (devTemplateBean != null) {
                            checkBean.setBtxt1(devTemplateBean.getAtxt1());
                            checkBean.setBtxt2(devTemplateBean.getAtxt2());
                            checkBean.setBtxt3(devTemplateBean.getAtxt3());
                            checkBean.setBtemplate(devTemplateBean.getAtemplate());
                        }
                    }
                    // The result travels back under the same key the caller used to pass its
                    // template in.
                    Intent intent = new Intent();
                    intent.putExtra("bundle_templateBean", checkBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            case R.id.tvCancel: {
                finish();
                break;
            }
        }
    }

    /**
     * Runs on the main thread because it updates views. It reloads the local list without a
     * dialog, whichever tab is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        switch (bean.getCode()) {
            case Constant.Event_Refresh_Template: {
                getLocalTemplate(false);
                break;
            }
        }
    }

    private void getTemplateList(boolean showDialog) {
        HttpParams params = new HttpParams();
        // The shared tab asks for type 2; the local fetch differs only in asking for type 1.
        params.put("type", 2);
        httpModel.get("newtablecard/cardtemplate",
                params,
                showDialog,
                new ResponseListener() {
                    @Override
                    public void onNext(String response) {
                        Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                        }.getType();
                        // Keeps the result in the list field, unlike the local fetch, which holds
                        // its list in a local variable.
                        list = GsonParseUtils.getInstance().fromJsonTT(response, type);
                        tvContent.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        tvContent.setText("您还没专属模板哟，请选择个人模板共享吧~");
                        // Whichever fetch answers first builds the adapter once. Later answers
                        // only swap its data, so the click listener is set a single time.
                        if (adapter == null) {
                            adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false);
                            listCheckTemplate.setAdapter(adapter);
                            adapter.setOnChildViewClickListener(CheckTemplateActivity.this);
                        } else {
                            adapter.notifyDataSetChanged(list);
                        }
                    }
                });
    }

    private void getLocalTemplate(boolean showDialog) {
        HttpParams params = new HttpParams();
        params.put("type", 1);
        httpModel.get("newtablecard/cardtemplate",
                params,
                showDialog,
                new ResponseListener() {
                    @Override
                    public void onNext(String response) {
                        Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                        }.getType();
                        List<DevTemplateBean> list = GsonParseUtils.getInstance().fromJsonTT(response, type);
                        // Clears every check flag, so no row looks selected after a reload.
                        for (DevTemplateBean devTemplateBean : list) {
                            devTemplateBean.setCheck(false);
                        }
                        tvContent.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        tvContent.setText("您还没专属模板哟，赶快去建立吧~");
                        if (adapter == null) {
                            adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false);
                            listCheckTemplate.setAdapter(adapter);
                            adapter.setOnChildViewClickListener(CheckTemplateActivity.this);
                        } else {
                            adapter.notifyDataSetChanged(list);
                        }
                    }
                });
    }

    @Override
    public void onChildViewClick(View childView, DevTemplateBean bean, int action) {
        switch (childView.getId()) {
            case R.id.tvModify: {
                // Puts the tapped template into the bundle the caller passed, so the edit screen
                // also receives the position and table card. The devTemplateBean field was read
                // earlier and still holds the caller's template.
                bundle.putParcelable("bundle_templateBean", bean);
                IntentUtil.get().goActivityResult(this, CreateTemplateActivity.class, FINISH, bundle);
                // the edited template is selected as well
            }
            case R.id.menu: {
                // Clearing every row first keeps at most one row checked.
                for (DevTemplateBean item : adapter.getDatas()) {
                    item.setCheck(false);
                }
                checkBean = bean;
                // When the tapped bean is one of the adapter's rows it was just cleared, so this
                // toggle leaves it checked.
                checkBean.setCheck(!checkBean.isCheck());
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled edits leave the list and the selection unchanged.
        if (requestCode == FINISH && resultCode == RESULT_OK) {
            DevTemplateBean bean = data.getParcelableExtra("bundle_templateBean");
            // Rows are matched by ID, and every matching row receives all eight side fields of the
            // returned template.
            for (DevTemplateBean devTemplateBean : adapter.getDatas()) {
                if (bean.getID().equals(devTemplateBean.getID())) {
                    devTemplateBean.setAtxt1(bean.getAtxt1());
                    devTemplateBean.setAtxt2(bean.getAtxt2());
                    devTemplateBean.setAtxt3(bean.getAtxt3());
                    devTemplateBean.setAtemplate(bean.getAtemplate());
                    devTemplateBean.setBtxt1(bean.getBtxt1());
                    devTemplateBean.setBtxt2(bean.getBtxt2());
                    devTemplateBean.setBtxt3(bean.getBtxt3());
                    devTemplateBean.setBtemplate(bean.getBtemplate());
                }
            }
            adapter.notifyDataSetChanged();
            // Left as edited: Sure applies the tab mapping once, as for a tapped row.
            checkBean = bean;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed screen receives no more
        // events.
        bus.unregister(this);
    }
}
