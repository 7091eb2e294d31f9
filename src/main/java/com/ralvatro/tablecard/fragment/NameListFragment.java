/*
 * Shows a paged list of name lists in a pull-to-refresh RecyclerView and lets the user open,
 * share, unshare or delete an entry. Each page is loaded by two chained GET requests to the same
 * endpoint. The first, filtered by the stored account, fills in the user's own entries. On success
 * the second adds shared entries and then builds or refreshes the adapter. pageIndex and isRefresh
 * are set before every load and decide whether allList is cleared or appended to, and a row click
 * stores the entry and position that a later confirmed delete uses.
 */
package com.ralvatro.tablecard.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.MainActivity;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.activity.CheckTableCardActivity;
import com.ralvatro.tablecard.adapter.NameListAdapter;
import com.ralvatro.tablecard.base.BaseFragment;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.NameListBean;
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
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 名单列表
 */
public class NameListFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<NameListBean.ListBean>,
        ConfirmPopupWindow.OnConfigWindowClickListener {
    public static final String TAG = NameListFragment.class.getSimpleName();
    @BindView(R.id.listName)
    RecyclerView listName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page to request next: it starts at 1, is reset to 1 on refresh and goes up by one on each
     * load-more.
     */
    private int pageIndex = 1;
    private MainActivity activity;
    private NameListAdapter nameListAdapter;
    /**
     * Backing list handed to the adapter; for each page the own entries are appended before the
     * shared ones.
     */
    private List<NameListBean.ListBean> allList;
    private String phone;
    private ConfirmPopupWindow confirmWindow;
    /**
     * Chooses what the confirm button does: true deletes the stored entry, false opens
     * CheckTableCardActivity with no bundle.
     */
    private boolean isDelete = false;
    /**
     * When true, the next successful own-list response clears allList before appending.
     */
    private boolean isRefresh;
    /**
     * Entry and row position from the last row click, read by onConfigWindow when a delete is
     * confirmed.
     */
    private NameListBean.ListBean nameListBean;
    private int position;
    private EventBus bus;
    /**
     * Role read from preferences (0 if unset) and compared with the Constant roles to set each
     * entry's type.
     */
    private int userRole;

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        activity = (MainActivity) getActivity();
        userRole = (int) SPUtils.getInstance(getActivity()).get("Sp_UserRole", 0);
        phone = (String) SPUtils.getInstance(activity).get("sp_userId", "");
        // This is a static setting on SmartRefreshLayout as a whole, not on refreshLayout alone.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setAccentColor(context.getResources().getColor(R.color.blueTv));
            return footer;
        });
        confirmWindow = new ConfirmPopupWindow(getActivity(), "确认", "取消");
        confirmWindow.setOnConfigWindowClickListener(this);
        //关闭自动加载
        refreshLayout.setEnableAutoLoadMore(false);
        listName.setLayoutManager(new LinearLayoutManager(activity));
        allList = new ArrayList<>();
        // Refresh and load-more both reuse getNameLists and differ only in pageIndex and
        // isRefresh. For example, pulling up after page 1 asks for page 2 and appends, while
        // pulling down asks for page 1 and clears.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                isRefresh = false;
                getNameLists();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                isRefresh = true;
                //加载名单列表
                getNameLists();
            }
        });
        //注册EventBus
        bus = EventBus.getDefault();
        // EventBus rejects registering the same subscriber twice, so the check guards a repeated
        // initView; onDestroy unregisters.
        if (!bus.isRegistered(this))
            bus.register(this);
    }

    @Override
    public void initData() {
        // The dialog is closed by the shared request's onComplete or by the own-list failure
        // handlers.
        loadingDialog.show();
        //加载名单列表
        getNameLists();
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_name_list;
    }

    @OnClick(R.id.imgCreate)
    public void onViewClicked() {
        // Clears any leftover delete flag so that confirming this notice opens
        // CheckTableCardActivity instead of deleting.
        isDelete = false;
        confirmWindow.show("温馨提示","　　场景功能需要无线网关支持，请确保网关成功部署，并保证使用场景内的所有桌牌成功入网！");
    }

    @Override
    public void onChildViewClick(View childView, NameListBean.ListBean listBean, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_bean", listBean);
        bundle.putBoolean("bundle_isShared", listBean.isShared());
        // Stored on every child click, so a later delete confirm targets this entry and position.
        nameListBean = listBean;
        this.position = position;
        switch (childView.getId()) {
            case R.id.itemView:
                IntentUtil.get().goActivity(activity, CheckTableCardActivity.class, bundle);
                break;
            case R.id.tvDelete:
                isDelete = true;
                confirmWindow.show("删除场景", "是否删除此场景");
                break;
            case R.id.tvShare:
                // State 1 sends a share request and any other state sends a cancel request.
                if (listBean.getState() == 1) {
                    //分享
                    shareNameList(listBean);
                } else {
                    //取消分享
                    cancelShareNameList(listBean);
                }
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The window is dismissed for any button, but only tvConfirm then acts, so other buttons
        // just close it.
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                if (isDelete) {
                    deleteNameList(position, nameListBean.getID());
                } else {
                    IntentUtil.get().goActivity(activity, CheckTableCardActivity.class);
                }
                break;
        }
    }

    /**
     * Runs on the main thread so it can touch views; an Event_Refresh event reloads from page 1
     * and replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        switch (bean.getCode()) {
            case Constant.Event_Refresh:
                isRefresh = true;
                pageIndex = 1;
                //加载名单列表
                getNameLists();
                break;
        }
    }

    /**
     * 获取我的名单列表
     */
    private void getNameLists() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("query", "");
        httpParams.put("pageIndex", pageIndex);
        httpParams.put("Account", phone);
        // Requests the user's own entries for pageIndex, filtered by Account; its success handler
        // chains getSharedNameLists, which ends the loading state.
        httpModel.get("newtablecard/newnamelistdata", httpParams, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<NameListBean>>() {
                }.getType();
                NameListBean nameList = GsonParseUtils.getInstance().fromJsonT(response, type);
                List<NameListBean.ListBean> list = nameList.getList();
                // Cleared only after a successful response, so a failed refresh keeps the old
                // rows.
                if (isRefresh)
                    allList.clear();
                for (NameListBean.ListBean listBean : list) {
                    // Role and sharing decide the type: managers get 3, employees get 3 for
                    // unshared and 1 for shared entries, and persons get 2. Any other role keeps
                    // the type as parsed.
                    if (userRole == Constant.ROLE_MANAGER) {
                        listBean.setType(3);
                    } else if (userRole == Constant.ROLE_EMPLOYEE && !listBean.isShared()) {
                        listBean.setType(3);
                    } else if (userRole == Constant.ROLE_EMPLOYEE && listBean.isShared()) {
                        listBean.setType(1);
                    } else if (userRole == Constant.ROLE_PERSON) {
                        listBean.setType(2);
                    }
                }
                allList.addAll(list);
                // The shared page is fetched only after the own page is appended, which keeps own
                // entries ahead of shared ones in allList.
                getSharedNameLists();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure of the first request the shared request never runs, so the dialog and
                // refresh states are closed here, and a failed load-more gives its page back.
                if (!isRefresh)
                    pageIndex--;
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // Same recovery as onError: for example, a failed load-more for page 3 sets
                // pageIndex back to 2, so the next pull asks for page 3 again.
                if (!isRefresh)
                    pageIndex--;
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * 获取分享的名单列表
     */
    private void getSharedNameLists() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("query", "");
        httpParams.put("pageIndex", pageIndex);
        // Same endpoint and page as getNameLists, but without Account.
        httpModel.get("newtablecard/newnamelistdata", httpParams, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<NameListBean>>() {
                }.getType();
                NameListBean nameList = GsonParseUtils.getInstance().fromJsonT(response, type);
                List<NameListBean.ListBean> listBeans = nameList.getList();
                for (NameListBean.ListBean listBean : listBeans) {
                    // Every entry from this request is marked shared, and onChildViewClick passes
                    // that on as bundle_isShared.
                    listBean.setShared(true);
                    if (userRole == Constant.ROLE_MANAGER) {
                        listBean.setType(1);
                    } else if (userRole == Constant.ROLE_EMPLOYEE && !listBean.getAccount().isEmpty()) {
                        listBean.setType(0);
                    } else if (userRole == Constant.ROLE_EMPLOYEE && listBean.getAccount().isEmpty()) {
                        listBean.setType(1);
                    } else {
                        listBean.setType(0);
                    }
                }
                allList.addAll(listBeans);
                // The adapter is built on the first successful load and bound to allList; later
                // loads only notify it with that same list.
                if (nameListAdapter == null) {
                    nameListAdapter = new NameListAdapter(activity, allList);
                    listName.setAdapter(nameListAdapter);
                    nameListAdapter.setOnChildViewClickListener(NameListFragment.this);
                } else {
                    nameListAdapter.notifyDataSetChanged(allList);
                }

            }

            @Override
            public void onComplete() {
                // Closes the dialog and both refresh states; in the load chain only this request
                // overrides onComplete.
                super.onComplete();
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 分享名单
     *
     * @param listBean
     */
    private void shareNameList(NameListBean.ListBean listBean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", listBean.getID());
        // Sharing sends state 0, while cancelling below sends state 1.
        params.put("state", "0");
        httpModel.post("newtablecard/newnamelistdata-share-new", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(getActivity(), baseBean.getMessage());
                // Once the server replies, the list reloads from page 1 so the changed state
                // shows.
                isRefresh = true;
                pageIndex = 1;
                //加载名单列表
                getNameLists();
            }
        });
    }

    /**
     * 取消分享名单
     *
     * @param listBean
     */
    private void cancelShareNameList(NameListBean.ListBean listBean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", listBean.getID());
        params.put("state", "1");
        // Account is the entry's creator, or the user's own phone when the creator is an empty
        // string.
        params.put("Account", listBean.getCreater().equals("") ? phone : listBean.getCreater());
        httpModel.post("newtablecard/newnamelistdata-share-cancel", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(getActivity(), baseBean.getMessage());
                isRefresh = true;
                pageIndex = 1;
                //加载名单列表
                getNameLists();
            }
        });
    }


    /**
     * 删除名单
     *
     * @param position
     * @param listID
     */
    private void deleteNameList(int position, String listID) {
        Map<String, String> params = new HashMap<>();
        params.put("id", listID);
        // The row is removed locally only after the server replies, using the position saved at
        // click time; for example, a click on row 4 removes allList index 4.
        httpModel.delete("newtablecard/newnamelistdata", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(activity, baseBean.getMessage());

                allList.remove(position);
                nameListAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes the popup and the loading dialog whenever the fragment stops.
        confirmWindow.dismiss();
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        bus.unregister(this);
    }

}
