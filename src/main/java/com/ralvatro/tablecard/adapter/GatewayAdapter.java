/*
 * Binds each gateway row with its name, number, count of attached table cards, coverage area,
 * network setup method and online state. The user role is read once in the constructor, so a role
 * change shows only in a new adapter, and role 2 gets no swipe menu. Modify and delete taps are
 * registered through the holder with the bind-time position and this adapter.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.GatewayBean;
import com.ralvatro.tablecard.utils.SPUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class GatewayAdapter extends BaseRecyAdapter<GatewayBean> {
    private Context context;
    private final int userRole;

    public GatewayAdapter(Context context, List<GatewayBean> gatewayBeans) {
        super(context, gatewayBeans);
        this.context = context;
        userRole = (int) SPUtils.getInstance(context).get("Sp_UserRole", 0);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_gateway;
    }

    @Override
    public int getItemViewType(int position, GatewayBean gatewayBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<GatewayBean> datas, GatewayBean gatewayBean, int position, int itemType) {
        SwipeMenuLayout menu = holder.getView(R.id.menu);
        if (userRole != 2) {
            menu.setSwipeEnable(true);
        } else {
            menu.setSwipeEnable(false);
        }
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvSsid = holder.getView(R.id.tvSSID);
        FrameLayout frame = holder.getView(R.id.frame);
        tvName.setText(gatewayBean.getName());
        tvName.setSelected(true);
        holder.setText(R.id.tvId, "网关编号：" + gatewayBean.getNumber());
        // getTableCards must not be null, since its size is read directly.
        holder.setText(R.id.tvDevNumber, "接入桌牌：" + gatewayBean.getTableCards().size());
        // Only the first character of the coverage area is shown. An empty one shows "暂无".
        holder.setText(R.id.tvAreaNumber, "覆盖区域：" + (TextUtils.isEmpty(gatewayBean.getCoverageArea()) ? "暂无" : gatewayBean.getCoverageArea().substring(0, 1)));
        // The description is split on commas. The first part is the setup method, and unless it
        // contains 网线入网 a second part is the WIFI name; with one part or more than two, the name
        // shows 暂无. For example, "A,B" shows method A and name B. An empty description counts as
        // 网线入网.
        if (!TextUtils.isEmpty(gatewayBean.getDesc())) {
            String[] split = gatewayBean.getDesc().split(",");
            holder.setText(R.id.tvWay, "配网方式：" +  split[0]);
            if (split[0].contains("网线入网")) {
                tvSsid.setVisibility(View.GONE);
            } else {
                tvSsid.setVisibility(View.VISIBLE);
                if (split.length == 2) {
                    tvSsid.setText("WIFI名称：" + split[1]);
                } else {
                    tvSsid.setText("WIFI名称：暂无");
                }
            }

        } else {
            holder.setText(R.id.tvWay, "配网方式：网线入网");
            tvSsid.setVisibility(View.GONE);
        }
        TextView tvStatus = holder.getView(R.id.tvStatus);
        tvStatus.setText(gatewayBean.getGatewayState() == 1 ? "在线" : "离线");
        // State 1 means online, with the frame hidden and the status in black; any other value
        // shows 离线 in red with the frame visible.
        if (gatewayBean.getGatewayState() == 1) {
            frame.setVisibility(View.GONE);
        } else {
            frame.setVisibility(View.VISIBLE);
        }
        tvStatus.setTextColor(gatewayBean.getGatewayState() == 1 ? context.getResources().getColor(R.color.blackTv) : context.getResources().getColor(R.color.redTv));
        holder.setOnClick(R.id.tvModify, position, this);
        holder.setOnClick(R.id.tvDelete, position, this);
    }
}
