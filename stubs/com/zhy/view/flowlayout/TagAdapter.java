/*
 * Stand-in for zhy FlowLayout's TagAdapter (com.zhy.view.flowlayout), which no registry serves here.
 * Holds the caller's list (by reference, so items changed in place show on the next build) and makes
 * one tag view per item; notifyDataChanged makes the TagFlowLayout showing it build its tags again.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private TagFlowLayout tagFlowLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (tagFlowLayout != null) {
            tagFlowLayout.buildTags();
        }
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    void setTagFlowLayout(TagFlowLayout tagFlowLayout) {
        this.tagFlowLayout = tagFlowLayout;
    }
}
