/*
 * Runs jobs on a single card against TestApp's backend: a template put on a card over Bluetooth or
 * through a gateway, the Bluetooth failure paths, and the status sync into the local database.
 * Each test signs up its own account through signUpAndGetArea, which stores a login token in the
 * token field; addCard and later api calls use that token, so signUpAndGetArea has to run first.
 * Bluetooth cards come from StandInCards, whose recorded frames and per-side state show what the
 * app wrote, while gateway and result data are read back from the backend's card records and
 * messages. freshStart clears the EventBus and BleUtil singletons before every test.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ralvatro.tablecard.TestApp.tap;
import static com.ralvatro.tablecard.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleScanState;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvatro.standin.StandInCards;
import com.ralvatro.tablecard.activity.CheckSingleTableCardActivity;
import com.ralvatro.tablecard.activity.SyncActivity;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.db.DaoManager;
import com.ralvatro.tablecard.model.TemplateModel;
import com.ralvatro.tablecard.utils.BleUtil;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Jobs on one card from its screen (home row → CheckSingleTableCardActivity): a template put on it over
 * Bluetooth (the stand-in card's frames and sides) or through its gateway, the Bluetooth checks (card not
 * found, no reply), and the drawer's status sync into the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CardTemplateJobsTest {
    private static final String PWD = "123456";
    /**
     * Used both as the account's name and as each card's Creator.
     */
    private static final String NAME = "张十六";
    // The default style's three lines as text frames: FF AB 10, line, size id, font id, colour id, Y (2 bytes), X / 8,
    // then the line's text in GBK (信息一, 信息二, 信息三).
    private static final String LINE1 = "FFAB1001050101003005D0C5CFA2D2BB";
    /**
     * Built the same way as LINE1, for the second and third lines; the Bluetooth test expects the
     * three in order, followed by a closing frame.
     */
    private static final String LINE2 = "FFAB100207030100AC1AD0C5CFA2B6FE";
    private static final String LINE3 = "FFAB100304010101503CD0C5CFA2C8FD";
    /**
     * The login token of the account signed up in this test; it stays null until signUpAndGetArea
     * runs.
     */
    private String token;

    @After
    public void stopImageLoads() {
        TestApp.stopImageLoads();
    }

    @Before
    public void freshStart() throws Exception {
        // A new start of the app, as a new process: no screens of earlier tests on the event bus, and
        // BleUtil reads the phone's BLE support anew.
        for (Field single : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                BleUtil.class.getDeclaredField("bleUtil")}) {
            // Private static fields have to be opened before they can be set. Setting them to null
            // makes the next getDefault or BleUtil lookup build a new instance.
            single.setAccessible(true);
            single.set(null, null);
        }
        // Reports BLE as supported, so the freshly built BleUtil finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @Test
    public void putsTemplateOnCardOverBluetooth() {
        addCard("TC16001", "A1B2C3D41601", signUpAndGetArea("13916000001"), "桌牌一");
        StandInCards.Card standIn = StandInCards.add("A1:B2:C3:D4:16:01", "TC16001");
        CheckSingleTableCardActivity card = openCard("13916000001");
        // Double-sided with the same content on both sides.
        tap(card.findViewById(R.id.tvDouble));
        tap(card.findViewById(R.id.tvSame));
        Dialog dialog = apply(card);
        RadioButton rbBle = dialog.findViewById(R.id.rbBle);
        assertTrue(rbBle.isChecked());
        // The Bluetooth mode is preselected and connects on its own; the backend's card then
        // records _BluetoothWake as "1".
        TestApp.waitFor("the card connected", 5000, () -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("蓝牙已连接", rbBle.getText().toString());
        assertEquals("1", TestApp.backend().card("TC16001").get("_BluetoothWake").getAsString());

        tap(dialog.findViewById(R.id.tvApply));
        TestApp.waitFor("the success", 5000, () -> "下发成功".equals(ShadowToast.getTextOfLatestToast()));
        // Three text frames and one closing frame, after which both sides hold template 2 with the
        // default style's three lines.
        assertEquals(Arrays.asList(LINE1, LINE2, LINE3, "FFAB110202"), standIn.frames);
        for (StandInCards.Side side : new StandInCards.Side[]{standIn.sideA, standIn.sideB}) {
            assertEquals(2, side.template);
            assertEquals(Arrays.asList("信息一", "信息二", "信息三"),
                    Arrays.asList(side.lines[0].text, side.lines[1].text, side.lines[2].text));
        }
        // The app reports success to the backend as TableCardCmdState 0.
        assertEquals(0, resultAtStandIn("TC16001").get("TableCardCmdState").getAsInt());
    }

    @Test
    public void bluetoothChecksCardNotFoundAndNoReply() {
        // Removes any card from range, so the scan below finds nothing.
        StandInCards.clear();
        addCard("TC16002", "A1B2C3D41602", signUpAndGetArea("13916000002"), "桌牌二");
        CheckSingleTableCardActivity card = openCard("13916000002");
        // Applying before a template is picked only shows a toast.
        tap(card.findViewById(R.id.tvApply));
        assertEquals("请选择需要投屏的模板", ShadowToast.getTextOfLatestToast());
        tap(card.findViewById(R.id.tvDouble));
        tap(card.findViewById(R.id.tvDifferent));
        // In different-sides mode a template pick is refused until a preview has been tapped.
        pickTemplate(card);
        assertEquals("请先点击预览图", ShadowToast.getTextOfLatestToast());
        // A template edited before any side or template was picked comes back as the pick (it threw).
        tap(((RecyclerView) card.findViewById(R.id.listLeftTemplate)).getChildAt(0).findViewById(R.id.tvModify));
        Activity editor = TestApp.follow(card, 5000);
        tap(editor.findViewById(R.id.tvComplete));
        TestApp.returnResult(card, editor);

        tap(card.findViewById(R.id.tvSingle));
        tap(card.findViewById(R.id.tvSingleA));
        Dialog dialog = apply(card);
        // No gateway on the card: LoRa is not usable.
        dialog.findViewById(R.id.rbLora).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("暂无法使用无线投屏", ShadowToast.getTextOfLatestToast());
        // No card in range: the scan ends at its time-out with nothing found.
        TestApp.waitFor("the scan", 5000, () -> BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING);
        // Once the scan is running, the main looper is advanced 20 s to pass the scan's time-out.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("未找到桌牌蓝牙，请先激活桌牌蓝牙并靠近桌牌后重试。", text(error, R.id.tvContent));
        RadioButton rbBle = dialog.findViewById(R.id.rbBle);
        assertEquals("蓝牙未连接", rbBle.getText().toString());
        tap(error.findViewById(R.id.tvConfirm));

        // In range, connected, but its replies never come: the frame is written 5 times, then it fails.
        StandInCards.Card standIn = StandInCards.add("A1B2C3D41602", "TC16002");
        // The card is now in range, and tapping the Bluetooth option scans and connects again.
        tap(rbBle);
        TestApp.waitFor("the card connected", 5000, () -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        standIn.setAir(null);
        tap(dialog.findViewById(R.id.tvApply));
        // Only the app's own timers run now: a 5 s wait for each reply.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("下发失败，请重试", ShadowToast.getTextOfLatestToast());
        // Only the first frame is ever sent, five times, and the side stays at template 0.
        assertEquals(Collections.nCopies(5, LINE1), standIn.frames);
        assertEquals(0, standIn.sideA.template);
        JsonObject result = resultAtStandIn("TC16002");
        // Failure is reported as TableCardCmdState 1, with the card number in the content.
        assertEquals(1, result.get("TableCardCmdState").getAsInt());
        assertEquals("TC16002投屏失败", result.get("Content").getAsString());
    }

    @Test
    public void putsTemplateOnCardThroughGateway() {
        addCard("TC16003", "A1B2C3D41603", signUpAndGetArea("13916000003"), "桌牌三");
        // The gateway hears the card once: the card joins it and reports its signal.
        TestApp.api(token, "POST", "newtablecard/collection-data", "{}");
        CheckSingleTableCardActivity card = openCard("13916000003");
        assertEquals("网关名称：网关十六", text(card, R.id.tvGateway));
        tap(card.findViewById(R.id.tvSingle));
        tap(card.findViewById(R.id.tvSingleA));
        Dialog dialog = apply(card);
        // The card now has a gateway, so LoRa is preselected.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbLora)).isChecked());
        tap(dialog.findViewById(R.id.tvApply));
        TestApp.waitFor("the gateway's answer", 5000, () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's style shows side A set to template 2 with its lines, and side B left at 0
        // with an empty first line.
        JsonObject style = TestApp.backend().card("TC16003").getAsJsonObject("CardStyle");
        assertEquals(2, style.get("Atemplate").getAsInt());
        assertEquals("信息一", style.getAsJsonObject("Atxt1").get("Txt").getAsString());
        assertEquals("信息三", style.getAsJsonObject("Atxt3").get("Txt").getAsString());
        assertEquals(0, style.get("Btemplate").getAsInt());
        assertEquals(0, style.getAsJsonObject("Btxt1").size());
    }

    @Test
    public void syncsCardsStatusForAllOrChosenAreas() {
        String hall = signUpAndGetArea("13916000004");
        // A second area; the loop below keeps the ID of the last area with that name, or null if
        // there is none.
        TestApp.api(token, "POST", "newtablecard/location", "{\"Name\":\"会议室\"}");
        String meeting = null;
        for (JsonElement e : TestApp.api(token, "GET", "newtablecard/location", null).getAsJsonArray()) {
            meeting = "会议室".equals(e.getAsJsonObject().get("Name").getAsString()) ? e.getAsJsonObject().get("ID").getAsString() : meeting;
        }
        // The empty MAC gives these cards no Bluetooth address.
        addCard("TC16004", "", hall, "前台桌牌");
        addCard("TC16005", "", meeting, "会议桌牌");
        MainActivity main = TestApp.loginToMain("13916000004", PWD);
        tap(main.findViewById(R.id.tvSync));
        // Confirms the sync prompt, which opens SyncActivity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        SyncActivity sync = (SyncActivity) TestApp.follow(main, 5000);
        android.view.ViewGroup tags = sync.findViewById(R.id.flowLayout);
        TestApp.waitFor("the areas", 5000, () -> tags.getChildCount() == 2);
        // Area mode with no area tag chosen is refused.
        tap(sync.findViewById(R.id.rbLocation));
        tap(sync.findViewById(R.id.btnSync));
        assertEquals("请选择需要同步的区域", ShadowToast.getTextOfLatestToast());

        // No status stored yet and the status request fails: it is asked again 30 s later for the same cards.
        TestApp.backend().down.add("/api/UserMessage");
        tap(sync.findViewById(R.id.rbAll));
        tap(sync.findViewById(R.id.btnSync));
        TestApp.waitFor("the failed status", 5000, () -> "程序错误".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.backend().down.clear();
        // Advancing 30 s triggers the repeat request, which then stores one DevBean row.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        TestApp.waitFor("the status asked again", 5000, () -> DaoManager.getInstance(sync, "dev.db").queryList().size() == 1);

        tap(sync.findViewById(R.id.btnSync));
        Dialog window = syncWindow();
        assertEquals(Arrays.asList("会议桌牌 已同步", "前台桌牌 已同步"), rows(window));
        List<DevBean.ListBean> stored = DaoManager.getInstance(sync, "dev.db").queryList().get(0).getList();
        assertEquals(2, stored.size());
        for (DevBean.ListBean bean : stored) {
            // Battery, signal and gateway name, as stored for each card.
            assertEquals(Arrays.asList("30", "-70", "网关十六"),
                    Arrays.asList(bean.getBatteryLevel(), bean.getSignal(), bean.getGateway().getName()));
        }

        tap(window.findViewById(R.id.tvClose));
        // Tapping a tag switches the screen to area mode on its own.
        tap(tags.getChildAt(1));
        assertTrue(((RadioButton) sync.findViewById(R.id.rbLocation)).isChecked());
        tap(sync.findViewById(R.id.btnSync));
        assertEquals(Collections.singletonList("会议桌牌 已同步"), rows(syncWindow()));
        stored = DaoManager.getInstance(sync, "dev.db").queryList().get(0).getList();
        assertEquals("TC16005", stored.get(0).getNumber());
        assertEquals(1, stored.size());

        // The gateway first times out, a later answer says the card is synced: the latest message counts.
        TestApp.api(token, "DELETE", "newtablecard/usermessage-by-account", null);
        TestApp.backend().setGatewayOnline("GW13916000004", false);
        TestApp.api(token, "POST", "newtablecard/usermessage", "{\"TableCardNumber\":\"TC16005\",\"Content\":\"TC16005同步成功\",\"SendMode\":\"LoRa同步\",\"CreateTime\":\""
                + LocalDateTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "\"}");
        // The window variable still holds the earlier sync dialog, which is closed before syncing
        // again.
        tap(window.findViewById(R.id.tvClose));
        tap(sync.findViewById(R.id.btnSync));
        assertEquals(Collections.singletonList("会议桌牌 已同步"), rows(syncWindow()));
    }

    /** Signs a personal account up, with a gateway and the default-style template; returns its public area. */
    private String signUpAndGetArea(String phone) {
        TestApp.signUp(phone, PWD, NAME, null);
        // Logs in through the API and keeps the token for the calls that follow.
        token = TestApp.api(null, "POST", "user/login", "{\"UserName\":\"" + phone + "\",\"Password\":\"" + PWD + "\"}")
                .getAsJsonObject().get("Token").getAsString();
        TestApp.api(token, "POST", "gateway", "{\"Number\":\"GW" + phone + "\",\"Name\":\"网关十六\"}");
        // The default style with template 2 set on both sides, saved as the account's template.
        DevTemplateBean template = TemplateModel.getInstance().createCardStyle();
        template.setName("默认模板");
        template.setAtemplate(2);
        template.setBtemplate(2);
        TestApp.api(token, "POST", "newtablecard/cardtemplate", new Gson().toJson(template));
        // Returns the first area's ID; a new account has exactly one area.
        return TestApp.api(token, "GET", "newtablecard/location", null).getAsJsonArray().get(0).getAsJsonObject().get("ID").getAsString();
    }

    private void addCard(String number, String mac, String area, String name) {
        JsonObject card = new JsonObject();
        card.addProperty("Number", number);
        card.addProperty("Name", name);
        card.addProperty("BluetoothMac", mac);
        card.addProperty("LocationID", area);
        card.addProperty("Creator", NAME);
        // Posts the card under this test's token into the given area.
        TestApp.api(token, "POST", "tablecard", card.toString());
    }

    /** Logs in and opens the first card of the home list. */
    private CheckSingleTableCardActivity openCard(String phone) {
        MainActivity main = TestApp.loginToMain(phone, PWD);
        RecyclerView list = main.findViewById(R.id.listDev);
        TestApp.waitFor("the card on the home list", 5000, () -> list.getChildCount() > 0);
        // Opens the first row of the home list, which is the only card the account has.
        tap(list.getChildAt(0).findViewById(R.id.itemView));
        return (CheckSingleTableCardActivity) TestApp.follow(main, 5000);
    }

    private void pickTemplate(CheckSingleTableCardActivity card) {
        RecyclerView templates = card.findViewById(R.id.listLeftTemplate);
        TestApp.waitFor("the templates", 5000, () -> templates.getChildCount() > 0);
        // Picks the first template through its menu view.
        tap(templates.getChildAt(0).findViewById(R.id.menu));
    }

    /** Picks the template, taps 投屏 and returns the mode dialog it opens. */
    private Dialog apply(CheckSingleTableCardActivity card) {
        pickTemplate(card);
        tap(card.findViewById(R.id.tvApply));
        return ShadowDialog.getLatestDialog();
    }

    /** The result the app reported to the stand-in for this card. */
    private JsonObject resultAtStandIn(String number) {
        // A one-slot array, so the lambda can write to it. The loop keeps the last matching
        // message, and the wait ends once one is found.
        JsonObject[] found = new JsonObject[1];
        TestApp.waitFor("the result at the stand-in", 5000, () -> {
            for (JsonObject m : TestApp.backend().records("messages")) {
                found[0] = number.equals(m.get("TableCardNumber").getAsString()) ? m : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Dialog syncWindow() {
        // Waits until the latest dialog is the sync window showing its completion text.
        TestApp.waitFor("the sync result", 5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null
                && text(ShadowDialog.getLatestDialog(), R.id.tvMessage).contains("已完成该账户下所有智能桌牌的信息同步更新操作"));
        return ShadowDialog.getLatestDialog();
    }

    /** Each row of the sync window as "name status". */
    private static List<String> rows(Dialog window) {
        RecyclerView list = window.findViewById(R.id.listDev);
        // Waits until every adapter item is bound as a child; only then does reading the children
        // cover all the rows.
        TestApp.waitFor("the rows", 2000, () -> list.getChildCount() == list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvOid)).getText() + " " + ((TextView) row.findViewById(R.id.tvStatus)).getText());
        }
        return rows;
    }
}
