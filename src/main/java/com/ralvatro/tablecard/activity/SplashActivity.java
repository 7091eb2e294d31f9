/*
 * Shows the splash screen, asks once for the app's permissions when needed, and after three
 * seconds replaces itself with the next screen. Permissions are requested only if they were never
 * requested before and the privacy terms were agreed to. Both permission callbacks record that the
 * request happened and continue to initView. initView schedules one timer task that opens the
 * welcome screen on first launch, otherwise the main screen when sp_isCheckPwd is set, and
 * otherwise the login screen.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvatro.tablecard.MainActivity;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private Timer timer;
    private boolean isCheckedPwd, isFirstIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StatusBarUtil.setTranslucent(this, 0);
        boolean isRequestPermissioned = (boolean) SPUtils.getInstance(this).get("sp_isRequestPermissioned", false);
        // Defaults to true, so with nothing stored the welcome screen comes next.
        isFirstIn = (boolean) SPUtils.getInstance(this).get("sp_isFirstIn", true);
        boolean isAgreePrivacy = (boolean) SPUtils.getInstance(this).get("sp_isAgreePrivacy", false);

        if (!isRequestPermissioned && isAgreePrivacy) {
            if (!EasyPermissions.hasPermissions(this, Constant.Permissions_ALL)) {
                // The outcome reaches onPermissionsGranted or onPermissionsDenied through
                // onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this, "请赋予软件相关权限，以保证程序正常使用", Constant.Code_Permissions_ALL, Constant.Permissions_ALL);
            } else {
                initView();
            }
        } else {
            initView();
        }
    }

    public void initView() {
        // Some permissions granted and others denied call both permission callbacks: the next
        // screen is scheduled once.
        if (timer != null) {
            return;
        }
        // Read when the timer is scheduled, not when it fires.
        isCheckedPwd = (boolean) SPUtils.getInstance(this).get("sp_isCheckPwd", false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isFirstIn) {
                    // Example: on a later launch with sp_isCheckPwd false, the task opens
                    // LoginActivity.
                    IntentUtil.get().goActivityKill(SplashActivity.this, WelcomeActivity.class);
                } else {
                    if (isCheckedPwd) {
                        IntentUtil.get().goActivityKill(SplashActivity.this, MainActivity.class);
                    } else {
                        IntentUtil.get().goActivityKill(SplashActivity.this, LoginActivity.class);
                    }
                }
            }

        }, 3000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the granted or denied callback for this
        // request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the timer is only created once initView has run
        if (timer != null) {
            // Leaving the splash within the three seconds cancels the pending navigation.
            timer.cancel();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        SPUtils.getInstance(this).put("sp_isRequestPermissioned", true);
        initView();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is recorded the same way, so the request is not repeated on later launches and
        // the app still moves on.
        SPUtils.getInstance(this).put("sp_isRequestPermissioned", true);
        initView();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }
}
