/*
 * Lists the gateways fetched from the server, each marked online or offline by a separate state
 * request. The user can search, delete or edit them, and start adding a new one by scanning.
 * getGateList loads the list and sends one state request per gateway. The shared count tallies
 * every finished request; only when it reaches the list size is the adapter created or refreshed
 * and the loading indicators closed. Searching filters the full gateways list into searchList, and
 * cancelling shows the full list again. A reload runs on pull-down and when a refresh event
 * arrives through EventBus.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.GatewayAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.GatewayBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.GatewayConfigWindow;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatewayActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<GatewayBean>, GatewayConfigWindow.OnConfigWindowClickListener {

    @BindView(R.id.listGate)
    RecyclerView listGate;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private GatewayConfigWindow gatewayConfigWindow;
    /**
     * Read from SPUtils with 0 as the default. Together with isFromManager it decides whether the
     * title bar offers adding a gateway.
     */
    private int userRole;
    private boolean isFromManager = false;
    /**
     * The bundle this screen was opened with, possibly null; it is passed on unchanged to
     * ScanActivity.
     */
    private Bundle bundle;
    private EventBus bus;
    /**
     * Full list from the last load; searchList holds the matches drawn from it and is reused
     * across searches.
     */
    private List<GatewayBean> gateways;
    private GatewayAdapter adapter;
    private List<GatewayBean> searchList;
    /**
     * Number of state requests in the current load that have finished, whatever their outcome.
     */
    private int count;
    public static final String TAG = "GatewayActivity";

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("网关", Constant.Icon_Back);
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            isFromManager = bundle.getBoolean("bundle_isFromManager", false);
        }
        // The add label appears only for a non-employee role that arrived from the manager screen.
        if (userRole != Constant.ROLE_EMPLOYEE) {
            if (isFromManager) {
                rightTv.setText("新增网关");
            }
        }
        gatewayConfigWindow = new GatewayConfigWindow(this, "确定", "取消");
        gatewayConfigWindow.setOnConfigWindowClickListener(this);
        listGate.setLayoutManager(new LinearLayoutManager(this));
        searchList = new ArrayList<>();
        // Handles only the keyboard search action; returning false for any other action leaves it
        // to default handling.
        edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String selectText = edSearch.getText().toString().trim();
                if (TextUtils.isEmpty(selectText)) {
                    ToastUtils.showShort(this, "请输入查询信息");
                } else {
                    // Until the first list is shown there is nothing to search.
                    if (adapter != null) {
                        searchList.clear();
                        for (GatewayBean gateway : gateways) {
                            // Matches either way round on number or name. The query "GW1" matches
                            // the number "GW12", and the query "GW12" also matches the number
                            // "GW1".
                            if (gateway.getNumber().contains(selectText) || selectText.contains(gateway.getNumber())
                                    || gateway.getName().contains(selectText) || selectText.contains(gateway.getName())) {
                                searchList.add(gateway);
                            }
                        }
                        adapter.notifyDataSetChanged(searchList);
                    } else {
                        ToastUtils.showShort(this, "暂无数据");

                    }
                }
                return true;
            }
            return false;
        });

        bus = EventBus.getDefault();
        // Checked because EventBus throws when the same subscriber registers twice.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gateway;
    }

    @Override
    public void initData() {
        // Pull-down reloads without the loading dialog, which is shown only for the first load.
        refreshLayout.setOnRefreshListener(refreshLayout -> getGateList());
        loadingDialog.show();
        getGateList();
    }

    @OnClick({R.id.rightTv, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rightTv:// 扫码
                // Shows the configuration window; its buttons report back through onConfigWindow.
                gatewayConfigWindow.show();
                break;
            case R.id.tvCancel:
                // Nothing is restored until a list has been shown.
                if (adapter != null) {
                    edSearch.setText("");
                    adapter.notifyDataSetChanged(gateways);
                }
                break;
        }
    }


    @Override
    public void onChildViewClick(View view, GatewayBean item, int position) {
        switch (view.getId()) {
            case R.id.tvDelete:
                deleteGateway(position, item.getID());
                break;
            case R.id.tvModify:
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_bean", item);
                IntentUtil.get().goActivity(this, AddGatewayActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The window is closed for either button; only confirm opens ScanActivity.
        gatewayConfigWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                IntentUtil.get().goActivity(this, ScanActivity.class, bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        switch (event.getCode()) {
            case Constant.Event_Refresh_Gateway:
                getGateList();
                break;
        }
    }

    private void getGateList() {
        // Reset before the request so the tally counts only the state answers of this load.
        count = 0;
        httpModel.get("newtablecard/gateways", null, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<GatewayBean>>>() {
                }.getType();
                gateways = GsonParseUtils.getInstance().fromJsonTT(response, type);
                // With no gateways no state query runs and the completion branch is never reached,
                // so the dialog is closed, the refresh finished and the shown list emptied here.
                if (gateways.size() == 0) {
                    loadingDialog.dismiss();
                    refreshLayout.finishRefresh();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged(gateways);
                    }
                }
                // One state request per gateway; the answers are asynchronous and may arrive in
                // any order.
                for (int i = 0; i < gateways.size(); i++) {
                    loraIsUsable(gateways.get(i));
                }
            }
        });
    }

    private void loraIsUsable(GatewayBean gatewayBean) {
        HttpParams params = new HttpParams();
        params.put("gwEui", gatewayBean.getNumber());
        httpModel.get("newtablecard/gatewayonlinestate", params, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                boolean state = (boolean) baseBean.getData();
                // Online maps to state 1 and offline to 2. A failed request leaves the gateway's
                // state unchanged.
                gatewayBean.setGatewayState(state ? 1 : 2);
                count++;
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Failures count too, so one unreachable gateway does not keep the list from
                // appearing.
                count++;
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                count++;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Only the completion that finds the tally equal to the list size shows the list.
                // With 3 gateways, the completion that sees count at 3 does it.
                if (count == gateways.size()) {
                    // The first full load creates the adapter and sets the click listener; later
                    // loads reuse the same adapter.
                    if (adapter == null) {
                        adapter = new GatewayAdapter(GatewayActivity.this, gateways);
                        listGate.setAdapter(adapter);
                        adapter.setOnChildViewClickListener(GatewayActivity.this);
                    } else {
                        adapter.notifyDataSetChanged(gateways);
                    }
                    loadingDialog.dismiss();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void deleteGateway(int position, String id) {
        httpModel.delete("gateway", id, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(GatewayActivity.this, baseBean.getMessage());
                // Removed locally after the server answers, without reloading the list: from the
                // list shown (the search result while one is shown) and from the whole list.
                gateways.remove(adapter.getDatas().remove(position));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed so the window does not stay open when the screen is left.
        gatewayConfigWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        bus.unregister(this);
    }
}
