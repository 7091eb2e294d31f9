/*
 * Shows one device's details on a screen with its own title bar, filled entirely in initView from
 * the bundle the activity was opened with. The device bean supplies the name, location text, a
 * colon-separated Bluetooth address and the battery and signal icons; the template bean is only
 * stored. initView also sets up a template list that settles on one item at a time and an image
 * dialog that closes when an item is picked. initData does nothing, and onStop closes the dialogs
 * that initView and the base class created.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.TemplateInfoAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.TemplateBean;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.utils.ScreenUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.SystemStatusUtil;
import com.ralvatro.tablecard.view.ControlItemHeightManager;
import com.ralvatro.tablecard.view.TemplateImgDialog;

public class TemplateModifyActivity extends BaseActivity{

    @BindView(R.id.relaTitle)
    RelativeLayout relaTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.imgSignal)
    ImageView imgSignal;
    @BindView(R.id.imgPower)
    ImageView imgPower;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.saveLocal)
    CheckBox saveLocal;
    @BindView(R.id.lin1)
    LinearLayout lin1;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;
    @BindView(R.id.tvLocation)
    TextView tvLocation;

    /**
     * Both stay null when the bundle or device bean is missing, and macStr also stays null when
     * the device has no Bluetooth address.
     */
    private String deskSignNumber;
    private String macStr;

    private DevBean.ListBean devBean;
    private DevTemplateBean devTemplateBean;

    private TemplateImgDialog imgDialog;

    private String devId;
    private TemplateInfoAdapter infoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_modify;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // The status bar is made translucent and the base title bar hidden, so the custom title
        // row is pushed down by the status bar height to avoid being drawn under it, with a fixed
        // height of 45dp.
        StatusBarUtil.setTranslucent(this, 0);
        titleBar.setVisibility(View.GONE);
        SystemStatusUtil.checkDeviceHasNavigationBar(this, baseView);
        RelativeLayout.LayoutParams relayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,45));
        relayout.topMargin = ScreenUtils.getStatusHeight(this);
        relaTitle.setLayoutParams(relayout);

        // The snap helper makes a fling settle on a single item; it is attached after the layout
        // manager is set on the list.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        listTemplate.setLayoutManager(new ControlItemHeightManager(this));
        pagerSnapHelper.attachToRecyclerView(listTemplate);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Without this bundle every field stays null and the views keep their layout defaults.
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null){
            devTemplateBean = bundle.getParcelable("bundle_templateBean");
            devBean = bundle.getParcelable("bundle_bean");
            if (devBean != null){
                devId = devBean.getID();
                tvName.setText(devBean.getName());
                deskSignNumber = devBean.getNumber();
                tvLocation.setText("摆放位置："+devBean.getLocationName());
                String blueToothMAC = devBean.getBluetoothMac();
                // Example: "A1B2C3" becomes "A1:B2:C3:" after the replace, and the substring drops
                // the last ':' to give "A1:B2:C3".
                if (!TextUtils.isEmpty(blueToothMAC)){
                    // insert ':' after every two characters, then drop the trailing one
                    macStr = blueToothMAC.replaceAll("(.{2})","$1:");
                    macStr = macStr.substring(0,macStr.length()-1);
                }

                // Missing values count as 0 and so show the low-power and no-signal icons; a
                // non-numeric string makes Integer.valueOf throw NumberFormatException.
                int battery = 0;
                int signal = 0;
                if (!TextUtils.isEmpty(devBean.getBatteryLevel())){
                    battery = Integer.valueOf(devBean.getBatteryLevel());
                }
                if (!TextUtils.isEmpty(devBean.getSignal())){
                    signal = Integer.valueOf(devBean.getSignal());
                }

                // 0 picks the low icon, any other value up to 27 (negatives included) the normal
                // one, and 28 or more the strong one.
                if (battery == 0){
                    imgPower.setImageResource(R.drawable.power_low);
                }else if (battery <= 27){
                    imgPower.setImageResource(R.drawable.power_nomral);
                }else{
                    imgPower.setImageResource(R.drawable.power_strong);
                }

                // 0 means no signal; -80 and above (including positive values) is strong, -81 to
                // -99 is low, and -100 or below is again no signal. For example -85 shows the low
                // icon.
                if (signal == 0){
                    imgSignal.setImageResource(R.drawable.no_signal);
                }else if (signal >= -80){
                    imgSignal.setImageResource(R.drawable.signal_strong);
                }else if (signal > -100){
                    imgSignal.setImageResource(R.drawable.signal_low);
                }else{
                    imgSignal.setImageResource(R.drawable.no_signal);
                }
            }
        }

        // Picking an item in the dialog only closes it.
        imgDialog = new TemplateImgDialog(this);
        imgDialog.setOnItemClickListener((position, item, data) -> {
            TemplateBean templateBean = (TemplateBean) item;
            imgDialog.dismiss();
        });

    }

    /**
     * Closing both dialogs when the screen is hidden keeps them from outliving their window;
     * imgDialog is set in initView, so this relies on initView having run.
     */
    @Override
    protected void onStop() {
        super.onStop();
        imgDialog.dismiss();
        loadingDialog.dismiss();
    }

}
