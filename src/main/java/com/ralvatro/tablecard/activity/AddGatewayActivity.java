/*
 * Screen for adding or editing a gateway and getting it onto the network, either by cable or by
 * WiFi. initView reads the gateway bean or number from the starting intent and wires the mode
 * radio group. initData fills the SSID box and registers a receiver that tracks the WiFi
 * connection and starts scans, whose results QueryHandler reads three seconds later. Starting
 * access runs a CountDownTimer (120 s for cable, 240 s for WiFi) whose ticks post QUERY_STATUS to
 * QueryHandler, which calls gatewayStatus to ask the server whether the gateway is online; in WiFi
 * mode a background thread meanwhile keeps sending the SSID and password through Neeze until mDone
 * is set. An online answer stops the timer and the thread, a negative answer once progress reaches
 * 100 reports failure, and the finish button posts the gateway to the server and closes.
 */
package com.ralvatro.tablecard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.broadcom.neeze.Neeze;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.GatewayBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.HexUtil;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.lzy.okgo.model.HttpParams;
import com.wrbug.editspinner.EditSpinner;
import com.wrbug.editspinner.SimpleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the popup click callback so that the confirm button of confirmWindow can start the
 * WiFi countdown.
 */
public class AddGatewayActivity extends BaseActivity implements ConfirmPopupWindow.OnConfigWindowClickListener {
    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.edName)
    EditText edName;

    /**
     * Trimmed gateway name, read from edName only when the finish button is pressed and then
     * written into the bean by addGateway.
     */
    private String name;
    /**
     * Gateway number, also sent as gwEui in the online query; it comes from the bean when editing,
     * otherwise from the bundle.
     */
    private String number;
    private ConfirmPopupWindow confirmWindow;
    private CountDownTimer countDownTimer;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    @BindView(R.id.tvTest)
    TextView tvTest;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.timeProgress)
    ProgressBar timeProgress;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.linApprove)
    LinearLayout linApprove;
    @BindView(R.id.spinSSID)
    EditSpinner spinSSID;
    @BindView(R.id.edPwd)
    EditText edPwd;
    @BindView(R.id.rbCable)
    RadioButton rbCable;
    @BindView(R.id.rbWifi)
    RadioButton rbWifi;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.linWifi)
    LinearLayout linWifi;
    /**
     * Null when adding; addGateway then creates it, so after the first save the activity holds a
     * bean even in add mode.
     */
    private GatewayBean bean;
    /**
     * Last online answer from gatewayStatus; the mode listener shows the connected image while it
     * is true.
     */
    private boolean loraIsUseable;
    /**
     * START_ACCESS while a WiFi pairing popup is pending, ACCESS_RESULT once a result popup is
     * shown; onConfigWindow starts the WiFi countdown only in the first state, so confirming a
     * result popup does not restart it.
     */
    private int status;
    /**
     * SSIDs shown in spinSSID; QueryHandler clears and refills this same list, so the adapter
     * built on it sees the new items.
     */
    private List<String> wifis;
    private WifiManager wifiManager;
    private QueryHandler handler;
    /**
     * Chooses Neeze.send for ES or Neeze.sendToAp for AP inside the broadcast loop.
     */
    int mMode = ES;
    final static int ES = 0;
    final static int AP = 1;

    String mSsid = null;
    String mPassword = null;
    Thread mThread = null;
    /**
     * Packed address from WifiInfo.getIpAddress, passed to every Neeze call.
     */
    int mLocalIp;
    /**
     * Volatile because the broadcast thread reads it in its loop while the UI thread sets it; it
     * starts true, so no loop runs until pairing begins.
     */
    volatile boolean mDone = true;
    /**
     * Written by the receiver on network changes and read by the broadcast loop and the send
     * button; pairing is refused while it is false.
     */
    volatile boolean mWifiConnected = false;
    IntentFilter mFilter = null;
    BroadcastReceiver mReceiver = null;
    final static String DEVICE_SSID = "es";
    /**
     * Countdown lengths in seconds; countDown also compares against CABLE_MODE_TIME to pick the
     * image set.
     */
    private final int CABLE_MODE_TIME = 120;
    private final int WIFI_MODE_TIME = 240;
    private final static int START_ACCESS = 1;
    private final static int ACCESS_RESULT = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_gateway;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        confirmWindow = new ConfirmPopupWindow(AddGatewayActivity.this);
        confirmWindow.setOnConfigWindowClickListener(this);
        // The open_activity bundle is dereferenced directly; bundle_bean is present only when
        // editing.
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        bean = bundle.getParcelable("bundle_bean");
        number = bundle.getString("bundle_gatewayNumber");
        // Edit mode takes the number from the bean, overriding the bundle value; add mode prefills
        // the name with the number.
        if (bean != null) {
            setTitle("编辑网关", Constant.Icon_Back);
            edName.setText(bean.getName());
            number = bean.getNumber();
        } else {
            setTitle("添加网关", Constant.Icon_Back);
            edName.setText(number);
        }
        tvId.setText(number);
        wifis = new ArrayList<>();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Switching mode relabels the buttons and picks the image: the connected picture when the
        // last online answer was true or the edited gateway has state 1.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbCable:
                    linWifi.setVisibility(View.GONE);
                    if (bean != null) {
                        tvSend.setText("网线已连接");
                    } else {
                        tvSend.setText("重新入网");
                    }
                    tvTest.setText("网络测试");
                    tvAdd.setText("完成");
                    if (loraIsUseable || ((bean != null) && bean.getGatewayState() == 1)) {
                        img.setImageResource(R.drawable.cable_3);
                    } else {
                        img.setImageResource(R.drawable.cable_1);
                    }
                    break;
                case R.id.rbWifi:
                    linWifi.setVisibility(View.VISIBLE);
                    if (bean != null) {
                        tvSend.setText("重新入网");
                    } else {
                        tvSend.setText("入网");
                    }
                    tvTest.setText("网络测试");
                    if (loraIsUseable || ((bean != null) && bean.getGatewayState() == 1)) {
                        tvAdd.setText("完成");
                        img.setImageResource(R.drawable.cable_3);
                    } else {
                        tvAdd.setText("后台运行");
                        img.setImageResource(R.drawable.wifi_1);
                    }
                    // If WiFi is off it is switched on and the scan is left to the
                    // WIFI_STATE_CHANGED receiver; if it is on, a scan starts now and its results
                    // are read after 3000 ms.
                    if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED ||
                            wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                        wifiManager.setWifiEnabled(true);
                        loadingDialog.setLabel("正在打开wifi");
                        loadingDialog.show();
                    } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ||
                            wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                        loadingDialog.setLabel("正在扫描wifi");
                        loadingDialog.show();
                        wifiManager.startScan();
                        // Any earlier pending read is dropped so that only one scan read is queued
                        // at a time.
                        if (handler.hasMessages(QueryHandler.WIFI_SCAN_RESULT)) {
                            handler.removeMessages(QueryHandler.WIFI_SCAN_RESULT);
                        }
                        handler.sendEmptyMessageDelayed(QueryHandler.WIFI_SCAN_RESULT, 3000);
                    } else {
                        ToastUtils.showShort(this, "WIFI异常，请手动重启");
                    }
                    break;
            }
        });
        // Selects cable mode as the starting mode.
        rbCable.setChecked(true);
        handler = new QueryHandler(this);
    }

    @Override
    public void initData() {
        // When WiFi is not connected getSsid returns null and mWifiConnected is cleared, so
        // pairing is refused until the receiver reports a connection.
        String ssid = getSsid();
        spinSSID.setText(ssid);
        if (ssid != null) {
            // mLocalIp is read here and again when pairing starts; the broadcast thread sends it.
            mLocalIp = this.getLocalIp();
        } else {
            mWifiConnected = false;
        }
        // The receiver is registered once; onDestroy unregisters it and clears the filter.
        if (mFilter == null) {
            mFilter = new IntentFilter();
            mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    handleWifiEvent(intent);
                }
            };
            registerReceiver(mReceiver, mFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.imgClear, R.id.tvSend, R.id.tvTest, R.id.tvAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClear:
                edName.setText("");
                break;
            case R.id.tvSend:
                // Cable mode needs no credentials: the 120 s countdown and its periodic online
                // queries start at once.
                if (!rbWifi.isChecked()) {
                    countDown(CABLE_MODE_TIME);
                    ToastUtils.showShort(this, "设备网线入网中...");
                } else {
                    if (!mWifiConnected) {
                        Toast.makeText(this, R.string.connect_wifi, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSsid = spinSSID.getText();
                    mPassword = edPwd.getText().toString();
                    // Both the SSID and the password must be non-empty before anything is sent.
                    if (TextUtils.isEmpty(mSsid) || TextUtils.isEmpty(mPassword)) {
                        ToastUtils.showShort(this, "WIFI信息不能为空...");
                        return;
                    }
                    // Marks the pairing as pending so that confirming the popup starts the 240 s
                    // countdown.
                    status = START_ACCESS;
                    // The address is read again now: WiFi may have connected after the screen opened.
                    getLocalIp();
                    // Cleared before the thread starts so that its loop runs.
                    mDone = false;
                    if (mThread != null) {
                        mThread = null;
                    }
                    // The thread stops only when mDone is set, in onFinish, on the online answer or
                    // in onDestroy, or when the receiver clears mWifiConnected.
                    mThread = new Thread() {
                        public void run() {
                            // keep broadcasting the credentials until stopped or WiFi drops
                            while (!mDone && mWifiConnected) {
                                if (mMode == ES) {
                                    Neeze.send(mSsid, mPassword, mLocalIp, 1729);
                                } else
                                    Neeze.sendToAp(mSsid, mPassword, mLocalIp, 1729, "");
                            }
                        }
                    };
                    mThread.start();
                    // The countdown does not start here; onConfigWindow starts it when the user
                    // confirms this popup.
                    confirmWindow.show("温馨提示", "请点击设备配网按键");
                }
                break;
            case R.id.tvTest://网络测试
                // A manual test shows the loading view and the in-progress toast, which the
                // periodic queries suppress.
                gatewayStatus(true);
                break;
            case R.id.tvAdd://完成
                name = edName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(this, "网关名称不能为空");
                    return;
                }
                addGateway();
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The popup is dismissed for any button; only the confirm button acts, and only while
        // status is START_ACCESS.
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                if (status == START_ACCESS) {
                    countDown(WIFI_MODE_TIME);
                    ToastUtils.showShort(this, "设备WIFI入网中...");
                }
                break;
        }
    }

    /**
     * Restarts the progress timer, cancelling any running one first so that two timers never drive
     * the bar. Each second it updates the percentage, sends QUERY_STATUS every 60 s in WiFi mode
     * or every 20 s in cable mode, and switches the image by elapsed seconds.
     */
    private void countDown(long totalTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(1000 * totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed seconds come from integer division of the milliseconds left: 119,500 ms
                // left of 120 s gives 119, so elapsed is 1. HexUtil.div gets elapsed, total and 2,
                // and its result times 100 is cut to an int percentage.
                double progress = HexUtil.div(totalTime - millisUntilFinished / 1000, totalTime, 2) * 100;
                timeProgress.setProgress((int) progress);
                tvProgress.setText("入网进度：" + (int) progress + "%");
                // Example: in cable mode with 100,000 ms left, elapsed is 20 and 20 % 20 is 0, so
                // a query is sent; any queued query is removed first so only one is pending.
                if ((totalTime - millisUntilFinished / 1000) % (rbWifi.isChecked() ? 60 : 20) == 0) {
                    if (handler.hasMessages(QueryHandler.QUERY_STATUS)) {
                        handler.removeMessages(QueryHandler.QUERY_STATUS);
                    }
                    handler.sendEmptyMessage(QueryHandler.QUERY_STATUS);
                }
                int last = (int) (totalTime - millisUntilFinished / 1000);
                // Cable runs show cable_1 for the first 10 s and then cable_2; WiFi runs step from
                // wifi_2 to wifi_5 at 10, 30 and 70 s elapsed.
                if (totalTime == CABLE_MODE_TIME) {
                    if (last <= 10) {
                        img.setImageResource(R.drawable.cable_1);
                    } else {
                        img.setImageResource(R.drawable.cable_2);
                    }
                } else {
                    if (last <= 10) {
                        img.setImageResource(R.drawable.wifi_2);
                    } else if (last <= 30) {
                        img.setImageResource(R.drawable.wifi_3);
                    } else if (last <= 70) {
                        img.setImageResource(R.drawable.wifi_4);
                    } else {
                        img.setImageResource(R.drawable.wifi_5);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Progress is set to 100 before the last query so that gatewayStatus can treat a
                // still-offline answer as failure.
                timeProgress.setProgress(100);
                if (handler.hasMessages(QueryHandler.QUERY_STATUS)) {
                    handler.removeMessages(QueryHandler.QUERY_STATUS);
                }
                handler.sendEmptyMessage(QueryHandler.QUERY_STATUS);
                // Ends the broadcast loop when time runs out without an online answer.
                mDone = true;
                mThread = null;
            }
        };
        countDownTimer.start();
    }

    /**
     * Creates the bean in add mode, fills in the name and a desc that records the mode (plus the
     * SSID in WiFi mode), and posts it as JSON to gateway. On the reply it shows the server
     * message, posts Event_Refresh_Gateway on EventBus and closes.
     */
    private void addGateway() {
        if (bean == null) {
            bean = new GatewayBean();
            bean.setNumber(number);
        }
        bean.setName(name);
        bean.setDesc(rbCable.isChecked() ? "网线入网" : "WIFI入网," + spinSSID.getText().toString());
        String json = GsonParseUtils.getInstance().toJson(bean);
        httpModel.post("gateway", json, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                // This local bean shadows the gateway field and holds only the server reply.
                BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(AddGatewayActivity.this, bean.getMessage());
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Gateway));
                finish();
            }
        });
    }

    /**
     * Asks newtablecard/gatewayonlinestate whether the gateway whose gwEui is number is online;
     * isShow controls the loading view and the in-progress toast. The reply's data is cast to
     * boolean.
     */
    private void gatewayStatus(boolean isShow) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("gwEui", number);
        httpModel.get("newtablecard/gatewayonlinestate", httpParams, isShow, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                loraIsUseable = (boolean) bean.getData();
                // Online: stop the timer and the broadcast, fill the bar, mark the result and show
                // success.
                if (loraIsUseable) {
                    if (rbWifi.isChecked()) {
                        tvAdd.setText("完成");
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // The countdown's onFinish will not run, so the broadcast thread is stopped here.
                    mDone = true;
                    timeProgress.setProgress(100);
                    status = ACCESS_RESULT;
                    img.setImageResource(R.drawable.cable_3);
                    tvProgress.setText("入网成功");
                    confirmWindow.show("入网成功", rbCable.isChecked() ? "网线入网成功" : "WIFI入网成功");
                } else {
                    if (isShow) {
                        ToastUtils.showShort(AddGatewayActivity.this, "设备入网中...");
                    }
                    // Offline counts as failure only after onFinish has set progress to 100;
                    // earlier answers just wait for the next query. A manual test after the timer
                    // ends also lands here.
                    int progress = timeProgress.getProgress();
                    if (progress == 100) {
                        status = ACCESS_RESULT;
                        tvProgress.setText("入网失败");
                        confirmWindow.show("入网失败", "入网失败，请检查网络环境");
                    }
                }
            }
        });
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive.
     * QUERY_STATUS runs a silent online check, and WIFI_SCAN_RESULT turns the latest scan into the
     * SSID list.
     */
    private static class QueryHandler extends Handler {
        private WeakReference<AddGatewayActivity> weakReference;
        static final int QUERY_STATUS = 0;
        static final int WIFI_SCAN_RESULT = 1;
        /**
         * Built on the first scan read and reused afterwards, since it wraps the activity's wifis
         * list.
         */
        private SimpleAdapter adapter;

        public QueryHandler(AddGatewayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddGatewayActivity activity = weakReference.get();
            if (msg.what == QUERY_STATUS) {
                activity.gatewayStatus(false);
            } else if (msg.what == WIFI_SCAN_RESULT) {
                activity.loadingDialog.dismiss();
                activity.wifis.clear();
                List<ScanResult> wifiLists = activity.wifiManager.getScanResults();
                if (wifiLists != null) {
                    List<ScanResult> wifiListsFiltered = new ArrayList<>();
                    WifiInfo mWifiInfo = activity.wifiManager.getConnectionInfo();
                    // skip the connected access point and keep only the strongest entry per SSID
                    for (int i = 0; i < wifiLists.size(); i++) {
                        // Example: scan entries A at -70 and A at -50 leave one A entry holding
                        // -50, at the position where A was first seen.
                        if (mWifiInfo == null || !wifiLists.get(i).BSSID.equals(mWifiInfo.getBSSID())) {
                            int pos = activity.getItemPosition(wifiListsFiltered, wifiLists.get(i));
                            if (pos != -1) {
                                if (wifiListsFiltered.get(pos).level < wifiLists.get(i).level) {
                                    wifiListsFiltered.remove(pos);
                                    wifiListsFiltered.add(pos, wifiLists.get(i));
                                }
                            } else {
                                wifiListsFiltered.add(wifiLists.get(i));
                            }
                        }
                    }
                    // Strongest first; levels are negative dBm, so -50 sorts before -70.
                    Collections.sort(wifiListsFiltered, (o1, o2) -> o2.level - o1.level);
                    for (ScanResult wifiInf : wifiListsFiltered) {
                        // Networks with an empty SSID are not offered.
                        if (!TextUtils.isEmpty(wifiInf.SSID)) {
                            activity.wifis.add(wifiInf.SSID);
                        }
                    }
                    if (adapter == null) {
                        adapter = new SimpleAdapter(activity, activity.wifis);
                        activity.spinSSID.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * NETWORK_STATE_CHANGED sets mWifiConnected from the WiFi network state, and clearing it ends
     * the broadcast loop. WIFI_STATE_CHANGED to enabled while the WiFi tab is selected starts the
     * scan that was deferred when the tab switched WiFi on. SCAN_RESULTS_AVAILABLE matches neither
     * branch; the delayed handler message reads the results instead.
     */
    private void handleWifiEvent(Intent intent) {
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info.isConnected()) {
                if (mWifiConnected != true) {
                    mWifiConnected = true;
                }
            } else {
                if (mWifiConnected != false) {
                    mWifiConnected = false;
                }
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED && rbWifi.isChecked()) {
                loadingDialog.setLabel("正在扫描wifi");
                loadingDialog.show();
                wifiManager.startScan();
                if (handler.hasMessages(QueryHandler.WIFI_SCAN_RESULT)) {
                    handler.removeMessages(QueryHandler.WIFI_SCAN_RESULT);
                }
                handler.sendEmptyMessageDelayed(QueryHandler.WIFI_SCAN_RESULT, 3000);
            }
        }
    }

    /**
     * Returns null when WiFi is not connected; otherwise returns the connected SSID with one
     * surrounding pair of quotes removed, so "Home" in quotes becomes Home.
     */
    String getSsid() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (!info.isConnected())
            return null;

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wm.getConnectionInfo().getSSID();
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Stores the current WiFi address in mLocalIp as well as returning it, so calling it only for
     * the side effect is enough.
     */
    int getLocalIp() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mLocalIp = wm.getConnectionInfo().getIpAddress();
        return mLocalIp;
    }

    /**
     * Linear search by SSID; returns -1 when nothing matches.
     */
    private int getItemPosition(List<ScanResult> list, ScanResult result) {
        for (int i = 0; i < list.size(); i++) {
            if (result.SSID.equals(list.get(i).SSID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stops the broadcast loop, cancels the timer and unregisters the receiver; mReceiver is
     * nulled so that unregister runs only once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDone = true;
        mThread = null;
        confirmWindow.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
    }
}
