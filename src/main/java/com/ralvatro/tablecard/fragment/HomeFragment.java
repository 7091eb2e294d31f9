/*
 * Runs the home screen: a paged list of desk signs from "newtablecard/getbylocationpagedmine", the
 * counts of areas, templates, name signs and gateways, and a prompt when online gateways still
 * have no name. initView must run before the loaders, because their callbacks use the confirm
 * popup and the EventBus registration it sets up. Every list load, whether it succeeds or fails,
 * then reloads the template count and the home counts, and its onComplete ends the pull refresh.
 * The fields pageIndex, isLoadMore, allList, adapter and the last clicked row are shared between
 * the network callbacks, the refresh listeners and onEvent. Deletes and outside changes come back
 * in through onEvent rather than by editing the list directly.
 */
package com.ralvatro.tablecard.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.MainActivity;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.activity.AddDeskSignActivity;
import com.ralvatro.tablecard.activity.CheckSingleTableCardActivity;
import com.ralvatro.tablecard.activity.CreateLocationActivity;
import com.ralvatro.tablecard.activity.CreateTemplateActivity;
import com.ralvatro.tablecard.activity.GatewayActivity;
import com.ralvatro.tablecard.activity.HelpActivity;
import com.ralvatro.tablecard.activity.ModifyGatewayNameActivity;
import com.ralvatro.tablecard.adapter.DeskSignAdapter;
import com.ralvatro.tablecard.base.BaseFragment;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.GatewayBean;
import com.ralvatro.tablecard.bean.HomeCountBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<DevBean.ListBean>
        , ConfirmPopupWindow.OnConfigWindowClickListener {
    public static final String TAG = "HomeFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvAreaNumber)
    TextView tvAreaNumber;      //区域数量
    @BindView(R.id.tvTemplateNumber)
    TextView tvTemplateNumber;  //模板数量
    @BindView(R.id.tvNameNumber)
    TextView tvNameNumber;      //姓名签数量
    @BindView(R.id.tvGateNumber)
    TextView tvGateNumber;      //网关数量
    @BindView(R.id.tvCreateAddress)
    TextView tvCreateAddress;
    @BindView(R.id.listDev)
    RecyclerView listDev;
    /**
     * Set in initView; onViewClicked uses its area, scenes and template fields to switch tabs.
     */
    private MainActivity activity;

    private DeskSignAdapter adapter;
    /**
     * Body of the most recent list response; its rows give the total used to compute the page
     * count.
     */
    private DevBean devBean;
    private String userName;
    /**
     * Holds only the rows of the latest response, not all loaded pages; the Event_Role_Notify
     * branch of onEvent filters it in place.
     */
    private List<DevBean.ListBean> allList;
    /**
     * After getGateList this holds only online gateways whose name equals their number;
     * onConfigWindow passes it to the rename screen.
     */
    private List<GatewayBean> gateways;

    /**
     * pageIndex is the last page requested for load-more that did not fail, counting from 1.
     * pageSize 7 is sent to the server and is also used to compute the page count.
     */
    private int pageIndex = 1, pageSize = 7;

    /**
     * Read by the load-more listener; set false once the page just loaded is at or past the last
     * page.
     */
    private boolean isLoadMore = true;
    /**
     * The row last clicked in the list; activateBle's success callback marks this row as complete.
     */
    private DevBean.ListBean bean;
    private ConfirmPopupWindow confirmWindow;
    /**
     * The activate button of the row last clicked; it is relabelled when activation succeeds.
     */
    private TextView tvActivite;
    private EventBus bus;

    @Override
    public int getLayoutView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // titleBar belongs to BaseFragment; the home layout does not show it.
        titleBar.setVisibility(View.GONE);
        activity = (MainActivity) getActivity();
        listDev.setLayoutManager(new LinearLayoutManager(getActivity()));
        confirmWindow = new ConfirmPopupWindow(getActivity());
        confirmWindow.setOnConfigWindowClickListener(this);
        bus = EventBus.getDefault();
        // EventBus raises an error if the same subscriber registers twice, so registration only
        // happens when this fragment is not already registered.
        if (!bus.isRegistered(this))
            bus.register(this);
    }

    @Override
    public void initData() {
        // The first page is requested with the loading dialog; the pull listeners are installed
        // once here.
        getDeskSignListPage(true, 1, pageSize);
        setPullRefresher();
        // The gateway check is skipped while a pull refresh is running.
        if (refreshLayout.getState() != RefreshState.Refreshing) {
            getGateList();
        }
    }

    /**
     * 分页获取桌签列表
     */
    private void getDeskSignListPage(boolean isShowLoading, int pageIndex, int pageSize) {
        // The pageIndex and pageSize parameters hide the fields of the same name, so inside the
        // callbacks pageIndex is the page requested and HomeFragment.this.pageIndex is the field.
        // locationId and query are sent empty.
        HttpParams params = new HttpParams();
        params.put("locationId", "");
        params.put("query", "");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpModel.get("newtablecard/getbylocationpagedmine", params, isShowLoading, new ResponseListener() {
            @Override
            public void onNext(String s) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                // The response is parsed as BaseBean<DevBean>; fromJsonT returns the DevBean
                // inside it.
                devBean = GsonParseUtils.getInstance().fromJsonT(s, type);
                userName = (String) SPUtils.getInstance(getActivity()).get("sp_username", "");
                allList = devBean.getList();
                // Page 1, or the first response of all, replaces the adapter. The old adapter's
                // timers are cancelled first so they do not keep running after it is discarded.
                if (adapter == null || pageIndex == 1) {
                    if (adapter != null) {
                        adapter.cancelTimers();
                    }
                    adapter = new DeskSignAdapter(getActivity(), allList);
                    listDev.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(HomeFragment.this);
                } else {
                    // Later pages are appended through loadMore after the current timers are
                    // cancelled, and the load-more footer closes after 100 ms.
                    adapter.cancelTimers();
                    adapter.loadMore(allList);
                    refreshLayout.finishLoadMore(100);
                }
                // Example: rows 15 and pageSize 7 give ceil(15 / 7.0) = 3 pages, so after page 3
                // isLoadMore becomes false. Rows 0 give 0 pages, so page 1 already stops further
                // loading.
                int totalPage = (int) Math.ceil(devBean.getRows() / (double) pageSize);
                if (pageIndex >= totalPage) {
                    isLoadMore = false;
                } else {
                    isLoadMore = true;
                }
                // The counters are refreshed after every page, including the load-more pages.
                getTemplateCount();
                getNumbers(false);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The loading dialog is dismissed here, in addition to whatever super.onError
                // does.
                loadingDialog.dismiss();
                getTemplateCount();
                getNumbers(false);
                refreshLayout.finishLoadMore();
                // A failed later page is asked for again by the next load-more.
                if (pageIndex > 1) {
                    HomeFragment.this.pageIndex--;
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Handles a reply the server rejected with a code; it does the same cleanup as
                // onError.
                super.onFailed(code, msg);
                loadingDialog.dismiss();
                getTemplateCount();
                getNumbers(false);
                refreshLayout.finishLoadMore();
                if (pageIndex > 1) {
                    HomeFragment.this.pageIndex--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Runs after either outcome, ends the pull-refresh animation, and posts
                // Event_Dismiss on the default bus.
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(Constant.Event_Dismiss));
            }
        });
    }

    @OnClick({R.id.img, R.id.relaArea, R.id.relaScenes, R.id.tvCreateTemplate
            , R.id.relaGateway, R.id.relaTemplate, R.id.tvCreateAddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img:  //帮助中心
                // Help is opened for a result with Request_Code_Switch_Fragment. The area, scenes
                // and template entries do not start an activity; they check the matching tab in
                // MainActivity.
                IntentUtil.get().goActivityResult(getActivity(), HelpActivity.class, Constant.Request_Code_Switch_Fragment);
                break;
            case R.id.relaArea:     //区域/地址
                activity.area.setChecked(true);
                break;
            case R.id.relaScenes:   //场景
                activity.scenes.setChecked(true);
                break;
            case R.id.tvCreateTemplate:     //新建模板
                IntentUtil.get().goActivity(getActivity(), CreateTemplateActivity.class);
                break;
            case R.id.relaGateway:  //网关管理
                IntentUtil.get().goActivity(getActivity(), GatewayActivity.class);
                break;
            case R.id.relaTemplate: //模板管理
                activity.template.setChecked(true);
                break;
            case R.id.tvCreateAddress:  //新建地址
                IntentUtil.get().goActivity(getActivity(), CreateLocationActivity.class);
                break;
        }
    }

    /**
     * 下拉刷新与上拉加载
     */
    private void setPullRefresher() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh goes back to page 1 without the dialog; page 1 rebuilds the
                // adapter, so rows from earlier pages are dropped.
                pageIndex = 1;
                getDeskSignListPage(false, 1, pageSize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isLoadMore) {
                    // Incremented before the request, so the field holds the page asked for; a failure
                    // steps it back.
                    pageIndex++;
                    getDeskSignListPage(false, pageIndex, pageSize);
                } else {
                    // Once the last page is reached, no request is made and only the footer
                    // animation is closed.
                    refreshLayout.finishLoadMore(100);    //全部加载完成
                }
            }
        });
    }


    @Override
    public void onChildViewClick(View childView, DevBean.ListBean bean, int position) {
        Bundle bundle = new Bundle();
        // Stored before the switch so activateBle's callback can reach this row after the request
        // returns.
        this.bean = bean;
        switch (childView.getId()) {
            case R.id.itemView:     //单个预览
                // The preview screen gets the whole row as a Parcelable. The edit screen below
                // gets its fields one by one under separate keys.
                bundle.putParcelable("bundle_bean", bean);
                IntentUtil.get().goActivity(getActivity(), CheckSingleTableCardActivity.class, bundle);
                break;
            case R.id.tvDelete:     //删除
                deleteDeskSign(position, bean.getID());
                break;
            case R.id.tvModify:     //修改
                bundle.putString("bundle_id", bean.getLocationID());
                bundle.putString("Bundle_DeskSignId", bean.getID());
                bundle.putString("Bundle_DeskSignNumber", bean.getNumber());
                bundle.putString("Bundle_DeskSignName", bean.getName());
                bundle.putString("Bundle_DeskSignModel", bean.getModel());
                bundle.putString("Bundle_DeskSignCustomID", bean.getCustomID());
                bundle.putString("bundle_mac", bean.getBluetoothMac());
                bundle.putString("bundle_version", bean.getFirmwareVersion());
                bundle.putString("bundle_creator", bean.getCreator());
                IntentUtil.get().goActivity(getActivity(), AddDeskSignActivity.class, bundle);
                break;
            case R.id.tvActivite:   //激活
                // Activation is requested only for rows not already complete; otherwise a toast
                // says Bluetooth is already activated.
                if (!bean.isComplete()) {
                    tvActivite = (TextView) childView;
                    activateBle(bean.getNumber());
                } else {
                    ToastUtils.showShort(getActivity(), "蓝牙已激活");
                }
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // Any button in the popup closes it; only the confirm button opens the gateway rename
        // screen.
        confirmWindow.dismiss();
        if (view.getId() == R.id.tvConfirm) {
            Bundle bundle = new Bundle();
            // The list passed is the filtered one from getGateList: online gateways that have no
            // name.
            bundle.putParcelableArrayList("bundle_listBean", (ArrayList<? extends Parcelable>) gateways);
            IntentUtil.get().goActivity(getActivity(), ModifyGatewayNameActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // Event_Refresh and Event_Refresh_update both reload page 1 and reset the page field; only
        // the update case shows the loading dialog.
        if (bean.getCode() == Constant.Event_Refresh) {
            getNumbers(false);
            getTemplateCount();
            getDeskSignListPage(false, 1, pageSize);
            pageIndex = 1;
        } else if (bean.getCode() == Constant.Event_Role_Notify) {
            // The create-address button is made visible for any stored role other than
            // ROLE_EMPLOYEE; it is never hidden here.
            if ((int) SPUtils.getInstance(activity).get("Sp_UserRole", 0) != Constant.ROLE_EMPLOYEE)
                tvCreateAddress.setVisibility(View.VISIBLE);
            userName = (String) SPUtils.getInstance(getActivity()).get("sp_username", "");
            //本地过滤，只保留当前用户创建的桌签
            if (allList != null) {
                for (Iterator<DevBean.ListBean> iterator = allList.iterator(); iterator.hasNext(); ) {
                    DevBean.ListBean listBean = iterator.next();
                    // A row is kept only if its creator equals the stored user name. Rows with an
                    // empty creator are always removed. If the stored name is empty, every row is
                    // removed, because no non-empty creator equals "".
                    if (TextUtils.isEmpty(listBean.getCreator()) || !userName.equals(listBean.getCreator()))
                        iterator.remove();
                }
                if (adapter == null) {
                    adapter = new DeskSignAdapter(getActivity(), allList);
                    listDev.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(this);
                } else {
                    adapter.cancelTimers();
                    adapter.notifyDataSetChanged(allList);
                }
            }
        } else if (bean.getCode() == Constant.Event_Refresh_update) {
            getNumbers(false);
            getTemplateCount();
            getDeskSignListPage(true, 1, pageSize);
            pageIndex = 1;
        } else if (bean.getCode() == Constant.Event_Refresh_delete) {
            getNumbers(false);
            getTemplateCount();
            // The message carries the deleted card's ID; its row is looked up in the list shown now,
            // which a reload or another screen's delete may have changed.
            int position = -1;
            // The loop does not break, so if the ID appears more than once, the last matching row
            // is taken. With no adapter, or no match, position stays at -1 and the method returns.
            for (int i = 0; adapter != null && i < adapter.getDatas().size(); i++) {
                if (adapter.getDatas().get(i).getID().equals(bean.getMessage()))
                    position = i;
            }
            if (position < 0)
                return;
            // The row's timer is cancelled before the row is removed, so the timer does not
            // outlive its row.
            adapter.cancelTimer(position);//先取消指定计时器任务
            adapter.removePosition(position);
            adapter.notifyItemRemoved(position);
            // Unless the removed index was the last one counted in allList, the rows from that
            // index to the end of allList are reported as changed, so their views bind again.
            if (position != allList.size() - 1)
                adapter.notifyItemRangeChanged(position, allList.size() - position);     //局部刷新
        }
    }

    /**
     * 获取首页各数量
     */
    private void getNumbers(boolean isShow) {
        // The home-count request runs without the dialog when isShow is false; its onComplete also
        // ends the pull refresh.
        httpModel.get("newtablecard/home-count", null, isShow, new ResponseListener() {
            @Override
            public void onNext(String s) {
                Type type = new TypeToken<BaseBean<HomeCountBean>>() {
                }.getType();
                HomeCountBean bean = GsonParseUtils.getInstance().fromJsonT(s, type);
                //区域
                tvAreaNumber.setText(bean.getLocationCount() > 99 ? "99+" : "" + bean.getLocationCount());
                //使用中姓名牌
                tvNameNumber.setText(bean.getNameListCount() > 99 ? "99+" : "" + bean.getNameListCount());
                //网关
                tvGateNumber.setText(bean.getGatewayCount() > 99 ? "99+" : "" + bean.getGatewayCount());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * 获取模板数量
     */
    private void getTemplateCount() {
        HttpParams params = new HttpParams();
        // The template count is the length of the type-1 template list, so it is not part of
        // home-count. It is capped at "99+" the same way.
        params.put("type", 1);
        httpModel.get("newtablecard/cardtemplate", params, false, new ResponseListener() {
            @Override
            public void onNext(String s) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                List<DevTemplateBean> list = GsonParseUtils.getInstance().fromJsonTT(s, type);
                tvTemplateNumber.setText(list.size() > 99 ? "99+" : "" + list.size());
            }
        });
    }

    /**
     * 查询所有桌签列表
     */
    private void getDeskSignList(boolean isShow) {
        // Loads all desk signs without paging. It filters them to the current user's rows and
        // rebuilds or refreshes the adapter without touching pageIndex or isLoadMore.
        HttpParams params = new HttpParams();
        params.put("locationId", "");
        params.put("query", "");
        httpModel.get("newtablecard/getbylocation", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String s) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBean = GsonParseUtils.getInstance().fromJsonT(s, type);
                userName = (String) SPUtils.getInstance(getActivity()).get("sp_username", "");
                allList = devBean.getList();
                //本地过滤，只保留当前用户创建的桌签
                for (Iterator<DevBean.ListBean> iterator = allList.iterator(); iterator.hasNext(); ) {
                    DevBean.ListBean listBean = iterator.next();
                    // Unlike the Event_Role_Notify filter, an empty stored user name keeps every
                    // row here; rows are removed only when a name is set.
                    if (!TextUtils.isEmpty(userName) && (TextUtils.isEmpty(listBean.getCreator()) || !userName.equals(listBean.getCreator())))
                        iterator.remove();
                }
                if (adapter == null) {
                    adapter = new DeskSignAdapter(getActivity(), allList);
                    listDev.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(HomeFragment.this);
                } else {
                    adapter.cancelTimers();
                    adapter.notifyDataSetChanged(allList);
                }
                // As in initData, the gateway check does not run while a pull refresh is in
                // progress.
                if (refreshLayout.getState() != RefreshState.Refreshing) {
                    getGateList();
                }
                getTemplateCount();
                getNumbers(false);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loadingDialog.dismiss();
                getTemplateCount();
                getNumbers(false);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                loadingDialog.dismiss();
                getTemplateCount();
                getNumbers(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(Constant.Event_Dismiss));
            }
        });
    }

    /**
     * 删除指定桌签
     */
    private void deleteDeskSign(int position, String id) {
        // Sends a DELETE to "tablecard/" plus the ID, with the loading dialog. The row is not
        // removed here; the Event_Refresh_delete event carrying the ID is handled by onEvent,
        // which finds the row by that ID.
        httpModel.delete("tablecard/" + id, true, new ResponseListener() {
            @Override
            public void onNext(String s) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(s, BaseBean.class);
                ToastUtils.showShort(getActivity(), bean.getMessage());
                //通知桌签列表进行删除
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_delete, id));
            }

        });
    }

    /**
     * 激活蓝牙
     */
    private void activateBle(String number) {
        Map<String, String> map = new HashMap<>();
        // The card number is sent as "devui" with type "1".
        map.put("devui", number);
        map.put("type", "1");
        httpModel.post("newtablecard/setbluetooth", map, true, new ResponseListener() {
            @Override
            public void onNext(String s) {
                // The local bean below has not been declared yet at this point, so bean here is
                // the field: the row stored by onChildViewClick.
                bean.setComplete(true);
                tvActivite.setText("已激活");
                // From here on, bean names the parsed reply, which hides the field; its message is
                // shown as a toast.
                BaseBean bean = GsonParseUtils.getInstance().fromJson(s, BaseBean.class);
                ToastUtils.showShort(getActivity(), bean.getMessage());
            }

        });
    }

    /**
     * 获取网关列表
     */
    private void getGateList() {
        httpModel.get("newtablecard/gateways", null, false, new ResponseListener() {
            @Override
            public void onNext(String s) {
                // The loop keeps a gateway only when its state is 1 (online) and its name equals
                // its number, and removes every other entry. hasUnnamed records whether anything
                // was kept.
                boolean hasUnnamed = false;
                Type type = new TypeToken<BaseBean<List<GatewayBean>>>() {
                }.getType();
                gateways = GsonParseUtils.getInstance().fromJsonTT(s, type);
                //只保留在线且未命名的网关
                for (Iterator<GatewayBean> iterator = gateways.iterator(); iterator.hasNext(); ) {
                    GatewayBean bean = iterator.next();
                    //网关在线，且未命名的，弹窗提示
                    if (bean.getGatewayState() == 1 && bean.getName().equals(bean.getNumber())) {
                        hasUnnamed = true;
                        continue;
                    }
                    iterator.remove();
                }
                if (hasUnnamed) {
                    // The prompt asks the user to name the gateways; confirming it leads to
                    // onConfigWindow.
                    confirmWindow.show("温馨提示", "　　发现您有未命名的网关，为方便使用，请设置网关的名称");
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's timers are stopped and the bus is unregistered, so no events arrive after
        // destruction.
        if (adapter != null)
            adapter.cancelTimers();
        bus.unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is closed whenever the fragment stops, so it is not left showing over another
        // screen.
        confirmWindow.dismiss();
    }
}
