/*
 * Stand-in for EditSpinner's SimpleAdapter (com.wrbug.editspinner), which no registry serves here.
 * The suggestions of an EditSpinner: one text row per string of the caller's list, which it holds by
 * reference, so notifyDataSetChanged shows the list as the caller refilled it.
 */
package com.wrbug.editspinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SimpleAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> data;

    public SimpleAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        textView.setText(data.get(position));
        return textView;
    }
}
