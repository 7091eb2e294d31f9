/*
 * Shows each RosterBean's name in the single TextView of the window_roster layout, with one view
 * type and no click handling.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.RosterBean;

import java.util.List;

public class RosterAdapter extends BaseRecyAdapter<RosterBean> {

    public RosterAdapter(Context pContext, List<RosterBean> lstDatas) {
        super(pContext, lstDatas);
    }

    @Override
    public int getItemViewType(int position, RosterBean item) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<RosterBean> items, RosterBean item, int position, int viewType) {
        // The view is looked up on every bind and given only the name, so no other per-row state
        // is kept.
        TextView textView = holder.getView(R.id.tv);
        textView.setText(item.getName());
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.window_roster;
    }
}
