/*
 * Supplies a common activity shell. onCreate inflates a base layout holding a title bar and places
 * each subclass's getLayoutId layout inside its content area. It then binds the title bar views,
 * builds an HTTP helper and a loading HUD, and calls initView and then initData. The icon styles
 * passed to setTitle, setRightIcon or setTitleBar are stored and later decide what
 * onParentViewClicked does. Touches outside a focused EditText close the keyboard, and
 * EasyPermissions results lead to settings dialogs or to finishing the screen, while onDestroy
 * cancels this activity's OkGo requests, unbinds the views and removes the activity from the
 * application's list.
 */
package com.ralvatro.tablecard.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
    /**
     * Root inflated from base_view and added to the window content; ButterKnife binds against it,
     * so the title bar views must live inside it.
     */
    public RelativeLayout baseView;
    public Bundle savedInstanceState;
    /**
     * Container inside baseView that receives the subclass layout; setContentView needs it
     * assigned first.
     */
    LinearLayout baseContent;
    @BindView(R.id.leftIcon) public ImageView leftIcon;
    @BindView(R.id.rightIcon) public ImageView rightIcon;
    @BindView(R.id.title) public TextView title;
    @BindView(R.id.titleBar) public RelativeLayout titleBar;
    @BindView(R.id.rightTv) public TextView rightTv;
    public KProgressHUD loadingDialog;
    public HttpModel httpModel;
    private Unbinder bind;
    /**
     * Last EditText that isShouldHideKeyBord saw holding focus; closeInputMethod clears its focus.
     */
    private EditText currentEdit;
    /**
     * Stored left and right styles select the click action in onParentViewClicked: 1 and 2 on the
     * left, 1, 3 and 4 on the right.
     */
    private int leftIconStyle;
    private int rightIconStyle;
    /**
     * Holds the dialog built in onPermissionsDenied for a permanently denied request.
     */
    private AppSettingsDialog settingsDialog;

    public abstract void initData();

    /**
     * Runs at the end of onCreate, after binding and before initData, so the title bar and content
     * views can already be used here.
     */
    public abstract void initView();

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void onRationaleAccepted(int requestCode) {
    }

    public abstract int getLayoutId();

    /**
     * Called for left style 1; does nothing unless overridden.
     */
    public void openDrawerLayout() {
    }

    /**
     * Called for right style 1; does nothing unless overridden.
     */
    public void showMenuActivity() {
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        savedInstanceState = bundle;
        MainApplication.getInstance().addActivity(this);
        // A window feature must be requested before any content is added, or the framework throws,
        // so this precedes the addView below.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        ((FrameLayout) findViewById(android.R.id.content)).addView(baseView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.base_view, null, false));
        // Must be set before setContentView, whose override adds the subclass layout into this
        // container.
        this.baseContent = baseView.findViewById(R.id.base_content);
        // The window pans so the focused field stays in view while the keyboard is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Goes through the override below, so the layout lands inside baseContent rather than
        // replacing the title bar shell.
        setContentView(getLayoutId());
        this.httpModel = new HttpModel(this);
        // Cancelling the HUD cancels the OkGo requests tagged with this activity; the 500 ms grace
        // time keeps it hidden for requests that finish sooner.
        loadingDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("加载中...").setCancellable(true).setCancellable(dialogInterface -> OkGo.getInstance().cancelTag(this)).setGraceTime(500).setSize(160, 120).setAnimationSpeed(1).setDimAmount(0.5f);
        // A touch that reaches the shell makes it focusable so it can take focus from an input
        // field, then hides the keyboard; returning false leaves the touch unconsumed.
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
     * Each call resets the configuration to defaults, including a font scale of 1, and applies it,
     * so text sizes ignore the system font size setting.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void setContentView(int layoutResID) {
        // Inflates with baseContent as parent only for layout params and attaches the view by
        // hand. Binding afterwards against baseView finds the title bar and the content views
        // together. Each call replaces bind, so onDestroy undoes only the last binding.
        this.baseContent.addView(LayoutInflater.from(this).inflate(layoutResID, this.baseContent, false));
        this.bind = ButterKnife.bind(this, this.baseView);
    }

    public void setTitle(String titleText, int leftStyle) {
        this.title.setText(titleText);
        // Style 1 shows the mine image and 2 the back image; any other value keeps the current
        // image but is still stored, so a click on the left icon then does nothing.
        this.leftIconStyle = leftStyle;
        if (leftStyle == 1) {
            this.leftIcon.setImageResource(R.drawable.mine);
        } else if (leftStyle == 2) {
            this.leftIcon.setImageResource(R.drawable.back);
        }
    }

    /**
     * Shows the title bar. Style 1 shows more, 3 shows scan, and anything else clears the
     * image.
     */
    public void setRightIcon(int rightStyle) {
        if (this.titleBar.getVisibility() == View.GONE) {
            this.titleBar.setVisibility(View.VISIBLE);
        }
        // Stored so onParentViewClicked dispatches on this style; this method has no case for 4,
        // so 4 clears the image here.
        this.rightIconStyle = rightStyle;
        if (rightStyle == 1) {
            this.rightIcon.setImageResource(R.drawable.more);
        } else if (rightStyle != 3) {
            this.rightIcon.setImageResource(0);
        } else {
            this.rightIcon.setImageResource(R.drawable.scan);
        }
    }

    public void setTitleBar(String titleText, int leftStyle, int rightStyle) {
        if (this.titleBar.getVisibility() == View.GONE) {
            this.titleBar.setVisibility(View.VISIBLE);
        }
        // A style of 0 hides the icon instead of leaving an empty image. Example:
        // setTitleBar("Orders", 2, 0) shows a back icon that finishes the activity and no right
        // icon.
        if (leftStyle == 0) {
            this.leftIcon.setVisibility(View.GONE);
        } else {
            this.leftIcon.setVisibility(View.VISIBLE);
        }
        if (rightStyle == 0) {
            this.rightIcon.setVisibility(View.GONE);
        } else {
            this.rightIcon.setVisibility(View.VISIBLE);
        }
        this.title.setText(titleText);
        this.leftIconStyle = leftStyle;
        if (leftStyle == 1) {
            this.leftIcon.setImageResource(R.drawable.mine);
        } else if (leftStyle == 2) {
            this.leftIcon.setImageResource(R.drawable.back);
        }
        this.rightIconStyle = rightStyle;
        if (rightStyle == 1) {
            this.rightIcon.setImageResource(R.drawable.more);
        } else if (rightStyle != 3) {
            // Style 4 shows the message image, and a click then opens MsgActivity.
            if (rightStyle != 4) {
                this.rightIcon.setImageResource(0);
            } else {
                this.rightIcon.setImageResource(R.drawable.message);
            }
        } else {
            this.rightIcon.setImageResource(R.drawable.scan);
        }
    }

    @OnClick({R.id.leftIcon, R.id.rightIcon})
    public void onParentViewClicked(View view) {
        // Left icon: style 1 calls openDrawerLayout, 2 finishes. Right icon: 1 calls
        // showMenuActivity, 3 opens the scanner, 4 opens MsgActivity; any other stored style does
        // nothing.
        int id = view.getId();
        if (id != R.id.leftIcon) {
            if (id == R.id.rightIcon) {
                int rightStyle = this.rightIconStyle;
                if (rightStyle == 1) {
                    showMenuActivity();
                } else if (rightStyle != 3) {
                    if (rightStyle == 4) {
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

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String title = "必要权限";
        // A settings dialog is built only when a permission was permanently denied, with one
        // message per request code from 1 to 4; other codes leave settingsDialog unchanged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == 1) {
                this.settingsDialog = PermisssionDialog.createDialog(this, 1, title, "搜索蓝牙设备需授权定位权限");
            } else if (requestCode == 2) {
                this.settingsDialog = PermisssionDialog.createDialog(this, 2, title, "需要SD卡权限");
            } else if (requestCode == 3) {
                this.settingsDialog = PermisssionDialog.createDialog(this, 3, title, "扫描二维码需要相机权限");
            } else if (requestCode == 4) {
                this.settingsDialog = PermisssionDialog.createDialog(this, 4, title, "需要电话通讯权限");
            }
        } else if (requestCode == 3) {
            finish();
        }
    }

    public void onRationaleDenied(int requestCode) {
        // Declining the rationale for request 3 also finishes, as in onPermissionsDenied.
        if (requestCode == 3) {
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
                    // Runs on the timer thread, not the main thread; a missing input service is
                    // skipped.
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
     * false if there is no focused view or no input service.
     */
    public boolean closeInputMethod() {
        if (this.currentEdit != null) {
            this.currentEdit.clearFocus();
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view supplies the window token, so with no focused view nothing can be
            // hidden.
            if (inputMethodManager == null || getCurrentFocus() == null) {
                return false;
            }
            // HIDE_NOT_ALWAYS leaves a keyboard that was forced open visible; the returned flag
            // tells whether the keyboard was hidden.
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks only ACTION_DOWN. The event is always passed on.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isShouldHideKeyBord(getCurrentFocus(), motionEvent)) {
            closeInputMethod();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch, in window coordinates,
     * lies outside its bounds. Example: a field at window position (100, 200) sized 300 by 50
     * spans x 100 to 400 and y 200 to 250; a touch at (150, 220) gives false, one at (150, 260)
     * gives true. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    protected boolean isShouldHideKeyBord(View view, MotionEvent motionEvent) {
        if (view instanceof EditText) {
            // Recorded before the bounds test so closeInputMethod can clear this field's focus.
            this.currentEdit = (EditText) view;
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + location[0];
            if (location[0] < motionEvent.getX() && motionEvent.getX() < right) {
                if (top < motionEvent.getY() && motionEvent.getY() < bottom) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void onStop() {
        super.onStop();
        // A HUD still showing is dismissed once the activity is no longer visible.
        loadingDialog.dismiss();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity before unbinding, then removes the
        // activity from the application's list, undoing the addActivity call in onCreate.
        OkGo.getInstance().cancelTag(this);
        this.bind.unbind();
        MainApplication.getInstance().removeActivity(this);
    }
}
