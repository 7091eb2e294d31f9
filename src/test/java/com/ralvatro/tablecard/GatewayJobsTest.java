/*
 * Drives the gateway screens end to end under Robolectric, asserting toasts, row texts and the
 * gateway records the backend stored. Each test signs up and logs in an account, opens
 * GatewayActivity from MainActivity, and walks the scan, add, edit, delete and naming flows. Every
 * next screen is reached through next: it takes the intent the current activity started, carries
 * it through a Parcel and builds the target with Robolectric. Each controller is recorded in
 * opened, so finishing screens are destroyed before a new one starts and the rest are destroyed
 * after the test. Time-driven work such as join polling and refreshes is advanced with
 * ShadowLooper and awaited with TestApp.waitFor, while the backend flips gateway online flags
 * between steps.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.ralvatro.tablecard.TestApp.click;
import static com.ralvatro.tablecard.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.broadcom.neeze.Neeze;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.ralvatro.standin.BackendStandIn;
import com.ralvatro.tablecard.activity.AddGatewayActivity;
import com.ralvatro.tablecard.activity.GatewayActivity;
import com.ralvatro.tablecard.activity.ModifyGatewayNameActivity;
import com.ralvatro.tablecard.activity.ScanActivity;
import com.ralvatro.tablecard.adapter.GatewayAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wrbug.editspinner.EditSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A company's super admin lists, adds (cable and Wi-Fi), edits, deletes and names its gateways. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {

    /**
     * The backend the app's requests reach; tests set gateway online flags on it and read the
     * stored gateway JSON back, so assertions see exactly what the screens sent.
     */
    private final BackendStandIn backend = TestApp.backend();
    /**
     * Controllers built by next, newest first; next prunes those already finishing and
     * closeScreens tears down whatever is left.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs after every test so no activity from one test keeps receiving broadcasts or looper work
     * in the next; image loads are stopped once the screens are gone.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        TestApp.stopImageLoads();
    }

    /** Add by QR code over the cable (with the checks), the list and its search, edit, delete while filtered. */
    @Test
    public void addsByCableThenSearchesEditsAndDeletes() {
        // Opened from the gateway menu, the title's right text offers 新增网关; opened from Home it is
        // empty, as the naming test checks.
        GatewayActivity screen = gateways(login("13813000001"));
        assertEquals("新增网关", text(screen, R.id.rightTv));
        // An empty query is refused with a toast before any request, while a real query with no
        // gateway yet yields 暂无数据.
        search(screen, "");
        assertEquals("请输入查询信息", ShadowToast.getTextOfLatestToast());
        search(screen, "一楼");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // One simulated second lets the pull-to-refresh start its request; the wait then proves a
        // refresh of an empty list still returns to RefreshState.None.
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestApp.waitFor("the refresh of the empty list to end", 5000, () -> refresh.getState() == RefreshState.None);

        // The 26-digit code is refused with 无法识别 and the scan screen stays open, so this same
        // ScanActivity is handed the valid code next.
        ScanActivity scan = scan(screen, "12345678901234567890123456");
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
        // Offline before it is added, so the cable join below cannot succeed until the flag is
        // flipped after tvSend is clicked.
        backend.setGatewayOnline("GW13000001", false);
        // Only the part before the semicolon is the gateway number: GW13000001;LoRa fills both
        // tvId and the prefilled name with GW13000001.
        scan.barcodeResult(code("GW13000001;LoRa"));
        AddGatewayActivity add = open(scan);
        assertEquals("添加网关", text(add, R.id.title));
        assertEquals("GW13000001", text(add, R.id.tvId));
        assertEquals("GW13000001", text(add, R.id.edName));
        // Clearing the prefilled name makes saving fail with the empty-name toast, and the screen
        // stays open.
        click(add, R.id.imgClear);
        click(add, R.id.tvAdd);
        assertEquals("网关名称不能为空", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tvTest);
        TestApp.waitFor("the test's answer", 5000, () -> "设备入网中...".equals(ShadowToast.getTextOfLatestToast()));
        // The join is started while the gateway is offline and it comes online only afterwards;
        // twenty simulated seconds let the app's polling see it and show 入网成功 and the 网线入网成功
        // popup.
        click(add, R.id.tvSend);
        backend.setGatewayOnline("GW13000001", true);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        TestApp.waitFor("the gateway online", 5000, () -> "入网成功".equals(text(add, R.id.tvProgress)));
        assertEquals("网线入网成功", text(popup(), R.id.tvContent));
        popup().findViewById(R.id.tvConfirm).performClick();
        ((EditText) add.findViewById(R.id.edName)).setText("一楼网关");
        save(add);
        TestApp.waitFor("the new row", 5000, () -> row(screen, "一楼网关") != null);
        View row = row(screen, "一楼网关");
        assertEquals("在线", text(row, R.id.tvStatus));
        assertEquals("网关编号：GW13000001", text(row, R.id.tvId));
        assertEquals("接入桌牌：0", text(row, R.id.tvDevNumber));
        assertEquals("覆盖区域：0", text(row, R.id.tvAreaNumber));
        assertEquals("配网方式：网线入网", text(row, R.id.tvWay));
        // The backend ID is kept to prove later that the edit updates this same record, and to
        // delete it by ID outside the app at the end.
        String id = backend.gateway("GW13000001").get("ID").getAsString();

        // A gateway saved while offline still gets a row, shown as 离线 with its frame view visible.
        backend.setGatewayOnline("GW13000002", false);
        AddGatewayActivity second = open(scan(screen, "GW13000002"));
        ((EditText) second.findViewById(R.id.edName)).setText("二楼网关");
        save(second);
        TestApp.waitFor("the second row", 5000, () -> row(screen, "二楼网关") != null);
        assertEquals("离线", text(row(screen, "二楼网关"), R.id.tvStatus));
        assertEquals(View.VISIBLE, row(screen, "二楼网关").findViewById(R.id.frame).getVisibility());

        // Edit: join the network again (it fails while the gateway stays off), then rename.
        backend.setGatewayOnline("GW13000001", false);
        row(screen, "一楼网关").findViewById(R.id.tvModify).performClick();
        AddGatewayActivity edit = open(screen);
        assertEquals("编辑网关", text(edit, R.id.title));
        assertEquals("一楼网关", text(edit, R.id.edName));
        // In edit mode the send button reads 网线已连接 rather than starting as it does for a new
        // gateway.
        assertEquals("网线已连接", text(edit, R.id.tvSend));
        click(edit, R.id.tvSend);
        // 120 simulated seconds let every poll of the offline gateway pass, so the progress ends
        // at 入网失败 with the failure popup.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        TestApp.waitFor("the join to fail", 5000, () -> "入网失败".equals(text(edit, R.id.tvProgress)));
        assertEquals("入网失败，请检查网络环境", text(popup(), R.id.tvContent));
        popup().findViewById(R.id.tvConfirm).performClick();
        ((EditText) edit.findViewById(R.id.edName)).setText("一楼大厅");
        save(edit);
        TestApp.waitFor("the renamed row", 5000, () -> row(screen, "一楼大厅") != null);
        assertEquals("离线", text(row(screen, "一楼大厅"), R.id.tvStatus));
        // Same ID after the rename: the edit updated the record instead of adding a second one.
        assertEquals(id, backend.gateway("GW13000001").get("ID").getAsString());
        assertEquals("一楼大厅", backend.gateway("GW13000001").get("Name").getAsString());

        search(screen, "二楼");
        RecyclerView list = screen.findViewById(R.id.listGate);
        // The filter must leave exactly one child, the 二楼 row, before the delete is clicked inside
        // the filtered list.
        TestApp.waitFor("the search result", 2000, () -> list.getChildCount() == 1 && row(screen, "二楼网关") != null);
        row(screen, "二楼网关").findViewById(R.id.tvDelete).performClick();
        TestApp.waitFor("the row deleted", 5000, () -> row(screen, "二楼网关") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting while filtered removes the record from the backend, not just the row.
        assertNull(backend.gateway("GW13000002"));
        // Cancelling the search reloads the unfiltered list, which by now holds only the renamed
        // gateway.
        click(screen, R.id.tvCancel);
        TestApp.waitFor("the whole list", 2000, () -> list.getChildCount() == 1 && row(screen, "一楼大厅") != null);

        // A gateway sent with an empty coverage area still binds, showing 暂无 there.
        ((GatewayAdapter) list.getAdapter()).getDatas().get(0).setCoverageArea("");
        // The adapter's data is changed in place and rebound without a request, so only the row's
        // binding of the empty area is exercised.
        list.getAdapter().notifyDataSetChanged();
        TestApp.waitFor("the row rebound", 2000, () -> row(screen, "覆盖区域：暂无") != null);

        // Deleted on another phone: the refresh that finds no gateway empties the list.
        TestApp.api(TestApp.token("13813000001"), "DELETE", "gateway/" + id, null);
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Both conditions are needed: a finished refresh that still left the old row would
        // otherwise pass.
        TestApp.waitFor("the emptied list", 5000, () -> refresh.getState() == RefreshState.None && list.getAdapter().getItemCount() == 0);
    }

    /** The SSID list from a scan, the checks, the credentials sent to the gateway until it is online, then saved. */
    @Test
    public void addsOverWifiProvisioning() {
        // Shadowed Wi-Fi state: the phone is on Office, and the scan sees four access points, two
        // of them both named Lab.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Office", "02:00:00:00:00:01", -40),
                ap("Lab", "02:00:00:00:00:02", -70), ap("Guest", "02:00:00:00:00:03", -50), ap("Lab", "02:00:00:00:00:04", -45)));
        // Sticky, so receivers registered later when the add screen opens still get the connected
        // state.
        wifiConnected(cm, true, true);
        // Clears the Neeze fields read after provisioning, so earlier tests cannot leave values
        // that satisfy the waits.
        Neeze.reset();

        GatewayActivity screen = gateways(login("13813000002"));
        backend.setGatewayOnline("GW13000003", false);
        AddGatewayActivity add = open(scan(screen, "GW13000003"));
        // The SSID field starts with the network the phone is connected to.
        assertEquals("Office", ((EditSpinner) add.findViewById(R.id.spinSSID)).getText());
        click(add, R.id.rbWifi);
        // Choosing Wi-Fi turns the add button's text into 后台运行.
        assertEquals("后台运行", text(add, R.id.tvAdd));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ((ViewGroup) add.findViewById(R.id.spinSSID)).getChildAt(1).performClick();
        ListPopupWindow ssids = shadowOf(app).getLatestListPopupWindow();
        // 4 scan results give 2 entries: Office, the connected network, is not offered, and Lab's
        // two access points make a single entry listed before Guest.
        assertEquals(2, ssids.getListView().getAdapter().getCount());
        assertEquals("Lab", ssids.getListView().getAdapter().getItem(0));
        assertEquals("Guest", ssids.getListView().getAdapter().getItem(1));
        ssids.performItemClick(0);
        // Lab is picked but no password has been typed yet, so sending is refused.
        click(add, R.id.tvSend);
        assertEquals("WIFI信息不能为空...", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edPwd)).setText("lab-pass-1");
        // Not sticky: only receivers already registered hear that the Wi-Fi dropped, and sending
        // is refused with 请先连接WiFi.
        wifiConnected(cm, false, false);
        click(add, R.id.tvSend);
        assertEquals("请先连接WiFi", ShadowToast.getTextOfLatestToast());
        // The phone has its address only once it is on the WiFi again: that address is sent.
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        wifiConnected(cm, true, false);
        click(add, R.id.tvSend);
        // Sending first asks, in a popup, for the device's network button to be pressed;
        // confirming starts the broadcast and shows the joining toast.
        assertEquals("请点击设备配网按键", text(popup(), R.id.tvContent));
        popup().findViewById(R.id.tvConfirm).performClick();
        assertEquals("设备WIFI入网中...", ShadowToast.getTextOfLatestToast());

        TestApp.waitFor("the credentials at the gateway", 5000, () -> "Lab".equals(Neeze.ssid));
        assertEquals("lab-pass-1", Neeze.password);
        assertEquals(1729, Neeze.port);
        assertEquals(0x0100007f, Neeze.senderIp);
        backend.setGatewayOnline("GW13000003", true);
        // Sixty simulated seconds let the app's polling find the now-online gateway; the add
        // button then reads 完成.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        TestApp.waitFor("the gateway online", 5000, () -> "入网成功".equals(text(add, R.id.tvProgress)));
        assertEquals("WIFI入网成功", text(popup(), R.id.tvContent));
        assertEquals("完成", text(add, R.id.tvAdd));
        popup().findViewById(R.id.tvConfirm).performClick();
        save(add);
        TestApp.waitFor("the new row", 5000, () -> row(screen, "GW13000003") != null);
        View row = row(screen, "GW13000003");
        assertEquals("配网方式：WIFI入网", text(row, R.id.tvWay));
        assertEquals("WIFI名称：Lab", text(row, R.id.tvSSID));
        // The stored description joins the join method and the SSID with a comma.
        assertEquals("WIFI入网,Lab", backend.gateway("GW13000003").get("Desc").getAsString());
    }

    /** From Home: the prompt for unnamed online gateways, naming them in rows that scroll, the list. */
    @Test
    public void namesUnnamedGatewaysFromHome() {
        MainActivity main = login("13813000003");
        GatewayActivity screen = gateways(main);
        // Seven gateways GW13000100 to GW13000106 are saved with the prefilled name left as it is,
        // so none gets a typed name.
        for (int i = 0; i < 7; i++) {
            save(open(scan(screen, "GW1300010" + i)));
        }
        // Drains the queue of started intents so the waits that follow do not pick up starts from
        // the scans.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the scan screens' camera permission requests
        }
        // A fresh login builds a new MainActivity, whose startup is what shows the unnamed-gateway
        // prompt.
        MainActivity home = TestApp.loginToMain("13813000003", "123456");
        TestApp.waitFor("the prompt", 5000, () -> popup() != null
                && "　　发现您有未命名的网关，为方便使用，请设置网关的名称".equals(text(popup(), R.id.tvContent)));
        popup().findViewById(R.id.tvConfirm).performClick();
        ModifyGatewayNameActivity names = open(home);
        RecyclerView rows = names.findViewById(R.id.rvGateway);
        assertEquals(7, rows.getAdapter().getItemCount());
        // Clearing one row's name is enough for the confirm to be refused for all seven.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgClear).performClick();
        ShadowLooper.idleMainLooper();
        click(names, R.id.btnConfirm);
        assertEquals("网关名称不能为空", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 7; i++) {
            // Only bound rows have view holders, so each position is scrolled into view and laid
            // out before its holder is read.
            rows.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View item = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("GW1300010" + i, text(item, R.id.tvId));
            ((EditText) item.findViewById(R.id.edName)).setText("会议室" + i);
        }
        click(names, R.id.btnConfirm);
        // The screen finishes only after the names are saved.
        TestApp.waitFor("the names saved", 5000, names::isFinishing);
        for (int i = 0; i < 7; i++) {
            assertEquals("会议室" + i, backend.gateway("GW1300010" + i).get("Name").getAsString());
            // Gateways added without choosing Wi-Fi are described as 网线入网.
            assertEquals("网线入网", backend.gateway("GW1300010" + i).get("Desc").getAsString());
        }

        home.findViewById(R.id.relaGateway).performClick();
        GatewayActivity fromHome = open(home);
        // Opened from Home, the title's right text is empty, so no add is offered there.
        assertEquals("", text(fromHome, R.id.rightTv));
        TestApp.waitFor("the named gateways", 5000, () -> row(fromHome, "会议室0") != null);
        assertEquals("在线", text(row(fromHome, "会议室0"), R.id.tvStatus));
    }

    /**
     * Every test uses its own phone number, so each sign-up makes a new account and company.
     */
    private MainActivity login(String phone) {
        TestApp.signUp(phone, "123456", "张三", "十三科技");
        return TestApp.loginToMain(phone, "123456");
    }

    private GatewayActivity gateways(MainActivity main) {
        // The gateway menu appears only once the main screen has loaded enough to show it, so
        // clicking earlier would do nothing.
        TestApp.waitFor("the gateway menu", 5000, () -> main.findViewById(R.id.tvGatewayManager).getVisibility() == View.VISIBLE);
        click(main, R.id.tvGatewayManager);
        GatewayActivity screen = open(main);
        // The loading dialog closes when the first list load ends; tests that search or scan
        // before then would race it.
        TestApp.waitFor("the list loaded", 5000, () -> !screen.loadingDialog.isShowing());
        return screen;
    }

    /** Confirms the add dialog and hands the scan screen the code, as its decoder hands on what the camera read. */
    private ScanActivity scan(GatewayActivity screen, String text) {
        // The add button first shows a confirm popup; only its confirm starts the ScanActivity.
        click(screen, R.id.rightTv);
        popup().findViewById(R.id.tvConfirm).performClick();
        ScanActivity scan = open(screen);
        scan.barcodeResult(code(text));
        return scan;
    }

    private static BarcodeResult code(String text) {
        // A QR result with no raw bytes or result points and no source image, which barcodeResult
        // accepts here.
        return new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    private void save(AddGatewayActivity add) {
        click(add, R.id.tvAdd);
        // Saving ends by finishing the add screen; the toast is read only after that, so it is the
        // save's toast.
        TestApp.waitFor("the gateway saved", 5000, add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    private static void search(GatewayActivity screen, String query) {
        EditText edSearch = screen.findViewById(R.id.edSearch);
        edSearch.setText(query);
        // Submitted as the keyboard's search key would, so an empty query still reaches the
        // screen's check.
        edSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void wifiConnected(ConnectivityManager cm, boolean connected, boolean sticky) {
        // The Wi-Fi NetworkInfo is both connected and available, or both not, as the app's check
        // reads it.
        NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (sticky) {
            // A sticky broadcast is kept for receivers registered later; a plain one reaches only
            // those registered now.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        } else {
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
        // Runs the receivers before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static ScanResult ap(String ssid, String bssid, int level) {
        // ScanResult's fields are public, so the test fills in just the SSID, BSSID and signal
        // level the SSID list reads.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        return result;
    }

    /** The confirm popup showing last. */
    private static Dialog popup() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first, skipping dialogs already dismissed and any without tvConfirm;
        // null when none is showing, which the prompt wait relies on.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.tvConfirm) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static View row(Activity screen, String name) {
        // Looks only in listGate, the list of whatever screen is passed in.
        return TestApp.row(screen.findViewById(R.id.listGate), name);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Activity from) {
        return (T) next(from).get();
    }

    /** Brings up the screen the activity started, its intent carried through a Parcel as Android carries it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> next(Activity from) {
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it took; each poll consumes one start, and
        // those without an explicit component are dropped.
        TestApp.waitFor("a screen started from " + from.getClass().getSimpleName(), 5000,
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        // The Parcel round trip keeps only extras that survive marshalling, as they would between
        // real activities.
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the test's class loader, Parcelable extras could not be unmarshalled when the
        // new screen reads them.
        intent.setExtrasClassLoader(getClass().getClassLoader());
        // Iterates over a copy because removing from opened while looping over it would throw
        // ConcurrentModificationException.
        for (ActivityController<?> c : new ArrayList<>(opened)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                opened.remove(c);
            }
        }
        try {
            // setup takes the new activity through create, start and resume with the carried
            // intent.
            ActivityController<T> controller = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(0, controller);
            ShadowLooper.idleMainLooper();
            return controller;
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }
}
