/*
 * Hosts the screen that checks the table cards of a name list, opened either for an existing list
 * passed in the "open_activity" bundle or for a new one with no bundle. initView reads the bundle
 * to pick the starting tab and the device model, then builds three tabs (AB, A, B); each tab gets
 * a CheckedDevFragment carrying its position, the same list bean and the shared flag. The model
 * buttons, the model panel and EventBus clear and save events work on the shared state in devModel
 * and tabPosition. Whenever a list is shared and the user is not a manager, paging, tab touches,
 * model changes, the back image and name editing are all locked.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.TabAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.NameListBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.fragment.CheckedDevFragment;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.ralvatro.tablecard.view.ScrollViewPager;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckTableCardActivity extends BaseActivity implements ConfirmPopupWindow.OnConfigWindowClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.edName)
    public EditText edName;
    @BindView(R.id.tab)
    TabLayout tablayout;
    @BindView(R.id.vp)
    ScrollViewPager vp;
    @BindView(R.id.tvSingle)
    RadioButton tvSingle;
    @BindView(R.id.tvDouble)
    RadioButton tvDouble;
    @BindView(R.id.linModel)
    LinearLayout linModel;

    private Bundle bundle;
    /**
     * Stays null when the activity opens without a bundle or bean, which marks a new list: back
     * then posts a save event instead of finishing.
     */
    private NameListBean.ListBean listBean;
    /**
     * Read together with userRole in the check isShared && userRole != ROLE_MANAGER, which puts
     * the screen into read-only mode.
     */
    private boolean isShared;
    private int userRole;
    /**
     * Starts as S3300D, is replaced by the first template's model when a list is opened, and is
     * overwritten by the two model buttons.
     */
    public String devModel = "S3300D";

    private ConfirmPopupWindow confirmWindow;

    /**
     * Index of the selected tab (0 AB, 1 A, 2 B), kept current by the tab listener below.
     */
    public int tabPosition;
    /**
     * The list type shifted to a zero-based tab index, for example type 2 gives 1, the A tab.
     */
    public static int nameType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_table_card;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("智能电子桌牌", Constant.Icon_Back);
        tabPosition = 0;

        bundle = getIntent().getBundleExtra("open_activity");
        // Falls back to role 0 when no role is stored.
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        if (bundle != null) {
            isShared = bundle.getBoolean("bundle_isShared", false);
            listBean = bundle.getParcelable("bundle_bean");
            if (listBean != null) {
                edName.setText(listBean.getNameListName());
                nameType = listBean.getNameListType() - 1;
                tabPosition = nameType;
                // Only the first template setting's model is used; an empty list keeps the S3300D
                // default.
                if (listBean.getTemplateSettings().size() > 0) {
                    devModel = listBean.getTemplateSettings().get(0).getTableCard().getModel();
                }
            }
        }

        // Passes false for a shared list viewed by a non-manager, so the pager cannot be swiped to
        // another tab.
        vp.setScanScroll(!(isShared && userRole != Constant.ROLE_MANAGER));

        confirmWindow = new ConfirmPopupWindow(this, "确定", "取消");
        confirmWindow.setOnConfigWindowClickListener(this);

        List<String> titles = new ArrayList<>();
        titles.add("AB");
        titles.add("A");
        titles.add("B");

        // Builds each page's fragment on demand, passing its position together with the same
        // listBean and isShared, so every tab works on the same list.
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), titles, position -> {
            Bundle bundle = new Bundle();
            CheckedDevFragment fragment = new CheckedDevFragment();
            bundle.putInt("bundle_position", position);
            bundle.putParcelable("bundle_bean", listBean);
            bundle.putBoolean("bundle_isShared", isShared);
            fragment.setArguments(bundle);
            return fragment;
        });
        vp.setAdapter(tabAdapter);
        // The tabs are created here from the adapter's titles, so the custom-view loop below must
        // run after this call.
        tablayout.setupWithViewPager(vp);

        //设置自定义的View
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                LinearLayout tabView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_devnumber_tab, null, false);
                TextView tvNumber = tabView.findViewById(R.id.tvNumber);
                TextView tvTabName = tabView.findViewById(R.id.tvTabName);
                tab.setCustomView(tabView);
                tvNumber.setText(titles.get(i));
                if (i == 0) {
                    tvTabName.setText("AB相同");
                } else if (i == 1) {
                    tvTabName.setText("A面相同");
                } else {
                    tvTabName.setText("B面相同");
                }
                // shared scenes block tab switching for non-admin users
                tabView.setOnTouchListener((v, event) -> {
                    // Returning true consumes the touch, so the tab never sees the click.
                    if (isShared && userRole != Constant.ROLE_MANAGER) {
                        return true;
                    }
                    return false;
                });
            }
        }

        // Added before the saved tab is selected so that selection also flows into tabPosition.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after the listener is added, so selecting the saved tab also updates tabPosition.
        tablayout.getTabAt(tabPosition).select();
    }

    @Override
    public void initData() {
        // The model buttons show the model read from an opened list (S3300D for a new one).
        tvDouble.setChecked(!"S3302D".equals(devModel));
        tvSingle.setChecked("S3302D".equals(devModel));
        // The screen always starts with the model panel hidden and the tabs shown.
        linModel.setVisibility(View.GONE);
        tablayout.setVisibility(View.VISIBLE);
        // Sticky, so subscribers that register later, such as fragments still being created, still
        // receive the clear request.
        EventBus.getDefault().postSticky(new EventBean(Constant.Event_ClearData));
        if (isShared && userRole != Constant.ROLE_MANAGER) {
            imgBack.setVisibility(View.GONE);
            // Both focus flags are cleared so the name cannot be edited by touch or by keyboard.
            edName.setFocusable(false);
            edName.setFocusableInTouchMode(false);
        }
    }

    /**
     * Receives the clicks that the generated binding routes from these four views.
     */
    @OnClick({R.id.leftIcon, R.id.tvSingle, R.id.tvDouble, R.id.imgBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                // A new list posts a save event and does not finish here; an existing list just
                // closes.
                if (listBean == null) {
                    EventBus.getDefault().post(new EventBean(Constant.Event_SAVE_SCENE));
                } else {
                    finish();
                }
                break;
            case R.id.tvSingle:
                if (isShared && userRole != Constant.ROLE_MANAGER) {
                    return;
                }
                // Choosing S3302D forces the AB tab and clears fragment data before the model is
                // stored.
                tablayout.getTabAt(0).select();
                tvDouble.setChecked(false);
                EventBus.getDefault().postSticky(new EventBean(Constant.Event_ClearData));
                devModel = "S3302D";
                break;
            case R.id.tvDouble:
                if (isShared && userRole != Constant.ROLE_MANAGER) {
                    return;
                }
                // Choosing S3300D hides the model panel and brings back the tabs and back image,
                // then clears the data.
                tvSingle.setChecked(false);
                linModel.setVisibility(View.GONE);
                tablayout.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
                EventBus.getDefault().postSticky(new EventBean(Constant.Event_ClearData));
                devModel = "S3300D";
                break;
            case R.id.imgBack:
                if (isShared && userRole != Constant.ROLE_MANAGER) {
                    return;
                }
                // Opens the model panel in place of the tabs and hides itself until a model is
                // chosen.
                linModel.setVisibility(View.VISIBLE);
                tablayout.setVisibility(View.GONE);
                imgBack.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons dismiss the popup; only cancel also closes the activity.
     */
    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        if (view.getId() == R.id.tvCancel) {
            finish();
        }
    }

    /**
     * Fetches cards with an empty locationId and query, and collects the names of those whose ID
     * matches a template card in listBean and whose state is not 1. Each name is preceded by a
     * full-width comma, so for cards X and Y the buffer holds "，X，Y" and substring(1) leaves
     * "X，Y". A card matching two templates is listed twice. The dialog is shown only when at least
     * one name was found.
     */
    private void getDeskSignList() {
        HttpParams params = new HttpParams();
        params.put("locationId", "");
        params.put("query", "");
        httpModel.get("newtablecard/getbylocation", params, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                List<DevBean.ListBean> signs = devBean.getList();
                StringBuffer stringBuffer = new StringBuffer();
                for (DevBean.ListBean sign : signs) {
                    for (DevTemplateBean devTemplateBean : listBean.getTemplateSettings()) {
                        if (sign.getID().equals(devTemplateBean.getTableCard().getID())) {
                            if (sign.getTableCardState() != 1) {
                                stringBuffer.append("，");
                                stringBuffer.append(sign.getName());
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    confirmWindow.show("温馨提示",
                            "　　发现本场景内的部分桌牌未入网，请检查无线网关工作是否正常或者将未入网的桌牌重置入网！",
                            "未入网桌牌：" + stringBuffer.toString().substring(1));
                }
            }
        });
    }

    /**
     * Mirrors the title-bar back icon: a new list posts the save event, an existing list finishes.
     */
    @Override
    public void onBackPressed() {
        if (listBean == null) {
            EventBus.getDefault().post(new EventBean(Constant.Event_SAVE_SCENE));
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed on stop so the popup does not stay attached to a window that is no longer
        // visible.
        confirmWindow.dismiss();
    }
}
