/*
 * The main screen shown after login. A bottom radio group switches among four tab fragments that
 * share one container and are shown or hidden rather than replaced. A side drawer holds the
 * account and settings actions. On start the screen checks for a newer app version, loads the user
 * profile and fills the application's template photo list, from saved files or by downloading.
 * Drawer actions that need confirmation set windowStatus before they open the shared confirm
 * popup, and onConfigWindow reads that value to pick the action. The profile is written to
 * preferences and the role is announced on the EventBus, and downloaded template images are saved
 * to files before the photo list is rebuilt from them.
 */
package com.ralvatro.tablecard;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.activity.GatewayActivity;
import com.ralvatro.tablecard.activity.HelpActivity;
import com.ralvatro.tablecard.activity.LoginActivity;
import com.ralvatro.tablecard.activity.ModifyActivity;
import com.ralvatro.tablecard.activity.MsgActivity;
import com.ralvatro.tablecard.activity.PrivacyPolicyActivity;
import com.ralvatro.tablecard.activity.ScanActivity;
import com.ralvatro.tablecard.activity.ServiceAgreementActivity;
import com.ralvatro.tablecard.activity.SharedSceneActivity;
import com.ralvatro.tablecard.activity.SyncActivity;
import com.ralvatro.tablecard.activity.UserListActivity;
import com.ralvatro.tablecard.activity.VersionActivity;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseFragment;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.UserInfo;
import com.ralvatro.tablecard.bean.VersionBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.fragment.AreaFragment;
import com.ralvatro.tablecard.fragment.HomeFragment;
import com.ralvatro.tablecard.fragment.NameListFragment;
import com.ralvatro.tablecard.fragment.TemplateManageFragment;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.jpush.AliasUitl;
import com.ralvatro.tablecard.service.BleService;
import com.ralvatro.tablecard.utils.BleUtil;
import com.ralvatro.tablecard.utils.CustomUpdatePrompter;
import com.ralvatro.tablecard.utils.FileUtils;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.HexUtil;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.LogUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.XUpdate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ConfirmPopupWindow.OnConfigWindowClickListener {
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.tvUserManage)
    TextView tvUserManage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.home)
    public RadioButton home;
    @BindView(R.id.template)
    public RadioButton template;
    @BindView(R.id.area)
    public RadioButton area;
    @BindView(R.id.scenes)
    public RadioButton scenes;
    @BindView(R.id.main_navi)
    RadioGroup mainNavi;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.tvSync)
    TextView tvSync;
    @BindView(R.id.tvGatewayManager)
    TextView tvGatewayManager;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;

    /**
     * Assigned in initView; switchFragment and hideFragment return early while it is still null.
     */
    private FragmentManager fragmentManager;


    /**
     * The four tab fragments. initView either recovers each one by its tag or creates it, and
     * switchFragment adds each to the content container once.
     */
    private HomeFragment homeFragment;
    private AreaFragment areaFragment;
    private TemplateManageFragment templateFragment;
    private NameListFragment listFragment;

    /**
     * The list the server returned in the latest template download; the Glide callbacks compare
     * their progress against its size.
     */
    private List<PhotoBean> photos;

    /**
     * Number of Glide callbacks, success or failure, received for the current download;
     * loadTemplate resets it to 0. When it equals photos.size() every request has settled. For
     * example, with 5 photos, 4 successes and 1 failure bring it to 5 and the dialog closes.
     */
    private int count;
    /**
     * Set from the work number in getUserInfo and used to choose the account-cancellation warning;
     * it stays at 0 until the profile response arrives.
     */
    private int userRole;
    private EventBus bus;
    /**
     * Time of the last back press that showed the exit hint, in epoch milliseconds. It starts at
     * 0, so the first press always shows the hint.
     */
    private long firstTime;

    /**
     * Tells the shared confirm popup which action it is asking about. At 0, before any drawer
     * action, no case in onConfigWindow matches, so confirming only closes the popup.
     */
    private int windowStatus = 0;
    /**
     * Values for windowStatus, one for each drawer action that asks for confirmation first.
     */
    public final int STATUS_SYNC = 1;
    public final int STATUS_LOGOUT = 2;
    public final int STATUS_EXITAPP = 3;
    private ConfirmPopupWindow confirmWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        bus = EventBus.getDefault();
        // EventBus throws if a subscriber registers twice, so registration runs only when it has
        // not happened yet; onDestroy undoes it.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
        // The drawer starts locked closed so a swipe cannot open it; only openDrawerLayout opens
        // it. The listener below unlocks it while open so it can be swiped shut, then locks it
        // again once closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has put back the tabs it held: those are used.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("HomeFragment");
        areaFragment = (AreaFragment) fragmentManager.findFragmentByTag("AreaFragment");
        templateFragment = (TemplateManageFragment) fragmentManager.findFragmentByTag("TemplateManageFragment");
        listFragment = (NameListFragment) fragmentManager.findFragmentByTag("NameListFragment");
        // Only tabs the fragment manager did not restore are created fresh.
        homeFragment = homeFragment != null ? homeFragment : new HomeFragment();
        areaFragment = areaFragment != null ? areaFragment : new AreaFragment();
        templateFragment = templateFragment != null ? templateFragment : new TemplateManageFragment();
        listFragment = listFragment != null ? listFragment : new NameListFragment();
        // The listener is attached before home is checked, so that check fires onCheckedChanged
        // and shows the home tab.
        mainNavi.setOnCheckedChangeListener(this);
        home.setChecked(true);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //打开手势滑动
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                //关闭手势滑动
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Registers this device's alias for push messages; the exit paths stop push again.
        AliasUitl.getInstance(this).setAlias();

        // Glide is rebuilt with a source executor of 10 threads for the template downloads;
        // onDestroy tears this instance down.
        GlideExecutor executor = GlideExecutor.newSourceExecutor(10, "template", GlideExecutor.UncaughtThrowableStrategy.DEFAULT);
        Glide.init(this, new GlideBuilder().setSourceExecutor(executor));
    }

    @Override
    public void initData() {
        LogUtils.e("====================>   " + HexUtil.strToHexString("\u8d5f"));
        // Three independent requests start here. Their results arrive asynchronously and in no
        // fixed order.
        checkVersion();
        getUserInfo();
        getPhotos();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The right title text is hidden on every switch, so only the scenes tab, which sets it
        // again below, shows it.
        rightTv.setVisibility(View.GONE);
        switch (checkedId) {
            // Each tag string must match both the switch in switchFragment and the lookups in
            // initView, or the tab is neither colored nor recovered after recreation.
            case R.id.home:
                setTitleBar("首页", Constant.Icon_Menu, Constant.Icon_Msg);
                switchFragment(homeFragment, "HomeFragment");
                break;
            case R.id.template:
                setTitleBar("模板", 0, 0);
                switchFragment(templateFragment, "TemplateManageFragment");
                break;
            case R.id.area:
                setTitleBar("区域", 0, 0);
                switchFragment(areaFragment, "AreaFragment");
                break;
            case R.id.scenes:
                setTitleBar("场景", 0, 0);
                rightTv.setText("共享场景");
                rightTv.setVisibility(View.VISIBLE);
                switchFragment(listFragment, "NameListFragment");
                break;
        }
    }


    @OnClick({R.id.rightTv, R.id.imgAdd, R.id.tvMsg, R.id.tvHelp, R.id.tvSignOut, R.id.tvModifyPwd, R.id.tvServiceAgreement, R.id.tvLogout, R.id.tvPrivacy, R.id.tvUserManage, R.id.tvSync, R.id.tvUpdate, R.id.tvGatewayManager, R.id.tvUpdateTemplate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Help, user management and password change are opened for a result. Help's result
            // switches tabs, while the other two share Request_Code_ModifyPwd, so a successful
            // return from either sends the user back to login.
            case R.id.imgAdd:
                IntentUtil.get().goActivity(this, ScanActivity.class);
                break;
            case R.id.rightTv:
                IntentUtil.get().goActivity(this, SharedSceneActivity.class);
                break;
            case R.id.tvMsg:
                IntentUtil.get().goActivity(this, MsgActivity.class);
                break;
            case R.id.tvHelp:
                IntentUtil.get().goActivityResult(this, HelpActivity.class, Constant.Request_Code_Switch_Fragment);
                break;
            case R.id.tvUserManage:
                IntentUtil.get().goActivityResult(this, UserListActivity.class, Constant.Request_Code_ModifyPwd);
                break;
            case R.id.tvSync:
                // Sync, account cancellation and exit only record their action and open the popup;
                // the action itself runs in onConfigWindow after the user confirms.
                windowStatus = STATUS_SYNC;
                confirmWindow.show("温馨提示", "　　该信息同步功能只限于完成本账户下所有成功添加到无线网关下的智能电子桌牌的相关信息的同步更新（包括电池电量、无线信号强度、所属网关名称等）" +
                        "，用户需确保相关网关设备和智能桌牌保持正常工作状态");
                break;
            case R.id.tvModifyPwd:
                IntentUtil.get().goActivityResult(this, ModifyActivity.class, Constant.Request_Code_ModifyPwd);
                break;
            case R.id.tvServiceAgreement:
                IntentUtil.get().goActivity(this, ServiceAgreementActivity.class);
                break;
            case R.id.tvPrivacy:
                IntentUtil.get().goActivity(this, PrivacyPolicyActivity.class);
                break;
            case R.id.tvLogout:
                windowStatus = STATUS_LOGOUT;
                String msg;
                // A manager's cancellation warning mentions company and staff data; every other
                // role gets the general warning.
                if (userRole == Constant.ROLE_MANAGER) {
                    msg = "　　账户注销后，公司及员工数据都将清空，您确定注销账户吗？";
                } else {
                    msg = "　　账户注销后，账户内所有数据都将清空，您确定注销账户吗？";
                }
                confirmWindow.show("注销账户", msg);
                break;
            case R.id.tvSignOut:
                windowStatus = STATUS_EXITAPP;
                confirmWindow.show("退出登录", "您确定退出登录并且退出应用么？");
                break;
            case R.id.tvUpdate:
                IntentUtil.get().goActivity(this, VersionActivity.class);
                break;
            case R.id.tvGatewayManager:
                Bundle bundle = new Bundle();
                // The flag tells GatewayActivity it was opened from the drawer's gateway
                // management entry.
                bundle.putBoolean("bundle_isFromManager", true);
                IntentUtil.get().goActivity(this, GatewayActivity.class, bundle);
                break;
            case R.id.tvUpdateTemplate:
                // The application's photo list is emptied first because the download callback
                // appends to it instead of replacing it.
                MainApplication.getInstance().photos = new ArrayList<>();
                loadTemplate(true);
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The popup closes on any button, but only the confirm button goes on to run the recorded
        // action.
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                switch (windowStatus) {
                    case STATUS_SYNC:
                        IntentUtil.get().goActivity(this, SyncActivity.class);
                        break;
                    case STATUS_LOGOUT:
                        logout();
                        break;
                    case STATUS_EXITAPP:
                        // Exit clears the remembered check-password flag and username, disconnects
                        // Bluetooth, stops the Bluetooth service and push, and closes the
                        // activities. Unlike account cancellation, it sends nothing to the server.
                        SPUtils.getInstance(this).put("sp_isCheckPwd", false);
                        SPUtils.getInstance(this).put("sp_username", "");
                        BleUtil.getInstance(this).disConnect();
                        stopService(new Intent(this, BleService.class));
                        AliasUitl.getInstance(this).stopPush();
                        MainApplication.getInstance().destroyActivity();
                        break;
                }
                break;
        }

    }

    @Override
    public void openDrawerLayout() {
        super.openDrawerLayout();
        // Toggles the left drawer, so the same title button both opens and closes it.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }


    /**
     * Maps the tag to an index (0, 2, 3 or 4) to color the chosen tab. hideFragment first greys
     * every tab and hides all four fragments in one transaction, then a second transaction shows
     * the chosen one. An unknown tag leaves the index at -1, so every tab stays grey.
     */
    public void switchFragment(BaseFragment baseFragment, String TAG) {
        int mTag = -1;
        switch (TAG) {
            case "HomeFragment":
                mTag = 0;
                break;
            case "AreaFragment":
                mTag = 2;
                break;
            case "TemplateManageFragment":
                mTag = 3;
                break;
            case "NameListFragment":
                mTag = 4;
                break;
        }
        hideFragment();

        switch (mTag) {
            case 0:
                home.setTextColor(getResources().getColor(R.color.blueTv));
                break;
            case 2:
                area.setTextColor(getResources().getColor(R.color.blueTv));
                break;
            case 3:
                template.setTextColor(getResources().getColor(R.color.blueTv));
                break;
            case 4:
                scenes.setTextColor(getResources().getColor(R.color.blueTv));
                break;
        }

        // With no manager or no fragment, the tabs stay grey and every fragment stays hidden.
        if (null == fragmentManager || baseFragment == null) {
            return;
        }
        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //判断Fragment是否存在
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            //判断Fragment是否已经添加
            if (!baseFragment.isAdded()) {
                transaction.add(R.id.content, baseFragment, TAG);
            }
        }
        transaction.show(baseFragment);
        transaction.commit();
    }

    /**
     * 隐藏fragment
     *
     */
    private void hideFragment() {
        // Every tab label goes grey here; switchFragment then colors the selected one.
        home.setTextColor(getResources().getColor(R.color.grayTv));
        area.setTextColor(getResources().getColor(R.color.grayTv));
        template.setTextColor(getResources().getColor(R.color.grayTv));
        scenes.setTextColor(getResources().getColor(R.color.grayTv));
        if (null == fragmentManager) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The null checks let this run before initView has assigned the fragments.
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }

        if (null != areaFragment) {
            transaction.hide(areaFragment);
        }

        if (null != templateFragment) {
            transaction.hide(templateFragment);
        }
        if (null != listFragment) {
            transaction.hide(listFragment);
        }

        transaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // Another screen posts Event_Refresh to have the drawer's name, id and role read again
        // from the server.
        if (event.getCode() == Constant.Event_Refresh) {
            getUserInfo();
        }
    }

    private void getUserInfo() {
        // The profile is parsed as BaseBean<UserInfo>, and its company fields are saved. The work
        // number then picks the role: empty or the "none" marker means a personal account, "001" a
        // super administrator (manager), and anything else an ordinary administrator (employee).
        // Drawer entries are only ever made visible here.
        httpModel.get("user/info", null, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                TypeToken<BaseBean<UserInfo>> typeToken = new TypeToken<BaseBean<UserInfo>>() {
                };
                Type type = typeToken.getType();
                UserInfo userInfo = GsonParseUtils.getInstance().fromJsonT(result, type);

                SPUtils.getInstance(MainActivity.this).put("sp_role", userInfo.getRoleName());
                SPUtils.getInstance(MainActivity.this).put("sp_companyName", userInfo.getEnterpriseName());
                SPUtils.getInstance(MainActivity.this).put("sp_shortName", userInfo.getShortName());
                SPUtils.getInstance(MainActivity.this).put("sp_userInfo", GsonParseUtils.getInstance().toJson(userInfo.getEnterprise()));
                if (!TextUtils.isEmpty(userInfo.getWorkNumber())) {
                    if (userInfo.getWorkNumber().equals("无")) {
                        tvName.setText(userInfo.getName());
                        SPUtils.getInstance(MainActivity.this).put("sp_username", userInfo.getName());
                        tvId.setText(userInfo.getAccount());
                        userRole = Constant.ROLE_PERSON;
                        tvLogout.setVisibility(View.VISIBLE);
                        tvGatewayManager.setVisibility(View.VISIBLE);
                    } else if (userInfo.getWorkNumber().equals("001")) {
                        tvName.setText(userInfo.getShortName());
                        tvId.setText("超级管理员：" + userInfo.getEnterprise().getAdminName());
                        SPUtils.getInstance(MainActivity.this).put("sp_username", userInfo.getEnterprise().getAdminName());
                        userRole = Constant.ROLE_MANAGER;
                        tvUserManage.setVisibility(View.VISIBLE);
                        tvLogout.setVisibility(View.VISIBLE);
                        tvGatewayManager.setVisibility(View.VISIBLE);
                        scenes.isChecked();
                    } else {
                        tvName.setText(userInfo.getShortName());
                        tvId.setText("普通管理员：" + userInfo.getName());
                        SPUtils.getInstance(MainActivity.this).put("sp_username", userInfo.getName());
                        userRole = Constant.ROLE_EMPLOYEE;
                        scenes.isChecked();

                    }
                } else {
                    tvName.setText(userInfo.getName());
                    SPUtils.getInstance(MainActivity.this).put("sp_username", userInfo.getName());
                    tvId.setText(userInfo.getAccount());
                    userRole = Constant.ROLE_PERSON;
                    tvLogout.setVisibility(View.VISIBLE);
                    tvGatewayManager.setVisibility(View.VISIBLE);
                }
                // The role is stored and announced on the bus so other screens can read the new
                // value from preferences.
                SPUtils.getInstance(MainActivity.this).put("Sp_UserRole", userRole);
                EventBus.getDefault().post(new EventBean(Constant.Event_Role_Notify));

            }
        });
    }

    private void getPhotos() {
        // If images are already saved, the application's list is built from them, numbered from 1
        // in the order getAllBitmap returns; 3 files give order numbers 1, 2 and 3. With none
        // saved, they are downloaded without a dialog.
        FileUtils fileUtils = FileUtils.getInstance(this);
        MainApplication.getInstance().photos = new ArrayList<>();
        List<String> list = fileUtils.getAllBitmap();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PhotoBean photoBean = new PhotoBean();
                photoBean.setOrderNo(i + 1);
                photoBean.setImageSrc(list.get(i));
                MainApplication.getInstance().photos.add(photoBean);
            }
        } else {
            loadTemplate(false);
        }
    }

    private void loadTemplate(boolean isloading) {
        // The dialog appears only for an update the user asked for; the startup download runs
        // silently.
        if (isloading) {
            loadingDialog.show();
        }
        count = 0;
        FileUtils fileUtils = FileUtils.getInstance(this);
        httpModel.get("newtablecard/gallery/by-version", null, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                // Saved images are cleared before the new ones arrive, so the file count reflects
                // only this download.
                fileUtils.clearBitmap();
                TypeToken<BaseBean<List<PhotoBean>>> typeToken = new TypeToken<BaseBean<List<PhotoBean>>>() {
                };
                Type type = typeToken.getType();
                photos = GsonParseUtils.getInstance().fromJsonTT(result, type);
                // With an empty list no Glide callback will ever fire, so the dialog is closed
                // here.
                if (photos.size() == 0) {
                    loadingDialog.dismiss();
                }
                for (int i = 0; i < photos.size(); i++) {
                    PhotoBean photoBean = photos.get(i);

                    // Each photo gets its own Glide request, and the photoBean captured for it
                    // supplies the order number its file is saved under.
                    Glide.with(MainActivity.this).asBitmap().load(photoBean.getImageSrc()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                            count++;
                            fileUtils.saveBitmap(bitmap, photoBean.getOrderNo());
                            List<String> list = fileUtils.getAllBitmap();
                            // When the files on disk match the server count, the application list
                            // is rebuilt from them and the template screens are told to refresh.
                            // For example, with 4 photos, the fourth successful save makes the
                            // list 4 long and triggers the rebuild.
                            if (list.size() == photos.size()) {
                                for (int j = 0; j < list.size(); j++) {
                                    PhotoBean photoBean = new PhotoBean();
                                    photoBean.setOrderNo(j + 1);
                                    photoBean.setImageSrc(list.get(j));
                                    MainApplication.getInstance().photos.add(photoBean);
                                }
                                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                            }
                            // A dialog still in its grace time is cancelled too; only a shown one
                            // reports the completed update.
                            if (photos.size() == count) {
                                if (list.size() != photos.size()) {
                                    ToastUtils.showShort(MainActivity.this, "部分模板未更新成功，请重试");
                                } else if (loadingDialog.isShowing()) {
                                    ToastUtils.showShort(MainActivity.this, "更新完成");
                                }
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failure counts toward completion but saves no file, so the saved
                            // count cannot reach photos.size(). When the last callback settles,
                            // the partial-update message is shown.
                            count++;
                            if (photos.size() == count) {
                                loadingDialog.dismiss();
                                ToastUtils.showShort(MainActivity.this, "部分模板未更新成功，请重试");
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request for the photo list itself closes the dialog and shows the same
                // retry message as a failed image.
                super.onError(throwable);
                loadingDialog.dismiss();
                ToastUtils.showShort(MainActivity.this, "部分模板未更新成功，请重试");
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                loadingDialog.dismiss();
                ToastUtils.showShort(MainActivity.this, "部分模板未更新成功，请重试");
            }


        });
    }

    private void checkVersion() {
        // This call goes straight through OkGo with the stored token in the Authorization header,
        // bypassing httpModel. An update prompt starts only when the server's version code is
        // strictly greater than the installed one: 12 against 11 prompts, while 11 against 11 does
        // nothing.
        OkGo.<String>get("https://tableapi.example/api/newtablecard/app-version").tag(this).headers("Authorization", "Token " + SPUtils.getInstance(this).get("sp_token", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                VersionBean versionBean = GsonParseUtils.getInstance().fromJson(body, VersionBean.class);
                if (versionBean.getVersionCode() > getPackageCode()) {
                    XUpdate.newBuild(MainActivity.this)
                            .updateUrl("https://tableapi.example/api/newtablecard/app-version")
                            .supportBackgroundUpdate(true)
                            .updatePrompter(new CustomUpdatePrompter())
                            .update();
                }
            }


        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled screen, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.Request_Code_ModifyPwd:
                    IntentUtil.get().goActivityKill(this, LoginActivity.class);
                    break;
                case Constant.Request_Code_Switch_Fragment:
                    // Help returns the tab to open as bundle_position, with 0 as the default when
                    // it is missing. Checking a radio button fires onCheckedChanged, which
                    // switches the fragment. Position 2 opens the scanner instead of a tab.
                    switch (data.getIntExtra("bundle_position", 0)) {
                        case 0:
                            break;
                        case 1:
                            area.setChecked(true);
                            break;
                        case 2:
                            IntentUtil.get().goActivity(this, ScanActivity.class);
                            break;
                        case 3:
                            template.setChecked(true);
                            break;
                        case 4:
                            scenes.setChecked(true);
                            break;
                    }
                    break;
            }
        }
    }

    private void logout() {
        // The stored password is sent to confirm cancelling the account. Once the server replies
        // successfully, its message is shown, the password, user id and check flag are cleared,
        // and login opens.
        String pwd = (String) SPUtils.getInstance(this).get("sp_pwd", "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Password", pwd);
        httpModel.post("newtablecard/cancellation-account", jsonObject.toString(), true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(MainActivity.this, baseBean.getMessage());
                SPUtils.getInstance(MainActivity.this).put("sp_pwd", "");
                SPUtils.getInstance(MainActivity.this).put("sp_userId", "");
                SPUtils.getInstance(MainActivity.this).put("sp_isCheckPwd", false);
                IntentUtil.get().goActivityKill(MainActivity.this, LoginActivity.class);
            }
        });
    }

    /**
     * 获取当前本地apk的版本号
     */
    private int getPackageCode() {
        PackageManager manager = getPackageManager();
        // Stays 0 if the package lookup fails, and then any positive server version code triggers
        // the update prompt.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            code = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取当前本地apk的版本名
     */
    private String getVersionName() {
        PackageManager manager = getPackageManager();
        // Returns null if the package lookup fails.
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. A press at 10000 ms with firstTime at 0 shows the hint
        // and records 10000. A press at 11500 (1500 later) exits, while one at 12500 (2500 later)
        // shows the hint again.
        if (secondTime - firstTime > 2000) {
            ToastUtils.showShort(this, "再按一次退出程序");
            firstTime = secondTime;


        } else {
            // Shuts down Bluetooth, push and the activities the same way as the confirmed exit in
            // onConfigWindow, but leaves the stored login preferences as they are.
            BleUtil.getInstance(this).disConnect();
            stopService(new Intent(this, BleService.class));
            AliasUitl.getInstance(this).stopPush();
            MainApplication.getInstance().destroyActivity();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The drawer and the popup are closed when the screen leaves view, so neither is still
        // open when the user comes back.
        drawerLayout.closeDrawer(Gravity.LEFT);
        confirmWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView, cancels every pending OkGo request and releases
        // the Glide instance built in initView.
        bus.unregister(this);
        OkGo.getInstance().cancelAll();
        Glide.tearDown();
    }
}
