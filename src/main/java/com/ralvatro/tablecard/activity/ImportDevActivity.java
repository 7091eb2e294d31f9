/*
 * Lets the user pick a location, then tick table-card devices there, and returns that location
 * together with every ticked device. initData loads the locations, moves the public area to the
 * front, converts them to RosterBean and opens the RosterWindow picker. Choosing a location in
 * onItemClick stores locationId and calls getDevs, which a search action also calls with queryStr.
 * getDevs keeps only devices of the model passed in as open_activity, restores check marks and
 * order numbers from allDevs, and feeds DeskSignAdapter. allDevs is the shared selection list that
 * the done button returns.
 */
package com.ralvatro.tablecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.DeskSignAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.LocationBean;
import com.ralvatro.tablecard.bean.RosterBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.RosterWindow;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for the location picker and as the editor-action listener for the
 * search box.
 */
public class ImportDevActivity extends BaseActivity implements BaseRecyAdapter.OnItemClickListener, TextView.OnEditorActionListener {


    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.checkAddress)
    RelativeLayout checkAddress;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.listDev)
    RecyclerView listDev;
    private RosterWindow rosterWindow;
    /**
     * Locations in picker order. It stays null until the location request succeeds, which the
     * address click checks for.
     */
    private List<RosterBean> rosters;

    private DeskSignAdapter adapter;
    private String locationName;
    /**
     * Set only by onItemClick. getDevs sends it, and the done button requires it to be non-empty.
     */
    private String locationId;
    /**
     * Substring that a device's model must contain for the device to be listed.
     */
    private String devModel;
    /**
     * Devices ticked so far, in tick order; a device's position here plus one is its displayed
     * index. The list is not cleared when the location changes, so picks from earlier locations
     * stay in it and are returned with the latest location.
     */
    private List<DevBean.ListBean> allDevs;
    /**
     * Search text from the last search action. It is null until then and is sent as the query
     * parameter.
     */
    private String queryStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_roster;
    }


    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);

        setTitle("选择设备", Constant.Icon_Back);
        // The right-hand title text acts as the done button and is handled in onViewClicked.
        rightTv.setText("完成");

        devModel = getIntent().getStringExtra("open_activity");

        rosterWindow = new RosterWindow(this);

        // Turning off change animations stops rows from crossfading when notifyDataSetChanged
        // redraws a ticked box.
        SimpleItemAnimator animator = (SimpleItemAnimator) listDev.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        allDevs = new ArrayList<>();
        listDev.setLayoutManager(new LinearLayoutManager(this));

        edSearch.setOnEditorActionListener(this);
    }


    @Override
    public void initData() {
        // Runs once at start and opens the picker itself on success. Both failure paths also
        // dismiss loadingDialog.
        httpModel.get("newtablecard/location", null, false, new ResponseListener() {

            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                List<LocationBean> beans = GsonParseUtils.getInstance().fromJsonTT(json, type);

                // Move the public area to the front of the list
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getName().equals("公共区域")) {
                        // Swapping with index 0 moves the item that was first into the public
                        // area's old slot, so the rest of the list is not kept in order. For
                        // example, [A, B, public area] becomes [public area, B, A].
                        Collections.swap(beans, 0, i);
                        break;
                    }
                }

                rosters = new ArrayList<>();
                // Only the name and ID of each location are carried into the picker's RosterBean.
                for (LocationBean bean : beans) {
                    RosterBean rosterBean = new RosterBean();
                    rosterBean.setName(bean.getName());
                    rosterBean.setID(bean.getID());
                    rosters.add(rosterBean);
                }

                rosterWindow.setData(rosters);
                rosterWindow.setOnItemClickListener(ImportDevActivity.this);

                // With no locations the picker stays closed and a toast is shown instead.
                if (rosters.size() > 0) {
                    rosterWindow.show(checkAddress);
                } else {
                    ToastUtils.showShort(ImportDevActivity.this, "暂无区域");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.checkAddress, R.id.rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkAddress:
                // Guards against a click made before the locations have loaded, or after the
                // request returned none.
                if (rosters == null || rosters.size() <= 0) {
                    ToastUtils.showShort(ImportDevActivity.this, "暂无区域");
                    return;
                }

                rosterWindow.show(checkAddress);

                break;
            case R.id.rightTv:
                // Done needs a chosen location and at least one ticked device; otherwise a toast
                // asks for a device.
                if (!TextUtils.isEmpty(locationId) && allDevs.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("bundle_locationId", locationId);
                    intent.putExtra("bundle_locationName", locationName);
                    // The cast holds because allDevs is created as an ArrayList in initView.
                    intent.putParcelableArrayListExtra("bundle_listBean", (ArrayList<? extends Parcelable>) allDevs);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort(ImportDevActivity.this, "请选择需要投屏的设备");
                }
                break;
        }
    }


    /**
     * Fetches the devices at locationId that match queryStr, then filters them and merges them
     * with the current selection before showing them.
     */
    private void getDevs() {
        HttpParams params = new HttpParams();
        params.put("locationId", locationId);
        params.put("query", queryStr);
        httpModel.get("newtablecard/getbylocation", params, true, new ResponseListener() {

            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(json, type);
                List<DevBean.ListBean> beans = devBean.getList();
                // Only cards of the scene's model (devModel, handed on by the scene screen) are offered
                for (Iterator<DevBean.ListBean> it = beans.iterator(); it.hasNext(); ) {
                    String model = it.next().getModel();
                    // Null models are removed along with non-matching ones. For example, with
                    // devModel "X1" a model "X1-Pro" stays and "Y2" is dropped.
                    if (model == null || !model.contains(devModel)) {
                        it.remove();
                    }
                }

                // Restore selection state of devices already picked
                for (DevBean.ListBean bean : beans) {
                    // Matching is done by ID because each response holds new objects. The index is
                    // the list position plus one, so the second device ticked shows 2.
                    for (int i = 0; i < allDevs.size(); i++) {
                        DevBean.ListBean picked = allDevs.get(i);
                        if (picked.getID().equals(bean.getID())) {
                            bean.setCheck(picked.isCheck());
                            bean.setIndex(i + 1);
                        }
                    }
                }

                // The adapter and its click handler are created on the first response only. Later
                // searches or location changes swap the data in through
                // notifyDataSetChanged(beans).
                if (adapter == null) {
                    adapter = new DeskSignAdapter(ImportDevActivity.this, beans, 1);
                    listDev.setAdapter(adapter);
                    adapter.setOnChildViewClickListener((v, data, position) -> {
                        // Only an unticked row reacts to a tap, which ticks it. A tap on a ticked
                        // row does nothing, so this handler never removes a device from allDevs.
                        if (!data.isCheck()) {
                            CheckBox checkDev = v.findViewById(R.id.checkDev);
                            data.setCheck(!data.isCheck());
                            checkDev.setChecked(data.isCheck());

                            // If an equal bean is already in allDevs, its stored copy takes the
                            // new check state and no second entry is added; otherwise the bean is
                            // appended.
                            if (allDevs.contains(data)) {
                                for (int i = 0; i < allDevs.size(); i++) {
                                    DevBean.ListBean picked = allDevs.get(i);
                                    if (data.getID().equals(picked.getID())) {
                                        picked.setCheck(data.isCheck());
                                    }
                                }
                            } else {
                                allDevs.add(data);
                            }
                            // The index becomes the size of allDevs after this step, e.g. 3 when
                            // allDevs now holds three devices.
                            data.setIndex(allDevs.size());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged(beans);
                }
            }
        });
    }


    @Override
    public void onItemClick(int position, Object data, View view) {
        RosterBean bean = (RosterBean) data;
        // Choosing a location reloads its devices with the current queryStr and keeps allDevs as
        // it is.
        locationId = bean.getID();
        locationName = bean.getName();
        tvName.setText(locationName);
        rosterWindow.dismiss();
        getDevs();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes the picker and the loading dialog every time the screen stops.
        rosterWindow.dismiss();
        loadingDialog.dismiss();
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action starts a query. Returning true consumes that action;
        // any other action returns false and gets default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            queryStr = edSearch.getText().toString().trim();
            getDevs();
            return true;
        }
        return false;
    }
}
