/*
 * Binds name-list cards that sit inside a SwipeMenuLayout. The item's type code decides whether
 * swiping works and which of the share and delete buttons show. The shared flag sets the state
 * label and the share button's text. The list type picks the type label, and the position picks
 * the card margins. Taps on the body, delete and share all reach onClick, which passes the bean
 * and position to childViewClickListener.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.NameListBean;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class NameListAdapter extends BaseRecyAdapter<NameListBean.ListBean> implements View.OnClickListener {

    /**
     * These constants are compared with each item's own getType value, not with the adapter's type
     * field.
     */
    public final static int GONE_TYPE = 0;
    public final static int GONE_DELETE_TYPE = 1;
    public final static int GONE_SHARE_TYPE = 2;
    public final static int VISIBLE_TYPE = 3;
    private boolean isShowState;

    private Context context;
    /**
     * Set only by the three-argument constructor, and the two-argument constructor leaves it at 0.
     */
    private int type;
    
    public NameListAdapter(Context context, List<NameListBean.ListBean> lstDatas, int type) {
        super(context, lstDatas);
        this.context = context;
        this.type = type;
    }

    public NameListAdapter(Context context, List<NameListBean.ListBean> lstDatas) {
        super(context, lstDatas);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position, NameListBean.ListBean item) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<NameListBean.ListBean> items, NameListBean.ListBean item, int position, int viewType) {
        holder.setText(R.id.tvName, item.getNameListName());
        holder.setText(R.id.tvNumber, "桌牌数量：" + item.getAllCount());
        TextView tvShare = holder.getView(R.id.tvShare);
        TextView tvState = holder.getView(R.id.tvState);
        TextView tvDelete = holder.getView(R.id.tvDelete);
        SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.menu);


        // GONE_TYPE turns off swiping but leaves both buttons as the recycled row had them. A type
        // outside 0–3 changes neither the swipe state nor the buttons.
        if (item.getType() == GONE_TYPE) {
            swipeMenuLayout.setSwipeEnable(false);
        } else if (item.getType() == GONE_DELETE_TYPE) {
            swipeMenuLayout.setSwipeEnable(true);
            tvDelete.setVisibility(View.GONE);
            tvShare.setVisibility(View.VISIBLE);
        } else if (item.getType() == GONE_SHARE_TYPE) {
            swipeMenuLayout.setSwipeEnable(true);
            tvShare.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
        } else if (item.getType() == VISIBLE_TYPE) {
            // Each swiping branch sets both buttons, since a recycled row keeps what it hid before.
            tvDelete.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            swipeMenuLayout.setSwipeEnable(true);
        }

        // For a shared list the share button becomes "取消" (cancel) and the "共享场景" label shows.
        // Otherwise the button reads "共享" and the label is hidden.
        if (item.isShared()) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText("共享场景");
            tvShare.setText("取消");
        } else {
            tvShare.setText("共享");
            tvState.setVisibility(View.GONE);
        }
        // A list type outside 1–3 sets no text, so tvType keeps whatever the recycled row showed
        // before.
        switch (item.getNameListType()) {
            case 1:
                holder.setText(R.id.tvType, "桌牌类型：AB相同模板");
                break;
            case 2:
                holder.setText(R.id.tvType, "桌牌类型：A面相同，B面不同");
                break;
            case 3:
                holder.setText(R.id.tvType, "桌牌类型：A面不同，B面相同");
                break;
        }

        // New params are built on every bind. The last row gets an 80 dp bottom margin, the first
        // row gets a 10 dp top margin, and all others get 5 dp. A one-item list counts as last, so
        // its only row gets a top margin of 5 rather than 10.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == items.size() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 80);
            layoutParams.topMargin = DensityUtils.dp2px(context, 5);
        } else {
            if (position == 0) {
                layoutParams.topMargin = DensityUtils.dp2px(context, 10);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(context, 5);
            }
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 5);
        }
        layoutParams.leftMargin = DensityUtils.dp2px(context, 5);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 5);
        holder.itemView.setLayoutParams(layoutParams);

        RelativeLayout itemView = holder.getView(R.id.itemView);
        itemView.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        // Tags are reset on every bind so that a recycled view reports its current position, not
        // the one it had before.
        itemView.setTag(position);
        tvDelete.setTag(position);
        tvShare.setTag(position);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_namelist;
    }

    @Override
    public void onClick(View view) {
        // The size check skips positions beyond the current data, and nothing happens when no
        // child listener is set.
        int position = (int) view.getTag();
        if (null != childViewClickListener && getDatas().size() > position) {
            childViewClickListener.onChildViewClick(view, getDatas().get(position), position);
        }
    }
}
