/*
 * Connects DevActivity's fields to views in its layout and routes taps on five views to the
 * activity's single onViewClicked handler, then undoes all of it in unbind. The constructor first
 * lets BaseActivity_ViewBinding bind the shared views. It then looks up each required view by ID,
 * casts it to the field's type, and keeps every tapped view in a private field so its listener can
 * be removed later. unbind must run once, after the bindings are made, and a second call throws.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DevActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; once it is null the binding counts as cleared.
   */
  private DevActivity target;

  /**
   * Views that carry a click listener are kept here so unbind can detach the listeners. This
   * includes back and scan, which have no field on the activity.
   */
  private View imgSearchClickable;
  private View imgAddClickable;
  private View tvCancelClickable;
  private View backClickable;
  private View scanClickable;

  @UiThread
  public DevActivity_ViewBinding(DevActivity target) {
    // Searches the whole window, so the IDs may sit anywhere in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevActivity_ViewBinding(final DevActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws at once if the ID is absent from the layout or the view has another type;
    // the quoted text names the field in that error.
    target.deskSingList = Utils.findRequiredViewAsType(source, R.id.deskSingList, "field 'deskSingList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgSearch, "field 'imgSearch' and method 'onViewClicked'");
    target.imgSearch = Utils.castView(view, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    imgSearchClickable = view;
    // The listener filters out repeated taps that arrive in quick succession. It passes the view
    // itself, so onViewClicked can tell the five sources apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    imgAddClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    target.relaTitle = Utils.findRequiredViewAsType(source, R.id.relaTitle, "field 'relaTitle'", RelativeLayout.class);
    // Only a click target: the activity keeps no field for back or scan.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    scanClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevActivity target = this.target;
    // Stops a second call, since by then the fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deskSingList = null;
    target.refreshLayout = null;
    target.tvName = null;
    target.imgSearch = null;
    target.imgAdd = null;
    target.tab = null;
    target.tvNumber = null;
    target.edSearch = null;
    target.tvCancel = null;
    target.searchLayout = null;
    target.relaTitle = null;

    // Detaching the listeners drops the views' references to the activity held through the
    // anonymous listener classes.
    imgSearchClickable.setOnClickListener(null);
    imgSearchClickable = null;
    imgAddClickable.setOnClickListener(null);
    imgAddClickable = null;
    tvCancelClickable.setOnClickListener(null);
    tvCancelClickable = null;
    backClickable.setOnClickListener(null);
    backClickable = null;
    scanClickable.setOnClickListener(null);
    scanClickable = null;

    // Base bindings are released last, after this class's own.
    super.unbind();
  }
}
