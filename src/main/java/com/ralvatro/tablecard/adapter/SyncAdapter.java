/*
 * Shows device sync progress. Each row has a 1-based index followed by a dot, the device name in
 * the oid column, and a status text. It reuses the same row layout as the push-result list.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.DevBean;

import java.util.List;

public class SyncAdapter extends BaseRecyAdapter<DevBean.ListBean> {

    public SyncAdapter(Context pContext, List<DevBean.ListBean> lstDatas) {
        super(pContext, lstDatas);
    }

    @Override
    public int getItemViewType(int position, DevBean.ListBean item) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevBean.ListBean> items, DevBean.ListBean item, int position, int viewType) {
        holder.setText(R.id.tvPosition, (position + 1) + ".");
        holder.setText(R.id.tvOid, item.getName());
        // Status 0 shows syncing, 1 shows synced, and 2 or 3 show a sync error. Any other value
        // sets no text, so the recycled row's previous status stays visible.
        switch (item.getStatus()) {
            case 0:
                holder.setText(R.id.tvStatus, "同步中");
                break;
            case 1:
                holder.setText(R.id.tvStatus, "已同步");
                break;
            case 2:
            case 3:
                holder.setText(R.id.tvStatus, "同步异常");
                break;
        }
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.dialog_item_jpush_dev;
    }
}
