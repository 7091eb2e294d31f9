/*
 * Lists push results for devices, each row showing its 1-based number, a device id and success or
 * failure text. Binding also writes to the bean: when the content text is longer than 16
 * characters, its first 16 characters become the oid. If that content contains "超时" (timeout), the
 * bean is marked failed, otherwise succeeded.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.JpushDevBean;

import java.util.List;

public class JpushDevAdapter extends BaseRecyAdapter<JpushDevBean> {

    public JpushDevAdapter(Context pContext, List<JpushDevBean> lstDatas) {
        super(pContext, lstDatas);
    }

    @Override
    public int getItemViewType(int position, JpushDevBean item) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<JpushDevBean> items, JpushDevBean item, int position, int viewType) {
        holder.setText(R.id.tvPosition, (position + 1) + "");
        // Content that is empty or at most 16 characters leaves the bean's existing oid and
        // success flag unchanged, and those are shown as they are.
        if (!TextUtils.isEmpty(item.getContent()) && item.getContent().length() > 16) {
            item.setOid(item.getContent().substring(0, 16));
            if (item.getContent().contains("超时")) {
                item.setSuccess(false);
            } else {
                item.setSuccess(true);
            }
        }
        holder.setText(R.id.tvOid, item.getOid());
        holder.setText(R.id.tvStatus, item.isSuccess() ? "成功" : "失败");
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.dialog_item_jpush_dev;
    }
}
