/*
 * Binds HelpActivity's annotated fields to the views of its layout through ButterKnife, routes
 * taps on tvOpen to onViewClicked, and undoes all of this in unbind.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class HelpActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HelpActivity target;

    private View tvOpenView;

    public HelpActivity_ViewBinding(HelpActivity target) {
        // Uses the activity window's decor view as the root, so views are searched for across the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup throws an exception naming the field if the layout lacks the id,
        // instead of leaving the field null.
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        View view;
        // tvOpen is both a field and a click source. The view is looked up once, cast for the
        // field, and kept in tvOpenView so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.tvOpen, "field 'tvOpen' and method 'onViewClicked'");
        target.tvOpen = Utils.castView(view, R.id.tvOpen, "field 'tvOpen'", TextView.class);
        tvOpenView = view;
        // The debouncing listener ignores further clicks until the main thread has run again, so a
        // quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linDot = Utils.findRequiredViewAsType(source, R.id.linDot, "field 'linDot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HelpActivity target = this.target;
        // target is set to null just below, so a second unbind reaches this check and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp = null;
        target.tvOpen = null;
        target.linDot = null;

        tvOpenView.setOnClickListener(null);
        tvOpenView = null;

        super.unbind();
    }
}
