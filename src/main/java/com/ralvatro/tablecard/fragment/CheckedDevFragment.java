/*
 * Edits the devices and per-tab unified template of one scene (name list) inside
 * CheckTableCardActivity, and lets the user project, save, approve, delete or upload the card
 * templates as new templates. Device rows live in allDevs and are shown by DeskSignAdapter, and
 * template choices come from two server lists shown in a horizontal strip. The chosen template is
 * checkBean, whose A-face fields carry the content for whichever face the tab edits: tab 1 edits
 * the A face, tab 2 the B face, and tab 0 needs no unified template. Batch projection posts every
 * card style, then counts push results arriving as sticky EventBus events before showing them in a
 * dialog. The upload button runs CreateTemplateHandler, which posts one template per message,
 * waits for each response, then saves the scene as a new record.
 */
package com.ralvatro.tablecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.activity.CheckTableCardActivity;
import com.ralvatro.tablecard.activity.CheckTemplateActivity;
import com.ralvatro.tablecard.activity.ImportDevActivity;
import com.ralvatro.tablecard.adapter.DeskSignAdapter;
import com.ralvatro.tablecard.adapter.HLTemplateAdapter;
import com.ralvatro.tablecard.base.BaseFragment;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.JpushDevBean;
import com.ralvatro.tablecard.bean.NameListBean;
import com.ralvatro.tablecard.bean.SaveNameListBean;
import com.ralvatro.tablecard.bean.TxtBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.jpush.MyReceiver;
import com.ralvatro.tablecard.utils.DragItemHelperCallBack;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.TimeUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.ralvatro.tablecard.view.JpushDevDialog;
import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for device row children, the push-result dialog, the template strip
 * items and the confirm popup, so all user actions come back into this class.
 */
