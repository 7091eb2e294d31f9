/*
 * Drives the Home dashboard, the locations and the table cards from a real login through the real
 * screens, seeding data with TestApp.api and checking the backend's JSON afterwards. Screens are
 * reached with follow, which waits on the application's queue of started intents for one of the
 * wanted class, consuming any others, and has TestApp.start build it. Rows are found with row,
 * which waits for a row showing a text, and list contents are read with names from the adapter's
 * data. The h2000dp qualifier gives a 2000dp-tall screen, so rows further down the lists can be
 * laid out and found. After each test only image loads are stopped.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ralvatro.tablecard.TestApp.click;
import static com.ralvatro.tablecard.TestApp.shows;
import static com.ralvatro.tablecard.TestApp.text;
import static com.ralvatro.tablecard.TestApp.token;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.ralvatro.tablecard.activity.AddDeskSignActivity;
import com.ralvatro.tablecard.activity.CheckSingleTableCardActivity;
import com.ralvatro.tablecard.activity.CreateLocationActivity;
import com.ralvatro.tablecard.activity.CreateTemplateActivity;
import com.ralvatro.tablecard.activity.DevActivity;
import com.ralvatro.tablecard.activity.GatewayActivity;
import com.ralvatro.tablecard.activity.HelpActivity;
import com.ralvatro.tablecard.activity.ScanActivity;
import com.ralvatro.tablecard.adapter.DeskSignAdapter;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.LocationNewBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;


import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The Home dashboard, locations and table cards, each from the login through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeLocationCardJobsTest {
    /**
     * The password every account here is signed up and logged in with.
     */
    private static final String PWD = "123456";
    /**
     * The timeout given to every waitFor in this class.
     */
    private static final long WAIT = 10000;

    @After
    public void stopImageLoads() {
        TestApp.stopImageLoads();
    }

    @Test
    public void homeShowsCountsAndItsShortcutsOpenTheirScreens() {
        String phone = "13800140001";
        TestApp.signUp(phone, PWD, "李一", "一号公司");
        String token = token(phone);
        TestApp.api(token, "POST", "newtablecard/cardtemplate", "{\"Name\":\"模板一\"}");
        TestApp.api(token, "POST", "newtablecard/cardtemplate", "{\"Name\":\"模板二\"}");
        TestApp.api(token, "POST", "gateway", "{\"Number\":\"GW1400000001\",\"Name\":\"前台网关\"}");
        TestApp.api(token, "POST", "newtablecard/newnamelistdata", "{\"ApplyRecord\":{\"NameListName\":\"周会\",\"Account\":\"" + phone + "\"}}");
        MainActivity main = TestApp.loginToMain(phone, PWD);
        // The area counter is 1 before any location is created because the company starts with its
        // 公共区域; the others count the two templates, one name list and one gateway seeded above.
        TestApp.waitFor("the four counters", WAIT, () -> "1 2 1 1".equals(text(main, R.id.tvAreaNumber) + " "
                + text(main, R.id.tvTemplateNumber) + " " + text(main, R.id.tvNameNumber) + " " + text(main, R.id.tvGateNumber)));

        // The fragment's root view; shortcut clicks go to views inside it.
        View home = fragment(main, "HomeFragment");
        TestApp.waitFor("the create-location shortcut", WAIT, () -> home.findViewById(R.id.tvCreateAddress).isShown());
        click(home, R.id.tvCreateAddress);
        Activity create = follow(CreateLocationActivity.class);
        // The role spinner is empty until the roles are loaded, and creating before then would
        // save no role.
        TestApp.waitFor("the roles offered", WAIT, () -> !text(create, R.id.spRole).isEmpty());
        click(create, R.id.btnCreate);
        assertEquals("请填写名称或选择分配的角色", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edName)).setText("一号会议室");
        click(create, R.id.btnCreate);
        TestApp.waitFor("the location saved", WAIT, create::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The Home counter goes from 1 to 2 once the new location is saved.
        TestApp.waitFor("two locations counted", WAIT, () -> "2".equals(text(main, R.id.tvAreaNumber)));
        // Saved through the super admin's screen, the location carries the 超级管理员 role, as the
        // owner's API listing shows.
        assertEquals("超级管理员", location(token, "一号会议室").getAsJsonObject("Role").get("Name").getAsString());

        // These shortcuts are only checked to start their screens; started consumes each intent
        // without building the activity.
        click(home, R.id.tvCreateTemplate);
        started(CreateTemplateActivity.class);
        click(home, R.id.relaGateway);
        started(GatewayActivity.class);
        click(home, R.id.img);
        started(HelpActivity.class);
    }

    @Test
    public void aNewLocationShowsTheRoleItIsSavedWith() {
        String phone = "13800140006";
        TestApp.signUp(phone, PWD, "孙六", "六号公司");
        String token = token(phone);
        String role = TestApp.api(token, "GET", "newtablecard/roles", null).getAsJsonArray().get(1).getAsJsonObject().get("ID").getAsString();
        // An account the app takes for an administrator (work number 001) whose role is the second one, 管理员.
        TestApp.api(token, "POST", "newtablecard/employee", "{\"Account\":\"13800140016\",\"Name\":\"孙七\",\"Password\":\"" + PWD
                + "\",\"WorkNumber\":\"001\",\"Role\":{\"ID\":\"" + role + "\"}}");
        MainActivity main = TestApp.loginToMain("13800140016", PWD);
        View home = fragment(main, "HomeFragment");
        TestApp.waitFor("the create-location shortcut", WAIT, () -> home.findViewById(R.id.tvCreateAddress).isShown());
        click(home, R.id.tvCreateAddress);
        Activity create = follow(CreateLocationActivity.class);
        TestApp.waitFor("the roles offered", WAIT, () -> !text(create, R.id.spRole).isEmpty());
        // The create screen preselects the logged-in account's own role, and the location is saved
        // with it.
        assertEquals("管理员", text(create, R.id.spRole));
        ((EditText) create.findViewById(R.id.edName)).setText("六号会议室");
        click(create, R.id.btnCreate);
        TestApp.waitFor("the location saved", WAIT, create::isFinishing);
        assertEquals("管理员", location(token, "六号会议室").getAsJsonObject("Role").get("Name").getAsString());
    }

    @Test
    public void scanningACardAddsItAndScanningItAgainOpensIt() {
        String phone = "13800140002";
        TestApp.signUp(phone, PWD, "王二", "二号公司");
        MainActivity main = TestApp.loginToMain(phone, PWD);
        main.findViewById(R.id.imgAdd).performClick();
        ScanActivity scan = follow(ScanActivity.class);
        // 26 characters: too long for a gateway's code, too short for a card's.
        scan(scan, "12345678901234567890123456");
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());

        String number = "0014000000000002";
        // A card code has four fields separated by semicolons: custom ID T-0002, number
        // 0014000000000002, MAC A4C138000002 and model DS-75, which fill inputNumber, inputId,
        // inputMac and inputModel.
        String code = "T-0002;" + number + ";A4C138000002;DS-75";
        scan(scan, code);
        Activity add = follow(AddDeskSignActivity.class);
        assertEquals(number + " DS-75 T-0002 A4C138000002", text(add, R.id.inputId) + " " + text(add, R.id.inputModel)
                + " " + text(add, R.id.inputNumber) + " " + text(add, R.id.inputMac));
        // Added from Home, the location row is shown and defaults to 公共区域.
        TestApp.waitFor("the locations offered", WAIT, () -> "公共区域".equals(text(add, R.id.spinWay)));
        assertTrue(add.findViewById(R.id.linArea).isShown());

        // No name: the name window asks for one and refuses an empty one.
        ((EditText) add.findViewById(R.id.inputMac)).setText("");
        click(add, R.id.tvSave);
        // The name window is the latest dialog; its tvContent is the name field, and its root view
        // gives access to its confirm.
        View window = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent).getRootView();
        click(window, R.id.tvConfirm);
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) window.findViewById(R.id.tvContent)).setText("前台桌牌");
        click(window, R.id.tvConfirm);
        // With a name but no MAC the save is still refused, so the name window alone does not
        // complete a card.
        assertEquals("添加失败，缺少完整设备信息", ShadowToast.getTextOfLatestToast());
        // The MAC typed by hand.
        ((EditText) add.findViewById(R.id.inputMac)).setText("A4C1380000F2");
        click(add, R.id.tvSave);
        TestApp.waitFor("the card saved", WAIT, add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject card = TestApp.backend().card(number);
        // Creator is the account's user name, and the hand-typed MAC replaces the scanned one.
        assertEquals("前台桌牌 A4C1380000F2 DS-75 T-0002 王二", card.get("Name").getAsString() + " " + card.get("BluetoothMac").getAsString()
                + " " + card.get("Model").getAsString() + " " + card.get("CustomID").getAsString() + " " + card.get("Creator").getAsString());
        assertEquals(location(token(phone), "公共区域").get("ID").getAsString(), card.get("LocationID").getAsString());
        // row waits until Home's own list shows the new card.
        row(main.findViewById(R.id.listDev), "设备名称：前台桌牌");

        main.findViewById(R.id.imgAdd).performClick();
        scan = follow(ScanActivity.class);
        // The same code scanned again opens the existing card's page instead of the add screen.
        scan(scan, code);
        Activity open = follow(CheckSingleTableCardActivity.class);
        assertEquals("前台桌牌", text(open, R.id.tvName));
    }

    @Test
    public void locationsAreCreatedEditedBrowsedAndDeletedWhenEmpty() {
        String phone = "13800140003";
        TestApp.signUp(phone, PWD, "张三", "三号公司");
        MainActivity main = TestApp.loginToMain(phone, PWD);
        main.findViewById(R.id.area).performClick();
        ShadowLooper.idleMainLooper();
        View area = fragment(main, "AreaFragment");
        RecyclerView list = area.findViewById(R.id.listPosition);
        // A fresh company's location list already holds 公共区域.
        row(list, "公共区域");
        click(area, R.id.imgAdd);
        Activity create = follow(CreateLocationActivity.class);
        TestApp.waitFor("the roles offered", WAIT, () -> !text(create, R.id.spRole).isEmpty());
        ((EditText) create.findViewById(R.id.edName)).setText("三号会议室");
        click(create, R.id.btnCreate);
        TestApp.waitFor("the location saved", WAIT, create::isFinishing);

        // A card added from the location's own list lands there without asking for a location.
        click(row(list, "三号会议室"), R.id.itemView);
        DevActivity dev = follow(DevActivity.class);
        assertEquals("三号会议室", text(dev, R.id.tvName));
        click(dev, R.id.scan);
        ScanActivity scan = follow(ScanActivity.class);
        scan(scan, "T-0003;0014000000000003;A4C138000003;DS-75");
        Activity add = follow(AddDeskSignActivity.class);
        // Opened from a location's page, the add screen hides its location row.
        assertTrue(!add.findViewById(R.id.linArea).isShown());
        ((EditText) add.findViewById(R.id.inputName)).setText("三号桌牌");
        click(add, R.id.tvSave);
        TestApp.waitFor("the card saved", WAIT, add::isFinishing);
        row(dev.findViewById(R.id.deskSingList), "设备名称：三号桌牌");
        // Gives the card a Signal in the backend before the reloads whose counts are checked,
        // 桌牌数量：1 and 入网数量：1.
        TestApp.backend().card("0014000000000003").addProperty("Signal", "-85");

        click(row(list, "三号会议室"), R.id.tvModify);
        Activity edit = follow(CreateLocationActivity.class);
        assertEquals("编辑区域", text(edit, R.id.title));
        assertEquals("三号会议室", text(edit, R.id.edName));
        // The location it was handed crosses a Parcel (as Android carries it) with its role.
        LocationNewBean handed = edit.getIntent().getBundleExtra("open_activity").getParcelable("bundle_bean");
        Parcel parcel = Parcel.obtain();
        handed.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(handed.getRole().getID(), LocationNewBean.CREATOR.createFromParcel(parcel).getRole().getID());
        parcel.recycle();
        ((EditText) edit.findViewById(R.id.edName)).setText("四号会议室");
        TestApp.waitFor("the roles offered", WAIT, () -> !text(edit, R.id.spRole).isEmpty());
        // Index 1 in the role drop-down is 管理员, changing the role the location is saved with.
        pick(edit.findViewById(R.id.spRole), 1);
        assertEquals("管理员", text(edit, R.id.spRole));
        // A saved location or a deleted card posts EventBean(0): AreaFragment reloads the list, and
        // again on the EventBean(12) that MainActivity posts when the user info it then asks for is
        // back. Both answers land before the next step, so neither can undo it.
        int[] reloads = TestApp.reloads(list);
        click(edit, R.id.btnCreate);
        TestApp.waitFor("the location saved", WAIT, edit::isFinishing);
        // The renamed row is kept for the delete click that follows.
        View renamed = row(list, "四号会议室");
        TestApp.waitFor("its counts, after both reloads", WAIT, () -> reloads[0] >= 2
                && shows(row(list, "四号会议室"), "桌牌数量：1") && shows(row(list, "四号会议室"), "入网数量：1"));
        assertEquals("管理员", location(token(phone), "四号会议室").getAsJsonObject("Role").get("Name").getAsString());

        click(renamed, R.id.tvDelete);
        // Deleting a location that still holds a card is refused, and the row stays.
        assertEquals("删除失败，无法删除有设备的区域", ShadowToast.getTextOfLatestToast());
        // A fresh counter, since both reloads must happen again after the card's deletion.
        int[] reloadsAfterDelete = TestApp.reloads(list);
        click(row(dev.findViewById(R.id.deskSingList), "设备名称：三号桌牌"), R.id.tvDelete);
        TestApp.waitFor("the card deleted", WAIT, () -> TestApp.backend().card("0014000000000003") == null
                && ((RecyclerView) dev.findViewById(R.id.deskSingList)).getAdapter().getItemCount() == 0);
        // DevActivity is finished so the area list in MainActivity is the screen in front again.
        dev.finish();
        TestApp.waitFor("an empty location, after both reloads", WAIT, () -> reloadsAfterDelete[0] >= 2
                && shows(row(list, "四号会议室"), "桌牌数量：0"));
        click(row(list, "四号会议室"), R.id.tvDelete);
        // Only 公共区域 remains once the empty location is deleted.
        TestApp.waitFor("the location deleted", WAIT, () -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(location(token(phone), "四号会议室"));
    }

    @Test
    public void aLocationsCardsAreSearchedPagedAndFilteredByLowBattery() {
        String phone = "13800140004";
        TestApp.signUp(phone, PWD, "赵四", "四号公司");
        String token = token(phone);
        TestApp.api(token, "POST", "newtablecard/location", "{\"Name\":\"资料室\"}");
        String areaId = location(token, "资料室").get("ID").getAsString();
        // Cards 0014000000000401 to 0014000000000407 named 桌牌1 to 桌牌7, all in the one location.
        for (int i = 1; i <= 7; i++) {
            TestApp.api(token, "POST", "tablecard", "{\"Number\":\"001400000000040" + i + "\",\"Name\":\"桌牌" + i
                    + "\",\"LocationID\":\"" + areaId + "\",\"Creator\":\"赵四\"}");
        }
        // BatteryLevel 20 on 桌牌3 makes it the single card in the low-battery tab, so the tab
        // counts read 7个 1个.
        TestApp.backend().card("0014000000000403").addProperty("BatteryLevel", "20");
        MainActivity main = TestApp.loginToMain(phone, PWD);
        main.findViewById(R.id.area).performClick();
        ShadowLooper.idleMainLooper();
        click(row(fragment(main, "AreaFragment").findViewById(R.id.listPosition), "资料室"), R.id.itemView);
        DevActivity dev = follow(DevActivity.class);
        RecyclerView cards = dev.findViewById(R.id.deskSingList);
        TabLayout tab = dev.findViewById(R.id.tab);
        // The first page holds six cards, newest first, so 桌牌1 arrives only with the next page.
        TestApp.waitFor("the first page and the counts", WAIT, () -> names(cards).equals("桌牌7 桌牌6 桌牌5 桌牌4 桌牌3 桌牌2")
                && "7个 1个".equals(tabCount(tab, 0) + " " + tabCount(tab, 1)) && shows(dev.getWindow().getDecorView(), "0次"));
        // A load-more that fails is asked for again by the next one.
        SmartRefreshLayout refresh = dev.findViewById(R.id.refreshLayout);
        // Cleared so that the error toast waited for can only come from this load-more.
        ShadowToast.reset();
        // Paths in down are answered as failures, so this page request fails with 程序错误.
        TestApp.backend().down.add("/api/newtablecard/getbylocationpaged");
        refresh.autoLoadMore();
        TestApp.waitFor("the failed page", WAIT, () -> "程序错误".equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None);
        TestApp.backend().down.remove("/api/newtablecard/getbylocationpaged");
        refresh.autoLoadMore();
        // After the failure the next load-more still asks for the second page, ending the list
        // with 桌牌2 桌牌1.
        TestApp.waitFor("the second page", WAIT, () -> names(cards).endsWith("桌牌2 桌牌1"));

        tab.getTabAt(1).select();
        // Tab 1 shows only the low-battery card, and tab 0 brings the full list back.
        TestApp.waitFor("the low-battery cards", WAIT, () -> names(cards).equals("桌牌3"));
        tab.getTabAt(0).select();
        TestApp.waitFor("all cards again", WAIT, () -> names(cards).startsWith("桌牌7"));

        click(dev, R.id.imgSearch);
        EditText search = dev.findViewById(R.id.edSearch);
        // An empty search is refused before any request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入查询信息", ShadowToast.getTextOfLatestToast());
        search.setText("桌牌5");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching narrows both the list and the first tab's count to one card.
        TestApp.waitFor("the search result", WAIT, () -> names(cards).equals("桌牌5") && "1个".equals(tabCount(tab, 0)));
        click(dev, R.id.tvCancel);
        // Cancelling returns to the unfiltered list, newest first again.
        TestApp.waitFor("the list without search", WAIT, () -> names(cards).startsWith("桌牌7 桌牌6"));
    }

    @Test
    public void aCardRowIsInspectedWokenEditedAndDeleted() {
        String phone = "13800140005";
        TestApp.signUp(phone, PWD, "钱五", "五号公司");
        String token = token(phone);
        TestApp.api(token, "POST", "newtablecard/location", "{\"Name\":\"会议室\"}");
        String roomId = location(token, "会议室").get("ID").getAsString();
        String publicId = location(token, "公共区域").get("ID").getAsString();
        TestApp.api(token, "POST", "tablecard", "{\"Number\":\"0014000000000501\",\"Name\":\"甲桌牌\",\"LocationID\":\"" + roomId
                + "\",\"BluetoothMac\":\"A4C138000501\",\"Model\":\"DS-75\",\"CustomID\":\"T-0501\",\"Creator\":\"钱五\"}");
        TestApp.api(token, "POST", "tablecard", "{\"Number\":\"0014000000000502\",\"Name\":\"乙桌牌\",\"LocationID\":\"" + publicId
                + "\",\"BluetoothMac\":\"A4C138000502\",\"Model\":\"DS-75\",\"CustomID\":\"T-0502\",\"Creator\":\"钱五\"}");
        // BatteryLevel 25 and Signal -85 make the info page pick the power_low and signal_normal
        // icons checked below.
        TestApp.backend().card("0014000000000501").addProperty("BatteryLevel", "25");
        TestApp.backend().card("0014000000000501").addProperty("Signal", "-85");
        MainActivity main = TestApp.loginToMain(phone, PWD);
        RecyclerView list = main.findViewById(R.id.listDev);

        // Inspect: the status header, the gateway asked from table-link-node.
        click(row(list, "设备名称：甲桌牌"), R.id.itemView);
        Activity info = follow(CheckSingleTableCardActivity.class);
        // No gateway is linked to the card, so its gateway line reads 暂无.
        TestApp.waitFor("the gateway line", WAIT, () -> "网关名称：暂无".equals(text(info, R.id.tvGateway)));
        assertEquals("甲桌牌 摆放区域：会议室 设备MAC：A4C138000501", text(info, R.id.tvName) + " " + text(info, R.id.tvLocation) + " " + text(info, R.id.tvMac));
        assertEquals(R.drawable.power_low, shadowOf(((android.widget.ImageView) info.findViewById(R.id.imgPower)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.signal_normal, shadowOf(((android.widget.ImageView) info.findViewById(R.id.imgSignal)).getDrawable()).getCreatedFromResId());

        // Wake: the gateway is asked, the row says so for ten minutes.
        TextView wake = row(list, "设备名称：甲桌牌").findViewById(R.id.tvActivite);
        wake.performClick();
        TestApp.waitFor("the wake-up sent", WAIT, () -> "已激活".contentEquals(wake.getText()));
        // The wake request is recorded on the backend card as _BluetoothWake set to 1.
        assertEquals("1", TestApp.backend().card("0014000000000501").get("_BluetoothWake").getAsString());
        // While the row says 已激活, a second click only gives the 蓝牙已激活 toast.
        wake.performClick();
        assertEquals("蓝牙已激活", ShadowToast.getTextOfLatestToast());
        // Ten simulated minutes return the label to 激活蓝牙.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals("激活蓝牙", wake.getText().toString());

        // Back from check mode (setType) to swipe mode, the rows show their front/back choice again.
        DeskSignAdapter adapter = (DeskSignAdapter) list.getAdapter();
        adapter.setType(DeskSignAdapter.CHECK_TYPE);
        TestApp.waitFor("check mode", WAIT, () -> row(list, "设备名称：甲桌牌").findViewById(R.id.checkDev).isShown());
        adapter.setType(DeskSignAdapter.SWIPE_MENU_TYPE);
        TestApp.waitFor("swipe mode", WAIT, () -> !row(list, "设备名称：甲桌牌").findViewById(R.id.checkDev).isShown());
        assertTrue(row(list, "设备名称：甲桌牌").findViewById(R.id.linIns).isShown());

        // Edit from Home: the card's own location is shown and kept.
        click(row(list, "设备名称：甲桌牌"), R.id.tvModify);
        Activity edit = follow(AddDeskSignActivity.class);
        assertEquals("编辑桌牌", text(edit, R.id.title));
        TestApp.waitFor("the card's location", WAIT, () -> "会议室".equals(text(edit, R.id.spinWay)));
        ((EditText) edit.findViewById(R.id.inputName)).setText("甲桌牌二");
        click(edit, R.id.tvSave);
        TestApp.waitFor("the card saved", WAIT, edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The card keeps its own location, 会议室, rather than the default 公共区域.
        assertEquals(roomId, TestApp.backend().card("0014000000000501").get("LocationID").getAsString());
        row(list, "设备名称：甲桌牌二");

        // Delete in the location's list: Home drops that same card, not the row at the same place.
        main.findViewById(R.id.area).performClick();
        ShadowLooper.idleMainLooper();
        click(row(fragment(main, "AreaFragment").findViewById(R.id.listPosition), "会议室"), R.id.itemView);
        DevActivity dev = follow(DevActivity.class);
        // Registered on the default EventBus for this delete only, then unregistered so later
        // events are not recorded.
        HomeAtDelete probe = new HomeAtDelete(list);
        EventBus.getDefault().register(probe);
        // A reload swaps in a new adapter, so comparing with this reference shows that the reload
        // happened.
        RecyclerView.Adapter<?> beforeDelete = list.getAdapter();
        click(row(dev.findViewById(R.id.deskSingList), "设备名称：甲桌牌二"), R.id.tvDelete);
        TestApp.waitFor("the card deleted", WAIT, () -> probe.names != null);
        EventBus.getDefault().unregister(probe);
        // When the deletion is announced, Home already holds only 乙桌牌: the deleted card itself was
        // dropped, not whatever row sat at its position.
        assertEquals("删除成功 乙桌牌", ShadowToast.getTextOfLatestToast() + " " + probe.names);
        dev.finish();
        // The delete's EventBean(0) reloads Home's first page into a new adapter: it lands before
        // 乙桌牌 is deleted, so it cannot bring that row back.
        TestApp.waitFor("Home's reload after the delete", WAIT, () -> list.getAdapter() != beforeDelete && names(list).equals("乙桌牌"));

        main.findViewById(R.id.home).performClick();
        ShadowLooper.idleMainLooper();
        click(row(list, "设备名称：乙桌牌"), R.id.tvDelete);
        TestApp.waitFor("the row removed", WAIT, () -> list.getAdapter().getItemCount() == 0);
        // Deleting from Home removes the last row and the backend record.
        assertNull(TestApp.backend().card("0014000000000502"));
    }

    /** Notes Home's list when a card's deletion is announced, before the reload that follows it. */
    public static class HomeAtDelete {
        /**
         * Home's card list, read when the event arrives.
         */
        private final RecyclerView list;
        /**
         * Null until an event with code 16 arrives; the test waits on it.
         */
        String names;

        HomeAtDelete(RecyclerView list) {
            this.list = list;
        }

        @Subscribe
        public void onEvent(EventBean event) {
            // Other codes, such as the reload events 0 and 12, are ignored.
            if (event.getCode() == 16) {
                names = names(list);
            }
        }
    }

    /**
     * Waits for the app to start a screen of this type, passing over other starts (such as the
     * camera permission's request), and returns its intent.
     */
    private static Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        TestApp.waitFor("the start of " + type.getSimpleName(), WAIT, () -> {
            // Each poll drains the queue; intents of other types are consumed and lost, so a later
            // call cannot find them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private static <T extends Activity> T follow(Class<T> type) {
        // TestApp.start builds the screen from the intent, and the cast fails at once if it is of
        // another type.
        return type.cast(TestApp.start(started(type)));
    }

    private static void scan(ScanActivity scan, String text) {
        scan.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Runs the scan's handling on the main looper before the caller asserts its toast or
        // follows its screen.
        ShadowLooper.idleMainLooper();
    }

    private static void pick(NiceSpinner spinner, int position) {
        // Opens the NiceSpinner's drop-down, which is the application's latest ListPopupWindow,
        // then clicks the given position.
        spinner.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    private static View fragment(MainActivity main, String tag) {
        // The tag must name a fragment MainActivity has added, or findFragmentByTag returns null
        // and this throws.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits for the list to show a row with this text and returns it. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        // The lambda stores each match in the array so the row found by the last poll can be
        // returned.
        TestApp.waitFor("a row showing " + text, WAIT, () -> (found[0] = TestApp.row(list, text)) != null);
        return found[0];
    }

    /** The card names the list holds, in order. */
    private static String names(RecyclerView list) {
        // Read from the adapter's data rather than its views, so rows not yet bound count too; the
        // list must use a DeskSignAdapter.
        List<DevBean.ListBean> data = ((DeskSignAdapter) list.getAdapter()).getDatas();
        return data.stream().map(DevBean.ListBean::getName).collect(Collectors.joining(" "));
    }

    private static String tabCount(TabLayout tab, int index) {
        // Each tab's custom view holds its count in tvNumber, such as 7个.
        return ((TextView) tab.getTabAt(index).getCustomView().findViewById(R.id.tvNumber)).getText().toString();
    }

    /** The company's location with this name, as newtablecard/location-new lists it, or null. */
    private static JsonObject location(String token, String name) {
        // Fetches the company's full list on every call and returns the first match by name; null
        // lets tests assert a deletion.
        for (JsonElement e : TestApp.api(token, "GET", "newtablecard/location-new", null).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("Name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

}
