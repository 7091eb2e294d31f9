/*
 * Shows screen-casting message history. The title reads success or failure depending on whether
 * the content contains "成功". The row shows the first 16 characters of the content, the card name,
 * location, send mode and gateway, each falling back to "暂无" when empty, and the formatted
 * creation time. The delete button's tag carries the row position for the adapter's own click
 * handling.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.MsgListBean;
import com.ralvatro.tablecard.utils.TimeUtil;

import java.util.List;

public class MsgAdapter extends BaseRecyAdapter<MsgListBean> {

    public MsgAdapter(Context pContext, List<MsgListBean> lstDatas) {
        super(pContext, lstDatas);
    }


    @Override
    public int getItemViewType(int position, MsgListBean item) {
        // The view type follows the message type, but layoutId returns the same layout for every
        // type.
        return item.getMessageType();
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<MsgListBean> items, MsgListBean item, int position, int viewType) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvArea = holder.getView(R.id.tvArea);
        TextView tvGateway = holder.getView(R.id.tvGateway);
        TextView tvOid = holder.getView(R.id.tvOid);
        TextView tvDelete = holder.getView(R.id.tvDelete);
        TextView tvMode = holder.getView(R.id.tvMode);

        // The content must be non-null and at least 16 characters long, because it is searched
        // here and cut with substring(0, 16) below without a length check.
        if (item.getContent().contains("成功")) {
            tvTitle.setText("投屏成功");
        } else {
            tvTitle.setText("投屏失败");
        }
        tvName.setText(!TextUtils.isEmpty(item.getTableCardName()) ? item.getTableCardName() : "暂无");
        tvOid.setText(item.getContent().substring(0, 16));
        TextView tvTime = holder.getView(R.id.tvTime);
        tvArea.setText(!TextUtils.isEmpty(item.getLocation()) ? item.getLocation() : "暂无");
        tvMode.setText(!TextUtils.isEmpty(item.getSendMode()) ? item.getSendMode() : "暂无");
        tvGateway.setText(!TextUtils.isEmpty(item.getGatewayName()) ? item.getGatewayName() : "暂无");

        tvTime.setText(TimeUtil.initTime(item.getCreateTime()));

        tvDelete.setTag(position);
        // The adapter itself is the listener, and the position tag set just above identifies which
        // message was tapped.
        tvDelete.setOnClickListener(this);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_msg_meeting;
    }
}
