package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ralvatro.tablecard.TestApp.click;
import static com.ralvatro.tablecard.TestApp.returnResult;
import static com.ralvatro.tablecard.TestApp.row;
import static com.ralvatro.tablecard.TestApp.tap;
import static com.ralvatro.tablecard.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvatro.standin.BackendStandIn;
import com.ralvatro.tablecard.activity.CheckTableCardActivity;
import com.ralvatro.tablecard.activity.CheckTemplateActivity;
import com.ralvatro.tablecard.activity.ImportDevActivity;
import com.ralvatro.tablecard.activity.SharedSceneDetailActivity;
import com.ralvatro.tablecard.adapter.DeskSignAdapter;
import com.ralvatro.tablecard.adapter.NameListAdapter;
import com.ralvatro.tablecard.fragment.CheckedDevFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

/**
 * Scenes (name lists) from the Scenes tab: browsing and paging, creating one with cards picked by
 * area and a template per card, updating and saving as new, projecting through the gateways with
 * the per-card results coming back through the push stand-in, saving the layouts as personal
 * templates, sharing and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {
    private static final String GATEWAY = "GW17000000000001";
    private String phone;
    private String token;
    private MainActivity main;

    /** A company account with two cards in the public area, a gateway and two personal templates. */
    private void start(String phone) {
        this.phone = phone;
        TestApp.signUp(phone, "123456", "王五", "场景公司" + phone);
        warmGallery();
        main = TestApp.loginToMain(phone, "123456");
        TextView tvName = main.findViewById(R.id.tvName);
        TestApp.waitFor("the user info and the template gallery", 20000, () -> tvName.getText().length() > 0
                && MainApplication.getInstance().photos.size() > 0);
        token = (String) com.ralvatro.tablecard.utils.SPUtils.getInstance(main).get("sp_token", "");
        String area = TestApp.api(token, "GET", "newtablecard/location", null).getAsJsonArray().get(0).getAsJsonObject().get("ID").getAsString();
        for (int i = 1; i <= 2; i++) {
            TestApp.api(token, "POST", "tablecard", "{\"Name\":\"桌牌" + i + "\",\"Number\":\"" + number(i) + "\",\"Model\":\"S3300D\","
                    + "\"BluetoothMac\":\"A1B2C3D4E5F" + i + "\",\"LocationID\":\"" + area + "\"}");
        }
        TestApp.api(token, "POST", "tablecard", "{\"Name\":\"单面牌\",\"Number\":\"" + number(3) + "\",\"Model\":\"S3302D\","
                + "\"BluetoothMac\":\"A1B2C3D4E5F3\",\"LocationID\":\"" + area + "\"}");
        TestApp.api(token, "POST", "gateway", "{\"Number\":\"" + GATEWAY + phone + "\",\"Name\":\"一楼网关\"}");
        TestApp.api(token, "POST", "newtablecard/cardtemplate", template("张三"));
        TestApp.api(token, "POST", "newtablecard/cardtemplate", template("李四"));
    }

    private static boolean galleryWarm;

    /**
     * The stand-in draws each gallery picture on first request, which on a busy machine outlasts
     * Glide's 2.5 s read timeout when the app asks for all 30 at once; they are drawn once here.
     */
    private static void warmGallery() {
        for (int n = 1; n <= 30 && !galleryWarm; n++) {
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://api.example/gallery/" + n + ".png").build()).execute()) {
                r.body().bytes();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        galleryWarm = true;
    }

    private String number(int i) {
        return phone.substring(phone.length() - 4) + "17000000000" + i;
    }

    /** Line 1 reads the name on side A and name + 背 on side B, so a face taken from the wrong side shows. */
    private static String template(String name) {
        StringBuilder json = new StringBuilder("{\"Name\":\"" + name + "牌\",\"State\":1,\"Atemplate\":2,\"Btemplate\":2");
        for (String side : new String[]{"A", "B"}) {
            for (int i = 1; i <= 3; i++) {
                json.append(",\"").append(side).append("txt").append(i).append("\":{\"Txt\":\"")
                        .append(i == 1 ? name + ("B".equals(side) ? "背" : "") : "职务" + i).append("\",\"Color\":\"#000000\",\"Fontsize\":\"96\",")
                        .append("\"Left\":\"5%\",\"Top\":\"").append(i * 20).append("%\",\"Typeface\":\"黑体\"}");
            }
        }
        return json.append("}").toString();
    }

    /** A scene of these cards (line 1: 李四 on card 2, else 张三) saved at the stand-in the way the app saves one. */
    private void saveScene(String name, int... cards) {
        StringBuilder styles = new StringBuilder();
        for (int i : cards) {
            styles.append(styles.length() == 0 ? "" : ",").append("{\"TableCard\":{\"ID\":\"").append(cardId(i)).append("\"},")
                    .append(template(i == 2 ? "李四" : "张三").substring(1));
        }
        TestApp.api(token, "POST", "newtablecard/newnamelistdata", "{\"ApplyRecord\":{\"ID\":\"\",\"State\":1,\"Account\":\"" + phone
                + "\",\"Creater\":\"" + phone + "\",\"NameListType\":1,\"NameListName\":\"" + name + "\",\"Numbers\":\""
                + cards.length + "\"},\"StyleRecord\":[" + styles + "]}");
    }

    /** The projection results dialog (JpushDevDialog) when it is showing, else null. */
    private static View results() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.relaResend) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The results dialog's rows as "oid 状态". */
    private static List<String> resultRows(View dialog) {
        RecyclerView list = dialog.findViewById(R.id.listDev);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.tvOid) + " " + text(row, R.id.tvStatus));
        }
        rows.sort(null);
        return rows;
    }

    private List<JsonObject> myScenes() {
        BackendStandIn backend = TestApp.backend();
        String ent = backend.user(phone).get("_Ent").getAsString();
        return backend.records("scenes").stream().filter(s -> ent.equals(s.get("_Ent").getAsString())).collect(Collectors.toList());
    }

    private JsonObject scene(String name) {
        return myScenes().stream().filter(s -> name.equals(s.get("NameListName").getAsString())).findFirst().orElse(null);
    }

    /** The texts of line 1 of side A of each card in a stored scene, in order. */
    private static List<String> names(JsonObject scene) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : scene.getAsJsonArray("TemplateSettings")) {
            names.add(e.getAsJsonObject().getAsJsonObject("TableCard").get("ID").getAsString() + ":"
                    + e.getAsJsonObject().getAsJsonObject("Atxt1").get("Txt").getAsString());
        }
        return names;
    }

    private String cardId(int i) {
        return TestApp.backend().card(number(i)).get("ID").getAsString();
    }

    private static void waitToast(String text) {
        TestApp.waitFor("toast " + text, 5000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next page of the list: the footer's pull-up ends in the layout's load-more listener. */
    private static void loadMore(View list) {
        View refresh = list;
        while (!(refresh instanceof SmartRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        try {
            java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            listener.setAccessible(true);
            ((OnLoadMoreListener) listener.get(refresh)).onLoadMore((SmartRefreshLayout) refresh);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A load-more while the scenes' server is down; the next one asks for the same page again. */
    private static void failedLoadMore(View list) {
        TestApp.backend().down.add("/api/newtablecard/newnamelistdata");
        try {
            ShadowToast.reset();
            loadMore(list);
            waitToast("程序错误");
        } finally {
            TestApp.backend().down.remove("/api/newtablecard/newnamelistdata");
        }
    }

    private RecyclerView scenesTab() {
        tap(main.findViewById(R.id.scenes));
        TestApp.waitFor("the scenes list", 5000, () -> main.findViewById(R.id.listName) != null
                && ((RecyclerView) main.findViewById(R.id.listName)).getAdapter() != null);
        return main.findViewById(R.id.listName);
    }

    /** The view of the visible tab's CheckedDevFragment (CheckTableCardActivity has one per tab). */
    private static View tab(CheckTableCardActivity screen) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckedDevFragment && f.getArguments().getInt("bundle_position") == screen.tabPosition) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Picks a card's template in CheckTemplateActivity (row by template name; 李四's through its
     * editor, returned unedited) and returns to the scene.
     */
    private static void chooseTemplate(CheckTableCardActivity screen, View cardRow, String name) {
        click(cardRow, R.id.tvStatus);
        CheckTemplateActivity picker = (CheckTemplateActivity) TestApp.follow(screen, 3000);
        RecyclerView list = picker.findViewById(R.id.listCheckTemplate);
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (text(row, R.id.tvName).startsWith(name)) {
                click(row, "李四".equals(name) ? R.id.tvModify : R.id.menu);
                break;
            }
        }
        if ("李四".equals(name)) {
            Activity editor = TestApp.follow(picker, 3000);
            tap(editor.findViewById(R.id.tvComplete));
            returnResult(picker, editor);
        }
        tap(picker.findViewById(R.id.tvSure));
        returnResult(screen, picker);
    }

    /**
     * Creates a scene on tab 0 ("AB相同") or tab 1 ("A面相同", the unified A face being the strip's
     * first template, 张三) with the two S3300D cards (张三 on card 1, 李四 on card 2), up to the save
     * buttons.
     */
    private CheckTableCardActivity newScene(int tabIndex, String name) {
        tap(main.findViewById(R.id.imgCreate));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        CheckTableCardActivity screen = (CheckTableCardActivity) TestApp.follow(main, 3000);
        ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(tabIndex).select();
        View tab = tab(screen);
        RecyclerView devs = tab.findViewById(R.id.listDev);
        click(tab, R.id.tvSave);
        if (tabIndex == 1) {
            assertEquals("请选择统一的A面模板", ShadowToast.getTextOfLatestToast());
            tap(row(tab.findViewById(R.id.listTemplate), 0));
            click(tab, R.id.tvSave);
        }
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());

        click(tab, R.id.tvCheckCard);
        ImportDevActivity importer = (ImportDevActivity) TestApp.follow(screen, 3000);
        RecyclerView areas = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listDev);
        tap(row(areas, 0));
        RecyclerView cards = importer.findViewById(R.id.listDev);
        row(cards, 0);
        assertEquals("only the scene's model (S3300D) is offered", 2, cards.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            click(row(cards, i), R.id.itemView);
        }
        tap(importer.rightTv);
        returnResult(screen, importer);
        assertEquals(2, devs.getAdapter().getItemCount());
        assertEquals("选择模板", text(row(devs, 0), R.id.tvStatus));
        click(tab, R.id.tvSave);
        assertEquals("请为红色名称设备选择模板", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 2; i++) {
            View card = row(devs, i);
            chooseTemplate(screen, card, text(card, R.id.tvId).endsWith(number(1)) ? "张三" : "李四");
        }
        assertEquals("已指定模板", text(row(devs, 0), R.id.tvStatus));
        click(tab, R.id.tvSave);
        assertEquals("请填写名单名称", ShadowToast.getTextOfLatestToast());
        screen.edName.setText(name);
        return screen;
    }

    @After
    public void stopImageLoads() {
        TestApp.stopImageLoads();
    }

    @Test
    public void createsBrowsesUpdatesAndSavesScenesAs() {
        start("13817000001");
        RecyclerView scenes = scenesTab();
        assertEquals(0, scenes.getAdapter().getItemCount());

        CheckTableCardActivity screen = newScene(0, "会议A");
        click(tab(screen), R.id.tvSave);
        TestApp.waitFor("the scene saved", 5000, screen::isFinishing);
        JsonObject stored = scene("会议A");
        assertEquals(List.of(cardId(2) + ":李四", cardId(1) + ":张三"), names(stored));
        assertEquals(1, stored.get("NameListType").getAsInt());
        assertEquals(phone, stored.get("Account").getAsString());
        TestApp.waitFor("the new scene listed", 5000, () -> scenes.getAdapter().getItemCount() == 1);
        assertEquals("会议A", text(row(scenes, 0), R.id.tvName));
        assertEquals("桌牌数量：2", text(row(scenes, 0), R.id.tvNumber));

        // Open it again: its cards and their names come back; update it under a new name.
        click(row(scenes, 0), R.id.itemView);
        screen = (CheckTableCardActivity) TestApp.follow(main, 3000);
        assertEquals("会议A", screen.edName.getText().toString());
        assertEquals(2, ((RecyclerView) tab(screen).findViewById(R.id.listDev)).getAdapter().getItemCount());
        screen.edName.setText("会议B");
        click(tab(screen), R.id.tvNormalUpdate);
        TestApp.waitFor("the scene updated", 5000, screen::isFinishing);
        assertEquals(1, myScenes().size());
        assertEquals(names(stored), names(scene("会议B")));

        // Save as a new one: the same name is refused, another name adds a scene. Twelve more
        // (made at the stand-in) make the reload that follows the save show page 1 only.
        TestApp.waitFor("the renamed scene listed", 5000, () -> "会议B".equals(text(row(scenes, 0), R.id.tvName)));
        tap(row(scenes, 0).findViewById(R.id.itemView));
        screen = (CheckTableCardActivity) TestApp.follow(main, 3000);
        click(tab(screen), R.id.tvSave);
        assertEquals("场景名称不能重复", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 12; i++) {
            TestApp.api(token, "POST", "newtablecard/newnamelistdata", "{\"ApplyRecord\":{\"ID\":\"\",\"State\":1,\"Account\":\"" + phone
                    + "\",\"NameListType\":1,\"NameListName\":\"批量" + i + "\",\"Numbers\":\"0\"},\"StyleRecord\":[]}");
        }
        screen.edName.setText("会议C");
        click(tab(screen), R.id.tvSave);
        TestApp.waitFor("the copy saved", 5000, screen::isFinishing);
        assertEquals(names(stored), names(scene("会议C")));
        assertNotNull(scene("会议B"));
        TestApp.waitFor("page 1", 5000, () -> "会议C".equals(text(row(scenes, 0), R.id.tvName)));
        assertEquals(10, scenes.getAdapter().getItemCount());

        // Loading more appends page 2, also when a first try failed.
        failedLoadMore(scenes);
        loadMore(scenes);
        TestApp.waitFor("page 2", 5000, () -> scenes.getAdapter().getItemCount() == 14);
        assertEquals("会议B", text(row(scenes, 13), R.id.tvName));
    }

    /**
     * Projection through the gateways: batchapplyscreen reaches the stand-in, which pushes one
     * result per card to the account's alias; the push stand-in broadcasts it, MyReceiver hands it
     * on as "apply_screens", the scene screen's receiver posts it to CheckedDevFragment, whose
     * dialog opens only once there is one result per card sent. Failed cards are resent.
     */
    @Test
    public void projectsSceneThroughPushAndResendsFailures() {
        start("13817000002");
        saveScene("投屏场景", 1, 2);
        TestApp.backend().setGatewayOnline(GATEWAY + phone, false);
        List<String[]> held = new ArrayList<>();
        BiConsumer<String, String> push = BackendStandIn.pushSink;
        BackendStandIn.pushSink = (alias, json) -> {
            synchronized (held) {
                held.add(new String[]{alias, json});
            }
        };
        RecyclerView scenes = scenesTab();
        click(row(scenes, 0), R.id.itemView);
        CheckTableCardActivity screen = (CheckTableCardActivity) TestApp.follow(main, 3000);
        click(tab(screen), R.id.tvApply);
        waitToast("操作成功");
        TestApp.waitFor("two results pushed", 5000, () -> held.size() == 2);
        assertEquals(phone, held.get(0)[0]);

        push.accept(held.get(0)[0], held.get(0)[1]);
        TestApp.waitFor("the first result through MyReceiver", 3000, () -> {
            EventBean sticky = org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(EventBean.class);
            return sticky != null && sticky.getCode() == 3;
        });
        assertEquals("one result of two: no dialog yet", null, results());
        push.accept(held.get(1)[0], held.get(1)[1]);
        TestApp.waitFor("the results dialog", 3000, () -> results() != null);
        View dialog = results();
        assertEquals(List.of(number(1) + " 失败", number(2) + " 失败"), resultRows(dialog));
        assertTrue(text(dialog, R.id.tvMessage).contains("本次场景投屏以下桌牌可能存在异常"));

        // The gateway is back: resending the failed cards projects them again.
        TestApp.backend().setGatewayOnline(GATEWAY + phone, true);
        held.clear();
        ShadowToast.reset();
        tap(dialog.findViewById(R.id.tvReSend));
        waitToast("操作成功");
        TestApp.waitFor("two results pushed again", 5000, () -> held.size() == 2);
        held.forEach(h -> push.accept(h[0], h[1]));
        TestApp.waitFor("the new results", 3000, () -> results() != null);
        dialog = results();
        assertEquals(List.of(number(1) + " 成功", number(2) + " 成功"), resultRows(dialog));
        assertEquals("　　本次场景投屏成功完成", text(dialog, R.id.tvMessage));
        assertEquals("张三", TestApp.backend().card(number(1)).getAsJsonObject("CardStyle").getAsJsonObject("Atxt1").get("Txt").getAsString());
        assertEquals("李四", TestApp.backend().card(number(2)).getAsJsonObject("CardStyle").getAsJsonObject("Atxt1").get("Txt").getAsString());
        tap(dialog.findViewById(R.id.tvReSend));
        assertEquals("投屏已全部成功", ShadowToast.getTextOfLatestToast());

        // A drag (ItemTouchHelper's onMove calls move) rebinds no row: taps on a moved row reach its own card.
        RecyclerView devs = tab(screen).findViewById(R.id.listDev);
        DeskSignAdapter adapter = (DeskSignAdapter) devs.getAdapter();
        int[] tapped = {-1};
        adapter.setOnItemClickListener((pos, card, view) -> tapped[0] = pos);
        adapter.notifyDataSetChanged();
        String first = text(row(devs, 0), R.id.tvId);
        row(devs, 1);
        adapter.move(1, 0);
        tap(row(devs, 0));
        assertEquals(0, tapped[0]);
        click(row(devs, 0), R.id.tvDelete);
        assertEquals(1, adapter.getItemCount());
        assertEquals(first, text(row(devs, 0), R.id.tvId));
    }

    /**
     * A new "A面相同" scene saved together with its per-card layouts as personal templates; then
     * shared (and projected from the shared list), the share cancelled, and deleted.
     */
    @Test
    public void savesLayoutsAsTemplatesThenSharesAndDeletes() {
        start("13817000003");
        RecyclerView scenes = scenesTab();
        CheckTableCardActivity screen = newScene(1, "个人化");
        // No name: the upload chain stops at its check and takes its loading dialog down.
        screen.edName.setText("");
        click(tab(screen), R.id.tvSetPerson);
        assertEquals("请填写名单名称", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!d.isShowing() || !TestApp.shows(d.getWindow().getDecorView(), "加载中..."));
        }
        screen.edName.setText("个人化");
        // Saving posts EventBean(0): the scenes list reloads, its own scenes and then the shared ones.
        int[] reloads = TestApp.reloads(scenes);
        click(tab(screen), R.id.tvSetPerson);
        TestApp.waitFor("the templates and the scene saved", 8000, screen::isFinishing);
        List<String> templates = new ArrayList<>();
        for (JsonObject t : TestApp.backend().records("templates")) {
            if (phone.equals(t.get("_Owner").getAsString()) && t.get("Name").getAsString().startsWith("个人化-")) {
                templates.add(t.get("Name").getAsString() + ":" + t.getAsJsonObject("Atxt1").get("Txt").getAsString());
            }
        }
        templates.sort(null);
        // The unified A face (张三), then each card's own face (its B face) as the template's A face.
        assertEquals(List.of("个人化-1:张三", "个人化-2:李四", "个人化-3:张三"), templates);
        JsonObject stored = scene("个人化");
        assertEquals(2, stored.get("NameListType").getAsInt());
        List<String> faces = new ArrayList<>();
        for (JsonElement e : stored.getAsJsonArray("TemplateSettings")) {
            faces.add(e.getAsJsonObject().getAsJsonObject("Atxt1").get("Txt").getAsString() + "/"
                    + e.getAsJsonObject().getAsJsonObject("Btxt1").get("Txt").getAsString());
        }
        assertEquals("the scene keeps its unified A face", List.of("张三/李四", "张三/张三"), faces);

        // Share: it moves to the company's shared scenes, from where it can be projected too.
        TestApp.waitFor("the scene listed, both parts", 5000, () -> reloads[0] >= 1 && scenes.getAdapter().getItemCount() == 1);
        click(row(scenes, 0), R.id.tvShare);
        waitToast("共享成功");
        assertEquals(0, scene("个人化").get("State").getAsInt());
        TestApp.waitFor("listed as shared", 5000, () -> "共享场景".equals(text(row(scenes, 0), R.id.tvState))
                && "取消".equals(text(row(scenes, 0), R.id.tvShare)));
        click(row(scenes, 0), R.id.itemView);
        screen = (CheckTableCardActivity) TestApp.follow(main, 3000);
        click(tab(screen), R.id.tvSharedApply);
        TestApp.waitFor("the results dialog", 5000, () -> results() != null);
        assertEquals(List.of(number(1) + " 成功", number(2) + " 成功"), resultRows(results()));
        tap(results().findViewById(R.id.tvCancel));
        tap(screen.findViewById(R.id.leftIcon));
        assertTrue(screen.isFinishing());

        // Cancel the share, then delete it.
        click(row(scenes, 0), R.id.tvShare);
        waitToast("已取消共享");
        assertEquals(phone, scene("个人化").get("Account").getAsString());
        TestApp.waitFor("listed as mine", 5000, () -> "共享".equals(text(row(scenes, 0), R.id.tvShare)));
        click(row(scenes, 0), R.id.tvDelete);
        assertEquals("删除场景", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        waitToast("删除成功");
        assertEquals(0, scenes.getAdapter().getItemCount());
        assertTrue(myScenes().isEmpty());
    }

    /**
     * An opened single-sided scene offers only single-sided cards to import; the scenes tab's
     * 共享场景 lists the company's shared scenes, opens one and deletes it.
     */
    @Test
    public void openedSceneKeepsItsModelAndSharedScenesAreListed() {
        start("13817000004");
        saveScene("单面场景", 3);
        RecyclerView scenes = scenesTab();
        // A gallery refresh (更新模板) that fails leaves no pictures: the scene still opens with its card.
        TestApp.backend().down.add("/api/newtablecard/gallery/by-version");
        tap(main.findViewById(R.id.tvUpdateTemplate));
        waitToast("程序错误");
        TestApp.backend().down.remove("/api/newtablecard/gallery/by-version");
        click(row(scenes, 0), R.id.itemView);
        CheckTableCardActivity screen = (CheckTableCardActivity) TestApp.follow(main, 3000);
        row(tab(screen).findViewById(R.id.listDev), 0);
        tap(screen.findViewById(R.id.imgBack));
        assertTrue(screen.findViewById(R.id.tvSingle).isShown() && ((RadioButton) screen.findViewById(R.id.tvSingle)).isChecked());
        assertTrue(!((RadioButton) screen.findViewById(R.id.tvDouble)).isChecked());
        click(tab(screen), R.id.tvCheckCard);
        ImportDevActivity importer = (ImportDevActivity) TestApp.follow(screen, 3000);
        tap(row((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listDev), 0));
        RecyclerView cards = importer.findViewById(R.id.listDev);
        row(cards, 0);
        assertEquals("only the scene's model (S3302D) is offered", 1, cards.getAdapter().getItemCount());
        importer.finish();
        screen.finish();

        // A row that hid share for one scene shows it again when bound to a scene that hides only delete.
        NameListAdapter names = (NameListAdapter) scenes.getAdapter();
        names.getDatas().get(0).setType(NameListAdapter.GONE_SHARE_TYPE);
        names.notifyDataSetChanged();
        TestApp.waitFor("share hidden", 5000, () -> row(scenes, 0).findViewById(R.id.tvShare).getVisibility() == View.GONE);
        names.getDatas().get(0).setType(NameListAdapter.GONE_DELETE_TYPE);
        names.notifyDataSetChanged();
        TestApp.waitFor("delete hidden", 5000, () -> row(scenes, 0).findViewById(R.id.tvDelete).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(scenes, 0).findViewById(R.id.tvShare).getVisibility());

        click(row(scenes, 0), R.id.tvShare);
        waitToast("共享成功");
        assertEquals("共享场景", main.rightTv.getText().toString());
        tap(main.rightTv);
        Activity shared = TestApp.follow(main, 3000);
        RecyclerView list = shared.findViewById(R.id.listScene);
        assertEquals("单面场景", text(row(list, 0), R.id.tvName));
        click(row(list, 0), R.id.itemView);
        assertEquals("单面场景", ((CheckTableCardActivity) TestApp.follow(shared, 3000)).edName.getText().toString());
        click(row(list, 0), R.id.tvDelete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        waitToast("删除成功");
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(myScenes().isEmpty());

        // Eleven shared scenes: page 2 loaded (also after a failed try); a saved edit's reload
        // (EventBean 0) starts again from page 1.
        for (int i = 1; i <= 11; i++) {
            TestApp.api(token, "POST", "newtablecard/newnamelistdata", "{\"ApplyRecord\":{\"Account\":\"\",\"NameListName\":\"共享" + i + "\"},\"StyleRecord\":[]}");
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBean(0));
        TestApp.waitFor("page 1 on both lists", 5000, () -> list.getAdapter().getItemCount() == 10 && scenes.getAdapter().getItemCount() == 10);
        failedLoadMore(list);
        loadMore(list);
        TestApp.waitFor("page 2", 5000, () -> list.getAdapter().getItemCount() == 11);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBean(0));
        TestApp.waitFor("page 1 again", 5000, () -> list.getAdapter().getItemCount() == 10 && "共享11".equals(text(row(list, 0), R.id.tvName)));

        // The shared scene's detail screen opened without a scene: its save does nothing (it threw).
        Activity detail = TestApp.start(new Intent(main, SharedSceneDetailActivity.class));
        tap(detail.findViewById(R.id.tvSave));
    }
}
