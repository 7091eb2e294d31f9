/*
 * Adds a desk sign or edits an existing one: initView fills the inputs from the "open_activity"
 * bundle and wires the spinners, initData loads the locations, and the save tap checks the fields
 * and posts them as JSON to "tablecard". The fields areaId and userName are shared state: spinner
 * selections overwrite them, network callbacks set their defaults, and the save step reads them. A
 * non-empty deskSignId means edit mode and is sent as the bean ID; without it the firmware version
 * is fetched by device number. Saving with an empty name opens AddDevWindow, whose confirm button
 * fills the name and runs the save again.
 */
package com.ralvatro.tablecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.AddDeskSignBean;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevDetailBean;
import com.ralvatro.tablecard.bean.LocationBean;
import com.ralvatro.tablecard.bean.UserBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.AddDevWindow;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements the window callback so that a name typed in AddDevWindow can re-enter the save path.
 */
public class AddDeskSignActivity extends BaseActivity implements AddDevWindow.OnConfigWindowClickListener {
    @BindView(R.id.inputId)
    EditText inputId;
    @BindView(R.id.inputModel)
    EditText inputModel;
    @BindView(R.id.inputNumber)
    EditText inputNumber;
    @BindView(R.id.inputName)
    EditText inputName;
    @BindView(R.id.inputMac)
    EditText inputMac;
    @BindView(R.id.inputVersion)
    EditText inputVersion;
    @BindView(R.id.spinWay)
    NiceSpinner spinWay;
    @BindView(R.id.linArea)
    LinearLayout linArea;
    @BindView(R.id.linUser)
    LinearLayout linUser;
    @BindView(R.id.spinUser)
    NiceSpinner spinUser;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    @BindView(R.id.tvSave)
    TextView tvSave;
    /**
     * Location ID sent as LocationID. It comes from the bundle, from the first location once
     * getAddress has reordered them, or from a spinWay selection, and saving is refused while it
     * is empty.
     */
    private String areaId;
    private String deskSignId;
    private String deskSignNumber;
    private String deskSignName;
    private String firmwareVersion;
    /**
     * Locations in the same order as the names given to spinWay, so a spinner position indexes
     * straight into this list.
     */
    private List<LocationBean> data;
    private AddDevWindow addDevWindow;
    private int userRole;
    /**
     * Names shown in spinUser; entry 0 carries the 6-character current-account suffix, which must
     * be stripped before the name is used as userName.
     */
    private List<String> userList;
    /**
     * Creator sent on save: the bundle creator when editing, otherwise the stored username, and
     * then whatever spinUser holds once the user list loads.
     */
    private String userName;
    /**
     * Stored user ID, compared with each UserBean account to find the logged-in user.
     */
    private String phone;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("添加桌牌", Constant.Icon_Back);
        // Role defaults to 0 when nothing is stored; the user picker is shown and loaded only for
        // ROLE_MANAGER, below.
        userRole = (int) SPUtils.getInstance(this)
                .get("Sp_UserRole", 0);
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
        addDevWindow = new AddDevWindow(this);
        addDevWindow.setOnConfigWindowClickListener(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("open_activity");
        // Without the bundle every input starts empty, and areaId is later taken from the first
        // location.
        if (bundle != null) {
            deskSignId = bundle.getString("Bundle_DeskSignId");
            areaId = bundle.getString("bundle_id");
            deskSignNumber = bundle.getString("Bundle_DeskSignNumber");
            deskSignName = bundle.getString("Bundle_DeskSignName");
            firmwareVersion = bundle.getString("bundle_version");
            userName = bundle.getString("bundle_creator");
            String deskSignMac = bundle.getString("bundle_mac");
            String deskSignModel = bundle.getString("Bundle_DeskSignModel");
            String deskSignCustomId = bundle.getString("Bundle_DeskSignCustomID");

            inputModel.setText(deskSignModel);
            inputId.setText(deskSignNumber);
            inputNumber.setText(deskSignCustomId);
            inputVersion.setText(firmwareVersion);
            if (!TextUtils.isEmpty(deskSignMac)) {
                inputMac.setText(deskSignMac);
            }
            // A device ID means editing, so the existing name is shown and the title changes.
            // Otherwise this is a new sign, and the version is looked up from the server by device
            // number.
            if (!TextUtils.isEmpty(deskSignId)) {
                inputName.setText(deskSignName);
                setTitle("编辑桌牌", Constant.Icon_Back);
            } else {
                getDevDetail(deskSignNumber);
                // When the caller supplied an area, the location row is hidden, so the preset
                // areaId cannot be changed here.
                if (!TextUtils.isEmpty(areaId)) {
                    linArea.setVisibility(View.GONE);
                }
                // A new sign is credited to the logged-in username unless the user picker changes
                // it.
                userName = (String) SPUtils.getInstance(AddDeskSignActivity.this).get("sp_username", "");
            }
        }
        spinWay.setOnSpinnerItemSelectedListener((parent, view, position, id) -> areaId = data.get(position).getID());
        spinUser.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            if (position == 0) {
                // First entry carries the 6-character "(当前账号)" suffix
                String user = userList.get(position);
                userName = user.substring(0, user.length() - 6);
            } else {
                userName = userList.get(position);
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        inputMac.addTextChangedListener(textWatcher);
        if (userRole == Constant.ROLE_MANAGER) {
            linUser.setVisibility(View.VISIBLE);
            getUsers();
        }
    }

    @Override
    public void initData() {
        getAddress();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_desk_sign;
    }

    @OnClick({R.id.tvClose, R.id.tvSave, R.id.imgClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClear:
                inputName.setText("");
                break;
            case R.id.tvClose:
                finish();
                break;
            case R.id.tvSave:
                // Every value is trimmed, so input that is only whitespace counts as empty.
                String number = inputId.getText().toString().trim();
                String name = inputName.getText().toString().trim();
                String mac = inputMac.getText().toString().trim();
                String model = inputModel.getText().toString().trim();
                String inputCustomId = this.inputNumber.getText().toString().trim();
                String version = inputVersion.getText().toString().trim();
                // An empty name does not fail the save. It opens the window to ask for a name and
                // stops here, and the confirm callback calls this method again.
                if (TextUtils.isEmpty(name)) {
                    addDevWindow.show();
                    break;
                }
                // The firmware version is not checked, so it may be sent empty.
                if (TextUtils.isEmpty(number) || TextUtils.isEmpty(areaId) || TextUtils.isEmpty(model) ||
                    TextUtils.isEmpty(inputCustomId) || TextUtils.isEmpty(mac)) {
                    ToastUtils.showShort(this, "添加失败，缺少完整设备信息");
                    break;
                }
                AddDeskSignBean deskSignBean = new AddDeskSignBean();
                deskSignBean.setNumber(number);
                deskSignBean.setName(name);
                deskSignBean.setLocationID(areaId);
                deskSignBean.setBluetoothMac(mac);
                deskSignBean.setModel(model);
                deskSignBean.setCustomID(inputCustomId);
                deskSignBean.setFirmwareVersion(version);
                deskSignBean.setCreator(userName);
                // The ID is set only when editing an existing sign.
                if (!TextUtils.isEmpty(deskSignId)) {
                    deskSignBean.setID(deskSignId);
                }
                String objectToJson = GsonParseUtils.getInstance().toJson(deskSignBean);
                httpModel.post("tablecard", objectToJson, true, new ResponseListener() {
                    @Override
                    public void onNext(String json) {
                        BaseBean baseBean = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                        // The server message is shown, both refresh events are posted and the
                        // screen closes, whatever the message says.
                        ToastUtils.showShort(AddDeskSignActivity.this, baseBean.getMessage());
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_update));
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                        AddDeskSignActivity.this.finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onConfigWindow(View view, String msg) {
        // Only the confirm button saves; any other button in the window leaves the form as it was.
        if (view.getId() == R.id.tvConfirm) {
            inputName.setText(msg);
            // Passing tvSave sends control into the save branch with the new name; if that name is
            // still empty, the window opens again.
            onViewClicked(tvSave);
        }
    }

    private void getAddress() {
        httpModel.get("newtablecard/location", null, false, new ResponseListener() {
            @Override
            public void onNext(String json) {
                loadingDialog.dismiss();
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                data = GsonParseUtils.getInstance().fromJsonTT(json, type);
                List<String> address = new ArrayList<>();
                // An empty list returns before the spinner gets any data and leaves areaId as it
                // was.
                if (data.size() > 0) {
                    // Move the public area to the top of the list
                    for (int i = 0; i < data.size(); i++) {
                        // Example: names [A, 公共区域, B] become [公共区域, A, B] after indices 0 and 1
                        // are swapped. Only the first match moves.
                        if (data.get(i).getName().equals("公共区域")) {
                            Collections.swap(data, 0, i);
                            break;
                        }
                    }
                    for (LocationBean bean : data) {
                        address.add(bean.getName());
                    }
                } else {
                    return;
                }
                spinWay.attachDataSource(address);
                // A preset areaId selects its matching location. If no ID matches, the spinner
                // keeps its default and areaId stays as given.
                if (!TextUtils.isEmpty(areaId)) {
                    for (int i = 0; i < data.size(); i++) {
                        if (areaId.equals(data.get(i).getID())) {
                            spinWay.setSelectedIndex(i);
                            return;
                        }
                    }
                } else {
                    // With no preset area, the first location (the public area if one exists)
                    // becomes the default, which matches the spinner's first item.
                    areaId = data.get(0).getID();
                }
            }
        });
    }

    private void getDevDetail(String devid) {
        HttpParams httpParams = new HttpParams();
        // The device number is sent as the devui query parameter.
        httpParams.put("devui", devid);
        httpModel.get("newtablecard/table-link-node", httpParams, true, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<DevDetailBean>>() {
                }.getType();
                DevDetailBean devDetailBean = GsonParseUtils.getInstance().fromJsonT(json, type);
                // Only the version is filled; the other inputs keep their bundle values.
                inputVersion.setText(devDetailBean.getSysVersion());
            }
        });
    }

    private void getUsers() {
        httpModel.get("newtablecard/employee", null, false, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<List<UserBean>>>() {
                }.getType();
                userList = new ArrayList<>();
                List<UserBean> userBeans = GsonParseUtils.getInstance().fromJsonTT(json, type);
                // Index of the entry whose name equals userName. If several match, the last one
                // wins, and 0 is the fallback.
                int currentIndex = 0;
                // Move the logged-in account to the top of the list
                for (int i = 0; i < userBeans.size(); i++) {
                    // The logged-in user is the entry whose account equals phone. Swapping it to
                    // index 0 gives it the suffix below.
                    if (userRole == Constant.ROLE_MANAGER && userBeans.get(i).getAccount().equals(phone)) {
                        Collections.swap(userBeans, 0, i);
                        break;
                    }
                }
                for (int i = 0; i < userBeans.size(); i++) {
                    if (i == 0) {
                        // Index 0 gets the current-account label whether or not a match was
                        // swapped there.
                        userList.add(userBeans.get(i).getName() + "(当前账号)");
                    } else {
                        userList.add(userBeans.get(i).getName());
                    }
                    // The names compared here are raw and have no suffix, so userName must not
                    // carry the suffix.
                    if (!TextUtils.isEmpty(userName) && userBeans.get(i).getName().equals(userName)) {
                        currentIndex = i;
                    }
                }
                // userName is taken from the list text, so index 0 needs the suffix removed. For
                // example, "Ann(当前账号)" has length 9, and substring(0, 3) gives "Ann". An empty
                // list leaves userName as it was.
                if (currentIndex == 0 && userList.size() > 0) {
                    // Strip the 6-character "(当前账号)" suffix
                    String user = userList.get(currentIndex);
                    userName = user.substring(0, user.length() - 6);
                } else if (currentIndex > 0) {
                    userName = userList.get(currentIndex);
                }
                spinUser.attachDataSource(userList);
                // Shows the same entry that userName was just set from.
                spinUser.setSelectedIndex(currentIndex);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        loadingDialog.dismiss();
        addDevWindow.dismiss();
    }
}
