/*
 * Lists the company's users fetched from the "newtablecard/employee" endpoint, with
 * pull-to-refresh, editing through UserManageActivity and deletion after a confirmation popup. A
 * row click stores the chosen user and its position in fields; the popup's confirm button later
 * reads them in deleteUser, so the two calls depend on that order. Each fetch replaces the list,
 * reorders it so the signed-in and "001" accounts come first, and hands it to the adapter. An
 * EventBus refresh event or a pull gesture reloads the list without the loading dialog, and a
 * successful edit closes this screen with RESULT_OK.
 */
package com.ralvatro.tablecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.UserListAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.UserBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListActivity extends BaseActivity implements
        ConfirmPopupWindow.OnConfigWindowClickListener, BaseRecyAdapter.OnChildViewClickListener<UserBean>{

    @BindView(R.id.listUser)
    RecyclerView listUser;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private EventBus bus;
    /**
     * Replaced with a new list on every successful fetch; the adapter is then given that new list.
     */
    private List<UserBean> allList;
    private UserListAdapter adapter;
    private ConfirmPopupWindow confirmWindow;
    private String phone;
    /**
     * userBean and position hold the row last clicked, and deleteUser acts on them.
     */
    private UserBean userBean;
    private int position;
    private int userRole;

    private static final int REQUEST_MODIFY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    public void initData() {

        // Only pull-down refresh is allowed; refreshes reload quietly, while the first load shows
        // the loading dialog.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> getUsers(false));

        getUsers(true);

    }

    @Override
    public void initView() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
        String company = (String) SPUtils.getInstance(this).get("sp_companyName", "");
        String shortName = (String) SPUtils.getInstance(this).get("sp_shortName", "");
        // The title uses the short name when the company name has more than 8 characters; for
        // example a 10-character name shows shortName.
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        if (company.length() > 8){
            setTitle(shortName, Constant.Icon_Back);
        }else{
            setTitle(company, Constant.Icon_Back);
        }

        listUser.setLayoutManager(new LinearLayoutManager(this));

        bus = EventBus.getDefault();
        // The check avoids the exception EventBus throws when the same subscriber registers twice;
        // onDestroy unregisters it.
        if (!bus.isRegistered(this)){
            bus.register(this);
        }

        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);

        allList = new ArrayList<>();
        // The adapter starts with an empty list until the first fetch returns.
        adapter = new UserListAdapter(this, allList);
        listUser.setAdapter(adapter);
        adapter.setOnChildViewClickListener(this);

    }

    /**
     * Runs on the main thread because it starts a reload whose response updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean){
        if (bean.getCode() == Constant.Event_Refresh_UserList){
            getUsers(false);
        }
    }

    @OnClick(R.id.imgAdd)
    public void onViewClicked() {
        IntentUtil.get()
                .goActivity(this, UserManageActivity.class);
    }

    @Override
    public void onChildViewClick(View view, UserBean userBean, int position) {

        UserListActivity.this.userBean = userBean;
        UserListActivity.this.position = position;

        // Only the edit and delete views act; other child views just update the stored row.
        switch (view.getId()){
            case R.id.tvModify:
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_bean", userBean);
                // The result comes back in onActivityResult under REQUEST_MODIFY.
                IntentUtil.get().goActivityResult(this,UserManageActivity.class, REQUEST_MODIFY, bundle);
                break;
            case R.id.tvDelete:
                confirmWindow.show("删除用户", "您确定要删除所选用户么？");
                break;
        }

    }

    @Override
    public void onConfigWindow(View v) {
        // Any popup button closes it; only the confirm button goes on to delete.
        confirmWindow.dismiss();
        switch (v.getId()){
            case R.id.tvConfirm:
                deleteUser();
                break;
        }
    }

    private void getUsers(boolean isShowLoading) {

        httpModel.get("newtablecard/employee", null, isShowLoading, new ResponseListener() {
            @Override
            public void onNext(String response) {
                // The anonymous TypeToken subclass keeps the nested generic type at runtime so
                // Gson can parse the wrapped user list.
                Type type = new TypeToken<BaseBean<List<UserBean>>>() {}.getType();
                allList = GsonParseUtils.getInstance().fromJsonTT(response, type);
                // Role 1 moves the signed-in account to index 0. Other roles move it to index 1
                // and move work number "001" to index 0; a list of one keeps it where it is. For
                // example, a non-role-1 list [A, B, me, X001] becomes [A, me, B, X001] and then
                // [X001, me, B, A]. A null account or work number throws here.
                for (int i = 0; i < allList.size(); i++){
                    if (allList.get(i).getAccount().equals(phone)){
                        if (userRole == Constant.ROLE_MANAGER){
                            Collections.swap(allList, 0, i);
                        }else if (allList.size() > 1){
                            Collections.swap(allList, 1, i);
                        }
                    }
                    if (userRole != Constant.ROLE_MANAGER){
                        if (allList.get(i).getWorkNumber().equals("001")){
                            Collections.swap(allList, 0, i);
                        }
                    }
                }
                adapter.notifyDataSetChanged(allList);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the pull-to-refresh indicator when the request finishes.
                refreshLayout.finishRefresh();
            }
        });

    }

    private void deleteUser() {
        Map<String, String> params = new HashMap<>();
        // The id comes from the row stored by onChildViewClick before the popup was shown.
        params.put("id", userBean.getID());
        httpModel.delete("newtablecard/employee", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(UserListActivity.this, baseBean.getMessage());
                // Rows after the removed one are rebound so their stored positions stay right;
                // with 5 rows and position 2, 4 remain and positions 2 to 3 (count 2) are rebound.
                allList.remove(position);
                adapter.notifyItemRemoved(position);
                if (position != allList.size()) { // 如果移除的是最后一个，忽略
                    adapter.notifyItemRangeChanged(position, allList.size() - position);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit this screen does not reload; it returns RESULT_OK to its own
        // caller and closes.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_MODIFY){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        confirmWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        // cancelAll cancels every pending OkGo request, not only the ones this screen started.
        OkGo.getInstance().cancelAll();
    }

}
