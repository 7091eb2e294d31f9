/*
 * Shows the installed version name and checks a server endpoint for a newer version code. The
 * check runs silently when the screen opens and only updates a label. Tapping the label reruns it
 * with isShow true, which launches the update dialog when a newer build exists or shows a toast
 * saying the app is current. A loading dialog covers each request and closes when the request
 * finishes or when the screen stops.
 */
package com.ralvatro.tablecard.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.VersionBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.utils.CustomUpdatePrompter;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.XUpdate;

public class VersionActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("版本更新", Constant.Icon_Back);
        tvVersion.setText("Version " + getVersionName());
    }

    @Override
    public void initData() {
        checkVersion(false);
    }

    @OnClick(R.id.tvUpdate)
    public void onViewClicked() {
        checkVersion(true);
    }

    /**
     * isShow separates a user tap (show the update prompt or a toast) from the silent opening
     * check (update the label only).
     */
    private void checkVersion(final boolean isShow) {
        loadingDialog.show();
        // Authenticates with the stored token as "Token ..." and tags the request with this
        // activity so OkGo can cancel it by tag.
        OkGo.<String>get("https://tableapi.example/api/newtablecard/app-version").headers("Authorization", "Token " + SPUtils.getInstance(this).get("sp_token", "")).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                VersionBean bean = GsonParseUtils.getInstance().fromJson(data, VersionBean.class);
                // Compares the server's versionCode with the installed one; for example, 12
                // against 11 means an update, and an equal code means current.
                if (bean.getVersionCode() > getPackageCode()) {
                    tvUpdate.setText("发现新版本，点击更新");
                    if (isShow) {
                        // XUpdate requests the same endpoint again on its own and shows
                        // CustomUpdatePrompter, with background download allowed.
                        XUpdate.newBuild(VersionActivity.this)
                                .updateUrl("https://tableapi.example/api/newtablecard/app-version").supportBackgroundUpdate(true)
                                .updatePrompter(new CustomUpdatePrompter()).update();
                    }
                } else {
                    if (isShow) {
                        ToastUtils.showShort(VersionActivity.this, "已是最新版本");
                    } else {
                        tvUpdate.setText("已是最新版本");
                    }
                }
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and error, so the dialog closes either way.
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    private int getPackageCode() {
        // Returns 0 when the package lookup fails, so any positive remote code then counts as
        // newer.
        int pkgInt = 0;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            pkgInt = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkgInt;
    }

    private String getVersionName() {
        // Stays null if the lookup fails, and then the label reads "Version null".
        String version = null;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog when the screen stops, even if a check is still in flight.
        loadingDialog.dismiss();
    }
}
