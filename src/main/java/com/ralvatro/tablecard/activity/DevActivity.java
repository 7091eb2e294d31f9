/*
 * Shows the table cards of one location in two tabs, all cards and low-battery cards, loaded page
 * by page from two server lists into one shared adapter. Tab switches, pull-to-refresh, load-more,
 * the search box and bus events lead to requestData or to the two page loaders. These reset or
 * advance the shared pageIndex and the load-more flag of each tab. The page loaders and requestNum
 * store the totals in fields and then post a dev-number event, which the main-thread bus handler
 * turns into getNumber to write the counts onto the tab labels. Row actions open the edit, detail
 * or scan screens, delete a card or switch on its Bluetooth; a confirmed delete comes back as a
 * bus event that removes the row.
 */
package com.ralvatro.tablecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.DeskSignAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.ScreenUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for one location's cards; it is also the adapter's row-click listener and the search
 * box's editor-action listener.
 */
public class DevActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<DevBean.ListBean>, TextView.OnEditorActionListener {
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.deskSingList)
    RecyclerView deskSingList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.relaTitle)
    RelativeLayout relaTitle;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    /**
     * A single adapter serves both tabs and search; its data is swapped between allList,
     * allLowList and searchList by notifyDataSetChanged.
     */
    private DeskSignAdapter deskSignAdapter;
    /**
     * First-page contents of tab 0 and tab 1; a first page is written to one of these lists only
     * while its tab is the selected one.
     */
    private List<DevBean.ListBean> allList, allLowList;
    /**
     * Results shown while isSearch is true, whichever tab is selected.
     */
    private List<DevBean.ListBean> searchList;
    private boolean isSearch;
    /**
     * Sent as the query parameter by every request, so the counts and both tabs follow the active
     * search text; empty means no filter.
     */
    private String queryStr = "";
    /**
     * Location id read from the launching bundle; it is also handed to ScanActivity.
     */
    private String areaId;
    private DevBean devBean, devBeanLow;
    /**
     * One page counter shared by both tabs, reset to 1 on every tab switch and full reload; with
     * pageSize 6, page 3 asks for rows 13 to 18.
     */
    private int pageIndex = 1, pageSize = 6;
    private Bundle bundle;
    private EventBus bus;
    /**
     * Totals stored by the latest response and only put on screen when getNumber runs.
     */
    private int devNumber = 0, lowBatteryNumber = 0;
    private int applyCount = 0;
    /**
     * Row last clicked in onChildViewClick; activateBle marks it complete when the server replies.
     */
    private DevBean.ListBean bean;
    /**
     * Button of the row whose Bluetooth is being switched on, relabelled when activateBle
     * succeeds.
     */
    private TextView tvActivite;
    /**
     * Cleared once a page reaches the last page count for tab 0; reset to true by a tab switch or
     * requestData.
     */
    private boolean isLoadMore = true;
    private boolean isLowLoadMore = true;
    /**
     * 0 is the all-cards tab, 1 the low-battery tab; it picks the loader and the list that page 1
     * may replace.
     */
    private int tabPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev;
    }

    @Override
    public void initView() {
        // Draws under a transparent status bar, so the custom title bar below is pushed down by
        // the status bar height.
        StatusBarUtil.setTranslucent(this, 0);
        titleBar.setVisibility(View.GONE);
        // The custom title row is fixed at 45 dp high; its top margin is the status bar height
        // read at run time.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 45));
        lp.topMargin = ScreenUtils.getStatusHeight(this);
        relaTitle.setLayoutParams(lp);
        baseView.setBackground(null);
        // Both "bundle_id" and "bundle_name" are read from the "open_activity" bundle extra
        // without a null check, so the screen must be opened with that bundle.
        bundle = getIntent().getBundleExtra("open_activity");
        areaId = bundle.getString("bundle_id");
        String name = bundle.getString("bundle_name");
        tvName.setText(name);
        deskSingList.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) deskSingList.getItemAnimator();
        // Change animations are switched off, so rebinding rows with notifyItemRangeChanged after
        // a delete does not make them flash.
        if (itemAnimator != null)
            itemAnimator.setSupportsChangeAnimations(false);
        allList = new ArrayList<>();
        allLowList = new ArrayList<>();
        searchList = new ArrayList<>();
        // Builds the two tabs with zero counts before the selection listener is added, so the
        // automatic selection of the first tab starts no request; initData does the first load.
        updateTab(0, 0);
        deskSignAdapter = new DeskSignAdapter(this, allList);
        deskSingList.setAdapter(deskSignAdapter);
        deskSignAdapter.setOnChildViewClickListener(this);
        edSearch.setOnEditorActionListener(this);
        // A switch restarts paging at page 1 and reloads the newly selected tab with the loading
        // dialog shown.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                pageIndex = 1;
                if (tabPosition == 0) {
                    isLoadMore = true;
                    getDeskSignListPage(true, pageIndex, pageSize);
                } else {
                    isLowLoadMore = true;
                    getLowDeskSignListPage(true, pageIndex, pageSize);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        bus = EventBus.getDefault();
        // The guard prevents a second registration; the bus would reject it.
        if (!bus.isRegistered(this))
            bus.register(this);
    }

    @Override
    public void initData() {
        // The first load is always tab 0, page 1, with the loading dialog shown.
        getDeskSignListPage(true, pageIndex, pageSize);
        setPullRefresher();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen, such as scan or edit, re-fetches only the totals; the
        // list rows are refreshed by the bus events those screens post.
        requestNum();
    }

    private void setPullRefresher() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 of the current tab without the loading dialog;
                // the spinner stops in onComplete.
                requestData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the check. When the tab has no more pages, the
                // spinner is stopped at once and no request is sent.
                pageIndex++;
                if (tabPosition == 0) {
                    if (isLoadMore) {
                        getDeskSignListPage(false, pageIndex, pageSize);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    if (isLowLoadMore) {
                        getLowDeskSignListPage(false, pageIndex, pageSize);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * The scan icon and the add icon open the same scan screen for this location.
     */
    @OnClick({R.id.imgSearch, R.id.tvCancel, R.id.back, R.id.scan,R.id.imgAdd})
    public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.scan:
                case R.id.imgAdd:
                    IntentUtil.get().goActivity(this, ScanActivity.class, areaId);
                    break;
                case R.id.tvCancel:
                    // Leaving search clears the text and the query, then reloads page 1 of the
                    // current tab unfiltered.
                    isSearch = false;
                    searchLayout.setVisibility(View.GONE);
                    tvName.setVisibility(View.VISIBLE);
                    imgSearch.setVisibility(View.VISIBLE);
                    edSearch.setText("");
                    queryStr = "";
                    requestData(true);
                    break;
                case R.id.imgSearch:
                    // Only opens the search bar; nothing is fetched until the keyboard's search
                    // action in onEditorAction.
                    isSearch = true;
                    searchLayout.setVisibility(View.VISIBLE);
                    tvName.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    break;
            }

    }

    /**
     * Runs on the main thread because every branch touches views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // For code 16 the message is the deleted card's ID, looked up in the rows shown now. The row
        // is dropped from the adapter before the counts are fetched again.
        if (bean.getCode() == Constant.Event_Refresh_delete) {
            // When an ID appears twice, the last match wins. When no row matches, for example a
            // card of the other tab, nothing changes.
            int position = -1;
            for (int i = 0; i < deskSignAdapter.getDatas().size(); i++) {
                if (deskSignAdapter.getDatas().get(i).getID().equals(bean.getMessage()))
                    position = i;
            }
            if (position < 0)
                return;
            // The row's timer is stopped before the row is removed, so it cannot fire for an index
            // that has moved.
            deskSignAdapter.cancelTimer(position);
            deskSignAdapter.removePosition(position);
            deskSignAdapter.notifyItemRemoved(position);
            if (tabPosition == 0) {
                // The rows after the removed one are bound again with their new positions; this is
                // skipped when the position equals the last index of the list for the current tab.
                if (position != allList.size() - 1) {
                    // Rebinds from the removed index to the end; with position 1 and a list size
                    // of 4 that is 3 rows starting at index 1.
                    deskSignAdapter.notifyItemRangeChanged(position, allList.size() - position);
                }
            } else {
                if (position != allLowList.size() - 1) {
                    deskSignAdapter.notifyItemRangeChanged(position, allLowList.size() - position);
                }
            }
            // The tab counts are refreshed from the server rather than reduced by one here.
            requestNum();
        } else if (bean.getCode() == Constant.Event_Refresh_update) {
            // A card was added or edited elsewhere, so the current tab is reloaded from page 1
            // with the loading dialog.
            requestData(true);
        } else if (bean.getCode() == Constant.Event_dev_number) {
            // Posted at the end of each paged request and requestNum, so the stored totals reach
            // the tab labels.
            getNumber();
        }
    }

    /**
     * Full reload of the selected tab: both load-more flags are set again and paging restarts at
     * 1; loading decides whether the dialog shows.
     */
    private void requestData(boolean loading) {
        isLoadMore = true;
        isLowLoadMore = true;
        pageIndex = 1;
        if (tabPosition == 0) {
            getDeskSignListPage(loading, pageIndex, pageSize);
        } else {
            getLowDeskSignListPage(loading, pageIndex, pageSize);
            // The low-battery response only updates lowBatteryNumber, so the all-cards total and
            // the apply count come from a separate requestNum.
            requestNum();
        }
    }

    /**
     * Fetches page 1 with a page size of 1 from the all-cards list only to read its totals; the
     * single row is ignored.
     */
    private void requestNum() {
        HttpParams params = new HttpParams();
        params.put("locationId", areaId);
        params.put("query", queryStr);
        params.put("pageIndex", 1);
        params.put("pageSize", 1);
        httpModel.get("newtablecard/getbylocationpaged", params, false, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBean = GsonParseUtils.getInstance().fromJsonT(json, type);
                // Rows is the filtered total of all cards, used for the tab 0 label.
                devNumber = devBean.getRows();
                lowBatteryNumber = devBean.getLowPowerCount();
                applyCount = devBean.getApplyCount();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loadingDialog.dismiss();
                // Stops a load-more spinner that may still be running from an earlier page
                // request.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailed(int failedCode, String errorMessage) {
                super.onFailed(failedCode, errorMessage);
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(Constant.Event_Dismiss));
                // Makes onEvent call getNumber, which shows the totals just stored.
                EventBus.getDefault().post(new EventBean(Constant.Event_dev_number));
            }
        });
    }

    /**
     * Writes the stored apply count to the header, suffixed with "次", and both tab counts; it
     * shows whatever the last response stored.
     */
    private void getNumber() {
        tvNumber.setText(applyCount + "次");
        updateTab(devNumber, lowBatteryNumber);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search key is handled; returning false for other actions leaves them
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            queryStr = edSearch.getText().toString().trim();
            // An empty or all-blank query shows a toast and sends no request, so the previous
            // results stay.
            if (!TextUtils.isEmpty(queryStr)) {
                requestData(true);
            } else {
                ToastUtils.showShort(DevActivity.this, "请输入查询信息");
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the two tabs on the first call and later only relabels them, so the selection stays
     * as it is.
     */
    private void updateTab(int devNumber, int lowBatteryNumber) {
        List<String> titleList = new ArrayList<>();
        titleList.add("电子桌牌");
        titleList.add("低电设备");
        // When fewer than 2 tabs exist, for example on the first call from initView, they are
        // cleared and rebuilt.
        if (tab.getTabCount() < titleList.size()) {
            tab.removeAllTabs();
        }
        for (int i = 0; i < titleList.size(); i++) {
            // These locals shadow the tvNumber field, so the header apply-count view is not
            // touched here.
            TextView tvNumber = null, tvTabName = null;
            // The count is read on each pass: on the first build it is 0 and then 1, so both tabs
            // are added; on later calls it is 2, so the existing custom views are reused.
            if (tab.getTabCount() < titleList.size()) {
                LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_devnumber_tab, null, false);
                tvNumber = ll.findViewById(R.id.tvNumber);
                tvTabName = ll.findViewById(R.id.tvTabName);
                TabLayout.Tab tabNew = tab.newTab().setCustomView(ll);
                tab.addTab(tabNew);
            } else {
                TabLayout.Tab tabNew = tab.getTabAt(i);
                if (tabNew != null) {
                    LinearLayout ll = (LinearLayout) tabNew.getCustomView();
                    if (ll != null) {
                        tvNumber = ll.findViewById(R.id.tvNumber);
                        tvTabName = ll.findViewById(R.id.tvTabName);
                    }
                }
            }
            if (tvNumber != null) {
                if (i == 0) {
                    // Tab 0 shows the total card count and tab 1 the low-battery count, each
                    // suffixed with "个".
                    tvNumber.setText(devNumber + "个");
                } else {
                    tvNumber.setText(lowBatteryNumber + "个");
                }
            }
            if (tvTabName != null)
                tvTabName.setText(titleList.get(i));
        }

    }

    @Override
    public void onChildViewClick(View childView, DevBean.ListBean data, int position) {
        Bundle bundle = new Bundle();
        // Stored for activateBle, whose response marks this row complete.
        bean = data;
        switch (childView.getId()) {
            case R.id.tvModify:
                bundle.putString("bundle_id", areaId);
                // The edit screen gets the location and the card's fields one by one under fixed
                // bundle keys.
                bundle.putString("Bundle_DeskSignId", data.getID());
                bundle.putString("Bundle_DeskSignNumber", data.getNumber());
                bundle.putString("Bundle_DeskSignName", data.getName());
                bundle.putString("Bundle_DeskSignModel", data.getModel());
                bundle.putString("Bundle_DeskSignCustomID", data.getCustomID());
                bundle.putString("bundle_mac", data.getBluetoothMac());
                bundle.putString("bundle_version", data.getFirmwareVersion());
                bundle.putString("bundle_creator", data.getCreator());
                IntentUtil.get().goActivity(DevActivity.this, AddDeskSignActivity.class, bundle);
                break;
            case R.id.tvDelete:
                // The row is not removed here; removal waits for the delete event posted after the
                // server confirms.
                deleteDeskSign(position, data.getID());
                break;
            case R.id.itemView:
                // The detail screen receives the whole row as a Parcelable.
                bundle.putParcelable("bundle_bean", data);
                IntentUtil.get().goActivity(DevActivity.this, CheckSingleTableCardActivity.class, bundle);
                break;
            case R.id.tvActivite:
                if (!data.isComplete()) {
                    // The clicked view is kept so the response can relabel it; an already
                    // activated card only gets a toast.
                    tvActivite = (TextView) childView;
                    activateBle(data.getNumber());
                } else {
                    ToastUtils.showShort(DevActivity.this, "蓝牙已激活");
                }
                break;
        }
    }

    /**
     * The parameter pageIndex shadows the field: the callbacks test the page that was requested,
     * while a rollback changes the field through DevActivity.this.
     */
    private void getDeskSignListPage(boolean loading, int pageIndex, int pageSize) {
        HttpParams params = new HttpParams();
        params.put("locationId", areaId);
        params.put("query", queryStr);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpModel.get("newtablecard/getbylocationpaged", params, loading, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBean = GsonParseUtils.getInstance().fromJsonT(json, type);
                if (isSearch) {
                    // Page 1 replaces the search results; later pages are added to whatever list
                    // the adapter holds.
                    if (deskSignAdapter == null || pageIndex == 1) {
                        searchList.clear();
                        searchList.addAll(devBean.getList());
                        deskSignAdapter.notifyDataSetChanged(searchList);
                    } else {
                        // Running row timers are stopped before more rows are appended.
                        deskSignAdapter.cancelTimers();
                        deskSignAdapter.loadMore(devBean.getList());
                        // The load-more spinner is closed after a 100 ms delay.
                        refreshLayout.finishLoadMore(100);
                    }
                } else {
                    if (deskSignAdapter == null || pageIndex == 1) {
                        // A first page that arrives after the user has switched to tab 1 is
                        // dropped, so it cannot replace the list tab 1 is showing.
                        if (tabPosition == 0) {
                            allList.clear();
                            allList.addAll(devBean.getList());
                            deskSignAdapter.notifyDataSetChanged(allList);
                        }
                    } else {
                        deskSignAdapter.cancelTimers();
                        deskSignAdapter.loadMore(devBean.getList());
                        refreshLayout.finishLoadMore(100);
                    }
                }

                double rows = devBean.getRows();
                // The cast to double avoids integer division. For example, 13 rows with size 6
                // give ceil(2.17) = 3 pages, so page 3 stops load-more; 0 rows give 0 pages, so
                // page 1 stops it at once.
                int pageCount = (int) Math.ceil(rows / pageSize);
                if (pageIndex >= pageCount) {
                    isLoadMore = false;
                }
                // Tab 0's response carries all three totals; getNumber shows them once the
                // dev-number event comes back.
                devNumber = devBean.getRows();
                lowBatteryNumber = devBean.getLowPowerCount();
                applyCount = devBean.getApplyCount();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore();
                // A failed later page is asked for again by the next load-more.
                if (pageIndex > 1) {
                    DevActivity.this.pageIndex--;
                }
            }

            @Override
            public void onFailed(int failedCode, String errorMessage) {
                // A server-side failure is handled like a transport error: the dialog closes, the
                // spinner stops and a later page is rolled back.
                super.onFailed(failedCode, errorMessage);
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore();
                if (pageIndex > 1) {
                    DevActivity.this.pageIndex--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Ends a pull-to-refresh and posts the events that close the dialog and refresh
                // the tab counts.
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(Constant.Event_Dismiss));
                EventBus.getDefault().post(new EventBean(Constant.Event_dev_number));
            }
        });
    }

    /**
     * Same flow as getDeskSignListPage against the low-power list, with its own stored bean, flag
     * and tab guard.
     */
    private void getLowDeskSignListPage(boolean loading, int pageIndex, int pageSize) {
        HttpParams params = new HttpParams();
        params.put("locationId", areaId);
        params.put("query", queryStr);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpModel.get("newtablecard/getbylocationpaged-powerlow", params, loading, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBeanLow = GsonParseUtils.getInstance().fromJsonT(json, type);
                if (isSearch) {
                    if (deskSignAdapter == null || pageIndex == 1) {
                        searchList.clear();
                        searchList.addAll(devBeanLow.getList());
                        deskSignAdapter.notifyDataSetChanged(searchList);
                    } else {
                        deskSignAdapter.cancelTimers();
                        deskSignAdapter.loadMore(devBeanLow.getList());
                        refreshLayout.finishLoadMore(100);
                    }
                } else {
                    if (deskSignAdapter == null || pageIndex == 1) {
                        // A first page is kept only while tab 1 is still selected, so a late reply
                        // cannot replace the list tab 0 is showing.
                        if (tabPosition == 1) {
                            allLowList.clear();
                            allLowList.addAll(devBeanLow.getList());
                            deskSignAdapter.notifyDataSetChanged(allLowList);
                        }
                    } else {
                        deskSignAdapter.cancelTimers();
                        deskSignAdapter.loadMore(devBeanLow.getList());
                        refreshLayout.finishLoadMore(100);
                    }
                }

                double rows = devBeanLow.getRows();
                int pageCount = (int) Math.ceil(rows / pageSize);
                if (pageIndex >= pageCount) {
                    isLowLoadMore = false;
                }
                // Here rows is the filtered low-battery total; devNumber and applyCount are left
                // for requestNum.
                lowBatteryNumber = devBeanLow.getRows();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore();
                // A failed later page is asked for again by the next load-more.
                if (pageIndex > 1) {
                    DevActivity.this.pageIndex--;
                }
            }

            @Override
            public void onFailed(int failedCode, String errorMessage) {
                super.onFailed(failedCode, errorMessage);
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore();
                if (pageIndex > 1) {
                    DevActivity.this.pageIndex--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(Constant.Event_Dismiss));
                EventBus.getDefault().post(new EventBean(Constant.Event_dev_number));
            }
        });
    }

    /**
     * Loads every card of the location in one unpaged request and counts the low-battery cards on
     * the device instead of asking the server.
     */
    private void getDeskSignList(boolean loading) {
        HttpParams params = new HttpParams();
        params.put("locationId", areaId);
        params.put("query", queryStr);
        httpModel.get("newtablecard/getbylocation", params, loading, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBean = GsonParseUtils.getInstance().fromJsonT(json, type);
                List<DevBean.ListBean> lowList = new ArrayList<>();
                // devices below 27% battery count as low
                for (DevBean.ListBean bean : devBean.getList()) {
                    String battery = bean.getBatteryLevel();
                    // A missing or empty level counts as 0, so the card is counted as low. A value
                    // such as "30" is parsed and is not low; text that is not a number makes
                    // Integer.valueOf throw.
                    int batteryLevel = 0;
                    if (!TextUtils.isEmpty(battery)) {
                        batteryLevel = Integer.valueOf(battery);
                    }
                    if (batteryLevel < 27) {
                        lowList.add(bean);
                    }
                }
                if (isSearch) {
                    searchList.clear();
                    searchList.addAll(devBean.getList());
                    deskSignAdapter.notifyDataSetChanged(searchList);
                } else {
                    allList.clear();
                    allList.addAll(devBean.getList());
                    deskSignAdapter.notifyDataSetChanged(allList);
                }
                // Tab 0 shows the server's allCount, while tab 1 shows the count computed above.
                updateTab(devBean.getAllCount(), lowList.size());
                tvNumber.setText(devBean.getApplyCount() + "次");
                deskSignAdapter.cancelTimers();
                // The whole list is already on screen, so load-more is switched off for both tabs.
                isLoadMore = false;
                isLowLoadMore = false;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int failedCode, String errorMessage) {
                super.onFailed(failedCode, errorMessage);
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(Constant.Event_Dismiss));
            }
        });
    }

    private void deleteDeskSign(int position, String deviceId) {
        // Sends a DELETE for the card ID with the loading dialog; only a successful reply is
        // handled here.
        httpModel.delete("tablecard/" + deviceId, true, new ResponseListener() {
            @Override
            public void onNext(String json) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                ToastUtils.showShort(DevActivity.this, baseBean.getMessage());
                // The row is removed through the code 16 event only after the server confirms the
                // delete. The card's ID is carried, so every list drops that card.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_delete, deviceId));
                // Also posts a general refresh event; onEvent in this screen does not handle that
                // code.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
            }
        });
    }

    private void activateBle(String number) {
        // The server picks the card by its number, sent as devui, with type "1".
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("devui", number);
        mapParam.put("type", "1");
        httpModel.post("newtablecard/setbluetooth", mapParam, true, new ResponseListener() {
            @Override
            public void onNext(String json) {
                // Uses the bean and tvActivite fields set by onChildViewClick just before the
                // request, so the row that was clicked last is marked activated.
                bean.setComplete(true);
                tvActivite.setText("已激活");
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                ToastUtils.showShort(DevActivity.this, baseBean.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's row timers so none fires after the screen is gone, and unregisters
        // from the bus that initView joined.
        deskSignAdapter.cancelTimers();
        bus.unregister(this);
    }
}
