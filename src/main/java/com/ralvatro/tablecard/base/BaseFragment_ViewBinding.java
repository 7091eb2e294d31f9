/*
 * Binds BaseFragment's left icon, title, right icon and title bar from the given root and throws
 * if any of these ids is missing; it adds no click listeners. unbind nulls the four fields and
 * clears the target, so a second call throws IllegalStateException.
 */
package com.ralvatro.tablecard.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;

public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment target;

    public BaseFragment_ViewBinding(BaseFragment baseFragment, View view) {
        this.target = baseFragment;
        baseFragment.leftIcon = Utils.findRequiredViewAsType(view, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
        baseFragment.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        baseFragment.rightIcon = Utils.findRequiredViewAsType(view, R.id.rightIcon, "field 'rightIcon'", ImageView.class);
        baseFragment.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    }

    public void unbind() {
        BaseFragment baseFragment = this.target;
        if (baseFragment != null) {
            this.target = null;
            baseFragment.leftIcon = null;
            baseFragment.title = null;
            baseFragment.rightIcon = null;
            baseFragment.titleBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
