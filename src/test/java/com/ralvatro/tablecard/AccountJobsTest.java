/*
 * Drives the app's start-up and account screens under Robolectric against the backend that TestApp
 * serves, from the intro pages through sign-out, cancellation, the update check, the tabs and a
 * refused camera permission. Each test starts a real activity, types into its fields, clicks, and
 * picks up the next screen with TestApp.follow; a child screen's result goes back to its caller
 * through TestApp.returnResult. Signed-in state lives in two places, the "tablecard" shared
 * preferences and the backend's accounts, so each test that needs a user first creates one with
 * TestApp.signUp under its own phone number. Toasts are matched through ShadowToast and dialogs
 * through ShadowDialog.getLatestDialog.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.ralvatro.tablecard.TestApp.click;
import static com.ralvatro.tablecard.TestApp.returnResult;
import static com.ralvatro.tablecard.TestApp.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralvatro.standin.BackendStandIn;
import com.ralvatro.tablecard.activity.ForgetPwdActivity;
import com.ralvatro.tablecard.activity.HelpActivity;
import com.ralvatro.tablecard.activity.LoginActivity;
import com.ralvatro.tablecard.activity.ModifyActivity;
import com.ralvatro.tablecard.activity.MsgActivity;
import com.ralvatro.tablecard.activity.PrivacyPolicyActivity;
import com.ralvatro.tablecard.activity.ScanActivity;
import com.ralvatro.tablecard.activity.ServiceAgreementActivity;
import com.ralvatro.tablecard.activity.SetPwdActivity;
import com.ralvatro.tablecard.activity.VersionActivity;
import com.ralvatro.tablecard.activity.WelcomeActivity;
import com.ralvatro.tablecard.constant.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Start-up and account jobs through the real screens against the backend stand-in:
 * intro, privacy terms, documents, login with its checks, remembered launch, register, forgotten
 * and changed password, who is signed in, update check, sign-out, cancellation, the guide, the
 * tabs, the title bar and a permanently refused permission.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Six digits, so it passes the register screen's length check; the register test shows a
     * five-digit password being refused.
     */
    private static final String PWD = "123456";
    /**
     * The Robolectric application; launch() and loginScreen() reach the package manager and shared
     * preferences through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopImageLoads() {
        // Runs after every test, whether it passed or failed, and asks TestApp to stop the image
        // loads that the test's screens started.
        TestApp.stopImageLoads();
    }

    /**
     * Sets the text directly, without key events. The cast throws ClassCastException if the id
     * belongs to a view that is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for a toast with this text (the gallery's toasts may come after it), then forgets the toasts shown. */
    private static void toast(String expected) {
        // Polls for up to 10000 ms. The reset that follows means the next toast(...) call can only
        // match a toast shown after this one, even when both have the same text.
        TestApp.waitFor("the toast " + expected, 10000, () -> ShadowToast.showedToast(expected));
        ShadowToast.reset();
    }

    /** Drops what the screen started so far (such as the system's permission prompts). */
    private static void drain(Activity activity) {
        // The loop body is empty because each getNextStartedActivity call removes one queued
        // intent. Looping until null empties the queue, so a later TestApp.follow sees only
        // activities started after this point.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private Activity launch() {
        // Starts the app through the launcher intent of its own package, as the home screen would.
        // Start-up therefore runs from the declared launch activity and not from a chosen screen.
        return TestApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Activity loginScreen() {
        // Stores the three flags named for privacy consent, first start and permission request,
        // then opens LoginActivity directly rather than through the launcher.
        app.getSharedPreferences("tablecard", 0).edit().putBoolean("sp_isAgreePrivacy", true)
                .putBoolean("sp_isFirstIn", false).putBoolean("sp_isRequestPermissioned", true).commit();
        return TestApp.start(new Intent(app, LoginActivity.class));
    }

    private static String wrong(String code) {
        // Returns a six-digit code that always differs from the real one. A real code of "482913"
        // gives "000000"; a real code of "000000" gives "111111".
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void introPrivacyConsentThenLaunchGoesToLogin() throws Exception {
        // Opens the intro screen directly; the open button starts out hidden.
        Activity welcome = TestApp.start(new Intent(app, WelcomeActivity.class));
        TextView tvOpen = welcome.findViewById(R.id.tvOpen);
        assertEquals(View.GONE, tvOpen.getVisibility());
        ((ViewPager) welcome.findViewById(R.id.vp)).setCurrentItem(4);
        assertEquals(View.VISIBLE, tvOpen.getVisibility());
        click(welcome, R.id.tvOpen);
        // Waits up to 2000 ms for the activity that the intro screen starts.
        Activity login = TestApp.follow(welcome, 2000);
        assertEquals(LoginActivity.class, login.getClass());

        // No consent flag is stored yet, so the dialog that LoginActivity shows is the privacy
        // terms.
        Dialog privacy = ShadowDialog.getLatestDialog();
        // On a 360dp phone both links read whole, each on one line inside the window.
        for (int id : new int[]{R.id.tvService, R.id.tvPaivacy}) {
            TextView link = privacy.findViewById(id);
            int[] at = new int[2];
            link.getLocationInWindow(at);
            // Both checks together: the link fits on one line, and its left edge plus its width
            // does not pass the decor view's right edge.
            assertEquals(1, link.getLineCount());
            assertTrue(at[0] + link.getWidth() <= privacy.getWindow().getDecorView().getWidth());
        }
        // Agreeing while the box is unchecked only shows the toast, and the dialog stays open.
        privacy.findViewById(R.id.tvAgree).performClick();
        toast("请先阅读并同意本应用隐私政策");
        assertTrue(privacy.isShowing());
        ((CheckBox) privacy.findViewById(R.id.check)).setChecked(true);
        privacy.findViewById(R.id.tvAgree).performClick();
        assertFalse(privacy.isShowing());
        // Once consent is given, the login screen asks for permissions with request code 0.
        assertEquals(0, shadowOf(login).getLastRequestedPermission().requestCode);

        // The next start: the unanswered permissions are asked at the splash, a partial refusal goes on too,
        // and neither the intro nor the privacy terms come again.
        Activity splash = launch();
        // The second launch asks again for the permissions that were never answered. The result
        // marks the first one granted and all the rest denied; for three permissions that is
        // {GRANTED, DENIED, DENIED}.
        PermissionsRequest ask = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[ask.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        denied[0] = PackageManager.PERMISSION_GRANTED;
        // The system's permission prompt is dropped first, so that the follow call below finds the
        // screen started in answer to the result.
        drain(splash);
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, denied);
        assertEquals(LoginActivity.class, TestApp.follow(splash, 8000).getClass());
        // Some granted and some refused: the login opens once.
        Thread.sleep(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The latest dialog is still the one from the first start, which shows that no new privacy
        // dialog was built.
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyWindowShowsDocumentsAndRefusalClosesTheApp() {
        // Built through a controller so the test can later pause and stop LoginActivity, as
        // happens when the policy screen covers it.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tvPaivacy).performClick();
        Activity policy = TestApp.follow(login, 2000);
        assertEquals("隐私政策", text(policy, R.id.title));
        WebView web = (WebView) ((FrameLayout) policy.findViewById(R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/html/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        // Back from the document brings the terms up again.
        controller.pause().stop();
        assertFalse(privacy.isShowing());
        click(policy, R.id.leftIcon);
        assertTrue(policy.isFinishing());
        // Handing the policy screen's result back to the login screen brings the terms dialog up
        // again.
        returnResult(login, policy);
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.tvService).performClick();
        Activity service = TestApp.follow(login, 2000);
        assertEquals(ServiceAgreementActivity.class, service.getClass());
        assertEquals("服务协议", text(service, R.id.title));
        web = (WebView) ((FrameLayout) service.findViewById(R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/html/service_agreement.html", shadowOf(web).getLastLoadedUrl());

        // Disagreeing finishes both the login screen and the service screen opened above it.
        privacy.findViewById(R.id.tvDisagree).performClick();
        assertTrue(login.isFinishing());
        assertTrue(service.isFinishing());
    }

    @Test
    public void loginChecksRememberedLaunchDoubleBackAndSignOut() {
        String phone = "13811000102";
        // Creates the account in the backend before the login screen opens.
        TestApp.signUp(phone, PWD, "李四", null);
        Activity login = loginScreen();
        // With both fields empty, the login is refused with a toast.
        click(login, R.id.btnLogin);
        toast("请输入账号或密码");
        type(login, R.id.inputUsername, phone);
        type(login, R.id.inputPwd, "654321");
        click(login, R.id.btnLogin);
        toast("账号或密码错误");
        // A wrong password starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.inputPwd, PWD);
        ((CheckBox) login.findViewById(R.id.checkPwd)).setChecked(true);
        click(login, R.id.btnLogin);
        MainActivity main = (MainActivity) TestApp.follow(login, 10000);

        // A double Back closes the app; the password was remembered, so the next start opens the main screen.
        main.onBackPressed();
        toast("再按一次退出程序");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Activity splash = launch();
        // The launch waits up to 8000 ms and ends on MainActivity with no login in between.
        main = (MainActivity) TestApp.follow(splash, 8000);

        click(main, R.id.tvSignOut);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        confirm.findViewById(R.id.tvConfirm).performClick();
        assertTrue(main.isFinishing());
        // After sign-out, a fresh launch lands on login with the phone number kept, the password
        // cleared and the remember box unticked.
        login = TestApp.follow(launch(), 8000);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(phone, text(login, R.id.inputUsername));
        assertEquals("", text(login, R.id.inputPwd));
        assertFalse(((CheckBox) login.findViewById(R.id.checkPwd)).isChecked());
    }

    @Test
    public void registerPersonalAccountWithItsChecksThenLogsIn() {
        String phone = "13811000103";
        Activity login = loginScreen();
        // Opens the register screen from the login screen.
        click(login, R.id.tvRegister);
        Activity register = TestApp.follow(login, 2000);
        click(register, R.id.tvSendCode);
        toast("手机号不能为空");
        type(register, R.id.edPhone, "12345");
        click(register, R.id.tvSendCode);
        toast("手机号格式不正确");
        type(register, R.id.edPhone, phone);
        click(register, R.id.tvSendCode);
        // The button's text ends in the seconds suffix while the countdown runs; a second tap
        // during it is refused.
        TestApp.waitFor("the countdown", 10000, () -> text(register, R.id.tvSendCode).endsWith("秒"));
        click(register, R.id.tvSendCode);
        toast("两次发送时间不能小于60秒");

        // The form is checked in a fixed order: name and password present, company name, password
        // length, password match, code present, code correct. Each step fixes exactly one field so
        // that the next check is reached.
        click(register, R.id.btnRegister);
        toast("名称或密码不能为空");
        type(register, R.id.edName, "王五");
        type(register, R.id.edPwd, "12345");
        type(register, R.id.edSurePwd, "12345");
        click(register, R.id.btnRegister);
        toast("公司名称不能为空");
        // Choosing a personal account hides the company field, and the company-name check stops
        // applying.
        click(register, R.id.rbPerson);
        assertEquals(View.GONE, register.findViewById(R.id.linCompanyName).getVisibility());
        click(register, R.id.btnRegister);
        toast("密码不得小于6位");
        type(register, R.id.edPwd, PWD);
        type(register, R.id.edSurePwd, "123457");
        click(register, R.id.btnRegister);
        toast("两次输入密码不一致");
        type(register, R.id.edSurePwd, PWD);
        click(register, R.id.btnRegister);
        toast("验证码不能为空");
        // Reads the SMS code that the backend recorded for this phone.
        String code = TestApp.backend().lastSmsCode(phone);
        type(register, R.id.edCode, wrong(code));
        click(register, R.id.btnRegister);
        toast("验证码错误");
        assertFalse(register.isFinishing());

        type(register, R.id.edCode, code);
        click(register, R.id.btnRegister);
        // On success the register screen finishes, and its result sends the login screen on to
        // MainActivity.
        TestApp.waitFor("the registration", 10000, register::isFinishing);
        returnResult(login, register);
        MainActivity main = (MainActivity) TestApp.follow(login, 10000);
        // A personal account: its name and phone in the drawer, no user management, cancellation offered.
        TestApp.waitFor("the user's name", 10000, () -> "王五".equals(text(main, R.id.tvName)));
        assertEquals(phone, text(main, R.id.tvId));
        assertEquals(View.GONE, main.findViewById(R.id.tvUserManage).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvLogout).getVisibility());
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenLogsIn() {
        String phone = "13811000104";
        TestApp.signUp(phone, PWD, "赵六", null);
        Activity login = loginScreen();
        click(login, R.id.tvForgetPwd);
        Activity forget = TestApp.follow(login, 2000);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        // Pressing next with no code is refused before the phone number is even checked.
        click(forget, R.id.btnNext);
        toast("请填写验证码");
        click(forget, R.id.tvSendCode);
        toast("手机号不能为空");
        type(forget, R.id.edPhone, phone);
        click(forget, R.id.tvSendCode);
        TestApp.waitFor("the countdown", 10000, () -> text(forget, R.id.tvSendCode).endsWith("秒"));
        // The real code, read from the backend after the countdown has started.
        String code = TestApp.backend().lastSmsCode(phone);
        type(forget, R.id.inputCode, wrong(code));
        click(forget, R.id.btnNext);
        toast("验证码错误");
        type(forget, R.id.inputCode, code);
        click(forget, R.id.btnNext);
        // A correct code leads to the new-password screen.
        Activity setPwd = TestApp.follow(forget, 10000);
        assertEquals(SetPwdActivity.class, setPwd.getClass());

        // Empty fields are refused first, then the mismatched pair 654321 and 654320.
        click(setPwd, R.id.btnLogin);
        toast("请填写完整密码信息");
        type(setPwd, R.id.inputNewPwd, "654321");
        type(setPwd, R.id.inputSurePwd, "654320");
        click(setPwd, R.id.btnLogin);
        toast("新密码填写不一致");
        type(setPwd, R.id.inputSurePwd, "654321");
        click(setPwd, R.id.btnLogin);
        TestApp.waitFor("the new password", 10000, setPwd::isFinishing);
        toast("密码重置成功");
        // Returning SetPwdActivity's result finishes the forgotten-password screen as well.
        returnResult(forget, setPwd);
        assertTrue(forget.isFinishing());

        // The login screen below is still open. The old password is now refused and the new one
        // signs in.
        type(login, R.id.inputUsername, phone);
        type(login, R.id.inputPwd, PWD);
        click(login, R.id.btnLogin);
        toast("账号或密码错误");
        type(login, R.id.inputPwd, "654321");
        click(login, R.id.btnLogin);
        assertEquals(MainActivity.class, TestApp.follow(login, 10000).getClass());
    }

    @Test
    public void changedPasswordWithoutRememberThenLogsInWithIt() {
        String phone = "13811000105";
        TestApp.signUp(phone, PWD, "周八", null);
        // TestApp.loginToMain signs in and returns the main screen.
        MainActivity main = TestApp.loginToMain(phone, PWD);
        click(main, R.id.tvModifyPwd);
        Activity modify = TestApp.follow(main, 2000);
        assertEquals(ModifyActivity.class, modify.getClass());
        click(modify, R.id.btnLogin);
        toast("请填写完整密码信息");
        // The old password is checked before the two new ones are compared, so the mismatch toast
        // appears only once the old password is right.
        type(modify, R.id.inputOldPwd, "000000");
        type(modify, R.id.inputNewPwd, "abcdef");
        type(modify, R.id.inputSurePwd, "abcdef");
        click(modify, R.id.btnLogin);
        toast("旧密码填写错误");
        type(modify, R.id.inputOldPwd, PWD);
        type(modify, R.id.inputSurePwd, "abcdeg");
        click(modify, R.id.btnLogin);
        toast("新密码填写不一致");
        type(modify, R.id.inputSurePwd, "abcdef");
        click(modify, R.id.btnLogin);
        TestApp.waitFor("the password change", 10000, modify::isFinishing);
        toast("密码修改成功");

        // The result of the change finishes MainActivity and opens login with the phone number
        // filled in.
        returnResult(main, modify);
        Activity login = TestApp.follow(main, 2000);
        assertTrue(main.isFinishing());
        assertEquals(phone, text(login, R.id.inputUsername));
        type(login, R.id.inputPwd, "abcdef");
        click(login, R.id.btnLogin);
        assertEquals(MainActivity.class, TestApp.follow(login, 10000).getClass());
    }

    @Test
    public void companyAdminSeesRoleMenuThenCancelsTheAccount() {
        String phone = "13811000106";
        // Passing a company name makes this an admin account: the drawer shows the company, a
        // role-prefixed name, and the user-management entry.
        TestApp.signUp(phone, PWD, "孙七", "七号科技");
        MainActivity main = TestApp.loginToMain(phone, PWD);
        TestApp.waitFor("the company in the drawer", 10000, () -> "七号科技".equals(text(main, R.id.tvName)));
        assertEquals("超级管理员：孙七", text(main, R.id.tvId));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvUserManage).getVisibility());

        // The cancel-account entry; the confirm text warns that company and staff data will be
        // cleared.
        click(main, R.id.tvLogout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("注销账户", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) confirm.findViewById(R.id.tvContent)).getText().toString().contains("公司及员工数据都将清空"));
        confirm.findViewById(R.id.tvConfirm).performClick();
        toast("注销成功");
        Activity login = TestApp.follow(main, 2000);
        // The backend has removed the account, so the same login is then refused.
        assertNull(TestApp.backend().user(phone));
        type(login, R.id.inputUsername, phone);
        type(login, R.id.inputPwd, PWD);
        click(login, R.id.btnLogin);
        toast("账号或密码错误");
    }

    @Test
    public void updateOfferedAutomaticallyAndFromVersionScreen() {
        BackendStandIn backend = TestApp.backend();
        String phone = "13811000107";
        TestApp.signUp(phone, PWD, "吴九", null);
        // The finally block sets version 1 back even when an assertion fails, so later tests
        // reading the same backend's appVersion start from it.
        try {
            // Version 2 is above the installed 1.0, so signing in brings up the update dialog by
            // itself.
            setVersion(backend, 2);
            MainActivity main = TestApp.loginToMain(phone, PWD);
            TestApp.waitFor("the update dialog", 10000, () -> updateDialog(main) != null);
            assertEquals("发现新版本 2.0", ((TextView) updateDialog(main).getView().findViewById(R.id.tvTitle)).getText().toString());

            // The version screen shows the installed version, then replaces the button text once
            // its check finds the newer version.
            click(main, R.id.tvUpdate);
            Activity version = TestApp.follow(main, 2000);
            assertEquals(VersionActivity.class, version.getClass());
            assertEquals("Version 1.0", text(version, R.id.tvVersion));
            TestApp.waitFor("the new version", 10000, () -> "发现新版本，点击更新".equals(text(version, R.id.tvUpdate)));
            click(version, R.id.tvUpdate);
            TestApp.waitFor("the update dialog", 10000, () -> updateDialog((FragmentActivity) version) != null);

            // With version 1 back in place, the same button reports that the app is up to date.
            setVersion(backend, 1);
            click(version, R.id.tvUpdate);
            toast("已是最新版本");
        } finally {
            setVersion(backend, 1);
        }
    }

    private static void setVersion(BackendStandIn backend, int code) {
        // Holds the backend's lock while both properties change, so that code that also
        // synchronizes on the backend sees code and name together; code 2 gives name "2.0".
        synchronized (backend) {
            backend.appVersion.addProperty("VersionCode", code);
            backend.appVersion.addProperty("VersionName", code + ".0");
        }
    }

    private static Fragment updateDialog(FragmentActivity activity) {
        // Null until the app adds its update fragment under this tag.
        return activity.getSupportFragmentManager().findFragmentByTag("update_dialog");
    }

    @Test
    public void tabsTitleBarAndDrawerDocuments() {
        String phone = "13811000108";
        TestApp.signUp(phone, PWD, "郑十", null);
        MainActivity main = TestApp.loginToMain(phone, PWD);
        assertEquals("首页", main.title.getText().toString());
        assertEquals(View.VISIBLE, main.leftIcon.getVisibility());
        click(main, R.id.rightIcon);
        // The right icon starts MsgActivity. Reading the queued intent checks the start without
        // opening the screen.
        assertEquals(MsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.leftIcon);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // computeScroll moves the drawer on as a drawn frame would.
        TestApp.waitFor("the drawer", 3000, () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
        click(main, R.id.tvPrivacy);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.tvServiceAgreement);
        assertEquals(ServiceAgreementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The tabs of a main screen brought back after a rotation: the fragment manager's own tabs.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        click(rotated.get(), R.id.area);
        main = rotated.recreate().get();
        // Runs the fragment transactions that the restore queued.
        ShadowLooper.idleMainLooper();
        // Each pair holds a tab's title and the tag of its fragment, in the same order as ids.
        String[][] tabs = {{"模板", "TemplateManageFragment"}, {"区域", "AreaFragment"}, {"场景", "NameListFragment"}, {"首页", "HomeFragment"}};
        int[] ids = {R.id.template, R.id.area, R.id.scenes, R.id.home};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(tabs[i][0], main.title.getText().toString());
            // The left icon is visible only on the home tab, at i == 3.
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, main.leftIcon.getVisibility());
            // Only the scenes tab offers the shared scenes in the title bar.
            assertEquals(ids[i] == R.id.scenes ? View.VISIBLE : View.GONE, main.rightTv.getVisibility());
            for (int j = 0; j < tabs.length; j++) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tabs[j][1]);
                // Exactly the clicked tab's fragment exists and is not hidden. After the area tab
                // is clicked at i == 1, only AreaFragment is showing, and the others are missing
                // or hidden.
                assertEquals(tabs[j][1], i == j, fragment != null && !fragment.isHidden());
                // Only the selected tab's label uses the blue colour; every other label is gray.
                assertEquals(tabs[j][0], main.getColor(i == j ? R.color.blueTv : R.color.grayTv),
                        ((TextView) main.findViewById(ids[j])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void helpGuideJumpsAndRefusedCameraLeadsToSettings() {
        String phone = "13811000109";
        TestApp.signUp(phone, PWD, "钱一", null);
        MainActivity main = TestApp.loginToMain(phone, PWD);
        click(main, R.id.tvHelp);
        Activity help = TestApp.follow(main, 2000);
        assertEquals(HelpActivity.class, help.getClass());
        // The left icon closes the guide.
        click(help, R.id.leftIcon);
        assertTrue(help.isFinishing());

        click(main, R.id.tvHelp);
        Activity help2 = TestApp.follow(main, 2000);
        ((ViewPager) help2.findViewById(R.id.vp)).setCurrentItem(3);
        click(help2, R.id.tvOpen);
        returnResult(main, help2);
        assertTrue(main.template.isChecked());
        assertEquals("模板", main.title.getText().toString());

        click(main, R.id.home);
        // The home fragment's image opens the guide as well, and leaving it from page index 2
        // leads to ScanActivity.
        main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView().findViewById(R.id.img).performClick();
        Activity help3 = TestApp.follow(main, 2000);
        ((ViewPager) help3.findViewById(R.id.vp)).setCurrentItem(2);
        click(help3, R.id.tvOpen);
        returnResult(main, help3);
        Activity scan = TestApp.follow(main, 2000);
        assertEquals(ScanActivity.class, scan.getClass());

        // The camera refused for good: the settings dialog leads to the app's details in the system settings.
        drain(scan);
        // Request code 3 with a denied camera permission takes the scan screen's refused-for-good
        // path, which starts the activity that holds the settings dialog.
        scan.onRequestPermissionsResult(3, Constant.Permissions_Camera, new int[]{PackageManager.PERMISSION_DENIED});
        Activity holder = TestApp.follow(scan, 2000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("扫描二维码需要相机权限", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts the system's details screen for this app's package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(holder).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }
}
