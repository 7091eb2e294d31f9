/*
 * Shows a table card's display templates, lets the user pick one per card face and sends the
 * choice to the card over LoRa through the server or over Bluetooth as hex frames. Templates come
 * from the server as a local list (type 1) or a shared list (type 2). Each one tapped is merged
 * into checkBean according to tabPosition, and for the two-sided tab it is drawn into the left or
 * right preview. The apply button opens ApplyScreenDialog, whose callback picks loraConfig or
 * bleConfig, activating the device's Bluetooth through the server first when not connected.
 * EventBus events and TemplateBleModel callbacks drive reloads, connection labels and the
 * Bluetooth result report.
 */
package com.ralvatro.tablecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clj.fastble.data.BleDevice;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.activity.CheckSingleTableCardActivity;
import com.ralvatro.tablecard.activity.CreateTemplateActivity;
import com.ralvatro.tablecard.adapter.CheckTemplateAdapter;
import com.ralvatro.tablecard.base.BaseFragment;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.BleMessageBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.bean.TxtBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.model.TemplateBleModel;
import com.ralvatro.tablecard.model.TemplateModel;
import com.ralvatro.tablecard.utils.BleUtil;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.HexUtil;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.TimeUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ApplyScreenDialog;
import com.ralvatro.tablecard.view.BleErrorWindow;
import com.ralvatro.tablecard.view.CenterRadioButton;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.ralvatro.tablecard.view.InformationView;
import com.ralvatro.tablecard.view.TemplateView;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.ralvatro.tablecard.utils.HexUtil.hex2byte;
import static com.ralvatro.tablecard.utils.HexUtil.integerToHexString;
import static com.ralvatro.tablecard.utils.HexUtil.strToHexString;

/**
 * @Description 子集/新建模板
 */
