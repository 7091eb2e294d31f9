/*
 * Looks up the fragment's layout views, assigns them to its fields and routes clicks on the share
 * and create images to onViewClicked; unbind clears those fields and listeners, then the base
 * class bindings.
 */
package com.ralvatro.tablecard.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseFragment_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TemplateManageFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private TemplateManageFragment target;

  /**
   * Kept only so that unbind can detach the click listeners.
   */
  private View imgShareView;
  private View imgCreateView;

  public TemplateManageFragment_ViewBinding(final TemplateManageFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails with the quoted field description when the view is missing or has
    // a different type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rbLocal = Utils.findRequiredViewAsType(source, R.id.rbLocal, "field 'rbLocal'", RadioButton.class);
    target.rbShare = Utils.findRequiredViewAsType(source, R.id.rbShare, "field 'rbShare'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
    target.rela1 = Utils.findRequiredViewAsType(source, R.id.rela1, "field 'rela1'", RelativeLayout.class);
    target.rela2 = Utils.findRequiredViewAsType(source, R.id.rela2, "field 'rela2'", RelativeLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    // The debouncing listener drops clicks that arrive before an earlier click has been handled,
    // so a double tap cannot open two editors or two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgCreate has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.imgCreate, "method 'onViewClicked'");
    imgCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateManageFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rbLocal = null;
    target.rbShare = null;
    target.rg = null;
    target.listTemplate = null;
    target.rela1 = null;
    target.rela2 = null;
    target.tvNoData = null;
    target.imgShare = null;

    // Clearing the listeners stops these views from keeping a reference to the fragment.
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    imgCreateView.setOnClickListener(null);
    imgCreateView = null;

    // Runs last, after this class's own bindings are cleared.
    super.unbind();
  }
}
