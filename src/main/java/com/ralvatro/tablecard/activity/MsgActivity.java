/*
 * Message list screen. initData loads messages with a loading dialog, and pull-to-refresh reloads
 * them without one. Each load filters and reverses the server list, creates the adapter on first
 * use, and later hands the new list to the existing adapter. Tapping a child view in a row deletes
 * that message by id. The title bar's right text opens a confirm popup, and its confirm button
 * clears every message of the account. Both delete paths change the shared data list only after
 * the server answers. onStop dismisses the popup.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.MsgAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.MsgListBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.ConfirmPopupWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<MsgListBean>, ConfirmPopupWindow.OnConfigWindowClickListener {

    public  static final String TAG = "MsgActivity";
    @BindView(R.id.listMsg)
    RecyclerView listMsg;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Replaced on every load and changed in place by single deletes and by clear-all; the adapter
     * is notified after each change.
     */
    private List<MsgListBean> data;
    private MsgAdapter msgAdapter;
    private ConfirmPopupWindow confirmWindow;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blueTv),0);
        setTitle("消息", Constant.Icon_Back);
        rightTv.setText("清空");
        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
        listMsg.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener((layout -> {
            getMsgList(false);
        }));
    }

    @Override
    public void initData() {
        getMsgList(true);
    }

    @OnClick(R.id.rightTv)
    public void onViewClicked() {
        confirmWindow.show("消息删除", "您确定要清空所有消息吗？");
    }

    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        // Only the confirm button triggers the clear; any other view id just leaves the popup
        // closed by the line above.
        switch (view.getId()) {
            case R.id.tvConfirm:
                clearMessage();
                break;
        }
    }

    /**
     * 获取消息列表
     */
    private void getMsgList(boolean isShowDialog) {
        httpModel.get("UserMessage", null, isShowDialog, new ResponseListener() {
            @Override
            public void onNext(String response) {
                // TypeToken captures the full generic type BaseBean<List<MsgListBean>> for Gson,
                // which a plain class literal cannot express.
                Type type = new TypeToken<BaseBean<List<MsgListBean>>>() {}.getType();
                data = GsonParseUtils.getInstance().fromJsonTT(response, type);
                    // Removal goes through the iterator because removing inside a for-each loop
                    // would throw ConcurrentModificationException. Every message whose content
                    // contains the fixed marker text is dropped.
                    Iterator<MsgListBean> iterator = data.iterator();
                    while (iterator.hasNext()){
                        MsgListBean next = iterator.next();
                        if(next.getContent().contains("成功")){
                            iterator.remove();
                        }
                    }
                    // Reversing after filtering shows the list in the opposite of server order;
                    // for example, server order A, B, C is displayed as C, B, A.
                    Collections.reverse(data);
                // The adapter is built only on the first load; later loads pass the fresh list to
                // the adapter's notifyDataSetChanged(List) overload.
                if (msgAdapter == null) {
                    msgAdapter = new MsgAdapter(MsgActivity.this,data);
                    listMsg.setAdapter(msgAdapter);
                    msgAdapter.setOnChildViewClickListener(MsgActivity.this);
                } else {
                    msgAdapter.notifyDataSetChanged(data);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the pull-to-refresh indicator once the request completes.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onChildViewClick(View view, MsgListBean item, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", item.getID());
        httpModel.delete("newtablecard/usermessage", map, true, new ResponseListener() {
            @Override
            public void onNext(String response) {

                BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(MsgActivity.this,bean.getMessage());
                // The row is removed from the local list only after the server confirms, using the
                // adapter position as the index into data.
                data.remove(position);
                msgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 清空消息
     */
    private void clearMessage() {
        httpModel.delete("newtablecard/usermessage-by-account", true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(MsgActivity.this, bean.getMessage());
                // Empties the local list only after the server confirms, so the adapter redraws
                // with no rows.
                data.clear();
                msgAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the popup from staying open after the activity is no longer
        // visible.
        confirmWindow.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }
}
