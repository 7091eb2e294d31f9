/*
 * Supplies a flow layout with one item per location: an item_location view whose name text and
 * checkbox show the bean's name and check flag.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.bean.LocationBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class UserLocationAdapter extends TagAdapter<LocationBean> {
    private Context context;
    public UserLocationAdapter(Context context,List<LocationBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, LocationBean locationBean) {
        // A new view is inflated on every call, and the checkbox only shows the bean's state;
        // nothing here writes a tap back into the bean.
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_location,parent,false);
        CheckBox checkBox = itemLayout.findViewById(R.id.checkLocation);
        TextView textView = itemLayout.findViewById(R.id.tvName);
        textView.setText(locationBean.getName());
        checkBox.setChecked(locationBean.isCheck());
        return itemLayout;
    }
}
