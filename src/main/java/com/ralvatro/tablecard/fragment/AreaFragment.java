/*
 * Loads the list of areas from "newtablecard/location-new", lets the user add, edit, open or
 * delete an area, and reloads the list on pull-to-refresh or on EventBus events. initView must run
 * before initData: it reads the stored role and user id, builds the adapter around an empty list
 * and registers for events. initData then wires pull-to-refresh and starts the first fetch.
 * getDevPosition replaces the shared list field with the server result, moves the area named 公共区域
 * to the front, filters it for the employee role and hands it to the adapter; deleteArea and
 * onChildViewClick work on positions in that same list.
 */
package com.ralvatro.tablecard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.MainActivity;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.activity.CreateLocationActivity;
import com.ralvatro.tablecard.activity.DevActivity;
import com.ralvatro.tablecard.adapter.DevPositionAdapter;
import com.ralvatro.tablecard.base.BaseFragment;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.LocationBean;
import com.ralvatro.tablecard.bean.LocationNewBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AreaFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<LocationNewBean> {
    public static final String TAG = "AreaFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listPosition)
    RecyclerView listPosition;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;

    /**
     * Cached cast of the host; the cast throws ClassCastException if the fragment is hosted by any
     * other activity.
     */
    private MainActivity activity;
    private EventBus bus;
    private DevPositionAdapter adapter;
    /**
     * Replaced by a new list on each successful fetch, so the adapter is handed the new reference
     * every time; deleteArea removes from whichever list is current.
     */
    private List<LocationNewBean> list;
    /**
     * Incremented by each successful getDeskSignList response and reset to 0 at the start of every
     * getDevPosition call.
     */
    private int count;//记录请求次数
    /**
     * Read from SPUtils in initView and again on Event_Role_Notify; decides both the add button
     * and the employee filter.
     */
    private int userRole;
    /**
     * Value stored under "sp_userId", defaulting to ""; for employees it is searched for inside
     * each area's accounts text.
     */
    private String phone;

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        activity = (MainActivity) getActivity();
        // Defaults to 0 when no role has been stored yet.
        userRole = (int) SPUtils.getInstance(activity).get("Sp_UserRole", 0);
        // Only non-employee roles get the add button; for employees the layout's own visibility is
        // left as it is.
        if (userRole != Constant.ROLE_EMPLOYEE) {
            imgAdd.setVisibility(View.VISIBLE);
        }
        phone = (String) SPUtils.getInstance(getActivity()).get("sp_userId", "");
        listPosition.setLayoutManager(new LinearLayoutManager(activity));
        bus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        // The adapter starts on an empty list so the RecyclerView has an adapter before the first
        // response arrives.
        list = new ArrayList<>();
        adapter = new DevPositionAdapter(activity, list);
        adapter.setOnChildViewClickListener(this);
        listPosition.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Pull-to-refresh reloads with the loading flag off; only the first load below passes
        // true.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getDevPosition(false);
        });
        getDevPosition(true);
    }

    @OnClick({R.id.imgAdd})
    public void onViewClicked(View v) {
        // Only the add button is bound here; it opens CreateLocationActivity without a bundle,
        // while editing passes the area under "bundle_bean".
        switch (v.getId()) {
            case R.id.imgAdd:
                //添加区域
                IntentUtil.get().goActivity(getActivity(), CreateLocationActivity.class);
                break;
        }
    }

    @Override
    public void onChildViewClick(View childView, LocationNewBean locationNewBean, int position) {
        Bundle bundle = new Bundle();
        // The adapter reports which child of a row was tapped, and its id picks edit, delete or
        // open.
        switch (childView.getId()) {
            case R.id.tvModify:
                //修改区域
                bundle.putParcelable("bundle_bean", locationNewBean);
                IntentUtil.get().goActivity(activity, CreateLocationActivity.class, bundle);
                break;
            case R.id.tvDelete:
                //删除区域
                if (locationNewBean.getAllNumber() == 0) {
                    deleteArea(position, locationNewBean.getID());
                } else {
                    ToastUtils.showShort(getActivity(), "删除失败，无法删除有设备的区域");
                }
                break;
            case R.id.itemView:
                //跳转设备列表
                bundle.putString("bundle_id", locationNewBean.getID());
                bundle.putString("bundle_name", locationNewBean.getName());
                bundle.putInt("bundle_position", position);
                IntentUtil.get().goActivity(activity, DevActivity.class, bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        // Event_Refresh simply reloads; Event_Role_Notify first re-reads the role so the reload
        // filters with the new one.
        if (eventBean.getCode() == Constant.Event_Refresh) {
            getDevPosition(false);
        } else if (eventBean.getCode() == Constant.Event_Role_Notify) {
            //重新读取用户角色
            userRole = (int) SPUtils.getInstance(activity).get("Sp_UserRole", 0);
            // Visibility is only ever switched to VISIBLE here, never back to GONE.
            if (userRole != Constant.ROLE_EMPLOYEE) {
                imgAdd.setVisibility(View.VISIBLE);
            }
            getDevPosition(false);
        }
    }

    /**
     * 获取区域
     */
    private void getDevPosition(boolean isShow) {
        // Restarts the response counter that getDeskSignList compares with the list size.
        count = 0;
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<List<LocationNewBean>>>() {
                }.getType();
                // The parsed result replaces the list field rather than being copied into it.
                list = GsonParseUtils.getInstance().fromJsonTT(json, type);

                // Swaps the first area named 公共区域 with index 0, e.g. [A, B, 公共区域, C] becomes
                // [公共区域, B, A, C]; the other items keep their places.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName().equals("公共区域")) {
                        Collections.swap(list, 0, i);
                        break;
                    }
                }
                // Employees keep 公共区域 plus each area whose accounts text contains their stored id;
                // an area with empty accounts is dropped, e.g. accounts "" is removed and accounts
                // "x,id" is kept when the id is "id".
                if (userRole == Constant.ROLE_EMPLOYEE) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that list.remove inside a for-each would raise.
                    for (Iterator<LocationNewBean> iterator = list.iterator(); iterator.hasNext(); ) {
                        LocationNewBean next = iterator.next();
                        if (!next.getName().equals("公共区域")
                                && (TextUtils.isEmpty(next.getAccounts())
                                || !next.getAccounts().contains(phone))) {
                            iterator.remove();
                        }
                    }
                }

                // Passes the new list reference, since the field was reassigned above.
                adapter.notifyDataSetChanged(list);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the pull-to-refresh animation once the request completes.
                refreshLayout.finishRefresh();
            }
        };
        // isShow is passed straight to httpModel.get: true on the first load, false for refreshes
        // and events.
        httpModel.get("newtablecard/location-new", null, isShow, listener);
    }

    /**
     * 获取设备列表
     */
    private void getDeskSignList(LocationBean bean, String locationId) {
        // Requests every device in the location, with an empty search query.
        HttpParams params = new HttpParams();
        params.put("locationId", locationId);
        params.put("query", "");

        httpModel.get("newtablecard/getbylocation", params, false, new ResponseListener() {
            @Override
            public void onNext(String json) {
                // Counts successful responses, which onComplete compares with the number of areas.
                count++;

                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(json, type);
                // The total comes from allCount, while the online number is counted from the
                // signal of each returned card.
                bean.setAllNumber(devBean.getAllCount());
                int onlineCount = 0;
                for (DevBean.ListBean card : devBean.getList()) {
                    // An empty signal stays 0 and therefore counts as offline; otherwise the text
                    // is parsed as an int.
                    int signal = 0;
                    if (!TextUtils.isEmpty(card.getSignal())) {
                        signal = Integer.valueOf(card.getSignal());
                    }

                    // A card is online when its signal is nonzero and above -100: "-85" counts,
                    // while "-100", "0" and "" do not.
                    if (signal != 0 && signal > -100) {
                        onlineCount++;
                    }
                }
                bean.setOnLineNumber(onlineCount);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The adapter refreshes only when the counter reaches the list size; with 3 areas,
                // the first two completions do nothing and the third redraws all rows.
                if (count == list.size()) {
                    adapter.notifyDataSetChanged(list);
                }
            }
        });
    }

    /**
     * 删除区域
     */
    private void deleteArea(int position, String locationId) {
        // The area id is sent as the "id" field of the DELETE request.
        Map<String, String> map = new HashMap<>();
        map.put("id", locationId);
        httpModel.delete("newtablecard/location", map, true, new ResponseListener() {
            @Override
            public void onNext(String json) {
                BaseBean base = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                ToastUtils.showShort(getActivity(), base.getMessage());
                // Removes by the position captured at click time, then redraws the whole list.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_area;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the loading dialog so it does not stay up when the fragment stops.
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        bus.unregister(this);
    }
}
