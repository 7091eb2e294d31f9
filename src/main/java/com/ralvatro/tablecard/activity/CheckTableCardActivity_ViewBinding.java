/*
 * Wires the check screen's layout to its fields and sends clicks on the single, double, back-image
 * and title-bar icon views into one onViewClicked handler through debouncing listeners. The base
 * binding runs first for the inherited views; unbind then nulls the fields, detaches the four
 * listeners and finally hands over to the base.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.ralvatro.tablecard.view.ScrollViewPager;

public class CheckTableCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckTableCardActivity target;

  /**
   * Kept so unbind can detach the click listeners; leftIcon has no field on the activity and is
   * stored only here.
   */
  private View tvSingleView;
  private View tvDoubleView;
  private View imgBackView;
  private View leftIconView;

  public CheckTableCardActivity_ViewBinding(CheckTableCardActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public CheckTableCardActivity_ViewBinding(final CheckTableCardActivity target,
      View source) {
    // Binds the base activity's views first.
    super(target, source);

    this.target = target;

    // Throws when a view is missing or has the wrong type, so layout mismatches fail at bind time.
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tablayout'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ScrollViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvSingle, "field 'tvSingle' and method 'onViewClicked'");
    target.tvSingle = Utils.castView(view, R.id.tvSingle, "field 'tvSingle'", RadioButton.class);
    tvSingleView = view;
    // Drops rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDouble, "field 'tvDouble' and method 'onViewClicked'");
    target.tvDouble = Utils.castView(view, R.id.tvDouble, "field 'tvDouble'", RadioButton.class);
    tvDoubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linModel = Utils.findRequiredViewAsType(source, R.id.linModel, "field 'linModel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only to the click method, with no field assigned on the activity.
    view = Utils.findRequiredView(source, R.id.leftIcon, "method 'onViewClicked'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckTableCardActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.tablayout = null;
    target.vp = null;
    target.tvSingle = null;
    target.tvDouble = null;
    target.linModel = null;
    target.imgBack = null;

    // Listeners are removed so the views no longer hold the activity.
    tvSingleView.setOnClickListener(null);
    tvSingleView = null;
    tvDoubleView.setOnClickListener(null);
    tvDoubleView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;

    // The base bindings are cleared last, mirroring the bind order.
    super.unbind();
  }
}
