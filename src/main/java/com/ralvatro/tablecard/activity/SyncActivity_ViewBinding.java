/*
 * Connects SyncActivity's bound fields and button clicks to the views of its layout. Each view is
 * looked up by id, and a missing required view raises an error. Clicks on the sync, status and
 * update buttons all go to onViewClicked through DebouncingOnClickListener. unbind reverses all of
 * this exactly once.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SyncActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SyncActivity target;

  /**
   * These fields keep each clicked view so that unbind can detach its listener.
   */
  private View view7f080066;

  private View view7f080064;

  private View view7f080067;

  public SyncActivity_ViewBinding(SyncActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SyncActivity_ViewBinding(final SyncActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rbAll, "field 'rbAll'", RadioButton.class);
    target.rbLocation = Utils.findRequiredViewAsType(source, R.id.rbLocation, "field 'rbLocation'", RadioButton.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSync, "field 'btnSync' and method 'onViewClicked'");
    target.btnSync = Utils.castView(view, R.id.btnSync, "field 'btnSync'", Button.class);
    view7f080066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStatus, "field 'btnStatus' and method 'onViewClicked'");
    target.btnStatus = Utils.castView(view, R.id.btnStatus, "field 'btnStatus'", Button.class);
    view7f080064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnUpdate has no field in the activity, so only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'onViewClicked'");
    view7f080067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SyncActivity target = this.target;
    // Calling unbind a second time throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAll = null;
    target.rbLocation = null;
    target.flowLayout = null;
    target.btnSync = null;
    target.btnStatus = null;

    view7f080066.setOnClickListener(null);
    view7f080066 = null;
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
    view7f080067.setOnClickListener(null);
    view7f080067 = null;

    // The parent's bindings are released after this class has cleared its own.
    super.unbind();
  }
}
