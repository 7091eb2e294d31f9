/*
 * Connects VersionActivity's tvVersion and tvUpdate fields to views found by ID, and sends taps on
 * tvUpdate to onViewClicked through a listener that filters repeats. unbind clears the fields and
 * detaches that listener, and it throws if called a second time.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class VersionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VersionActivity target;

  private View tvUpdateView;

  public VersionActivity_ViewBinding(VersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    View view;
    // tvUpdate is kept as a plain View so unbind can remove its click listener after the field is
    // nulled.
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    // target acts as the once-only flag: it is cleared on the first unbind, and a repeat call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvUpdate = null;

    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;

    super.unbind();
  }
}
