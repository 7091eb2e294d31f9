/*
 * Row holder that caches child views by id and offers setters that look a child up and change it,
 * most returning the holder so calls chain; the context given is used to resolve color resources.
 */
package com.ralvatro.tablecard.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    private Context context;
    public View itemView;

    public ViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;

        this.mViews = new SparseArray<View>();
    }

    public <T extends View> T getView(int viewId) {
        // The first lookup of an id searches the row and stores the result; later calls reuse it.
        // The cast is unchecked, so asking for the wrong view type fails at the caller's
        // assignment.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View setText(int viewId, String text) {
        // Null or empty text empties the view too, so a recycled row drops its earlier text.
        TextView tv = getView(viewId);
        tv.setText(text);
        return tv;
    }

    public ViewHolder setTextColor(int viewId, int res){
        TextView tv = getView(viewId);
        tv.setTextColor(context.getResources().getColor(res));
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int res){
        View view = getView(viewId);
        view.setBackgroundResource(res);;
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility){
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClick(int viewId, int pos, View.OnClickListener listener) {
        View view = getView(viewId);
        // The tag carries the row position that BaseRecyAdapter.onClick reads back.
        view.setTag(pos);
        view.setOnClickListener(listener);
        return this;
    }
}
