/*
 * Generated ButterKnife binder for WelcomeActivity that finds the pager, two text buttons and the
 * dot container in the given view tree and stores them on the activity. It routes clicks from both
 * text buttons to the activity's single onViewClicked handler. The binder keeps the clickable
 * views so unbind can detach their listeners. The superclass binder is built first and torn down
 * last.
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

public class WelcomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WelcomeActivity target;

  private View viewTvOpen;

  private View viewTvJump;

  /**
   * With no source given, lookups run against the window's decor view, so the activity's content
   * must already be set.
   */
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvOpen, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = Utils.castView(view, R.id.tvOpen, "field 'tvOpen'", TextView.class);
    viewTvOpen = view;
    // DebouncingOnClickListener calls doClick, which passes the clicked view on so onViewClicked
    // can tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJump, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = Utils.castView(view, R.id.tvJump, "field 'tvJump'", TextView.class);
    viewTvJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.linDot = Utils.findRequiredViewAsType(source, R.id.linDot, "field 'linDot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tvOpen = null;
    target.tvJump = null;
    target.linDot = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;
    viewTvJump.setOnClickListener(null);
    viewTvJump = null;

    super.unbind();
  }
}
