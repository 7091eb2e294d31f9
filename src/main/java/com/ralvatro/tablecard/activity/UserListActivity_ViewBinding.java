/*
 * Connects UserListActivity's list and refresh-layout fields to their views with ButterKnife and
 * sends clicks on the add button to onViewClicked. The add button is kept in a field so unbind can
 * remove its listener. unbind clears the fields, detaches the listener, then runs the base unbind.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UserListActivity target;
    /**
     * Holds the add button so unbind can detach its click listener.
     */
    private View view7f0800e3;

    public UserListActivity_ViewBinding(UserListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserListActivity_ViewBinding(UserListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.listUser = Utils.findRequiredViewAsType(source, R.id.listUser, "field 'listUser'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view7f0800e3 = Utils.findRequiredView(source, R.id.imgAdd, "method 'onViewClicked'");
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a fast double tap opens UserManageActivity only once.
        view7f0800e3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UserListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.listUser = null;
        target.refreshLayout = null;

        // Removing the listener drops its reference to the activity; the view field is then
        // cleared.
        view7f0800e3.setOnClickListener(null);
        view7f0800e3 = null;

        super.unbind();
    }
}