public class CheckTemplateFragment extends BaseFragment implements ApplyScreenDialog.OnDialogClickListener
        , TemplateBleModel.OnBleConnectStatusListener,
        ConfirmPopupWindow.OnConfigWindowClickListener {
    /**
     * Request codes for CreateTemplateActivity; onActivityResult tells an edited template from a
     * newly created one by these.
     */
    private static final int REQUEST_EDIT = 0;
    private static final int REQUEST_CREATE = 1;
    @BindView(R.id.preViewLeft)
    TemplateView preViewLeft;
    @BindView(R.id.preViewRight)
    TemplateView preViewRight;
    @BindView(R.id.cardPreviewLeft)
    FrameLayout cardPreviewLeft;
    @BindView(R.id.cardPreviewRight)
    FrameLayout cardPreviewRight;
    @BindView(R.id.linPreview)
    LinearLayout linPreview;
    @BindView(R.id.listLeftTemplate)
    RecyclerView listLeftTemplate;
    @BindView(R.id.rbALocal)
    CenterRadioButton rbALocal;
    @BindView(R.id.rbAShare)
    CenterRadioButton rbAShare;
    @BindView(R.id.rgA)
    RadioGroup rgA;
    @BindView(R.id.rela)
    RelativeLayout rela;
    @BindView(R.id.tvApply)
    TextView tvApply;
    @BindView(R.id.tvCreate)
    TextView tvCreate;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    /**
     * Two-byte prefix that starts every Bluetooth frame built in bleConfig, followed by a one-byte
     * command code.
     */
    private String HEAD = "FFAB";
    /**
     * Frame "FFAB1300"; onRefreshTemplate reads only its command code, characters 4 to 6, which is
     * "13".
     */
    private String CLOSE_BLE = HEAD + "1300";
    private String DEV_INFO = "12";
    private EventBus bus;
    private CheckTemplateAdapter adapter;
    private List<DevTemplateBean> devTemplates;
    private CheckSingleTableCardActivity activity;
    /**
     * Template being built for sending, merged from taps by setCheckBean. Null means nothing is
     * picked yet; setTabPosition resets it.
     */
    private DevTemplateBean checkBean;
    /**
     * Set by tapping a preview; in tab 1 it decides which preview is drawn and whether
     * setCheckBean fills the A or the B fields.
     */
    private boolean isModifyLeft; //是否修改左边模板
    /**
     * Stays -1 until setBundle reads the real tab from the bundle.
     */
    private int tabPosition = -1;
    private ApplyScreenDialog applyScreenDialog;
    private DevBean.ListBean listBean;
    /**
     * Frame data built on apply and read later by bleConfig, possibly after the activation request
     * returns.
     */
    private List<TemplateInfoBean> infoBeans;
    private TemplateBleModel templateBleModel;
    /**
     * Kept in colon-separated form, built in setBundle; empty or null blocks Bluetooth apply.
     */
    private String macStr; //设备MAC地址
    private int userRole; //为0时只显示本地模板
    private String gwEui;
    private BleErrorWindow bleErrorWindow;

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        // Role is read from shared preferences with 0 as the default when nothing is stored.
        userRole = (int) SPUtils.getInstance(getActivity()).get("Sp_UserRole", 0);
        // The person role sees only local templates, so the local button is forced on and the
        // local/shared switch is hidden.
        if (userRole == Constant.ROLE_PERSON) {
            rbALocal.setChecked(true);
            rgA.setVisibility(View.GONE);
        } else {
            rgA.setVisibility(View.VISIBLE);
        }
        // The cast requires the hosting activity to be CheckSingleTableCardActivity, otherwise a
        // ClassCastException is thrown here.
        activity = (CheckSingleTableCardActivity) getActivity();
        applyScreenDialog = new ApplyScreenDialog(getActivity());
        applyScreenDialog.setOnDialogClickListener(this);
        // Switching lists reloads from the server with a loading indicator; rela is shown only
        // while the local list is active.
        rgA.setOnCheckedChangeListener(((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbALocal:
                    rela.setVisibility(View.VISIBLE);
                    getLocalTemplate(true);
                    break;
                case R.id.rbAShare:
                    rela.setVisibility(View.GONE);
                    getTemplateList(true);
                    break;
            }
        }));
        // This fragment receives the connection and send callbacks of the Bluetooth model.
        templateBleModel = new TemplateBleModel(activity);
        templateBleModel.setOnBleConnectStatusListener(this);
        devTemplates = new ArrayList<>();
        // Two-column grid; the adapter gets the same 140 by 84 dp size that setPreview uses for
        // the preview areas.
        listLeftTemplate.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new CheckTemplateAdapter(activity, listLeftTemplate, devTemplates,
                DensityUtils.dp2px(activity, 140), DensityUtils.dp2px(activity, 84));
        listLeftTemplate.setAdapter(adapter);
        // Only menu and tvModify taps go past the switch; both then run the selection steps below,
        // while any other child view returns at once.
        adapter.setOnChildViewClickListener((view, t, position) -> {
            switch (view.getId()) {
                case R.id.menu:
                    break;
                case R.id.tvModify: //编辑模板
                    Bundle bundle = new Bundle();
                    // The edited template comes back under the same key, and onActivityResult
                    // copies it into the list.
                    bundle.putParcelable("bundle_templateBean", t);
                    bundle.putBoolean("bundle_isLocal", rbALocal.isChecked());
                    IntentUtil.get().goActivityResultFromFragment(this,
                            CreateTemplateActivity.class, REQUEST_EDIT, bundle);
                    break;
                default:
                    return;
            }
            // In tab 1 a side must be chosen first: tapping a preview gives its frame a
            // background, and setTabPosition clears both.
            if (cardPreviewLeft.getBackground() == null && cardPreviewRight.getBackground() == null && tabPosition == 1){
                ToastUtils.showShort(activity,"请先点击预览图");
                return;
            }
            if (checkBean == null) {
                checkBean = new DevTemplateBean();
            }
            // Unchecks every checked item so at most one stays highlighted; the notifies redraw
            // only the rows that changed.
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (adapter.getDatas().get(i).getIsCheck()) {
                    adapter.getDatas().get(i).setCheck(false);
                    adapter.notifyItemChanged(i);
                }
            }
            // The loop has already cleared every checked item, so if t is one of them this toggle
            // turns it back on.
            t.setCheck(!t.isCheck());
            adapter.notifyItemChanged(position);
            setPreview(isModifyLeft ? preViewLeft : preViewRight, t);
            setCheckBean(t);
            // Outside tab 1 one tap makes the apply button active; in tab 1 it turns active only
            // after both sides have a non-zero template id.
            if (tabPosition != 1){
                tvApply.setBackgroundResource(R.drawable.bg_1459e9_rect);
            } else {
                if (checkBean.getBtemplate() != 0 && checkBean.getAtemplate() != 0){
                    tvApply.setBackgroundResource(R.drawable.bg_1459e9_rect);
                }
            }
        });
        bleErrorWindow = new BleErrorWindow(getActivity());
    }

    @Override
    public void initData() {

    }

    /**
     * Must be called after initView, because it uses the list view and applyScreenDialog created
     * there.
     */
    public void setBundle(Bundle bundle) {
        listBean = bundle.getParcelable("bundle_bean");
        tabPosition = bundle.getInt("bundle_position");
        //关闭条目变更动画
        RecyclerView.ItemAnimator itemAnimator = listLeftTemplate.getItemAnimator();
        if (itemAnimator != null) {
            SimpleItemAnimator animator = (SimpleItemAnimator) itemAnimator;
            animator.setSupportsChangeAnimations(false);
        }
        // Registering here, not in initView, means events arrive only after a bundle is set;
        // onDestroy unregisters.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        String macS = listBean.getBluetoothMac();
        if (!TextUtils.isEmpty(macS)) {
            // Puts a colon after each pair of characters, then drops the trailing one, so
            // "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
            macStr = macS.replaceAll("(.{2})", "$1:");
            macStr = macStr.substring(0, macStr.length() - 1);
        }
        // Without a gateway LoRa is disabled in the dialog; with one, loraIsUsable enables it from
        // the gateway's online state.
        if (listBean.getGateway() != null) {
            gwEui = listBean.getGateway().getNumber();
            loraIsUsable();
        } else {
            applyScreenDialog.setLoraEnable(false);
        }
    }

    /**
     * Choosing a tab drops the template picked before, as the reload below greys the apply button.
     * Choosing tab 1 also clears both previews and their highlight. The user must then pick a side
     * again before choosing a template.
     */
    public void setTabPosition(int position) {
        //双面预览时清空两侧预览
        if (position == 1) {
            // Only the two-sided tab shows the preview row; it is cleared so no side is chosen and
            // old drawings and backgrounds go away.
            linPreview.setVisibility(View.VISIBLE);
            cardPreviewLeft.setBackground(null);
            preViewLeft.setBackground(null);
            preViewLeft.removeAllViews();
            cardPreviewRight.setBackground(null);
            preViewRight.setBackground(null);
            preViewRight.removeAllViews();
        } else {
            linPreview.setVisibility(View.GONE);
        }
        tabPosition = position;
        // Dropping the merged template means apply shows the "choose a template" toast until a new
        // one is tapped.
        checkBean = null;
        // Reloads the list for the new tab: the person role always gets local templates, others
        // get whichever list is checked.
        if (userRole == Constant.ROLE_PERSON) {
            getLocalTemplate(true);
        } else {
            if (rbALocal.isChecked()) {
                getLocalTemplate(true);
            } else if (rbAShare.isChecked()) {
                getTemplateList(true); //获取共享模板
            }
        }
    }

    /**
     * Preview taps choose the card side to edit; tvApply starts sending; tvCreate opens the editor
     * for a new template.
     */
    @OnClick({R.id.tvApply, R.id.tvCreate, R.id.preViewLeft, R.id.preViewRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.preViewLeft: //A面覆盖图
                // Left preview stands for side A: it is highlighted and the right one loses its
                // highlight.
                isModifyLeft = true;
                cardPreviewLeft.setBackgroundResource(R.drawable.bg_item);
                cardPreviewRight.setBackground(null);
                // Clearing the list highlight makes the user pick a template again for the newly
                // chosen side.
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    if (adapter.getDatas().get(i).isCheck()) {
                        adapter.getDatas().get(i).setCheck(false);
                        adapter.notifyItemChanged(i);
                    }
                }
                break;
            case R.id.preViewRight: //B面覆盖图
                isModifyLeft = false;
                cardPreviewLeft.setBackground(null);
                cardPreviewRight.setBackgroundResource(R.drawable.bg_item);
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    if (adapter.getDatas().get(i).isCheck()) {
                        adapter.getDatas().get(i).setCheck(false);
                        adapter.notifyItemChanged(i);
                    }
                }
                break;
            case R.id.tvApply:
                // The checks run in order: a template is picked, both sides are filled when the
                // tab is 1, then a MAC address exists.
                if (checkBean == null) {
                    ToastUtils.showShort(activity, "请选择需要投屏的模板");
                    return;
                }
                if (tabPosition == 1 && (checkBean.getBtemplate() == 0 || checkBean.getAtemplate() == 0)) {
                    ToastUtils.showShort(activity, "请选择A、B面完整的模板信息");
                    return;
                }
                if (TextUtils.isEmpty(macStr)) {
                    ToastUtils.showShort(activity, "暂无设备MAC地址，无法使用蓝牙投屏");
                    return;
                }
                /**
                 * tabPosition：0 A、B面相同，1 A、B面分别选择，2 A面，3 B面
                 */
                checkBean.setSame(tabPosition == 0);
                infoBeans = TemplateModel.getInstance().initTemplate(activity, checkBean); //生成待发送的模板数据
                // Tab 2 drops the element at index 1 and tab 3 the one at index 0; by the key
                // above these tabs show only side A or only side B.
                switch (tabPosition) {
                    case 2:
                        infoBeans.remove(1);
                        break;
                    case 3:
                        infoBeans.remove(0);
                        break;
                }
                // Only tab 0 sets same, and then the last entry is removed because both sides
                // carry the same content.
                if (checkBean.isSame()) { //去除重复的字节序
                    infoBeans.remove(infoBeans.size() - 1);
                }

                // An empty signal counts as 0; a non-numeric string makes Integer.valueOf throw
                // here.
                int signal = 0;
                if (!TextUtils.isEmpty(listBean.getSignal())) {
                    signal = Integer.valueOf(listBean.getSignal());
                }

                applyScreenDialog.show();
                // Any non-zero signal above -100 selects LoRa automatically, e.g. -85; -100, -110
                // or 0 fall through to Bluetooth.
                if (signal != 0 && signal > -100) { //LORA
                    applyScreenDialog.rbLora.setChecked(true); //自动选择
                    applyScreenDialog.onClick(applyScreenDialog.rbLora);
                } else { //默认蓝牙投屏
                    // Bluetooth is chosen only when neither button is checked yet, so a choice
                    // made earlier in the dialog stays.
                    if (!applyScreenDialog.rbBle.isChecked()
                            && !applyScreenDialog.rbLora.isChecked()) {
                        applyScreenDialog.rbBle.setChecked(true);
                        applyScreenDialog.onClick(applyScreenDialog.rbBle);
                    }
                }
                break;
            case R.id.tvCreate:
                // The created template lands in the local list, which onActivityResult reloads.
                IntentUtil.get().goActivityResultFromFragment(this, CreateTemplateActivity.class, REQUEST_CREATE);
                break;
        }
    }

    @Override
    public void onDialogClick(View view, int type) {
        // APPLY_LORA goes through the server. Any other value uses Bluetooth: it sends at once
        // if connected, otherwise activateBle runs first and sends after the server answers.
        if (type == ApplyScreenDialog.APPLY_LORA) {
            loraConfig();
        } else {
            if (BleUtil.getInstance(activity).isConnected()) {
                bleConfig(macStr, infoBeans);
            } else {
                activateBle(true);
            }
        }
    }

    /**
     * Precondition: checkBean is non-null; both callers create it first. In tabs 1 and 3 the
     * template's A-side fields are copied, because a single-side choice is stored in its A fields.
     */
    private void setCheckBean(DevTemplateBean t) {
        DevTemplateBean.TableCardBean tableCardBean = new DevTemplateBean.TableCardBean();
        tableCardBean.setID(listBean.getID());
        checkBean.setTableCard(tableCardBean);
        checkBean.setSame(tabPosition == 0);
        // Tabs 0 and 2 take both sides from the template; for tab 2 the B side is dropped later
        // when frames are built.
        if (tabPosition == 0 || tabPosition == 2) {
            checkBean.setAtxt1(t.getAtxt1());
            checkBean.setAtxt2(t.getAtxt2());
            checkBean.setAtxt3(t.getAtxt3());
            checkBean.setAtemplate(t.getAtemplate());
            checkBean.setBtxt1(t.getBtxt1());
            checkBean.setBtxt2(t.getBtxt2());
            checkBean.setBtxt3(t.getBtxt3());
            checkBean.setBtemplate(t.getBtemplate());
        } else if (tabPosition == 1) {
            // Tab 1 builds the bean in two taps, one per side, and the apply button waits for both
            // template ids.
            if (isModifyLeft) {
                checkBean.setAtxt1(t.getAtxt1());
                checkBean.setAtxt2(t.getAtxt2());
                checkBean.setAtxt3(t.getAtxt3());
                checkBean.setAtemplate(t.getAtemplate());
            } else {
                checkBean.setBtxt1(t.getAtxt1());
                checkBean.setBtxt2(t.getAtxt2());
                checkBean.setBtxt3(t.getAtxt3());
                checkBean.setBtemplate(t.getAtemplate());
            }
        } else if (tabPosition == 3) {
            // Tab 3 fills only the B fields, so tvApply's check for both sides does not apply
            // here.
            checkBean.setBtxt1(t.getAtxt1());
            checkBean.setBtxt2(t.getAtxt2());
            checkBean.setBtxt3(t.getAtxt3());
            checkBean.setBtemplate(t.getAtemplate());
        }
    }

    /**
     * Asks the server to switch on the device's Bluetooth (type "1"). With isShow true the frames
     * are sent on success; with false only a scan for the MAC runs, as on the connect event.
     */
    private void activateBle(boolean isShow) {
        // The label is always set, but the shared progress dialog is shown only when asked and not
        // already visible.
        TemplateBleModel.progressHUD.setLabel("正在激活蓝牙...");
        if (isShow && !TemplateBleModel.progressHUD.isShowing()) {
            TemplateBleModel.progressHUD.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("devui", listBean.getNumber());
        map.put("type", "1");
        httpModel.post("newtablecard/setbluetooth", map, false
                , new ResponseListener() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        TemplateBleModel.progressHUD.dismiss();
                    }

                    @Override
                    public void onFailed(int failId, String msg) {
                        super.onFailed(failId, msg);
                        TemplateBleModel.progressHUD.dismiss();
                    }

                    @Override
                    public void onNext(String jsonString) {
                        // bleConfig reads infoBeans, so this path relies on tvApply having built
                        // it before the dialog choice.
                        if (isShow) {
                            bleConfig(macStr, infoBeans);
                        } else { //只做蓝牙搜索
                            BleUtil.getInstance(getActivity()).searchBleDev(macStr);
                        }
                    }
                });
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_checktemplate;
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        // Reloads whichever list is shown, without a loading indicator, so edits made elsewhere
        // appear here.
        if (eventBean.getCode() == Constant.Event_Refresh_Template) {
            if (rbAShare.isChecked()) {
                getTemplateList(false);
            } else {
                getLocalTemplate(false);
            }
        } else if (eventBean.getCode() == Constant.Event_ConnectBle) {
            activateBle(false); //激活蓝牙
        } else if (eventBean.getCode() == Constant.Event_ConnectBleSuccess) {
            // The Bluetooth button text reports connection state; the error window appears only if
            // Bluetooth is the chosen send mode.
            applyScreenDialog.rbBle.setText("蓝牙已连接");
        } else if (eventBean.getCode() == Constant.Event_NotConnectBle) {
            if (applyScreenDialog.rbBle.isChecked()) {
                applyScreenDialog.rbBle.setText("蓝牙未连接");
                bleErrorWindow.show();
            }
        } else if (eventBean.getCode() == Constant.Event_LoraApply) {
            /**
             * 断开蓝牙
             */
            templateBleModel.bleUtil.disConnect();
        }
    }

    /**
     * 请求固定模板
     */
    private void getLocalTemplate(boolean isShow) {
        // Local and shared lists use the same endpoint, told apart only by type 1 or 2.
        HttpParams params = new HttpParams();
        params.put("type", 1);
        httpModel.get("newtablecard/cardtemplate", params, isShow
                , new ResponseListener() {

                    @Override
                    public void onNext(String json) {
                        Type t = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                        }.getType();
                        // A reload greys the apply button, as the highlight from before is lost.
                        tvApply.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
                        // The field is replaced by a new list and passed to the adapter;
                        // onActivityResult later searches this latest list.
                        devTemplates = GsonParseUtils.getInstance().fromJsonTT(json, t);

                        adapter.notifyDataSetChanged(devTemplates);
                        // An empty result hides the grid and shows a hint with a prompt to create
                        // a template.
                        listLeftTemplate.setVisibility(devTemplates.size() == 0 ? View.GONE : View.VISIBLE);
                        tvLeft.setVisibility(devTemplates.size() == 0 ? View.VISIBLE : View.GONE);
                        tvLeft.setText("您还没专属模板哟，点击下方快去建立吧~");
                    }
                });
    }

    /**
     * 请求共享模板
     */
    private void getTemplateList(boolean isShow) {
        // Type 2 selects the shared list; the rest matches getLocalTemplate except the empty hint.
        HttpParams params = new HttpParams();
        params.put("type", 2);
        httpModel.get("newtablecard/cardtemplate", params, isShow
                , new ResponseListener() {

                    @Override
                    public void onNext(String json) {
                        Type t = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                        }.getType();
                        tvApply.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
                        devTemplates = GsonParseUtils.getInstance().fromJsonTT(json, t);

                        adapter.notifyDataSetChanged(devTemplates);
                        listLeftTemplate.setVisibility(devTemplates.size() == 0 ? View.GONE : View.VISIBLE);
                        tvLeft.setVisibility(devTemplates.size() == 0 ? View.VISIBLE : View.GONE);
                        tvLeft.setText("您还没专属模板哟，请选择个人模板共享吧~");
                    }
                });
    }

    /**
     * 蓝牙投屏
     */
    public void bleConfig(String mac, List<TemplateInfoBean> list) {
        // Each template entry yields four frames, so two entries give eight, all sent in one call
        // in list order.
        List<byte[]> dataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TemplateInfoBean infoBean = list.get(i); //循环一张模板
            // Each entry must hold at least three text items, read as A, B and C; fewer throws
            // IndexOutOfBoundsException.
            TemplateInfoBean.InfoBean infoA = infoBean.getList().get(0);
            TemplateInfoBean.InfoBean infoB = infoBean.getList().get(1);
            TemplateInfoBean.InfoBean infoC = infoBean.getList().get(2);
            // Text frame with command 10: ids for message, size, text type and color, Y passed
            // with width argument 4, X divided by 8 (160 becomes 20), then the message as hex.
            String mStrA = HEAD + "10" + integerToHexString(infoA.getMsgId())
                    + integerToHexString(infoA.getSizeId()) + integerToHexString(infoA.getTextTypeId())
                    + integerToHexString(infoA.getColorId()) + integerToHexString(infoA.getY(), 4)
                    + integerToHexString(infoA.getX() / 8) + strToHexString(infoA.getMsg());
            String mStrB = HEAD + "10" + integerToHexString(infoB.getMsgId())
                    + integerToHexString(infoB.getSizeId()) + integerToHexString(infoB.getTextTypeId())
                    + integerToHexString(infoB.getColorId()) + integerToHexString(infoB.getY(), 4)
                    + integerToHexString(infoB.getX() / 8) + strToHexString(infoB.getMsg());
            String mStrC = HEAD + "10" + integerToHexString(infoC.getMsgId())
                    + integerToHexString(infoC.getSizeId()) + integerToHexString(infoC.getTextTypeId())
                    + integerToHexString(infoC.getColorId()) + integerToHexString(infoC.getY(), 4)
                    + integerToHexString(infoC.getX() / 8) + strToHexString(infoC.getMsg());
            // Command 11 frame closes the group with the template and screen ids, after its three
            // text frames.
            String mStrD = HEAD + "11" + integerToHexString(infoBean.getTemplateId())
                    + integerToHexString(infoBean.getScreedId());
            dataList.add(hex2byte(mStrA));
            dataList.add(hex2byte(mStrB));
            dataList.add(hex2byte(mStrC));
            dataList.add(hex2byte(mStrD));
        }
        /**
         * 随后连续发送
         */
        templateBleModel.sendData(mac, dataList);
    }

    @Override
    public void onScanBleResult(List<BleDevice> results) {

    }

    /**
     * Only status 0 is handled, with a "connected" toast; other statuses are ignored here.
     */
    @Override
    public void onBleDeviceStatus(int status) {
        if (status == 0) { //连接成功
            ToastUtils.showShort(activity, "连接成功");
        }
    }

    @Override
    public void onRefreshTemplate(String result, boolean isSuccess) {
        // A result equal to "13", the close command code, is skipped; any other result is reported
        // to the server and toasted as success or failure.
        if (!CLOSE_BLE.substring(4, 6).equals(result)) { //排除关闭命令
            subBleMessage(isSuccess);
            if (isSuccess) {
                ToastUtils.showShort(activity, "下发成功");
            } else {
                ToastUtils.showShort(activity, "下发失败，请重试");
            }
        }
    }

    /**
     * LORA 投屏
     */
    private void loraConfig() {
        // A fresh bean is sent so that single-side tabs post empty text for the other side, with
        // the unused template id left at its default.
        DevTemplateBean bean = new DevTemplateBean();
        // One empty text object is shared by all three blank fields.
        TxtBean txtBean = new TxtBean();
        if (tabPosition == 2) { //A面
            bean.setAtxt1(checkBean.getAtxt1());
            bean.setAtxt2(checkBean.getAtxt2());
            bean.setAtxt3(checkBean.getAtxt3());
            bean.setAtemplate(checkBean.getAtemplate());
            bean.setBtxt1(txtBean);
            bean.setBtxt2(txtBean);
            bean.setBtxt3(txtBean);
        } else if (tabPosition == 3) {//B面
            bean.setAtxt1(txtBean);
            bean.setAtxt2(txtBean);
            bean.setAtxt3(txtBean);
            bean.setBtxt1(checkBean.getBtxt1());
            bean.setBtxt2(checkBean.getBtxt2());
            bean.setBtxt3(checkBean.getBtxt3());
            bean.setBtemplate(checkBean.getBtemplate());
        } else {
            // Tabs 0 and 1 send both sides just as merged in checkBean.
            bean.setAtxt1(checkBean.getAtxt1());
            bean.setAtxt2(checkBean.getAtxt2());
            bean.setAtxt3(checkBean.getAtxt3());
            bean.setAtemplate(checkBean.getAtemplate());
            bean.setBtxt1(checkBean.getBtxt1());
            bean.setBtxt2(checkBean.getBtxt2());
            bean.setBtxt3(checkBean.getBtxt3());
            bean.setBtemplate(checkBean.getBtemplate());
        }
        // Creation time uses minute precision in "yyyy-MM-dd HH:mm" form, e.g. 2000-01-01 09:30.
        bean.setCreateTime(TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
        bean.setTableCard(checkBean.getTableCard());
        bean.setSame(checkBean.getSame());
        String json = GsonParseUtils.getInstance().toJson(bean);

        // Posted as JSON with a loading indicator; the server forwards it over LoRa.
        httpModel.post("newtablecard/applyscreen", json, true
                , new ResponseListener() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFailed(int failId, String msg) {
                        super.onFailed(failId, msg);
                    }

                    @Override
                    public void onNext(String jsonString) {
                        // A server message, if any, is toasted, and Event_Refresh is posted for
                        // other screens to listen to.
                        BaseBean baseBean = GsonParseUtils.getInstance().fromJson(jsonString, BaseBean.class);
                        if (!TextUtils.isEmpty(baseBean.getMessage())) {
                            ToastUtils.showShort(activity, baseBean.getMessage());
                        }
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                    }
                });
    }

    @Override
    public void onConfigWindow(View view) {

    }

    /**
     * 显示当前绑定网关的状态
     */
    private void loraIsUsable() {
        // Asks whether the bound gateway is online; the result enables or disables LoRa in the
        // dialog.
        HttpParams params = new HttpParams();
        params.put("gwEui", gwEui);
        httpModel.get("newtablecard/gatewayonlinestate", params
                , false, new ResponseListener() {

                    @Override
                    public void onNext(String json) {
                        BaseBean baseBean = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                        // The data field must parse to a boolean; other JSON types fail this cast.
                        boolean isOnline = (boolean) baseBean.getData();
                        applyScreenDialog.setLoraEnable(isOnline);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so list and selection stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EDIT) { //编辑模板后刷新本地数据
                DevTemplateBean templateBean = data.getParcelableExtra("bundle_templateBean");
                // Updates the matching entry in place rather than reloading, and selects the
                // edited template as the current choice.
                for (DevTemplateBean devTemplateBean : devTemplates) {
                    if (rbAShare.isChecked() && templateBean.getID().equals(devTemplateBean.getID())
                            || rbALocal.isChecked() && templateBean.getID().equals(devTemplateBean.getID())) {
                        devTemplateBean.setAtxt1(templateBean.getAtxt1());
                        devTemplateBean.setAtxt2(templateBean.getAtxt2());
                        devTemplateBean.setAtxt3(templateBean.getAtxt3());
                        devTemplateBean.setAtemplate(templateBean.getAtemplate());
                        devTemplateBean.setBtxt1(templateBean.getBtxt1());
                        devTemplateBean.setBtxt2(templateBean.getBtxt2());
                        devTemplateBean.setBtxt3(templateBean.getBtxt3());
                        devTemplateBean.setBtemplate(templateBean.getBtemplate());
                        // Redraws the side last chosen with the edited content; setPreview draws
                        // only when the tab is 1.
                        setPreview(isModifyLeft ? preViewLeft : preViewRight, templateBean);
                        if (checkBean == null) {
                            checkBean = new DevTemplateBean();
                        }
                        setCheckBean(templateBean);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CREATE) {
                // New templates are always local, so only the local list is reloaded, without an
                // indicator.
                getLocalTemplate(false);
            }
        }
    }

    /**
     * 动态预览图
     */
    private void setPreview(TemplateView preView, DevTemplateBean t) {
        // Draws only for the two-sided tab; other tabs have no preview row.
        if (tabPosition == 1) {
            /**
             * 取第一个模板
             */
            List<TemplateInfoBean> beanList = TemplateModel.getInstance().initTemplate(activity, t);
            // Only the first entry built from the template is drawn, which setCheckBean also uses
            // in tab 1.
            TemplateInfoBean templateInfoBean = beanList.get(0);
            /**
             * 动态 加载图片
             */
            if (MainApplication.getInstance().photos != null) {
                // The first photo is the fallback; the last photo whose orderNo equals the
                // template id wins. A null photo list skips the background.
                String imageSrc = MainApplication.getInstance().photos.get(0).getImageSrc(); //默认第一个
                for (int i = 0; i < MainApplication.getInstance().photos.size(); i++) {
                    PhotoBean photoBean = MainApplication.getInstance().photos.get(i);
                    if (photoBean.getOrderNo() == templateInfoBean.getTemplateId()) {
                        imageSrc = photoBean.getImageSrc();
                    }
                }
                // The image loads asynchronously, so the background can appear after the text
                // views below.
                Glide.with(this).asBitmap().load(imageSrc).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        preView.setBackground(new BitmapDrawable(resource));
                    }
                });
            }

            List<TemplateInfoBean.InfoBean> infoBeans = templateInfoBean.getList();
            preView.removeAllViews();
            int previewWidth = DensityUtils.dp2px(activity, 140);
            int previewHeight = DensityUtils.dp2px(activity, 84);
            // Scale factor: preview width in px divided by 800 with 2 as the third argument, the
            // same factor for every text item.
            float tPaperS = (float) HexUtil.div(previewWidth, 800, 2);
            InformationView infoView;
            for (TemplateInfoBean.InfoBean info : infoBeans) {
                infoView = info.getInfoView();
                infoView.setTouchable(false);
                preView.addView(infoView);
                // Size ids start at 0, so id 1 at a scale of 0.5 gives (1+1)*16*0.5 = 16 px before
                // conversion to sp.
                infoView.setTextSize(DensityUtils.px2sp(activity, (info.getSizeId() + 1) * 16 * tPaperS));
                infoView.setTextTypeId(info.getTextTypeId());
                infoView.setTextColorId(info.getColorId());
                // Left and top are multiplied by the preview size, so a left of 0.25 on a 420 px
                // wide preview places the view at 105 px.
                infoView.setDefaultPosition((float) (previewWidth * info.getLeft()), (float) (previewHeight * info.getTop()));
                infoView.setText(info.getMsg());
            }
        }
    }

    /**
     * 上报蓝牙投屏结果
     */
    private void subBleMessage(boolean isSuccess) {
        // Reports the Bluetooth result under the stored user id, empty if none is stored.
        String uName = (String) SPUtils.getInstance(getActivity()).get("sp_userId", "");
        BleMessageBean bean = new BleMessageBean();
        bean.setAccount(uName);
        bean.setTableCardNumber(listBean.getNumber());
        bean.setTableCardName(listBean.getName());
        bean.setLocation(listBean.getLocationName());
        bean.setSendMode("蓝牙投屏");
        bean.setCreateTime(TimeUtil.getCurrentTime());
        bean.setContent(listBean.getNumber() + "投屏" + (isSuccess ? "成功" : "失败"));
        // Inverted on purpose: state 0 means success and 1 failure.
        bean.setTableCardCmdState(!isSuccess ? 1 : 0); //0成功，1失败
        // Gateway name and number are added only when the card has a gateway.
        if (listBean.getGateway() != null) {
            bean.setGatewayName(listBean.getGateway().getName());
            bean.setGatewayNumber(listBean.getGateway().getNumber());
        }

        String json = GsonParseUtils.getInstance().toJson(bean);
        // Posted without a loading indicator; nothing on screen depends on the reply.
        httpModel.post("newtablecard/usermessage", json
                , false, new ResponseListener() {

                    @Override
                    public void onNext(String jsonString) {
                        BaseBean baseBean = GsonParseUtils.getInstance().fromJson(jsonString, BaseBean.class);
                    }
                });

    }

    @Override
    public void onStop() {
        super.onStop();
        applyScreenDialog.dismiss();
        // The progress dialog is static in TemplateBleModel and set to null in onDestroy, hence
        // the check.
        if (TemplateBleModel.progressHUD != null) {
            TemplateBleModel.progressHUD.dismiss();
        }
        // loadingDialog belongs to the base fragment and is closed with the other windows on stop.
        loadingDialog.dismiss();
        bleErrorWindow.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setBundle.
        bus.unregister(this);
        if (TemplateBleModel.progressHUD != null) {
            // Clears the shared static progress dialog so it no longer refers to this screen.
            TemplateBleModel.progressHUD = null;
        }
        // Releases the Bluetooth model created in initView.
        templateBleModel.destoryBle();
    }
}
