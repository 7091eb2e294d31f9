/*
 * Shows one table-card device passed in through the intent: its name, area, gateway, Bluetooth
 * MAC, and battery and signal icons. It hosts a CheckTemplateFragment declared in the layout and
 * drives it through setBundle and setTabPosition. A two-level menu swaps a top row for a single or
 * double sub-row, and each leaf button picks tab position 0 to 3 on the fragment. When the device
 * bean carries no gateway, the gateway name is fetched from the server instead. initData uses the
 * fragment looked up in initView, so initView must run first, and the Bluetooth connection is
 * dropped when the activity is destroyed.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevDetailBean;
import com.ralvatro.tablecard.fragment.CheckTemplateFragment;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.BleUtil;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.ScreenUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;

public class CheckSingleTableCardActivity extends BaseActivity {
    @BindView(R.id.relaTitle)
    RelativeLayout relaTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    /**
     * Intent bundle, handed to the fragment unchanged and also the source of listBean.
     */
    private Bundle bundle;
    private DevBean.ListBean listBean;
    @BindView(R.id.imgSignal)
    ImageView imgSignal;
    @BindView(R.id.imgPower)
    ImageView imgPower;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvMac)
    TextView tvMac;
    @BindView(R.id.tvGateway)
    TextView tvGateway;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.tvSingle)
    TextView tvSingle;
    @BindView(R.id.tvSingleA)
    TextView tvSingleA;
    @BindView(R.id.tvSingleB)
    TextView tvSingleB;
    @BindView(R.id.tvDouble)
    TextView tvDouble;
    @BindView(R.id.tvSame)
    TextView tvSame;
    @BindView(R.id.tvDifferent)
    TextView tvDifferent;
    @BindView(R.id.linTopLevel)
    LinearLayout linTopLevel;
    @BindView(R.id.linSignal)
    LinearLayout linSignal;
    @BindView(R.id.linDouble)
    LinearLayout linDouble;
    @BindView(R.id.tab)
    CardView tab;
    private CheckTemplateFragment fragment;
    /**
     * Last leaf picked: tvSame 0, tvDifferent 1, tvSingleA 2, tvSingleB 3; the top-level and back
     * buttons leave it unchanged.
     */
    public int tabPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_info;
    }

    @Override
    public void initView() {
        // With a fully transparent status bar the content draws beneath it, so the custom title
        // below is pushed down by the status bar height.
        StatusBarUtil.setTranslucent(this, 0);
        // The base title bar is hidden and relaTitle takes its place, at a fixed height of 45dp.
        titleBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 45));
        layoutParams.topMargin = ScreenUtils.getStatusHeight(this);
        relaTitle.setLayoutParams(layoutParams);
        // The fragment is part of the inflated layout, so it is found by id rather than added in a
        // transaction.
        fragment = (CheckTemplateFragment) getSupportFragmentManager().findFragmentById(R.id.CheckTemplateFragment);
    }

    @Override
    public void initData() {
        // Requires the intent to carry a bundle under "open_activity" holding the device bean
        // under "bundle_bean"; without it the next line fails on null.
        bundle = getIntent().getBundleExtra("open_activity");
        fragment.setBundle(bundle);
        // The fragment starts on tab 0, which matches the tvSame choice in onViewClicked.
        fragment.setTabPosition(0);
        listBean = bundle.getParcelable("bundle_bean");
        tvName.setText(listBean.getName());
        tvLocation.setText("摆放区域：" + listBean.getLocationName());
        // A gateway object on the bean is shown directly, with a placeholder text when its name is
        // empty; only a missing gateway triggers the network lookup.
        if (listBean.getGateway()!=null){
            tvGateway.setText("网关名称：" + (!TextUtils.isEmpty(listBean.getGateway().getName()) ? listBean.getGateway().getName() : "暂无"));
        }else {
            getDevDetail();
        }
        tvMac.setText("设备MAC：" + (!TextUtils.isEmpty(listBean.getBluetoothMac()) ? listBean.getBluetoothMac() : "暂无"));
        // 0 stands for a missing reading and hides the icon below. Integer.valueOf throws
        // NumberFormatException on a non-numeric string.
        int level = 0;
        int signal = 0;
        if (!TextUtils.isEmpty(listBean.getBatteryLevel())) {
            level = Integer.valueOf(listBean.getBatteryLevel());
        }
        if (!TextUtils.isEmpty(listBean.getSignal())) {
            signal = Integer.valueOf(listBean.getSignal());
        }
        if (level == 0) {
            imgPower.setVisibility(View.GONE);
        } else {
            // Battery bands: below 27 is low, 27–28 is normal, 29 and up is strong; for example,
            // 28 fails the first test and passes "< 29", giving the normal icon.
            if (level < 27) {
                imgPower.setImageResource(R.drawable.power_low);
            } else if (level < 29) {
                imgPower.setImageResource(R.drawable.power_nomral);
            } else {
                imgPower.setImageResource(R.drawable.power_strong);
            }
        }
        if (signal == 0) {
            imgSignal.setVisibility(View.GONE);
        } else {
            // Signal bands: -80 and above is strong, -99 to -81 is normal, -100 and below is low;
            // for example, -90 fails ">= -80" and passes "> -100", giving normal.
            if (signal >= -80) {
                imgSignal.setImageResource(R.drawable.signal_strong);
            } else if (signal > -100) {
                imgSignal.setImageResource(R.drawable.signal_normal);
            } else {
                imgSignal.setImageResource(R.drawable.signal_low);
            }
        }
    }

    /**
     * Handles every menu button in one place; the listeners are attached by the view binding.
     */
    @OnClick({R.id.back, R.id.tvSingle, R.id.tvSingleA, R.id.tvSingleB, R.id.tvDouble, R.id.tvSame, R.id.tvDifferent,R.id.imgBack})
    public void onViewClicked(View view) {
        // All four leaf highlights are reset before the switch, so after a leaf click only that
        // leaf is highlighted. Any other button here also clears the highlight without changing
        // tabPosition.
        tvSingleA.setBackground(null);
        tvSingleB.setBackground(null);
        tvSame.setBackground(null);
        tvDifferent.setBackground(null);
        tvSingleA.setTextColor(getResources().getColor(R.color.blackTv));
        tvSingleB.setTextColor(getResources().getColor(R.color.blackTv));
        tvSame.setTextColor(getResources().getColor(R.color.blackTv));
        tvDifferent.setTextColor(getResources().getColor(R.color.blackTv));
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imgBack:
                // Going back shows the top row again and hides both sub-rows along with the back
                // icon itself.
                linTopLevel.setVisibility(View.VISIBLE);
                linSignal.setVisibility(View.GONE);
                linDouble.setVisibility(View.GONE);
                imgBack.setVisibility(View.GONE);
                break;
            case R.id.tvSingle:
                linSignal.setVisibility(View.VISIBLE);
                linTopLevel.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSingleA:
                // Stored in the field as well as sent to the fragment, so the current choice can
                // be read later from tabPosition.
                tabPosition = 2;
                fragment.setTabPosition(tabPosition);
                tvSingleA.setTextColor(getResources().getColor(R.color.white));
                tvSingleA.setBackgroundResource(R.drawable.bg_fabe00_rect);
                break;
            case R.id.tvSingleB:
                tabPosition = 3;
                fragment.setTabPosition(tabPosition);
                tvSingleB.setTextColor(getResources().getColor(R.color.white));
                tvSingleB.setBackgroundResource(R.drawable.bg_fabe00_rect);
                break;
            case R.id.tvDouble:
                linDouble.setVisibility(View.VISIBLE);
                linTopLevel.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSame:
                tabPosition = 0;
                fragment.setTabPosition(tabPosition);
                tvSame.setTextColor(getResources().getColor(R.color.white));
                tvSame.setBackgroundResource(R.drawable.bg_fabe00_rect);

                break;
            case R.id.tvDifferent:
                tabPosition = 1;
                fragment.setTabPosition(tabPosition);
                tvDifferent.setTextColor(getResources().getColor(R.color.white));
                tvDifferent.setBackgroundResource(R.drawable.bg_fabe00_rect);
                break;
        }

    }

    /**
     * Queries the node-link endpoint with the device number as "devui" and writes the returned
     * GWOID into the gateway line, or the placeholder when it is empty.
     */
    private void getDevDetail() {
        HttpParams params = new HttpParams();
        params.put("devui", listBean.getNumber());
        httpModel.get("newtablecard/table-link-node", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                // The anonymous TypeToken subclass keeps the generic BaseBean<DevDetailBean> type,
                // which Gson needs to build the nested payload.
                Type type = new TypeToken<BaseBean<DevDetailBean>>() {
                }.getType();
                DevDetailBean detailBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                tvGateway.setText("网关名称：" + (!TextUtils.isEmpty(detailBean.getGWOID()) ? detailBean.getGWOID() : "暂无"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects through the shared BleUtil instance when the screen goes away.
        BleUtil.getInstance(this).disConnect();
    }
}
