/*
 * Binds each location row with its name, device count and online count, sets the row's margins by
 * its place in the list, and turns the swipe menu off for the 公共区域 row and for user role 2. Taps
 * on the modify, delete and row views carry the bind-time position in their tag. onClick forwards
 * each tap to the base adapter's childViewClickListener with that position's item.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.LocationNewBean;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class DevPositionAdapter extends BaseRecyAdapter<LocationNewBean> implements View.OnClickListener {

    private Context context;

    public DevPositionAdapter(Context context, List<LocationNewBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_position;
    }

    @Override
    public int getItemViewType(int position, LocationNewBean locationNewBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<LocationNewBean> datas, LocationNewBean locationNewBean, int position, int itemType) {
        int userRole = (int) SPUtils.getInstance(context).get("Sp_UserRole", 0);
        holder.setText(R.id.tvName, locationNewBean.getName());
        holder.setText(R.id.tvDevs, "桌牌数量：" + locationNewBean.getAllNumber());
        holder.setText(R.id.tvOnLineDevs, "入网数量：" + locationNewBean.getOnlineNumber());
        TextView tvModify = holder.getView(R.id.tvModify);
        TextView tvDelete = holder.getView(R.id.tvDelete);
        LinearLayout itemView = holder.getView(R.id.itemView);
        SwipeMenuLayout menu = holder.getView(R.id.menu);
        tvModify.setTag(position);
        tvDelete.setTag(position);
        itemView.setTag(position);
        tvModify.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        itemView.setOnClickListener(this);
        // New params are built on every bind because a recycled holder can move between first,
        // middle and last place. The last row gets 5 dp top and 80 dp bottom, the first row 10 dp
        // top, other rows 5 dp top and bottom, and every row 5 dp sides. A one-item list takes the
        // last-row branch.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position==datas.size()-1){
            layoutParams.bottomMargin = DensityUtils.dp2px(context,80);
            layoutParams.topMargin= DensityUtils.dp2px(context,5);
        }else {
            if (position == 0) {
                layoutParams.topMargin = DensityUtils.dp2px(context, 10);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(context, 5);
            }
            layoutParams.bottomMargin= DensityUtils.dp2px(context,5);
        }
            layoutParams.leftMargin= DensityUtils.dp2px(context,5);
            layoutParams.rightMargin= DensityUtils.dp2px(context,5);
        holder.itemView.setLayoutParams(layoutParams);
        // The role is read on each bind; switching on the name string throws NullPointerException
        // for a null name.
        switch (locationNewBean.getName()) {
            case "公共区域":
                menu.setSwipeEnable(false);
                break;
            default:
                menu.setSwipeEnable(userRole != 2);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        // The listener is called without a null check, so it must be set before any row can be
        // tapped.
        childViewClickListener.onChildViewClick(view, getDatas().get(position), position);
    }
}
