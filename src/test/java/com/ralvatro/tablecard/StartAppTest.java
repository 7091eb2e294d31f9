package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralvatro.standin.BackendStandIn;
import com.ralvatro.tablecard.activity.LoginActivity;
import com.ralvatro.tablecard.activity.RegisterActivity;
import com.ralvatro.tablecard.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the app launched the way Android launches it (the manifest's LAUNCHER activity and
 * Application), with the backend stand-in behind the proxy setting. It follows each screen started,
 * prints it and saves a screenshot under target/screens: Splash, the first run's Welcome, Login
 * (privacy terms accepted), Register (a company account with the SMS code the stand-in "sent"),
 * and after the login the main screen with the user's name in the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private Activity reached(Activity activity) {
        System.out.println("[start] screen: " + activity.getClass().getSimpleName());
        TestApp.screenshot(activity, activity.getClass().getSimpleName());
        return activity;
    }

    @Test
    public void startsAndRegistersThenLogsIn() {
        BackendStandIn backend = TestApp.backend();
        System.out.println("[start] backend stand-in on port " + backend.getPort());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity splash = reached(TestApp.start(launch));
        Activity welcome = reached(TestApp.follow(splash, 8000));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        welcome.findViewById(R.id.tvJump).performClick();
        LoginActivity login = (LoginActivity) reached(TestApp.follow(welcome, 2000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();

        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = (RegisterActivity) TestApp.follow(login, 2000);
        String phone = "13800000001";
        ((EditText) register.findViewById(R.id.edName)).setText("张三");
        ((EditText) register.findViewById(R.id.edPhone)).setText(phone);
        ((EditText) register.findViewById(R.id.edPwd)).setText("123456");
        ((EditText) register.findViewById(R.id.edSurePwd)).setText("123456");
        ((EditText) register.findViewById(R.id.edCompanyName)).setText("示例科技有限公司");
        ((EditText) register.findViewById(R.id.edShortName)).setText("示例科技");
        register.findViewById(R.id.tvSendCode).performClick();
        TextView tvSendCode = register.findViewById(R.id.tvSendCode);
        TestApp.waitFor("the SMS code", 5000, () -> tvSendCode.getText().toString().endsWith("秒"));
        ((EditText) register.findViewById(R.id.edCode)).setText(backend.lastSmsCode(phone));
        reached(register);
        register.findViewById(R.id.btnRegister).performClick();
        TestApp.waitFor("the registration", 5000, register::isFinishing);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());

        MainActivity main = (MainActivity) reached(TestApp.follow(login, 5000));
        TextView tvName = main.findViewById(R.id.tvName);
        TestApp.waitFor("the user's name in the drawer", 5000, () -> "示例科技".contentEquals(tvName.getText()));
        reached(main);
    }
}