public class CheckedDevFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<DevBean.ListBean>,
        JpushDevDialog.OnDialogClickListener, BaseRecyAdapter.OnItemClickListener, ConfirmPopupWindow.OnConfigWindowClickListener {


    @BindView(R.id.listDev)
    RecyclerView listDev;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tvSetPerson)
    TextView tvSetPerson;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.tvCheckCard)
    TextView tvCheckCard;
    @BindView(R.id.linNormal)
    LinearLayout linNormal;
    @BindView(R.id.linShared)
    LinearLayout linShared;
    @BindView(R.id.linApprove)
    LinearLayout linApprove;
    @BindView(R.id.tvSharedApply)
    TextView tvSharedApply;
    @BindView(R.id.tvNormalUpdate)
    TextView tvNormalUpdate;
    @BindView(R.id.relaUpdate)
    RelativeLayout relaUpdate;
    @BindView(R.id.tvPass)
    TextView tvPass;
    @BindView(R.id.tvRefuse)
    TextView tvRefuse;
    @BindView(R.id.relaNormalUpdate)
    RelativeLayout relaNormalUpdate;
    @BindView(R.id.rela)
    RelativeLayout rela;
    @BindView(R.id.tvApply)
    TextView tvApply;
    /**
     * Registered for the local "apply_screens" action in initView and unregistered in onDestroy.
     */
    private MyReceiver myReceiver;
    /**
     * Device rows of this tab, each with its DevTemplateBean card style; the same list object is
     * handed to DeskSignAdapter at creation.
     */
    private List<DevBean.ListBean> allDevs;
    /**
     * Push results for the current batch projection, emptied at the start of each loraConfigs call
     * and kept free of equal entries.
     */
    private List<JpushDevBean> jpushDevs;
    private JpushDevDialog jpushDevDialog;

    private HLTemplateAdapter hlTemplateAdapter;
    /**
     * Template strip contents: the unified template first when present, then type 1 templates,
     * then type 2 templates.
     */
    private List<DevTemplateBean> templates;
    /**
     * Card styles sent by the latest batch projection; its size is the number of distinct push
     * results awaited before the result dialog opens.
     */
    private List<DevTemplateBean> orders;
    private DeskSignAdapter deskSignAdapter;
    private String phone, locationName, locationId;
    private NameListBean.ListBean nameListBean;
    /**
     * Upload chain driver; it is also created on first visibility, because onItemClick writes the
     * chosen template into its list.
     */
    private CreateTemplateHandler handler;
    /**
     * Set once the template strip has loaded, so later visibility changes do not request it again.
     */
    private boolean isShared, isLoaded;
    /**
     * nameType is the saved scene's type, which equals tabPosition + 1 for the tab it belongs to;
     * userRole comes from preferences with 0 as default.
     */
    private int nameType, tabPosition, userRole;
    private EventBus bus;
    /**
     * Unified template of this tab, or null when none is chosen; its A-face fields hold the text
     * and template applied to the tab's face.
     */
    private DevTemplateBean checkBean;
    private ConfirmPopupWindow confirmWindow;
    /**
     * Scene name read from the activity's name field just before any save or upload; saveNameList
     * and the handler's template names both read it.
     */
    private String name, nameListId;

    /**
     * Request codes that tell onActivityResult whether a device import or a single-card template
     * edit returned.
     */
    private static final int CHECK_DEV = 0;
    private static final int CHECK_TEMPLATE = 1;

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        nameListBean = bundle.getParcelable("bundle_bean");
        tabPosition = bundle.getInt("bundle_position");
        isShared = bundle.getBoolean("bundle_isShared", false);
        listDev.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animations are turned off so notifyItemChanged after a template edit redraws the
        // row in place without the cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator) listDev.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listTemplate.setLayoutManager(manager);
        // Role is read once here; onItemClick uses it to stop employees from restyling cards in
        // shared scenes.
        userRole = (int) SPUtils.getInstance(getActivity()).get("Sp_UserRole", 0);
        allDevs = new ArrayList<>();
        deskSignAdapter = new DeskSignAdapter(getActivity(), allDevs, 2);
        // Shared scenes get slide turned off on the rows; onChildViewClick also ignores their row
        // clicks.
        deskSignAdapter.setSlide(!isShared);
        listDev.setAdapter(deskSignAdapter);
        // Rows can be reordered by drag through the adapter-backed callback.
        DragItemHelperCallBack callback = new DragItemHelperCallBack(deskSignAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(listDev);
        deskSignAdapter.setOnChildViewClickListener(this);
        deskSignAdapter.setTemplateEnable(false);
        deskSignAdapter.setTabPosition(tabPosition);

        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("apply_screens");
        // Local broadcasts with the "apply_screens" action reach MyReceiver while this fragment is
        // alive.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, intentFilter);
        bus = EventBus.getDefault();
        // EventBus throws when the same subscriber registers twice, so registration is skipped
        // when this instance is already subscribed.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        jpushDevDialog = new JpushDevDialog(getActivity());
        jpushDevDialog.setOnDialogClickListener(this);
        jpushDevs = new ArrayList<>();

        // Tab 0 has no unified template, so this area is hidden there.
        rela.setVisibility(tabPosition == 0 ? View.GONE : View.VISIBLE);
        // The value stored under "sp_userId" is kept as phone and is sent as the account on saves
        // and projections.
        phone = (String) SPUtils.getInstance(getActivity()).get("sp_userId", "");
        if (isShared)
            tvCheckCard.setVisibility(View.GONE);

        // Shared scenes show the shared button row instead of the normal one and hide the update
        // area.
        if (isShared) {
            linNormal.setVisibility(View.GONE);
            linShared.setVisibility(View.VISIBLE);
            relaUpdate.setVisibility(View.GONE);
        }
        // This popup is shown when the activity asks to save the scene again; onConfigWindow
        // handles its two buttons.
        confirmWindow = new ConfirmPopupWindow(getActivity(), "确认", "取消");
        confirmWindow.setOnConfigWindowClickListener(this);
    }


    @Override
    public void initData() {
        // Only an existing scene passed in the arguments fills the list; a new scene starts with
        // no devices.
        if (nameListBean != null) {

            if (!isShared) {
                // Editing an existing scene in normal mode offers update, and the save button
                // becomes "save as a new scene".
                relaNormalUpdate.setVisibility(View.VISIBLE);
                tvSave.setText("另存场景");
            }
            nameListId = nameListBean.getID();
            locationName = nameListBean.getLocationName();
            locationId = nameListBean.getLocationID();
            nameType = nameListBean.getNameListType();
            // The stored template settings are turned to JSON and parsed back, so they become a
            // List<DevTemplateBean> whatever type the bean holds.
            String json = GsonParseUtils.getInstance().toJson(nameListBean.getTemplateSettings());
            Type type = new TypeToken<List<DevTemplateBean>>() {
            }.getType();
            Gson gson = new Gson();
            List<DevTemplateBean> list = gson.fromJson(json, type);
            // The first saved card supplies the unified template, and the scene type picks the
            // face it is read from.
            if (list.size() > 0) {
                DevTemplateBean devTemplateBean = list.get(0);
                // Type 2 is an A-face scene: the A fields are copied into both faces of a new
                // bean. For a type 3 (B-face) scene the B fields fill both faces. Any other type
                // leaves checkBean null.
                if (nameType == 2) {
                    checkBean = new DevTemplateBean();
                    checkBean.setAtemplate(devTemplateBean.getAtemplate());
                    checkBean.setAtxt1(devTemplateBean.getAtxt1());
                    checkBean.setAtxt2(devTemplateBean.getAtxt2());
                    checkBean.setAtxt3(devTemplateBean.getAtxt3());
                    checkBean.setBtemplate(devTemplateBean.getAtemplate());
                    checkBean.setBtxt1(devTemplateBean.getAtxt1());
                    checkBean.setBtxt2(devTemplateBean.getAtxt2());
                    checkBean.setBtxt3(devTemplateBean.getAtxt3());
                } else if (nameType == 3) {
                    checkBean = new DevTemplateBean();
                    checkBean.setAtemplate(devTemplateBean.getBtemplate());
                    checkBean.setAtxt1(devTemplateBean.getBtxt1());
                    checkBean.setAtxt2(devTemplateBean.getBtxt2());
                    checkBean.setAtxt3(devTemplateBean.getBtxt3());
                    checkBean.setBtemplate(devTemplateBean.getBtemplate());
                    checkBean.setBtxt1(devTemplateBean.getBtxt1());
                    checkBean.setBtxt2(devTemplateBean.getBtxt2());
                    checkBean.setBtxt3(devTemplateBean.getBtxt3());
                }
            }

            // Each saved entry becomes a device row built from its table card, with the entry
            // itself kept as that row's card style.
            for (DevTemplateBean e : list) {
                DevBean.ListBean listBean = new DevBean.ListBean();
                DevTemplateBean.TableCardBean tableCard = e.getTableCard();
                listBean.setID(tableCard.getID());
                listBean.setName(tableCard.getName());
                listBean.setSignal(tableCard.getSignal());
                listBean.setBatteryLevel(tableCard.getBatteryLevel());
                listBean.setModel(tableCard.getModel());
                listBean.setNumber(tableCard.getNumber());
                listBean.setCardStyle(e);
                allDevs.add(listBean);
            }
            deskSignAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onFragmentIsVisible(boolean isVisibleToUser) {
        super.onFragmentIsVisible(isVisibleToUser);

        // Created before the template strip can be clicked, because onItemClick writes into
        // handler.list.
        if (isVisibleToUser && handler == null) {
            handler = new CreateTemplateHandler(this);
        }
        // Templates load once, and only on tabs 1 and 2.
        if (isVisibleToUser && !isLoaded && tabPosition != 0) {
            // the name list type is one more than the tab position
            if (nameType != tabPosition + 1) {
                // A saved unified template belongs to one tab only. For example, a type 2 scene
                // keeps it on tab 1 (2 == 1 + 1), but tab 2 (which needs type 3) drops it.
                checkBean = null;
            }

            getLocalTemplate();
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_checked_dev;
    }


    @OnClick({R.id.tvSetPerson, R.id.tvCheckCard, R.id.tvSave, R.id.tvApply, R.id.tvUpdate, R.id.tvSharedApply, R.id.tvNormalUpdate, R.id.tvPass, R.id.tvRefuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Import needs a device model chosen in the activity; the import result comes back as
            // CHECK_DEV.
            case R.id.tvCheckCard:

                if (!TextUtils.isEmpty(((CheckTableCardActivity) getActivity()).devModel))
                    IntentUtil.get().goActivityResultFromFragment(this, ImportDevActivity.class, CHECK_DEV, ((CheckTableCardActivity) getActivity()).devModel);
                else
                    ToastUtils.showShort(getActivity(), "请先选择设备型号");
                break;
            // Both projection buttons send every row currently in the adapter.
            case R.id.tvApply:
            case R.id.tvSharedApply:
                List<DevBean.ListBean> data = deskSignAdapter.getDatas();
                loraConfigs(data);
                break;
            // Normal update keeps the scene's ID and records the current account.
            case R.id.tvNormalUpdate:
                name = ((CheckTableCardActivity) getActivity()).edName.getText().toString().trim();
                saveNameList(nameListId, phone, true);
                break;
            // Pass and update keep the scene's ID but send an empty account.
            case R.id.tvPass:
            case R.id.tvUpdate:
                name = ((CheckTableCardActivity) getActivity()).edName.getText().toString().trim();
                saveNameList(nameListId, "", true);
                break;
            // Refuse deletes the whole scene and closes the activity on success.
            case R.id.tvRefuse:
                deleteNameList();
                break;
            // Save-as-new sends an empty ID so a new record is made, and it needs a name that
            // differs from the current scene's name.
            case R.id.tvSave:
                name = ((CheckTableCardActivity) getActivity()).edName.getText().toString().trim();
                if (nameListBean != null && nameListBean.getNameListName().equals(name)) {
                    ToastUtils.showShort(getActivity(), "场景名称不能重复");
                    return;
                }
                saveNameList("", phone, true);
                break;
            case R.id.tvSetPerson:

                // Needs the unified template on tabs 1 and 2, and a name that differs from the
                // current scene's name, before starting the upload chain. handler exists only
                // after the fragment has become visible once; its list is taken again here, so
                // cards imported or given a template since then are uploaded too.
                if (checkBean == null && tabPosition != 0) {
                    // The dismiss call comes before any show, so the dialog may not be open yet at
                    // this point.
                    loadingDialog.dismiss();
                    String message = tabPosition == 1 ? "请选择统一的A面模板" : "请选择统一的B面模板";
                    ToastUtils.showShort(getActivity(), message);
                    return;
                }
                name = ((CheckTableCardActivity) getActivity()).edName.getText().toString().trim();
                if (nameListBean != null && nameListBean.getNameListName().equals(name)) {
                    ToastUtils.showShort(getActivity(), "场景名称不能重复");
                    return;
                }
                loadingDialog.show();
                // A fresh handler takes a new copy of the card styles and starts at index 0.
                handler = new CreateTemplateHandler(this);
                // With a unified template at index 0, the list holds allDevs.size() + 1 entries,
                // and the chosen template is uploaded first.
                if (checkBean != null)
                    handler.list.add(0, checkBean);
                // Starts the chain; each later step is sent only from createTemplate's success
                // callback.
                handler.sendEmptyMessage(CreateTemplateHandler.CREATE);

                break;
        }
    }


    @Override
    public void onItemClick(int position, Object bean, View v) {
        checkBean = (DevTemplateBean) bean;
        // A list longer than allDevs means slot 0 already holds an earlier choice, so it is
        // replaced. For example, with 3 cards the first pick makes the size 4, and a second pick
        // replaces slot 0 and keeps the size at 4.
        if (handler.list.size() > allDevs.size()) {
            handler.list.set(0, checkBean);
        } else {
            handler.list.add(0, checkBean);
        }

        // The adapter's status is reset before the picked template's check flag is toggled and the
        // strip is redrawn.
        hlTemplateAdapter.iniStatus();
        checkBean.setCheck(!checkBean.isCheck());
        hlTemplateAdapter.notifyDataSetChanged();

        if (deskSignAdapter == null)
            return;
        // Employees in a shared scene can mark a template, but the cards are not restyled.
        if (isShared) {
            if (userRole == Constant.ROLE_EMPLOYEE) {
                return;
            }

        }

        // The picked template's A-face text and template go to each card's A face on tab 1, and to
        // its B face on any other tab. Every card is marked as not the same.
        for (DevBean.ListBean e : allDevs) {
            DevTemplateBean style = e.getCardStyle();
            style.setSame(false);

            if (tabPosition == 1) {
                style.setAtxt1(checkBean.getAtxt1());
                style.setAtxt2(checkBean.getAtxt2());
                style.setAtxt3(checkBean.getAtxt3());
                style.setAtemplate(checkBean.getAtemplate());
            } else {
                style.setBtxt1(checkBean.getAtxt1());
                style.setBtxt2(checkBean.getAtxt2());
                style.setBtxt3(checkBean.getAtxt3());
                style.setBtemplate(checkBean.getAtemplate());
            }

        }
        deskSignAdapter.notifyDataSetChanged();
    }


    @Override
    public void onChildViewClick(View view, DevBean.ListBean bean, int position) {
        // Rows of a shared scene do not respond to child clicks.
        if (isShared)
            return;

        Bundle bundle;
        switch (view.getId()) {
            // Opens the single-card template editor with the card, the tab and the unified
            // template; the edited bean returns as CHECK_TEMPLATE.
            case R.id.template:
            case R.id.tvStatus:
                bundle = new Bundle();
                bundle.putParcelable("bundle_bean", bean);
                bundle.putInt("bundle_position", tabPosition);
                bundle.putParcelable("bundle_templateBean", checkBean);
                IntentUtil.get().goActivityResultFromFragment(this, CheckTemplateActivity.class, CHECK_TEMPLATE, bundle);
                break;
            // Deletes by adapter position, without asking first.
            case R.id.tvDelete:
                deskSignAdapter.getDatas().remove(position);
                deskSignAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onConfigWindow(View v) {

        // Confirm saves over the existing scene ID with the current account; any other button
        // closes the activity without saving.
        confirmWindow.dismiss();
        if (v.getId() == R.id.tvConfirm) {
            name = ((CheckTableCardActivity) getActivity()).edName.getText().toString().trim();
            saveNameList(nameListId, phone, true);
        } else {
            getActivity().finish();
        }
    }

    /**
     * 批量投屏
     */
    private void loraConfigs(List<DevBean.ListBean> data) {
        // Results from an earlier batch are discarded, and the expected count is rebuilt from this
        // call's data.
        jpushDevs.clear();
        orders = new ArrayList<>();

        // One card without a table card in its style stops the whole batch before any request is
        // sent.
        for (DevBean.ListBean e : data) {
            DevTemplateBean templateBean = e.getCardStyle();
            DevTemplateBean.TableCardBean cardBean = templateBean.getTableCard();
            if (cardBean == null) {
                ToastUtils.showShort(getActivity(), "请为红色名称设备选择模板");
                return;
            }
            // Each style is stamped with the account before sending, which changes the live card
            // style.
            templateBean.setAccount(phone);
            orders.add(templateBean);
        }

        // This check runs after orders is filled, so orders is replaced even when no request is
        // sent.
        if (checkBean == null && tabPosition != 0) {
            String message = tabPosition == 1 ? "请选择统一的A面模板" : "请选择统一的B面模板";
            ToastUtils.showShort(getActivity(), message);
            return;
        }

        // An empty list sends nothing.
        if (orders.size() > 0) {
            String json = GsonParseUtils.getInstance().toJson(orders);
            // The response only produces a toast; the results for each card arrive later as
            // Event_Jpush events handled in onEvent.
            httpModel.post("newtablecard/batchapplyscreen", json, true, new ResponseListener() {
                @Override
                public void onNext(String response) {
                    BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        ToastUtils.showShort(getActivity(), bean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }
            });
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHECK_DEV:
                    // A device import also replaces the scene's location with the one chosen
                    // there.
                    locationName = data.getStringExtra("bundle_locationName");
                    locationId = data.getStringExtra("bundle_locationId");
                    ArrayList<DevBean.ListBean> list = data.getParcelableArrayListExtra("bundle_listBean");
                    for (DevBean.ListBean e : list) {
                        // Only rows marked checked are added, and a row already present (by
                        // equals) is not added twice.
                        if (e.isCheck() && !allDevs.contains(e)) {
                            allDevs.add(e);
                        }
                    }
                    // Every card, old and new, is restyled with the unified template: A face on
                    // tab 1, B face on tab 2, and nothing on tab 0.
                    if (checkBean != null) {
                        for (DevBean.ListBean e : allDevs) {
                            DevTemplateBean style = e.getCardStyle();
                            style.setSame(false);
                            if (tabPosition == 1) {
                                style.setAtxt1(checkBean.getAtxt1());
                                style.setAtxt2(checkBean.getAtxt2());
                                style.setAtxt3(checkBean.getAtxt3());
                                style.setAtemplate(checkBean.getAtemplate());
                            } else if (tabPosition == 2) {
                                style.setBtxt1(checkBean.getAtxt1());
                                style.setBtxt3(checkBean.getAtxt3());
                                style.setBtxt2(checkBean.getAtxt2());
                                style.setBtemplate(checkBean.getAtemplate());
                            }

                        }
                    }


                    deskSignAdapter.notifyDataSetChanged();
                    break;
                case CHECK_TEMPLATE:
                    // The edited template is matched to a row by its table card ID; only the first
                    // match is replaced and redrawn.
                    DevTemplateBean bean = data.getParcelableExtra("bundle_templateBean");
                    for (int i = 0; i < allDevs.size(); i++) {
                        DevBean.ListBean listBean = allDevs.get(i);
                        if (listBean.getID().equals(bean.getTableCard().getID())) {
                            listBean.setCardStyle(bean);
                            deskSignAdapter.notifyItemChanged(i);
                            break;
                        }
                    }

                    break;
            }

        }
    }

    /**
     * An empty id asks for a new record; account is written as both the account and the creator.
     * isShowLoading is passed on to the request.
     */
    private void saveNameList(String id, String account, boolean isShowLoading) {
        List<DevTemplateBean> list = new ArrayList<>();
        List<DevBean.ListBean> data = deskSignAdapter.getDatas();

        // Collects the live card styles in adapter order; any card without a table card aborts the
        // save.
        for (DevBean.ListBean e : data) {
            DevTemplateBean templateBean = e.getCardStyle();
            DevTemplateBean.TableCardBean cardBean = templateBean.getTableCard();
            if (cardBean == null) {
                ToastUtils.showShort(getActivity(), "请为红色名称设备选择模板");
                loadingDialog.dismiss();
                return;
            }
            list.add(templateBean);
        }

        // Checked in order: unified template (tabs 1 and 2), at least one device, a non-empty
        // name. The first failure shows its toast and closes the loading dialog.
        if (checkBean == null && tabPosition != 0) {
            String message = tabPosition == 1 ? "请选择统一的A面模板" : "请选择统一的B面模板";
            ToastUtils.showShort(getActivity(), message);
            loadingDialog.dismiss();

        } else if (list.size() == 0) {
            ToastUtils.showShort(getActivity(), "请选择设备");
            loadingDialog.dismiss();
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(getActivity(), "请填写名单名称");
            loadingDialog.dismiss();
        } else {
            SaveNameListBean saveNameListBean = new SaveNameListBean();
            SaveNameListBean.ApplyRecordBean recordBean = new SaveNameListBean.ApplyRecordBean();
            // The record takes type tabPosition + 1; for example, tab 2 saves type 3, which
            // initData later reads from the B face. The device count is sent as a string.
            recordBean.setState(1);
            recordBean.setAccount(account);
            recordBean.setCreater(account);
            recordBean.setCreateTime(TimeUtil.getCurrentTime());
            recordBean.setLocationID(locationId);
            recordBean.setLocationName(locationName);
            recordBean.setID(id);
            recordBean.setNameListType(tabPosition + 1);
            recordBean.setNameListName(name);
            recordBean.setNumbers(list.size() + "");
            saveNameListBean.setApplyRecord(recordBean);
            saveNameListBean.setStyleRecord(list);

            String json = GsonParseUtils.getInstance().toJson(saveNameListBean);
            httpModel.post("newtablecard/newnamelistdata", json, isShowLoading, new ResponseListener() {
                @Override
                public void onNext(String response) {
                    // On success, listeners refresh scenes and templates. An approval view
                    // switches to the shared button row and stays open; every other path closes
                    // the activity.
                    loadingDialog.dismiss();
                    BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                    ToastUtils.showShort(getActivity(), baseBean.getMessage());
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                    if (linApprove.getVisibility() == View.VISIBLE) {
                        linApprove.setVisibility(View.GONE);
                        linShared.setVisibility(View.VISIBLE);
                    } else
                        getActivity().finish();
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    loadingDialog.dismiss();
                }
            });
        }
    }


    /**
     * First of two chained requests: type 1 templates are fetched here, then getTemplateList
     * fetches type 2 and builds the strip.
     */
    private void getLocalTemplate() {
        loadingDialog.show();
        HttpParams params = new HttpParams();
        params.put("type", 1);
        httpModel.get("newtablecard/cardtemplate", params, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                // The response is parsed with the BaseBean-wrapped list type and handed on as the
                // local templates.
                List<DevTemplateBean> dataBeans = GsonParseUtils.getInstance().fromJsonTT(response, type);
                getTemplateList(dataBeans);
            }

        });
    }

    private void getTemplateList(List<DevTemplateBean> local) {
        HttpParams params = new HttpParams();
        params.put("type", 2);
        httpModel.get("newtablecard/cardtemplate", params, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                // Final strip order: unified template, then type 1, then type 2. For example, a
                // unified template with 2 type-1 and 3 type-2 templates gives 6 items, with the
                // unified one at position 0.
                templates = GsonParseUtils.getInstance().fromJsonTT(response, type);
                if (local != null && local.size() > 0) {
                    templates.addAll(0, local);
                }
                if (checkBean != null)
                    templates.add(0, checkBean);

                hlTemplateAdapter = new HLTemplateAdapter(getActivity(), templates);
                hlTemplateAdapter.iniStatus();
                listTemplate.setAdapter(hlTemplateAdapter);
                hlTemplateAdapter.setOnItemClickListener(CheckedDevFragment.this);

                if (checkBean != null) {
                    // Position 0 is the unified template, so it is the one marked selected.
                    hlTemplateAdapter.setItemClick(listTemplate, 0);
                }
                isLoaded = true;
            }

            // The loading dialog shown in getLocalTemplate is dismissed only when this second
            // request completes.
            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * One step of the upload chain. The whole device list is checked again before every upload,
     * not only the bean being sent.
     */
    private void createTemplate(DevTemplateBean styleBean) {
        List<DevTemplateBean> list = new ArrayList<>();
        for (DevBean.ListBean e : allDevs) {
            DevTemplateBean templateBean = e.getCardStyle();
            DevTemplateBean.TableCardBean cardBean = templateBean.getTableCard();
            if (cardBean == null) {
                ToastUtils.showShort(getActivity(), "请为红色名称设备选择模板");
                loadingDialog.dismiss();
                return;
            }
            list.add(templateBean);
        }

        // Each failure dismisses the loading dialog that tvSetPerson opened for the chain.
        if (checkBean == null && tabPosition != 0) {
            String message = tabPosition == 1 ? "请选择统一的A面模板" : "请选择统一的B面模板";
            ToastUtils.showShort(getActivity(), message);
            loadingDialog.dismiss();
        } else if (list.size() == 0) {
            ToastUtils.showShort(getActivity(), "请选择设备");
            loadingDialog.dismiss();
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(getActivity(), "请填写名单名称");
            loadingDialog.dismiss();
        } else {
            // The account is read again from preferences under the same key as phone.
            styleBean.setAccount((String) SPUtils.getInstance(getActivity()).get("sp_userId", ""));
            String json = GsonParseUtils.getInstance().toJson(styleBean);
            // Success moves the handler to the next index and sends the next message, so uploads
            // go one at a time in list order. Errors and failures send nothing further, so the
            // chain stops before the scene is saved.
            httpModel.post("newtablecard/cardtemplate", json, false, new ResponseListener() {

                @Override
                public void onNext(String response) {
                    handler.index++;
                    handler.sendEmptyMessage(CreateTemplateHandler.CREATE);
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    loadingDialog.dismiss();
                }
            });
        }
    }


    /**
     * Deletes the scene by its ID; on success a refresh event is posted and the activity closes.
     */
    private void deleteNameList() {
        Map<String, String> map = new HashMap<>();
        map.put("id", nameListId);
        httpModel.delete("newtablecard/newnamelistdata", map, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(getActivity(), baseBean.getMessage());
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                getActivity().finish();
            }
        });
    }


    /**
     * Sticky, so a push event posted before this fragment subscribed is still delivered. Every
     * handled case runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // Only the fragment whose tab is the activity's current tab takes push results.
        if (bean.getCode() == Constant.Event_Jpush
                && ((CheckTableCardActivity) getActivity()).tabPosition == tabPosition) {
            String json = bean.getMessage();
            JpushDevBean jpushDevBean = GsonParseUtils.getInstance().fromJson(json, JpushDevBean.class);
            // The first 16 characters of the content become the oid when the content is at least
            // that long.
            if (jpushDevBean.getContent() != null && jpushDevBean.getContent().length() >= 16) {
                String oid = jpushDevBean.getContent().substring(0, 16);
                jpushDevBean.setOid(oid);
            }
            // Duplicates (by equals) are dropped, so a repeated push does not count twice toward
            // the total.
            if (!jpushDevs.contains(jpushDevBean)) {
                jpushDevs.add(jpushDevBean);
            }
            // The dialog opens when the number of distinct results equals the number of cards
            // sent. For example, with 3 orders it opens on the third distinct result. Before any
            // batch, orders is null and results are only collected.
            if (orders != null && jpushDevs.size() == orders.size()) {
                loadingDialog.dismiss();
                jpushDevDialog.setData(jpushDevs);
                jpushDevDialog.show();
            }
        } else if (bean.getCode() == Constant.Event_ClearData) {
            // All sticky events on the bus are removed for every subscriber, and then only the
            // current tab's list is emptied.
            bus.removeAllStickyEvents();
            if (((CheckTableCardActivity) getActivity()).tabPosition == tabPosition) {
                allDevs.clear();
                deskSignAdapter.notifyDataSetChanged();
            }
        } else if (bean.getCode() == Constant.Event_SAVE_SCENE
                && ((CheckTableCardActivity) getActivity()).tabPosition == tabPosition) {
            // The activity's save-scene request shows the confirm popup; onConfigWindow handles
            // the answer.
            confirmWindow.show("保存场景", "　　该场景未保存或未成功保存，是否需要再次保存");
        }
    }


    @Override
    public void onDialogClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                jpushDevDialog.dismiss();
                break;
            // A card is resent when its number appears in a result whose content contains "失败". A
            // card matched by several such results is added once for each match.
            case R.id.tvReSend:
                List<DevBean.ListBean> resendList = new ArrayList<>();
                List<JpushDevBean> datas = jpushDevDialog.getData();
                for (JpushDevBean e : datas) {
                    for (DevBean.ListBean dev : allDevs) {
                        if (e.getContent().contains(dev.getNumber()) && e.getContent().contains("失败")) {
                            resendList.add(dev);
                        }
                    }
                }
                jpushDevDialog.dismiss();
                // The resend goes through loraConfigs, which clears the collected results and
                // expects as many as the resend list holds.
                if (resendList.size() != 0) {
                    loraConfigs(resendList);
                } else {
                    ToastUtils.showShort(getActivity(), "投屏已全部成功");
                }
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Open dialogs are closed and queued upload steps are dropped. A request already in flight
        // can still send the next step when it completes.
        loadingDialog.dismiss();
        jpushDevDialog.dismiss();
        confirmWindow.dismiss();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
        bus.unregister(this);
    }


    /**
     * Static, with a weak reference, so queued messages do not hold the fragment strongly. It runs
     * on the looper of the thread that built it.
     */
    private static class CreateTemplateHandler extends Handler {
        private List<DevTemplateBean> list;
        private WeakReference<CheckedDevFragment> weakReference;
        /**
         * CREATE is never assigned, so it is 0, the what value both sent and checked.
         */
        static int CREATE;
        /**
         * Position of the next entry to upload; only createTemplate's success callback advances
         * it.
         */
        int index = 0;

        CreateTemplateHandler(CheckedDevFragment fragment) {
            weakReference = new WeakReference<>(fragment);
            this.list = new ArrayList<>();
            // Snapshot of the device card styles when the handler is built. The entries are
            // copies, so the ID, name and tab-1 face edits made for the upload stay out of the
            // scene saved afterwards.
            for (int i = 0; i < fragment.allDevs.size(); i++) {
                String style = GsonParseUtils.getInstance().toJson(fragment.allDevs.get(i).getCardStyle());
                list.add(GsonParseUtils.getInstance().fromJson(style, DevTemplateBean.class));
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckedDevFragment fragment = weakReference.get();
            if (msg.what == CREATE) {
                // Each message uploads list[index]; once index reaches the size, the list is
                // cleared and the scene is saved as a new record without a second loading dialog.
                // For example, a unified template plus 2 cards uploads at indexes 0, 1 and 2, and
                // index 3 triggers the save.
                if (index < list.size()) {
                    DevTemplateBean templateBean = list.get(index);
                    // Each bean is sent without an ID.
                    templateBean.setID("");
                    // Uploaded templates are named after the scene name entered plus a 1-based
                    // counter, for example "Hall-1", "Hall-2".
                    templateBean.setName(fragment.name + "-" + (index + 1));
                    // A single default text bean (black, size 16, top-left corner) fills every
                    // empty text slot, so all such slots share one instance.
                    TxtBean txtBean = new TxtBean();
                    txtBean.setColor("#000000");
                    txtBean.setFontsize("16");
                    txtBean.setID("0");
                    txtBean.setLeft("0%");
                    txtBean.setTop("0%");
                    txtBean.setTypeface("黑体");
                    if (templateBean.getAtxt1() == null) {
                        templateBean.setAtxt1(txtBean);
                    }
                    if (templateBean.getAtxt2() == null) {
                        templateBean.setAtxt2(txtBean);
                    }
                    if (templateBean.getAtxt3() == null) {
                        templateBean.setAtxt3(txtBean);
                    }
                    if (templateBean.getBtxt1() == null) {
                        templateBean.setBtxt1(txtBean);
                    }
                    if (templateBean.getBtxt2() == null) {
                        templateBean.setBtxt2(txtBean);
                    }
                    if (templateBean.getBtxt3() == null) {
                        templateBean.setBtxt3(txtBean);
                    }

                    // On tab 1 the A-face text and template of each card's template are
                    // overwritten with its B-face values (the card's own face) before upload; the
                    // unified A-face template itself is uploaded as chosen.
                    if (fragment.tabPosition == 1 && templateBean != fragment.checkBean) {
                        templateBean.setAtxt1(templateBean.getBtxt1());
                        templateBean.setAtxt2(templateBean.getBtxt2());
                        templateBean.setAtxt3(templateBean.getBtxt3());
                        templateBean.setAtemplate(templateBean.getBtemplate());
                    }
                    // createTemplate checks the scene again and posts this bean; the next message
                    // comes only from its success callback.
                    fragment.createTemplate(templateBean);
                } else {
                    list.clear();
                    fragment.saveNameList("", fragment.phone, false);
                }

            }
        }
    }
}
