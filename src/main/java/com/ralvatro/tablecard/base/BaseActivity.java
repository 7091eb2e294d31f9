package com.ralvatro.tablecard.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.activity.MsgActivity;
import com.ralvatro.tablecard.activity.ScanActivity;
import com.ralvatro.tablecard.model.HttpModel;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.view.PermisssionDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    public RelativeLayout baseView;
    public Bundle savedInstanceState;
    LinearLayout baseContent;
    @BindView(R.id.leftIcon) public ImageView leftIcon;
    @BindView(R.id.rightIcon) public ImageView rightIcon;
    @BindView(R.id.title) public TextView title;
    @BindView(R.id.titleBar) public RelativeLayout titleBar;
    @BindView(R.id.rightTv) public TextView rightTv;
    public KProgressHUD loadingDialog;
    public HttpModel httpModel;
    private Unbinder bind;
    private EditText currentEdit;
    private int leftIconStyle;
    private int rightIconStyle;
    private AppSettingsDialog settingsDialog;

    public abstract void initData();

    public abstract void initView();

    public void onPermissionsGranted(int i, List<String> list) {
    }

    public void onRationaleAccepted(int i) {
    }

    public abstract int getLayoutId();

    public void openDrawerLayout() {
    }

    public void showMenuActivity() {
    }

    /**
     * The base view must be attached before setContentView runs. That override inflates into
     * baseContent and binds the title bar fields, so initView can use them.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        savedInstanceState = bundle;
        MainApplication mainApplication = MainApplication.getInstance();
        mainApplication.addActivity(this);
        // Window.FEATURE_CONTENT_TRANSITIONS
        getWindow().requestFeature(12);
        ((FrameLayout) findViewById(android.R.id.content)).addView(baseView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.base_view, null, false));
        this.baseContent = (LinearLayout) baseView.findViewById(R.id.base_content);
        // 32 is SOFT_INPUT_ADJUST_RESIZE, so the layout shrinks while the keyboard is shown.
        getWindow().setSoftInputMode(32);
        setContentView(getLayoutId());
        this.httpModel = new HttpModel(this);
        // Cancelling the HUD cancels every OkGo request tagged with this activity.
        loadingDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("加载中...").setCancellable(true).setCancellable(dialogInterface -> OkGo.getInstance().cancelTag(this)).setGraceTime(500).setSize(160, 120).setAnimationSpeed(1).setDimAmount(0.5f);
        // Touches on the base view move focus off any EditText and hide the keyboard. Returning
        // false leaves the event unconsumed.
        baseView.setOnTouchListener((view, motionEvent) -> {
            baseView.setFocusable(true);
            baseView.setFocusableInTouchMode(true);
            closeInputMethod();
            return false;
        });
        initView();
        initData();
    }

    /**
     * Every call resets the shared Resources to a default Configuration, so system settings such
     * as font scale never reach this app's layouts.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Inflates the subclass layout into baseContent and binds against baseView, which holds both
     * the title bar and the content.
     */
    public void setContentView(int i) {
        this.baseContent.addView(LayoutInflater.from(this).inflate(i, this.baseContent, false));
        this.bind = ButterKnife.bind(this, this.baseView);
    }

    /**
     * Style 1 shows the mine icon and 2 shows back. Any other value leaves the old image but is
     * still stored and drives clicks on leftIcon.
     */
    public void setTitle(String str, int i) {
        this.title.setText(str);
        this.leftIconStyle = i;
        if (i == 1) {
            this.leftIcon.setImageResource(R.drawable.mine);
        } else if (i == 2) {
            this.leftIcon.setImageResource(R.drawable.back);
        }
    }

    /**
     * 8 is GONE and 0 is VISIBLE. Style 1 shows more, 3 shows scan, and anything else clears the
     * image.
     */
    public void setRightIcon(int i) {
        if (this.titleBar.getVisibility() == 8) {
            this.titleBar.setVisibility(0);
        }
        this.rightIconStyle = i;
        if (i == 1) {
            this.rightIcon.setImageResource(R.drawable.more);
        } else if (i != 3) {
            this.rightIcon.setImageResource(0);
        } else {
            this.rightIcon.setImageResource(R.drawable.scan);
        }
    }

    /**
     * A style of 0 hides that icon. Right style 4 shows the message icon, and values the switch
     * does not list clear the right image.
     */
    public void setTitleBar(String str, int i, int i2) {
        if (this.titleBar.getVisibility() == 8) {
            this.titleBar.setVisibility(0);
        }
        if (i == 0) {
            this.leftIcon.setVisibility(8);
        } else {
            this.leftIcon.setVisibility(0);
        }
        if (i2 == 0) {
            this.rightIcon.setVisibility(8);
        } else {
            this.rightIcon.setVisibility(0);
        }
        this.title.setText(str);
        this.leftIconStyle = i;
        if (i == 1) {
            this.leftIcon.setImageResource(R.drawable.mine);
        } else if (i == 2) {
            this.leftIcon.setImageResource(R.drawable.back);
        }
        this.rightIconStyle = i2;
        if (i2 == 1) {
            this.rightIcon.setImageResource(R.drawable.more);
        } else if (i2 != 3) {
            if (i2 != 4) {
                this.rightIcon.setImageResource(0);
            } else {
                this.rightIcon.setImageResource(R.drawable.message);
            }
        } else {
            this.rightIcon.setImageResource(R.drawable.scan);
        }
    }

    /**
     * Clicks on leftIcon and rightIcon reach here through the listeners set in
     * BaseActivity_ViewBinding.
     */
    @OnClick({2131230994, 2131231155})
    public void onParentViewClicked(View view) {
        // Left: 1 opens the drawer and 2 finishes. Right: 1 shows the menu, 3 opens scanning and 4
        // opens messages. Other styles do nothing.
        int id = view.getId();
        if (id != R.id.leftIcon) {
            if (id == R.id.rightIcon) {
                int i = this.rightIconStyle;
                if (i == 1) {
                    showMenuActivity();
                } else if (i != 3) {
                    if (i == 4) {
                        IntentUtil.get().goActivity(this, MsgActivity.class);
                    }
                } else {
                    intentScanActivity();
                }
            }
        } else if (this.leftIconStyle == 1) {
            openDrawerLayout();
        } else if (this.leftIconStyle == 2) {
            finish();
        }
    }

    public void intentScanActivity() {
        IntentUtil.get().goActivity(this, ScanActivity.class);
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr, this);
    }

    /**
     * Request codes 1 to 4 each get their own settings dialog text, but only when a permission is
     * permanently denied. Otherwise only code 3 closes the screen.
     */
    public void onPermissionsDenied(int i, List<String> list) {
        String str = "必要权限";
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            if (i == 1) {
                this.settingsDialog = PermisssionDialog.createDialog(this, 1, str, "搜索蓝牙设备需授权定位权限");
            } else if (i == 2) {
                this.settingsDialog = PermisssionDialog.createDialog(this, 2, str, "需要SD卡权限");
            } else if (i == 3) {
                this.settingsDialog = PermisssionDialog.createDialog(this, 3, str, "扫描二维码需要相机权限");
            } else if (i == 4) {
                this.settingsDialog = PermisssionDialog.createDialog(this, 4, str, "需要电话通讯权限");
            }
        } else if (i != 1 && i == 3) {
            finish();
        }
    }

    public void onRationaleDenied(int i) {
        if (i != 1 && i == 3) {
            finish();
        }
    }

    /**
     * Each call starts a new Timer and asks for the keyboard 200 ms later, on the timer's thread.
     * The Timer is cancelled (its thread ended) once it has run.
     */
    public void openInputMethod(EditText editText) {
        try {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 0);
                    }
                    timer.cancel();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears focus from the last EditText tracked by isShouldHideKeyBord before hiding. Returns
     * false if there is no focused view or no input service. Flag 2 is HIDE_NOT_ALWAYS.
     */
    public boolean closeInputMethod() {
        EditText editText = this.currentEdit;
        if (editText != null) {
            editText.clearFocus();
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            if (inputMethodManager == null || getCurrentFocus() == null) {
                return false;
            }
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks only ACTION_DOWN (0). The event is always passed on.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0 && isShouldHideKeyBord(getCurrentFocus(), motionEvent)) {
            closeInputMethod();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * True when the focused view is an EditText and the touch falls outside its bounds, which are
     * exclusive. Example: an EditText at (20,100) sized 200x50 keeps the keyboard for a touch at
     * (120,130) and hides it for one at (120,160). The EditText is also remembered in currentEdit.
     */
    protected boolean isShouldHideKeyBord(View view, MotionEvent motionEvent) {
        if (view instanceof EditText) {
            this.currentEdit = (EditText) view;
            int[] iArr = new int[2];
            iArr[0] = 0;
            iArr[1] = 0;
            view.getLocationInWindow(iArr);
            int i = iArr[1];
            int height = view.getHeight() + i;
            int width = view.getWidth() + iArr[0];
            if (((float) iArr[0]) < motionEvent.getX() && motionEvent.getX() < ((float) width)) {
                if (((float) i) < motionEvent.getY() && motionEvent.getY() < ((float) height)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
    }

    protected void onStop() {
        super.onStop();
        loadingDialog.dismiss();
    }

    /**
     * Cancels this activity's pending OkGo requests and releases the view bindings. unbind throws
     * if it runs twice.
     */
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        this.bind.unbind();
        MainApplication.getInstance().removeActivity(this);
    }
}
