/*
 * Gives fragments a shared shell. The first onCreateView inflates a base layout with a title bar
 * and inserts the getLayoutView layout. It then binds the views, creates the HTTP helper and
 * loading HUD, and runs initView and then initData; later calls return that same view. Visibility
 * hints are stored and forwarded to onFragmentIsVisible once onCreate has run, and again when the
 * view is first built if the fragment was already visible.
 */
package com.ralvatro.tablecard.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.model.HttpModel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends Fragment implements DialogInterface.OnCancelListener {
    @BindView(R.id.leftIcon) public ImageView leftIcon;
    public LinearLayout baseContent;
    public LinearLayout baseView;
    @BindView(R.id.rightIcon) public ImageView rightIcon;
    @BindView(R.id.title) public TextView title;
    @BindView(R.id.titleBar) public RelativeLayout titleBar;
    public KProgressHUD loadingDialog;
    public HttpModel httpModel;
    public Bundle savedInstanceState;
    public final int SLIDE_MENU = 1;
    public final int SCAN_MENU = 2;
    private Unbinder bind;
    /**
     * With isVisible, this lets setUserVisibleHint arrive before onCreate and still reach
     * onFragmentIsVisible later.
     */
    private boolean isCreated = false;
    private boolean isVisible = false;
    private int menuIcon = 0;
    private View fragmentView;

    public abstract int getLayoutView();

    public abstract void initData();

    public abstract void initView();

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A cached view is detached from its old parent so it can be returned again without being
        // rebuilt or set up a second time.
        if (this.baseView != null) {
            ViewGroup parent = (ViewGroup) this.baseView.getParent();
            if (parent != null) {
                parent.removeView(this.baseView);
            }
        } else {
            this.baseView = (LinearLayout) layoutInflater.inflate(R.layout.base_fragment_view, viewGroup, false);
            this.baseContent = this.baseView.findViewById(R.id.base_content);
            this.fragmentView = layoutInflater.inflate(getLayoutView(), this.baseView, false);
            this.baseContent.addView(this.fragmentView);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            this.bind = ButterKnife.bind(this, this.baseView);
            this.savedInstanceState = bundle;
            this.httpModel = new HttpModel(getActivity());
            // The fragment itself is the cancel listener, so onCancel below cancels this
            // fragment's tagged OkGo requests when the HUD is cancelled.
            this.loadingDialog = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("加载中...").setCancellable(true).setCancellable(this).setGraceTime(500).setSize(160, 120).setAnimationSpeed(1).setDimAmount(0.5f);
            initView();
            initData();
            // Covers a hint that arrived before the view existed, so onFragmentIsVisible runs once
            // the views are bound.
            if (this.isVisible) {
                onFragmentIsVisible(this.isVisible);
            }
        }
        return this.baseView;
    }

    public void initTitleBar(int leftIconRes, String titleText, int rightIconRes) {
        this.title.setText(titleText);
        // A resource id of 0 leaves the icon empty.
        this.leftIcon.setImageResource(leftIconRes);
        this.rightIcon.setImageResource(rightIconRes);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.isCreated = true;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (this.isCreated) {
            onFragmentIsVisible(this.isVisible);
        }
    }

    public void onFragmentIsVisible(boolean isVisibleToUser) {
    }

    public void onCancel(DialogInterface dialogInterface) {
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Shows the keyboard from a timer thread 200 ms later; the timer cancels itself after its
     * single run.
     */
    public void openInputMethod(EditText editText) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    public void closeInputMethod() {
        // Any exception, for example when there is no focused view or no attached activity, is
        // caught and ignored.
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception unused) {
        }
    }

    public void onStop() {
        super.onStop();
        this.loadingDialog.dismiss();
    }

    public void onDestroy() {
        super.onDestroy();
        // Unbinding in onDestroy rather than when the view is destroyed matches the cached
        // baseView, whose bindings stay valid while the view is reused.
        this.bind.unbind();
    }
}
