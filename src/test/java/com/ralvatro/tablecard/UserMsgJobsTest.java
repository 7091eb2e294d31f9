/*
 * Drives the user-management and message screens end to end under Robolectric, checking both the
 * views and the records kept by the backend from TestApp.backend(). Each test signs up and logs in
 * through TestApp, taps real views, and waits with TestApp.waitFor, because saves, lists and
 * deletions reach the UI only after asynchronous HTTP round trips. The helpers superAdmin,
 * openUsers and open each follow the activity the previous step started, so they must run in that
 * order. report posts a BLE result over the app's HttpModel and waits until messages, a
 * per-account count of the backend's message records, grows by one.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ralvatro.tablecard.TestApp.click;
import static com.ralvatro.tablecard.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvatro.standin.BackendStandIn;
import com.ralvatro.tablecard.activity.MsgActivity;
import com.ralvatro.tablecard.activity.UserListActivity;
import com.ralvatro.tablecard.activity.UserManageActivity;
import com.ralvatro.tablecard.bean.BleMessageBean;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.model.HttpModel;
import com.ralvatro.tablecard.utils.GsonParseUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A company's super admin manages its administrators, and reads and deletes the failure messages. */
@RunWith(RobolectricTestRunner.class)
public class UserMsgJobsTest {

    /**
     * Read directly in assertions: users by phone, the "roles" records that resolve a user's _Role
     * ID, and the "messages" records counted per account.
     */
    private final BackendStandIn backend = TestApp.backend();

    /**
     * JUnit runs this after every test, including one whose assertions failed.
     */
    @After
    public void stopImageLoads() {
        TestApp.stopImageLoads();
    }

    /** The list with areas, creating an administrator (with the form's checks), editing them; they log in. */
    @Test
    public void createsListsAndEditsAnAdministrator() {
        MainActivity main = superAdmin("13912000001", "会议室");
        UserListActivity users = openUsers(main);
        // The signed-up account's own row is labelled as the current super admin; the tvPhone line
        // shows its area scope rather than a phone number.
        View own = row(users, "超级管理员(当前账户)：张三");
        assertEquals("全区域", text(own, R.id.tvPhone));
        // The current account cannot delete itself, so its delete action is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.tvDelete).getVisibility());

        UserManageActivity add = open(users, users.findViewById(R.id.imgAdd));
        click(add, R.id.btnCreate);
        // All fields empty: the form rejects the save with a toast and stays open.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        fill(add, "李四", "13912000011", "12345");
        click(add, R.id.btnCreate);
        // A five-character password is refused; the next fill uses six characters, the smallest
        // length accepted.
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        fill(add, "李四", "13912000011", "123456");
        add.findViewById(R.id.spRole).performClick();
        // Picks the second entry of the role popup; the _Role lookup further down shows that this
        // entry is the role named "管理员".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        ((ViewGroup) add.findViewById(R.id.flowLayout)).getChildAt(0).performClick();
        save(add);
        TestApp.waitFor("the new administrator's row", 5000, () -> row(users, "普通管理员：李四") != null);
        assertEquals("管理区域：会议室", text(row(users, "普通管理员：李四"), R.id.tvPhone));
        // Maps the stored user's _Role ID through the roles records to its Name, proving that the
        // role chosen in the popup is the one saved.
        String roleId = backend.user("13912000011").get("_Role").getAsString();
        assertEquals("管理员", backend.records("roles").stream().filter(r -> r.get("ID").getAsString().equals(roleId))
                .findFirst().get().get("Name").getAsString());

        UserManageActivity edit = open(users, row(users, "普通管理员：李四").findViewById(R.id.tvModify));
        ViewGroup tags = edit.findViewById(R.id.flowLayout);
        assertEquals("李四", text(edit.getWindow().getDecorView(), R.id.edName));
        assertEquals("管理员", text(edit.getWindow().getDecorView(), R.id.spRole));
        // The edit form comes prefilled, including the area the user already holds.
        assertTrue(((CheckBox) tags.getChildAt(0).findViewById(R.id.checkLocation)).isChecked());
        fill(edit, "李小四", "13912000011", "654321");
        // Tapping the checked tag clears it, so the edited administrator keeps no area and the row
        // reads "暂未分配区域".
        tags.getChildAt(0).performClick();
        save(edit);
        TestApp.waitFor("the edited row", 5000, () -> row(users, "普通管理员：李小四") != null);
        assertEquals("暂未分配区域", text(row(users, "普通管理员：李小四"), R.id.tvPhone));

        // Logging in with the new phone and password proves the edit also changed the password;
        // tvId then shows the role and the new name.
        TextView tvId = TestApp.loginToMain("13912000011", "654321").findViewById(R.id.tvId);
        TestApp.waitFor("the administrator logged in", 5000, () -> "普通管理员：李小四".contentEquals(tvId.getText()));
    }

