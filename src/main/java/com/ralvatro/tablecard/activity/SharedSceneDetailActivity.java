/*
 * Shows one shared name list passed in through the intent and lets the user save it again.
 * initView fills in the name, the single/double model choice and a three-tab AB/A/B selector from
 * the list. initData turns each template setting of the list into a device row for listDev. Saving
 * posts the list to the server as an apply record plus its style record, then posts a refresh
 * event that the shared-scene list screen reloads on, and closes this screen.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.DeskSignAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.NameListBean;
import com.ralvatro.tablecard.bean.SaveNameListBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SharedSceneDetailActivity extends BaseActivity {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDouble)
    RadioButton tvDouble;
    @BindView(R.id.tvSingle)
    RadioButton tvSingle;
    @BindView(R.id.linModel)
    LinearLayout linModel;
    @BindView(R.id.tab)
    TabLayout tablayout;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;//配置模板列表
    @BindView(R.id.rela)
    RelativeLayout rela;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.listDev)
    RecyclerView listDev;//名单设备列表
    @BindView(R.id.tvSave)
    TextView tvSave;

    private NameListBean.ListBean listBean;
    /**
     * Zero-based tab index: NameListType 1, 2 or 3 selects the AB, A or B tab; it stays 0 when no
     * list was passed.
     */
    private int nameType;
    private Bundle bundle;
    /**
     * Model of the first template's table card, or null when the list has no templates.
     */
    public String devModel;
    private List<DevBean.ListBean> allDevs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shared_scene_detail;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("共享场景", Constant.Icon_Back);

        //初始化设备列表
        listDev.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) listDev.getItemAnimator();
        if (itemAnimator != null) {
            // Turning off change animations keeps rows from cross-fading when an item is updated
            // in place.
            itemAnimator.setSupportsChangeAnimations(false);
        }
        //初始化设备模板列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listTemplate.setLayoutManager(linearLayoutManager);

        // Expects the list under "bundle_bean" inside the "open_activity" bundle. Without it,
        // listBean stays null, initData draws nothing and save does nothing.
        bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            listBean = bundle.getParcelable("bundle_bean");
            if (listBean != null) {
                tvName.setText(listBean.getNameListName());
                // Example: a list of type 2 gives nameType 1, the A tab.
                nameType = listBean.getNameListType() - 1;
                // Only the first template decides the model; an empty template list leaves the
                // radio buttons and visibility as the layout defines them.
                if (listBean.getTemplateSettings().size()>0) {
                    devModel = listBean.getTemplateSettings().get(0).getTableCard().getModel();
                    // A model containing S3302D counts as single; any other model checks double
                    // and swaps the model row for the AB/A/B tabs.
                    if (devModel.contains("S3302D")) {
                        tvSingle.setChecked(true);
                        tvDouble.setChecked(false);
                    } else {
                        tvSingle.setChecked(false);
                        tvDouble.setChecked(true);
                        linModel.setVisibility(View.GONE);
                        tablayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        List<String> nameModels = new ArrayList<>();
        nameModels.add("AB");
        nameModels.add("A");
        nameModels.add("B");
        // 设置模版选择Tab内容
        for (int i = 0; i < nameModels.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_devnumber_tab, null, false);
            TextView tvNumber = linearLayout.findViewById(R.id.tvNumber);
            TextView tvTabName = linearLayout.findViewById(R.id.tvTabName);
            tvNumber.setText(nameModels.get(i));
            if (i == 0)
                tvTabName.setText("AB相同");
            else if (i == 1)
                tvTabName.setText("A面相同");
            else
                tvTabName.setText("B面相同");

            tablayout.addTab(tablayout.newTab().setCustomView(linearLayout));
        }
        // Selection happens after all three tabs exist, so nameType has to be 0 to 2.
        tablayout.getTabAt(nameType).select();
    }

    /**
     * 将名单的模板配置转换为设备列表数据集合
     */
    @Override
    public void initData() {
        if (listBean != null) {
            allDevs = new ArrayList<>();
            // Serialising the template settings and parsing them back as DevTemplateBean converts
            // them between the two bean types through their shared JSON field names.
            String templateSettings = GsonParseUtils.getInstance().toJson(listBean.getTemplateSettings());
            Type type = new TypeToken<List<DevTemplateBean>>() {
            }.getType();
            List<DevTemplateBean> templates = new Gson().fromJson(templateSettings, type);
            for (DevTemplateBean item : templates) {
                // This local listBean hides the field, so the loop leaves the passed list
                // unchanged.
                DevBean.ListBean listBean = new DevBean.ListBean();
                DevTemplateBean.TableCardBean tableCard = item.getTableCard();
                listBean.setID(tableCard.getID());
                listBean.setName(tableCard.getName());
                listBean.setSignal(tableCard.getSignal());
                listBean.setBatteryLevel(tableCard.getBatteryLevel());
                listBean.setModel(tableCard.getModel());
                listBean.setNumber(tableCard.getNumber());
                // The whole template is kept on the row as its card style, next to the copied
                // table-card fields.
                listBean.setCardStyle(item);
                allDevs.add(listBean);
            }
            DeskSignAdapter deskSignAdapter = new DeskSignAdapter(this, allDevs, 2);
            listDev.setAdapter(deskSignAdapter);
        }
    }

    @OnClick(R.id.tvSave)
    public void onViewClicked() {
        // Without a passed list there is nothing to save.
        if (listBean == null) {
            return;
        }
        // The stored user id, or an empty string when none is saved, is used both as the account
        // and as the creator.
        String account = (String) SPUtils.getInstance(this).get("sp_userId", "");
        SaveNameListBean saveNameListBean = new SaveNameListBean();
        SaveNameListBean.ApplyRecordBean applyRecord = new SaveNameListBean.ApplyRecordBean();
        applyRecord.setAccount(account);
        applyRecord.setCreater(account);
        applyRecord.setLocationID(listBean.getLocationID());
        applyRecord.setLocationName(listBean.getLocationName());
        applyRecord.setNameListType(listBean.getNameListType());
        applyRecord.setNameListName(listBean.getNameListName());
        applyRecord.setNumbers(listBean.getNumbers());

        saveNameListBean.setApplyRecord(applyRecord);
        // The style record is the list's own template settings.
        saveNameListBean.setStyleRecord(listBean.getTemplateSettings());
        String bodyContent = GsonParseUtils.getInstance().toJson(saveNameListBean);

        httpModel.post("newtablecard/newnamelistdata", bodyContent, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(SharedSceneDetailActivity.this, baseBean.getMessage());
                // Posting before finish lets the list screen below, which subscribes on the main
                // thread, reload while this one closes.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
                finish();
            }
        });
    }
}
