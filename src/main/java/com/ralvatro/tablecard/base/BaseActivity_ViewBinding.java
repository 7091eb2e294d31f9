/*
 * Binds BaseActivity's title bar views from a root view. It casts each required view into the
 * activity's fields and gives the left and right icons debouncing click listeners that call
 * onParentViewClicked. unbind nulls those fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.ralvatro.tablecard.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;
    private View view2131230994;
    private View view2131231155;

    public BaseActivity_ViewBinding(BaseActivity baseActivity) {
        // With no root given, the window's decor view is searched.
        this(baseActivity, baseActivity.getWindow().getDecorView());
    }

    public BaseActivity_ViewBinding(final BaseActivity baseActivity, View view) {
        this.target = baseActivity;
        // findRequiredView throws if the id is absent and uses this text to describe the field and
        // method in its message.
        View findRequiredView = Utils.findRequiredView(view, R.id.leftIcon, "field 'leftIcon' and method 'onParentViewClicked'");
        baseActivity.leftIcon = Utils.castView(findRequiredView, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
        // Kept so unbind can remove the listener; view2131231155 does the same for the right icon.
        this.view2131230994 = findRequiredView;
        // DebouncingOnClickListener drops further clicks until the previous one has been handled.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                baseActivity.onParentViewClicked(view);
            }
        });
        baseActivity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        View rightIconView = Utils.findRequiredView(view, R.id.rightIcon, "field 'rightIcon' and method 'onParentViewClicked'");
        baseActivity.rightIcon = Utils.castView(rightIconView, R.id.rightIcon, "field 'rightIcon'", ImageView.class);
        this.view2131231155 = rightIconView;
        rightIconView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                baseActivity.onParentViewClicked(view);
            }
        });
        baseActivity.rightTv = Utils.findRequiredViewAsType(view, R.id.rightTv, "field 'rightTv'", TextView.class);
        baseActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    }

    public void unbind() {
        BaseActivity baseActivity = this.target;
        // target is nulled on the first call, so a repeated unbind fails here instead of touching
        // fields that are already cleared.
        if (baseActivity != null) {
            this.target = null;
            baseActivity.leftIcon = null;
            baseActivity.title = null;
            baseActivity.rightIcon = null;
            baseActivity.rightTv = null;
            baseActivity.titleBar = null;
            this.view2131230994.setOnClickListener(null);
            this.view2131230994 = null;
            this.view2131231155.setOnClickListener(null);
            this.view2131231155 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