    /** Deleting an administrator after the confirm; the super admin's own company details and password. */
    @Test
    public void deletesAnAdministratorAndEditsOwnAccount() {
        MainActivity main = superAdmin("13912000002", "大厅");
        UserListActivity users = openUsers(main);
        UserManageActivity add = open(users, users.findViewById(R.id.imgAdd));
        // No role or area is picked here, yet the row still appears as an ordinary administrator.
        fill(add, "王五", "13912000021", "123456");
        save(add);
        TestApp.waitFor("the new row", 5000, () -> row(users, "普通管理员：王五") != null);
        row(users, "普通管理员：王五").findViewById(R.id.tvDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除所选用户么？", text(confirm.getWindow().getDecorView(), R.id.tvContent));
        confirm.findViewById(R.id.tvConfirm).performClick();
        TestApp.waitFor("the row removed", 5000, () -> row(users, "普通管理员：王五") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deletion also reached the backend: no user remains under that phone.
        assertNull(backend.user("13912000021"));

        UserManageActivity own = open(users, row(users, "超级管理员(当前账户)：张三").findViewById(R.id.tvModify));
        EditText shortName = own.findViewById(R.id.edShortName);
        // The company short name shown is the one given at sign-up in superAdmin.
        assertEquals("十二科技", shortName.getText().toString());
        shortName.setText("十二新科");
        save(own);
        TextView tvName = main.findViewById(R.id.tvName);
        // Saving the short name updates the drawer of the MainActivity that is still open.
        TestApp.waitFor("the new short name in the drawer", 5000, () -> "十二新科".contentEquals(tvName.getText()));

        UserManageActivity pwd = open(users, row(users, "超级管理员(当前账户)：张三").findViewById(R.id.tvModify));
        ((EditText) pwd.findViewById(R.id.edPwd)).setText("654321");
        save(pwd);
        // Robolectric does not pass results between activities by itself, so the result code that
        // the password form finished with is handed to the list by hand.
        shadowOf(users).receiveResult(new Intent(users, UserManageActivity.class), shadowOf(pwd).getResultCode(), null);
        assertTrue(users.isFinishing());
        // The list finished with its own result; passing it on to main is what sends the app back
        // to LoginActivity after a password change.
        shadowOf(main).receiveResult(new Intent(main, UserListActivity.class), shadowOf(users).getResultCode(), null);
        assertEquals("LoginActivity", TestApp.follow(main, 2000).getClass().getSimpleName());
        TextView again = TestApp.loginToMain("13912000002", "654321").findViewById(R.id.tvName);
        TestApp.waitFor("the login with the new password", 5000, () -> "十二新科".contentEquals(again.getText()));
    }

    /** The list of an account without the admin role that holds only its own entry (moving it to index 1 threw). */
    @Test
    public void listsAnAccountWhoseListHoldsOnlyItself() {
        // A null company name gives a personal account without the admin role.
        TestApp.signUp("13912000004", "123456", "赵六", null);
        MainActivity main = TestApp.loginToMain("13912000004", "123456");
        TextView tvName = main.findViewById(R.id.tvName);
        TestApp.waitFor("the personal account's info", 5000, () -> "赵六".contentEquals(tvName.getText()));
        // Started straight from an Intent rather than through the tvUserManage menu that the
        // super-admin tests use.
        UserListActivity users = (UserListActivity) TestApp.start(new Intent(main, UserListActivity.class));
        // Even this account's one-entry list shows it under the super-admin current-account label.
        TestApp.waitFor("its own entry", 5000, () -> row(users, "超级管理员(当前账户)：赵六") != null);
    }

    /** The failure messages the BLE reports left (successes are not listed), deleting one, clearing all. */
    @Test
    public void readsDeletesAndClearsMessages() {
        String phone = "13912000003";
        TestApp.signUp(phone, "123456", "张三", "十二科技");
        MainActivity main = TestApp.loginToMain(phone, "123456");
        // Three reports: two failures, one of them with an empty card name, and one success that
        // the list must leave out.
        report(main, phone, "A1B2C3D4E5F60001", "一号桌牌", false);
        report(main, phone, "A1B2C3D4E5F60002", "二号桌牌", true);
        report(main, phone, "A1B2C3D4E5F60003", "", false);

        main.findViewById(R.id.tvMsg).performClick();
        // getNextStartedActivity takes this intent off Robolectric's queue of started activities.
        assertEquals(MsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rightIcon).performClick();
        MsgActivity msg = (MsgActivity) TestApp.follow(main, 2000);
        RecyclerView list = msg.findViewById(R.id.listMsg);
        // Three reports give only two rows, because the success is not listed.
        TestApp.waitFor("the messages", 5000, () -> list.getChildCount() == 2);
        // The newest report is first; its empty card name is shown as "暂无".
        View newest = list.getChildAt(0);
        assertEquals("投屏失败", text(newest, R.id.tvTitle));
        assertEquals("暂无", text(newest, R.id.tvName));
        assertEquals("A1B2C3D4E5F60003", text(newest, R.id.tvOid));
        View older = list.getChildAt(1);
        // Joins name, area, gateway ("暂无" when none), send mode and time of the older failure into
        // one string to compare.
        assertEquals("一号桌牌 会议室 暂无 蓝牙投屏 2024-05-01 09:30:15", text(older, R.id.tvName) + " " + text(older, R.id.tvArea)
                + " " + text(older, R.id.tvGateway) + " " + text(older, R.id.tvMode) + " " + text(older, R.id.tvTime));

        newest.findViewById(R.id.tvDelete).performClick();
        TestApp.waitFor("the message deleted", 5000, () -> list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("一号桌牌", text(list.getChildAt(0), R.id.tvName));
        // One failure and the unlisted success remain on the backend, so deleting a row removed
        // exactly one record.
        assertEquals(2, messages(phone));

        click(msg, R.id.rightTv);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        TestApp.waitFor("the messages cleared", 5000, () -> list.getChildCount() == 0);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        // Clearing removes every message record of the account, including the success that was
        // never listed.
        assertEquals(0, messages(phone));
    }

    /** Signs a company up, logs its super admin in (user management shown) and creates an area on the home screen. */
    private static MainActivity superAdmin(String phone, String area) {
        // A company name at sign-up makes this account its super admin, named "张三" as openUsers
        // expects.
        TestApp.signUp(phone, "123456", "张三", "十二科技");
        MainActivity main = TestApp.loginToMain(phone, "123456");
        View userManage = main.findViewById(R.id.tvUserManage);
        // The user-management menu becomes visible only once the account's info has loaded and
        // marks it as super admin.
        TestApp.waitFor("the super admin's menu", 5000, () -> userManage.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tvCreateAddress).performClick();
        Activity create = TestApp.follow(main, 2000);
        TextView role = create.findViewById(R.id.spRole);
        // Text in the role spinner means the roles have arrived; the test saves only after that.
        TestApp.waitFor("the roles", 5000, () -> role.length() > 0);
        ((EditText) create.findViewById(R.id.edName)).setText(area);
        click(create, R.id.btnCreate);
        // The create screen finishing is the sign that the area was saved.
        TestApp.waitFor("the area saved", 5000, create::isFinishing);
        return main;
    }

    private static UserListActivity openUsers(MainActivity main) {
        click(main, R.id.tvUserManage);
        // Returns the activity that main started from the tap.
        UserListActivity users = (UserListActivity) TestApp.follow(main, 2000);
        // The list counts as loaded once the super admin's own row is present.
        TestApp.waitFor("the user list", 5000, () -> row(users, "超级管理员(当前账户)：张三") != null);
        return users;
    }

    /** Opens the user form from the list and waits for its roles (and areas, where shown). */
    private static UserManageActivity open(UserListActivity users, View button) {
        button.performClick();
        UserManageActivity form = (UserManageActivity) TestApp.follow(users, 2000);
        TextView role = form.findViewById(R.id.spRole);
        ViewGroup tags = form.findViewById(R.id.flowLayout);
        // The area tags are awaited only when the area section is shown; otherwise the wait would
        // run until its time-out.
        boolean areas = form.findViewById(R.id.linLocation).getVisibility() == View.VISIBLE;
        TestApp.waitFor("the roles and areas", 5000, () -> role.length() > 0 && (!areas || tags.getChildCount() > 0));
        return form;
    }

    private static void fill(UserManageActivity form, String name, String phone, String pwd) {
        ((EditText) form.findViewById(R.id.edName)).setText(name);
        ((EditText) form.findViewById(R.id.edPhone)).setText(phone);
        ((EditText) form.findViewById(R.id.edPwd)).setText(pwd);
    }

    private static void save(UserManageActivity form) {
        click(form, R.id.btnCreate);
        // The form closes itself after a successful save; the toast is checked only once it has
        // finished.
        TestApp.waitFor("the user saved", 5000, form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** The list row whose name line reads the given text, or null. */
    private static View row(UserListActivity users, String name) {
        // Searches the listUser RecyclerView for the row whose name line matches; null when there
        // is none.
        return TestApp.row(users.findViewById(R.id.listUser), name);
    }

    /** A Bluetooth projection result reported as the template screen reports it after writing a card. */
    private void report(Activity activity, String phone, String number, String name, boolean ok) {
        // The count taken before posting lets the wait below require exactly one new record.
        int before = messages(phone);
        BleMessageBean bean = new BleMessageBean();
        bean.setAccount(phone);
        bean.setTableCardNumber(number);
        bean.setTableCardName(name);
        bean.setLocation("会议室");
        bean.setSendMode("蓝牙投屏");
        bean.setCreateTime("2024-05-01 09:30:15");
        bean.setContent(number + "投屏" + (ok ? "成功" : "失败"));
        // A command state of 0 marks a success and 1 a failure, matching the content text.
        bean.setTableCardCmdState(ok ? 0 : 1);
        new HttpModel(activity).post("newtablecard/usermessage", GsonParseUtils.getInstance().toJson(bean), false,
                new ResponseListener() {
                    // The response is ignored; success is judged by the backend's message count
                    // instead.
                    @Override
                    public void onNext(String rt) {
                    }
                });
        TestApp.waitFor("the BLE report", 5000, () -> messages(phone) == before + 1);
    }

    private int messages(String phone) {
        int n = 0;
        for (JsonObject m : backend.records("messages")) {
            // Counts only records whose Account equals the phone, so other accounts' messages are
            // left out.
            n += phone.equals(m.get("Account").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
