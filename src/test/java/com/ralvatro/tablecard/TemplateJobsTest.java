/*
 * Exercises the table-card app's template features end to end under Robolectric, by logging in
 * through the real login screen, tapping through the main, create-template and card screens, and
 * checking both what they show and the template records the test backend keeps for each owner.
 * Clearing the default EventBus before and after each test, and tearing down Glide after each,
 * keeps screens from earlier tests from receiving this test's events or image callbacks.
 * TestApp.waitFor runs the main looper until a condition holds, so every assertion on asynchronous
 * work comes after such a wait. The last test calls TemplateModel directly to check how
 * DevTemplateBean and TemplateInfoBean convert into each other.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralvatro.tablecard.TestApp.row;
import static com.ralvatro.tablecard.TestApp.tap;
import static com.ralvatro.tablecard.TestApp.token;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvatro.tablecard.activity.CreateTemplateActivity;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.bean.TxtBean;
import com.ralvatro.tablecard.model.TemplateModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;


/**
 * Templates and the template gallery: the gallery fetched at start and refreshed, browsing,
 * creating, editing (update, save as, use once), deleting, sharing, passing and refusing
 * templates through the real screens against the backend stand-in; and TemplateModel's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    /** Screens of earlier tests in this sandbox stay subscribed to the default EventBus: a new one. */
    @Before
    @After
    public void dropScreensOfOtherTests() throws Exception {
        // Reflection reaches the static field that holds EventBus's default instance; nulling it
        // makes the next EventBus.getDefault() build a new bus with no old subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The first argument is null because the field is static.
        bus.set(null, null);
    }

    @After
    public void stopImageLoads() {
        // Tearing Glide down here keeps a picture load from finishing in the next test, whose
        // application the earlier screens' callbacks do not find set up.
        TestApp.stopImageLoads();
    }

    @Test
    public void galleryIsFetchedAtStartAndRefreshed() {
        // A null company signs up a personal account, and login returns only once 30 gallery
        // pictures are loaded.
        MainActivity main = login("13815000001", null);
        // The gallery is cached as files in the app's external "template_bg" directory, so the
        // count proves every picture was written to disk, not only listed.
        List<String> names = Arrays.stream(main.getExternalFilesDir("template_bg").listFiles())
                .map(File::getName).sorted().collect(Collectors.toList());
        assertEquals(30, names.size());
        assertTrue(names.contains("1.jpeg") && names.contains("30.jpeg"));
        // Index 4 is the fifth picture; its order number 5 and its file 5.jpeg show that files are
        // named by order number.
        PhotoBean fifth = MainApplication.getInstance().photos.get(4);
        assertEquals(5, fifth.getOrderNo());
        assertTrue(fifth.getImageSrc().endsWith("template_bg/5.jpeg"));

        // The old list reference is kept because the wait below compares by identity, so the
        // refresh must install a new list rather than refill this one.
        List<PhotoBean> before = MainApplication.getInstance().photos;
        tap(main.findViewById(R.id.tvUpdateTemplate));
        TestApp.waitFor("the gallery again", 20000, () -> MainApplication.getInstance().photos != before
                && MainApplication.getInstance().photos.size() == 30);

        // The sync button first shows a confirm dialog; only after it is confirmed does the sync
        // screen start.
        tap(main.findViewById(R.id.tvSync));
        confirm();
        Activity sync = TestApp.follow(main, 3000);
        // The gallery's refresh above toasts 更新完成 too, when it took long enough for its loading dialog to come up.
        ShadowToast.reset();
        // The sync screen's update refetches the gallery and ends with a completion toast.
        tap(sync.findViewById(R.id.btnUpdate));
        TestApp.waitFor("the update", 20000, () -> "更新完成".equals(ShadowToast.getTextOfLatestToast()));
        // After the sync update the gallery still holds all 30 pictures.
        assertEquals(30, MainApplication.getInstance().photos.size());
    }

    /** A gallery request or a picture that fails ends the loading with a toast, on Main and on the sync screen. */
    @Test
    public void galleryFailuresEndTheirLoading() {
        // This set is live, and the backend fails every path in it, so changing it between steps
        // changes which requests fail next.
        Set<String> down = TestApp.backend().down;
        down.add("/api/newtablecard/gallery/by-version");
        try {
            TestApp.signUp("13815000009", "123456", "李四", null);
            MainActivity main = TestApp.loginToMain("13815000009", "123456");
            // At first start the gallery request fails, and the main screen reports it with the
            // generic error toast.
            TestApp.waitFor("the first start's failed gallery", 5000, () -> "程序错误".equals(ShadowToast.getTextOfLatestToast()));
            tap(main.findViewById(R.id.tvSync));
            confirm();
            BaseActivity sync = (BaseActivity) TestApp.follow(main, 3000);
            // The same failing request on the sync screen must also end its loading with the error
            // toast.
            update(sync, R.id.btnUpdate, "程序错误");
            down.clear();
            // Only one picture fails now, so the list arrives but a download fails, which gives
            // the partial-update toast.
            down.add("/gallery/7.png");
            update(sync, R.id.btnUpdate, "部分模板未更新成功，请重试");
            // The sync screen is finished before the same check is repeated from the main screen's
            // own update button.
            sync.finish();
            update(main, R.id.tvUpdateTemplate, "部分模板未更新成功，请重试");
            down.clear();
            // The list request fails again, this time started from the main screen.
            down.add("/api/newtablecard/gallery/by-version");
            update(main, R.id.tvUpdateTemplate, "程序错误");
        } finally {
            // The backend is shared by all tests in the sandbox, so the failures are cleared even
            // when an assertion above throws.
            down.clear();
        }
    }

    /** Taps the screen's update button and waits for its toast; the loading dialog is gone, and does not come up later. */
    private static void update(BaseActivity screen, int button, String toast) {
        // Clearing toasts first keeps an identical toast from an earlier step from satisfying the
        // wait at once.
        ShadowToast.reset();
        tap(screen.findViewById(button));
        TestApp.waitFor(toast, 20000, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // One more second of looper time lets any delayed post that would show the loading dialog
        // run before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // loadingDialog is BaseActivity's own dialog, read directly to prove it was dismissed.
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void createsTemplateAndListsIt() {
        // A company name makes this account a company administrator.
        MainActivity main = login("13815000002", "模板科技");
        tap(main.template);
        // contentEquals is used because getText returns a CharSequence, not a String.
        TestApp.waitFor("the empty list", 5000, () -> "您还没专属模板哟，点击下方快去建立吧~".contentEquals(noData(main).getText()));
        tap(main.findViewById(R.id.imgCreate));
        // The create button on the template tab is only checked for the screen it would start;
        // getNextStartedActivity also consumes that intent.
        assertEquals(CreateTemplateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The creation that follows starts from the home tab's create button instead.
        tap(main.home);
        tap(main.findViewById(R.id.tvCreateTemplate));
        Activity create = TestApp.follow(main, 2000);
        // Saving with no name is refused with a toast, and nothing is stored.
        tap(create.findViewById(R.id.tvSave));
        assertEquals("请填写模板名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edName)).setText("会议");
        // Position 0 of the editor's list is side A.
        View side = side(create, 0);
        tap(side.findViewById(R.id.img1));
        // The picture dialog's grid lists the gallery; position 4 is the fifth picture, which
        // becomes Atemplate 5 below.
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.listImg);
        TestApp.waitFor("the gallery grid", 5000, () -> grid.findViewHolderForAdapterPosition(4) != null);
        tap(grid.findViewHolderForAdapterPosition(4).itemView);
        ViewGroup template = side.findViewById(R.id.template);
        TestApp.waitFor("the background", 10000, () -> template.getBackground() instanceof BitmapDrawable);
        // A width of 800 matches the 800x480 card the background fills.
        assertEquals(800, template.getBackground().getIntrinsicWidth());

        editLine(create, 0, 0, "张三");
        tap(side.findViewById(R.id.spinFont));
        // Font item 0 is stored as the typeface 宋体.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        tap(side.findViewById(R.id.spinSize));
        // Size item 9 is stored as Fontsize 160, since the size id is px / 16 - 1, and 160 / 16 -
        // 1 = 9.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(9);
        // The card redrawn (rebound) keeps the size just chosen for the selected line.
        ((RecyclerView) create.findViewById(R.id.listTemplate)).getAdapter().notifyDataSetChanged();
        // The side is looked up again because rebinding may have replaced the view held before.
        side = side(create, 0);
        ((RadioButton) side.findViewById(R.id.rbRed)).setChecked(true);
        // The left and top buttons move the selected line to 0% and 0%, as Atxt1 shows below.
        tap(side.findViewById(R.id.tvLeft));
        tap(side.findViewById(R.id.tvTop));
        // Side B, with its own background and a line; binding it leaves the line chosen on side A as set.
        View back = side(create, 1);
        // The second side is labelled 背面.
        assertEquals("背面", ((TextView) back.findViewById(R.id.tvName)).getText().toString());
        tap(back.findViewById(R.id.img1));
        // Grid position 2 gives side B background 3.
        TestApp.waitFor("the gallery grid", 5000, () -> grid.findViewHolderForAdapterPosition(2) != null);
        tap(grid.findViewHolderForAdapterPosition(2).itemView);
        editLine(create, 1, 1, "副总");
        // Saving from a new template asks whether to create it as a personal template.
        tap(create.findViewById(R.id.tvSave));
        assertEquals("是否创建此模板为个人模板？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        confirm();
        TestApp.waitFor("the save", 5000, create::isFinishing);

        // templates() filters the backend's records by owner, so index 0 is this account's first
        // template.
        JsonObject stored = templates("13815000002").get(0);
        assertEquals("会议", stored.get("Name").getAsString());
        assertEquals(5, stored.get("Atemplate").getAsInt());
        assertEquals(3, stored.get("Btemplate").getAsInt());
        assertEquals(1, stored.get("State").getAsInt());
        // Each text line is compared as its whole JSON string, so the field order and the
        // eight-decimal percentages matter; the red radio button gives #FF0000.
        assertEquals("{\"Txt\":\"张三\",\"Color\":\"#FF0000\",\"Fontsize\":\"160\",\"Left\":\"0.00000000%\",\"Top\":\"0.00000000%\",\"Typeface\":\"宋体\"}",
                stored.get("Atxt1").toString());
        // An untouched line keeps its default text and place; 35.833333% is 172 / 480, a
        // whole-pixel y on the 480-high card.
        assertEquals("{\"Txt\":\"信息二\",\"Color\":\"#000000\",\"Fontsize\":\"128\",\"Left\":\"26.00000000%\",\"Top\":\"35.83333300%\",\"Typeface\":\"楷体\"}",
                stored.get("Atxt2").toString());
        assertEquals("{\"Txt\":\"副总\",\"Color\":\"#000000\",\"Fontsize\":\"128\",\"Left\":\"26.00000000%\",\"Top\":\"35.83333300%\",\"Typeface\":\"楷体\"}",
                stored.get("Btxt2").toString());
        // Side B's third line keeps its defaults, including size 80.
        assertEquals("{\"Txt\":\"信息三\",\"Color\":\"#000000\",\"Fontsize\":\"80\",\"Left\":\"60.00000000%\",\"Top\":\"70.00000000%\",\"Typeface\":\"黑体\"}",
                stored.get("Btxt3").toString());

        tap(main.template);
        RecyclerView rows = rows(main);
        // count returns -1 until the list has an adapter, so the wait fails instead of throwing.
        TestApp.waitFor("the new row", 5000, () -> count(rows) == 1);
        assertEquals("会议", rowText(rows, 0, R.id.tvName));
        assertEquals("张三", lineText(rows, 0));
        // The row's preview loads the stored background picture as a bitmap.
        ViewGroup preview = row(rows, 0).findViewById(R.id.template);
        TestApp.waitFor("the row's background", 10000, () -> preview.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void editsSharesAndDeletesTemplates() {
        MainActivity main = login("13815000003", "模板科技");
        tap(main.template);
        // An empty list shows the no-data text view.
        TestApp.waitFor("the empty tab", 5000, () -> noData(main).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.imgCreate));
        Activity create = TestApp.follow(main, 2000);
        ((EditText) create.findViewById(R.id.edName)).setText("甲");
        tap(create.findViewById(R.id.tvSave));
        confirm();
        RecyclerView rows = rows(main);
        TestApp.waitFor("the row", 5000, () -> count(rows) == 1);
        // The ID is kept to prove later that the update keeps it and that the delete removes it.
        String id = templates("13815000003").get(0).get("ID").getAsString();

        // update in place
        tap(row(rows, 0).findViewById(R.id.tvModify));
        // Modify on a row opens the editor filled from that template.
        Activity edit = TestApp.follow(main, 2000);
        assertEquals("甲", ((EditText) edit.findViewById(R.id.edName)).getText().toString());
        // rela1 is hidden when editing from the template list; from the card screen it is shown.
        assertEquals(View.GONE, edit.findViewById(R.id.rela1).getVisibility());
        editLine(edit, 0, 0, "王五");
        editLine(edit, 1, 2, "王经理");
        // The update button overwrites the same record, so the count stays 1 and the ID is
        // unchanged.
        tap(edit.findViewById(R.id.tvUpdate));
        TestApp.waitFor("the update", 5000, edit::isFinishing);
        List<JsonObject> stored = templates("13815000003");
        assertEquals(1, stored.size());
        assertEquals(id, stored.get(0).get("ID").getAsString());
        assertEquals("王五", stored.get(0).getAsJsonObject("Atxt1").get("Txt").getAsString());
        assertEquals("王经理", stored.get(0).getAsJsonObject("Btxt3").get("Txt").getAsString());

        // save as a copy
        TestApp.waitFor("the updated row", 5000, () -> "王五".equals(lineText(rows, 0)));
        tap(row(rows, 0).findViewById(R.id.tvModify));
        Activity copy = TestApp.follow(main, 2000);
        ((EditText) copy.findViewById(R.id.edName)).setText("乙");
        // Save on an edit screen asks to save as a new personal template, leaving the original
        // record unchanged.
        tap(copy.findViewById(R.id.tvSave));
        assertEquals("是否将此模板另存为个人模板？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        confirm();
        TestApp.waitFor("the copy listed", 5000, () -> count(rows) == 2);
        // The copy is appended after the original, at position 1.
        assertEquals("乙", rowText(rows, 1, R.id.tvName));
        // The copy carries the edited line of the template it came from.
        assertEquals("王五", templates("13815000003").get(1).getAsJsonObject("Atxt1").get("Txt").getAsString());

        // share: nothing selected, then the second row
        tap(main.findViewById(R.id.imgShare));
        // Sharing with no row selected only shows a toast.
        assertEquals("请选择需要共享的模板", ShadowToast.getTextOfLatestToast());
        // Tapping a row's body selects it for sharing.
        tap(row(rows, 1));
        tap(main.findViewById(R.id.imgShare));
        confirm();
        // A share adds a third record under the same owner, marked _Shared; an administrator's
        // share comes with State 1, while an employee's share below waits at State 0.
        TestApp.waitFor("the share", 5000, () -> templates("13815000003").size() == 3);
        JsonObject shared = templates("13815000003").get(2);
        assertEquals("乙", shared.get("Name").getAsString());
        assertTrue(shared.get("_Shared").getAsBoolean());
        assertEquals(1, shared.get("State").getAsInt());
        // the shared row keeps its own ID: updated at once, it changes in place
        tap(row(rows, 1).findViewById(R.id.tvModify));
        Activity again = TestApp.follow(main, 2000);
        // The counter only sees notifyDataSetChanged calls made after this point.
        int[] reloads = TestApp.reloads(rows);
        tap(again.findViewById(R.id.tvUpdate));
        // The update's reload of my list lands before the switch, so it cannot fill the shared list.
        TestApp.waitFor("the update and its reload", 5000, () -> again.isFinishing() && reloads[0] > 0);
        // Still three records, so updating the shared row changed it in place.
        assertEquals(3, templates("13815000003").size());
        // The share radio button switches the list to shared templates.
        tap(main.findViewById(R.id.rbShare));
        TestApp.waitFor("the shared list", 5000, () -> count(rows) == 1 && "乙".equals(rowText(rows, 0, R.id.tvName)));

        // delete the first of my templates
        tap(main.findViewById(R.id.rbLocal));
        TestApp.waitFor("my list", 5000, () -> count(rows) == 2);
        // Row 0 is the first template; deleting it asks for confirmation first.
        tap(row(rows, 0).findViewById(R.id.tvDelete));
        confirm();
        TestApp.waitFor("the delete", 5000, () -> count(rows) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("乙", rowText(rows, 0, R.id.tvName));
        // No stored record keeps that ID, so the delete reached the backend.
        assertTrue(templates("13815000003").stream().noneMatch(t -> t.get("ID").getAsString().equals(id)));
    }

    @Test
    public void employeeSharesAndAdminPassesOrRefuses() {
        TestApp.signUp("13815000004", "123456", "李四", "模板科技");
        String admin = token("13815000004");
        // The second role the backend lists is given to the employee; the main screen later shows
        // its name.
        String role = TestApp.api(admin, "GET", "newtablecard/roles", null).getAsJsonArray().get(1).getAsJsonObject().get("ID").getAsString();
        // Adds an employee account to the administrator's company through the API.
        TestApp.api(admin, "POST", "newtablecard/employee", "{\"Account\":\"13815000005\",\"Name\":\"王五\",\"Password\":\"123456\","
                + "\"WorkNumber\":\"002\",\"Role\":{\"ID\":\"" + role + "\"}}");
        String employee = token("13815000005");
        // Two templates are created through the API as starting data, so the app lists them
        // without using the editor.
        TestApp.api(employee, "POST", "newtablecard/cardtemplate", "{\"Name\":\"请假\",\"Atemplate\":1,\"Btemplate\":1}");
        TestApp.api(employee, "POST", "newtablecard/cardtemplate", "{\"Name\":\"出差\",\"Atemplate\":2,\"Btemplate\":2}");

        MainActivity staff = login("13815000005", null);
        TextView tvId = staff.findViewById(R.id.tvId);
        TestApp.waitFor("the employee's role", 5000, () -> tvId.getText().toString().startsWith("普通管理员"));
        tap(staff.template);
        RecyclerView mine = rows(staff);
        TestApp.waitFor("the employee's templates", 5000, () -> count(mine) == 2);
        // Each pass selects one row and shares it, then waits until that many records are share
        // requests with State 0.
        for (int i = 0; i < 2; i++) {
            tap(row(mine, i));
            tap(staff.findViewById(R.id.imgShare));
            confirm();
            // A fresh local is needed because the lambda can only capture an effectively final
            // value.
            int shares = i + 1;
            TestApp.waitFor("the share request", 5000, () -> templates("13815000005").stream()
                    .filter(t -> t.get("_Shared").getAsBoolean() && t.get("State").getAsInt() == 0).count() == shares);
        }

        MainActivity main = login("13815000004", null);
        TextView adminId = main.findViewById(R.id.tvId);
        TestApp.waitFor("the admin's role", 5000, () -> adminId.getText().toString().startsWith("超级管理员"));
        tap(main.template);
        RecyclerView rows = rows(main);
        TextView noData = templateTab(main).findViewById(R.id.tvNoData);
        // The administrator has no templates of their own, so the tab shows the empty text.
        TestApp.waitFor("the admin's own (empty) list", 5000, () -> noData.getText().toString().contains("点击下方"));
        tap(main.findViewById(R.id.rbShare));
        // The shared list shows the employee's two pending requests.
        TestApp.waitFor("the share requests", 5000, () -> count(rows) == 2);
        // Pending requests show the review buttons in place of the template buttons.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.reviewNavi).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.templateNavi).getVisibility());

        tap(row(rows, 0).findViewById(R.id.tvPass));
        assertEquals("您确定要通过员工申请的共享模板么？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        confirm();
        // Passing a request hides its review buttons while the row stays in the list.
        TestApp.waitFor("the pass", 5000, () -> row(rows, 0).findViewById(R.id.reviewNavi).getVisibility() == View.GONE);
        tap(row(rows, 1).findViewById(R.id.tvRefuse));
        confirm();
        // Refusing a request removes its row.
        TestApp.waitFor("the refusal", 5000, () -> count(rows) == 1);
        // Only one shared record remains: the refused one is gone, and the passed one is now State
        // 1.
        List<JsonObject> shared = templates("13815000005").stream().filter(t -> t.get("_Shared").getAsBoolean()).collect(Collectors.toList());
        assertEquals(1, shared.size());
        assertEquals("请假", shared.get(0).get("Name").getAsString());
        assertEquals(1, shared.get(0).get("State").getAsInt());
    }

    @Test
    public void useOnceFromTheCardScreenLeavesTheTemplate() {
        TestApp.signUp("13815000006", "123456", "李四", "模板科技");
        String admin = token("13815000006");
        // The first location's ID places the new card.
        String area = TestApp.api(admin, "GET", "newtablecard/location", null).getAsJsonArray().get(0).getAsJsonObject().get("ID").getAsString();
        // One table card is created so the main list shows exactly one card.
        TestApp.api(admin, "POST", "tablecard", "{\"Name\":\"一号桌\",\"Number\":\"TC15000006\",\"BluetoothMac\":\"AABBCC150006\","
                + "\"LocationID\":\"" + area + "\",\"Creator\":\"李四\"}");
        // A template created through the API has no text lines stored.
        TestApp.api(admin, "POST", "newtablecard/cardtemplate", "{\"Name\":\"欢迎\",\"Atemplate\":3,\"Btemplate\":3}");

        MainActivity main = login("13815000006", null);
        RecyclerView cards = main.findViewById(R.id.listDev);
        TestApp.waitFor("the card", 5000, () -> cards.getChildCount() == 1);
        tap(cards.getChildAt(0).findViewById(R.id.itemView));
        Activity card = TestApp.follow(main, 3000);
        RecyclerView grid = card.findViewById(R.id.listLeftTemplate);
        TestApp.waitFor("the templates", 5000, () -> grid.getChildCount() == 1);
        // Modify on the card screen starts the editor for a result rather than a plain start.
        tap(grid.getChildAt(0).findViewById(R.id.tvModify));
        Intent open = shadowOf(card).getNextStartedActivityForResult().intent;
        // The editor is started by hand from the captured intent, so the same intent can be used
        // for the result.
        Activity edit = TestApp.start(open);
        // From the card screen the editor shows rela1, which holds the use-once button.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rela1).getVisibility());
        editLine(edit, 0, 0, "仅此一次");
        // Complete finishes the editor with a result and saves nothing.
        tap(edit.findViewById(R.id.tvComplete));
        assertTrue(edit.isFinishing());
        // The editor's result is handed back under the intent that started it, as Android would
        // do.
        shadowOf(card).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The card screen's preview shows the one-time text.
        TestApp.waitFor("the preview", 5000, () -> "仅此一次".equals(lineText(grid, 0)));
        JsonObject stored = templates("13815000006").get(0);
        // The stored template still has no Atxt1, so use once left it unchanged.
        assertTrue(stored.get("Atxt1") == null);
    }

    @Test
    public void templateModelRules() {
        TemplateModel model = TemplateModel.getInstance();
        DevTemplateBean bean = new DevTemplateBean();
        bean.setAtemplate(7);
        bean.setBtemplate(9);
        // Left "50" has no percent sign and still becomes x 400, half of 800; size 100 gives size
        // id 100 / 16 - 1 = 5 after truncation.
        bean.setAtxt1(txt("甲", "#ff0000", "100", "50", "0%", "仿宋"));
        // Size 192 gives id 11, 100% gives x 800 and 25% gives y 120 on the 480-high card.
        bean.setAtxt2(txt("乙", "#00FF00", "192", "100%", "25%", "Arial"));
        // Size 16 gives id 0, and 12.5% gives x 100.
        bean.setBtxt1(txt("丙", "#FFFFFF", "16", "12.5%", "50%", "楷体"));
        // initTemplate returns side A, then side B, each with its screen id and background.
        List<TemplateInfoBean> sides = model.initTemplate(RuntimeEnvironment.getApplication(), bean);
        assertEquals(0, sides.get(0).getScreedId());
        assertEquals(7, sides.get(0).getTemplateId());
        assertEquals(1, sides.get(1).getScreedId());
        assertEquals(9, sides.get(1).getTemplateId());
        // x, y on the 800x480 card, size id (px / 16 - 1), font id, colour id, slot
        assertInfo("甲 400 0 5 2 2 1", sides.get(0).getList().get(0));
        // Colour #00FF00 and Arial both give id 0; the round trip below shows that id 0 reads back
        // as #FFFFFF and 宋体.
        assertInfo("乙 800 120 11 0 0 2", sides.get(0).getList().get(1));
        // Atxt3 is unset, so slot 3 gets a default line with empty text, size id 3, font id 1 and
        // colour id 1.
        assertInfo(" 480 384 3 1 1 3", sides.get(0).getList().get(2));
        assertInfo("丙 100 240 0 3 0 1", sides.get(1).getList().get(0));
        // Side B's unset slot 2 defaults to 280, 216, which reads back as 35% and 45%.
        assertInfo(" 280 216 3 1 1 2", sides.get(1).getList().get(1));

        // createCardStyle turns the sides back into a bean, with percentages written to eight
        // decimals.
        DevTemplateBean back = model.createCardStyle(sides);
        assertEquals(7, back.getAtemplate());
        assertEquals(9, back.getBtemplate());
        // Size id 5 reads back as (5 + 1) * 16 = 96, not the 100 put in, and the colour comes back
        // in upper case.
        assertTxt("甲 #FF0000 96 50.00000000% 0.00000000% 仿宋", back.getAtxt1());
        assertTxt("乙 #FFFFFF 192 100.00000000% 25.00000000% 宋体", back.getAtxt2());
        // Colour id 1 reads back as #000000, size id 3 as 64 and font id 1 as 黑体.
        assertTxt(" #000000 64 35.00000000% 45.00000000% 黑体", back.getBtxt2());

        // both sides the same: side B takes side A's background and places, and only its text
        bean.setSame(true);
        // With both sides the same, side A's screen id becomes 2, and side B takes side A's
        // background and positions.
        sides = model.initTemplate(RuntimeEnvironment.getApplication(), bean);
        assertEquals(2, sides.get(0).getScreedId());
        assertEquals(7, sides.get(1).getTemplateId());
        // Side B's first line keeps its own text but takes side A's place, size, font and colour.
        assertInfo("丙 400 0 5 2 2 1", sides.get(1).getList().get(0));
        assertInfo("乙 800 120 11 0 0 2", sides.get(1).getList().get(1));
        assertInfo(" 480 384 3 1 1 3", sides.get(1).getList().get(2));

        // a new card's defaults, on the first gallery picture when there is one
        MainApplication.getInstance().photos = null;
        // With no gallery the new card's backgrounds are 0.
        DevTemplateBean fresh = model.createCardStyle();
        assertEquals(0, fresh.getAtemplate());
        // A new card's defaults are written as whole percentages, with no decimals.
        assertTxt("信息二 #000000 128 26% 36% 楷体", fresh.getAtxt2());
        assertTxt("信息三 #000000 80 60% 70% 黑体", fresh.getBtxt3());
        PhotoBean photo = new PhotoBean();
        photo.setOrderNo(3);
        // With a gallery, both sides take the first picture's order number, here 3.
        MainApplication.getInstance().photos = new ArrayList<>(Arrays.asList(photo));
        fresh = model.createCardStyle();
        assertEquals(3, fresh.getAtemplate());
        assertEquals(3, fresh.getBtemplate());
    }

    // ---- helpers ----

    /** Logs in (signing up first if needed) and waits for the gallery the main screen fetches or reads back. */
    private static MainActivity login(String phone, String company) {
        // Signing up only when the backend does not know the phone lets several tests reuse one
        // account.
        if (TestApp.backend().user(phone) == null) {
            TestApp.signUp(phone, "123456", "李四", company);
        }
        MainActivity main = TestApp.loginToMain(phone, "123456");
        // The main screen either fetches the gallery or reads back the cached one; both give 30
        // pictures.
        TestApp.waitFor("the gallery", 20000, () -> MainApplication.getInstance().photos.size() == 30);
        return main;
    }

    private static void confirm() {
        // The confirm button of the most recent dialog, which is the one just opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
    }

    /** The template tab's view, once it is shown. */
    private static View templateTab(MainActivity main) {
        // A one-element array lets the lambda hand the fragment it finds back to this method.
        Fragment[] tab = new Fragment[1];
        // The fragment is looked up by tag, and the wait also requires its view to have been
        // created.
        TestApp.waitFor("the template tab", 5000, () -> (tab[0] = main.getSupportFragmentManager()
                .findFragmentByTag("TemplateManageFragment")) != null && tab[0].getView() != null);
        return tab[0].getView();
    }

    private static TextView noData(MainActivity main) {
        return templateTab(main).findViewById(R.id.tvNoData);
    }

    private static RecyclerView rows(MainActivity main) {
        return templateTab(main).findViewById(R.id.listTemplate);
    }

    private static String rowText(RecyclerView rows, int row, int id) {
        return ((TextView) row(rows, row).findViewById(id)).getText().toString();
    }

    /** The first text line shown on a row's template preview. */
    private static String lineText(RecyclerView rows, int row) {
        // The preview's first child is the first text line.
        return ((TextView) ((ViewGroup) row(rows, row).findViewById(R.id.template)).getChildAt(0)).getText().toString();
    }

    private static int count(RecyclerView rows) {
        // -1 stands for a list not yet set up, so waits on any count of 0 or more keep waiting.
        return rows == null || rows.getAdapter() == null ? -1 : rows.getAdapter().getItemCount();
    }

    /** The editor's side A (0) or B (1), scrolled into view. */
    private static View side(Activity editor, int index) {
        // The editor lists its sides in a RecyclerView, so TestApp.row scrolls to the side and
        // waits for it.
        return row(editor.findViewById(R.id.listTemplate), index);
    }

    /** Taps text line `line` on the editor's side A (0) or B (1) and types its text. */
    private static void editLine(Activity editor, int index, int line, String text) {
        View side = side(editor, index);
        // Tapping a line selects it, and edInfo then edits the selected line's text.
        tap(((ViewGroup) side.findViewById(R.id.template)).getChildAt(line));
        ((EditText) side.findViewById(R.id.edInfo)).setText(text);
    }

    private static List<JsonObject> templates(String account) {
        // Records keep the backend's order, filtered by the _Owner field.
        return TestApp.backend().records("templates").stream()
                .filter(t -> t.get("_Owner").getAsString().equals(account)).collect(Collectors.toList());
    }

    /**
     * Builds a text line from all six fields as strings, the form DevTemplateBean stores.
     */
    private static TxtBean txt(String text, String color, String size, String left, String top, String face) {
        TxtBean txt = new TxtBean();
        txt.setTxt(text);
        txt.setColor(color);
        txt.setFontsize(size);
        txt.setLeft(left);
        txt.setTop(top);
        txt.setTypeface(face);
        return txt;
    }

    private static void assertInfo(String expected, TemplateInfoBean.InfoBean info) {
        // The fields are joined with spaces so that one assertion shows all of them; empty text
        // gives a leading space.
        assertEquals(expected, info.getMsg() + " " + info.getX() + " " + info.getY() + " " + info.getSizeId() + " "
                + info.getTextTypeId() + " " + info.getColorId() + " " + info.getMsgId());
    }

    private static void assertTxt(String expected, TxtBean txt) {
        // The same joining is used for a stored text line, in the order text, colour, size, left,
        // top, typeface.
        assertEquals(expected, txt.getTxt() + " " + txt.getColor() + " " + txt.getFontsize() + " " + txt.getLeft() + " "
                + txt.getTop() + " " + txt.getTypeface());
    }
}
