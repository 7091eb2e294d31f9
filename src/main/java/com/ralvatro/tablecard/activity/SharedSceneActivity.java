/*
 * Shows the shared-scene name lists as a paged list that the user can pull down to refresh, pull
 * up to load more, open or delete. Every load goes through getNameLists, which asks the server for
 * page pageIndex and, depending on the shared isRefresh flag, either replaces or extends allList.
 * One adapter is built over allList on the first response and is told to redraw on later ones. A
 * tap stores the row and its position so the confirm popup's callback can delete that row later. A
 * refresh event from EventBus reloads from page 1 while the screen is alive.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.NameListAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.NameListBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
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

public class SharedSceneActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<NameListBean.ListBean>, ConfirmPopupWindow.OnConfigWindowClickListener {

    @BindView(R.id.listScene)
    RecyclerView listScene;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * 1-based number of the page being shown last; load-more raises it before the request and the
     * error paths lower it back, so it tracks the last page actually loaded.
     */
    private int pageIndex = 1;
    private EventBus bus;
    private ConfirmPopupWindow confirmWindow;
    private List<NameListBean.ListBean> allList;
    private NameListAdapter nameListAdapter;
    /**
     * Row and position remembered by onChildViewClick; onConfigWindow reads them later, so they
     * are set before the popup is shown.
     */
    private NameListBean.ListBean nameListBean;
    private int position, userRole;
    /**
     * Decides in onNext whether the fetched page replaces allList (true) or is appended, and in
     * the error paths whether pageIndex is rolled back. It starts false, so the first load from
     * initData appends to the empty list.
     */
    private boolean isRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shared_scene;
    }

    @Override
    public void initView() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("共享场景", Constant.Icon_Back);

        //初始化Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setAccentColor(context.getResources().getColor(R.color.blueTv));
            return classicsFooter;
        });

        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);

        // Role stored under Sp_UserRole, or 0 when nothing is stored.
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        // Load-more runs only when the user pulls up the footer, not automatically on reaching the
        // bottom.
        refreshLayout.setEnableAutoLoadMore(false);

        // 下拉刷新时间监听
        listScene.setLayoutManager(new LinearLayoutManager(this));
        allList = new ArrayList<>();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 shown, pageIndex becomes 3; if that request fails,
                // the error handlers set it back to 2.
                pageIndex++;
                isRefresh = false;
                getNameLists(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                isRefresh = true;
                getNameLists(false);
            }
        });

        //初始化EventBus
        bus = EventBus.getDefault();
        // EventBus rejects registering the same subscriber twice, hence the check; onDestroy
        // unregisters.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }


    @Override
    public void initData() {
        // Only this first load shows a progress indicator; pull-to-refresh, load-more and event
        // reloads do not.
        getNameLists(true);
    }

    @Override
    public void onChildViewClick(View childView, NameListBean.ListBean listBean, int position) {
        nameListBean = listBean;
        this.position = position;
        switch (childView.getId()) {
            case R.id.itemView:
                Bundle bundle = new Bundle();
                // CheckTableCardActivity gets the tapped row and a flag marking it as coming from
                // the shared list.
                bundle.putParcelable("bundle_bean", listBean);
                bundle.putBoolean("bundle_isShared", true);
                IntentUtil.get().goActivity(this, CheckTableCardActivity.class, bundle);
                break;
            case R.id.tvDelete:
                confirmWindow.show("删除名单", "是否删除此名单");
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                // Uses the row saved at tap time; only the confirm button deletes, and any other
                // view in the popup just closes it.
                deleteNameList(position, nameListBean.getID());
                break;
        }
    }


    /**
     * 接收查看名单时编辑名单回调刷新场景名单列表
     *
     * @param eventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        // Only code 0 triggers a reload. SharedSceneDetailActivity posts code 0 after a successful
        // save. The reload clears the list and starts again from page 1.
        if (eventBean.getCode() == Constant.Event_Refresh) {
            pageIndex = 1;
            isRefresh = true;
            getNameLists(false);
        }
    }


    /**
     * 获取共享场景名单列表
     *
     * @param isProgress
     */
    private void getNameLists(boolean isProgress) {

        HttpParams httpParams = new HttpParams();
        // An empty query asks for the unfiltered list; pageIndex picks the page.
        httpParams.put("query", "");
        httpParams.put("pageIndex", pageIndex);
        httpModel.get("newtablecard/newnamelistdata", httpParams, isProgress, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<NameListBean>>() {
                }.getType();
                NameListBean nameList = GsonParseUtils.getInstance().fromJsonT(result, type);
                List<NameListBean.ListBean> page = nameList.getList();
                // A refresh drops the old rows before adding page 1; load-more keeps them and
                // appends.
                if (isRefresh) {
                    allList.clear();
                }
                allList.addAll(page);
                // allList is the adapter's backing list, so later pages only need
                // notifyDataSetChanged; the adapter and its click listener are created once, on
                // the first response.
                if (nameListAdapter == null) {
                    nameListAdapter = new NameListAdapter(SharedSceneActivity.this, allList);
                    listScene.setAdapter(nameListAdapter);
                    nameListAdapter.setOnChildViewClickListener(SharedSceneActivity.this);
                } else
                    nameListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!isRefresh) {
                    pageIndex--;
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                if (!isRefresh) {
                    pageIndex--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Both indicators are finished whatever the outcome, so neither spinner stays
                // visible after a failure.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 删除名单
     *
     * @param position
     * @param id
     */
    private void deleteNameList(int position, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        httpModel.delete("newtablecard/newnamelistdata", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(SharedSceneActivity.this, baseBean.getMessage());
                // Removes the row by the position captured at tap time once onNext runs; the list
                // is not fetched again from the server.
                allList.remove(position);
                nameListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the confirm popup when the screen is left so it is not still showing on return.
        confirmWindow.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }
}
