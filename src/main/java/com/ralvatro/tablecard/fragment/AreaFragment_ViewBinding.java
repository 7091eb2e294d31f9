/*
 * Connects AreaFragment's annotated fields to the views in its layout and routes taps on the add
 * button to onViewClicked; unbind reverses this.
 */
package com.ralvatro.tablecard.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseFragment_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AreaFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AreaFragment target;

  private View imgAddView;

  /**
   * Views are looked up in source by id; a missing required view makes the lookup throw instead of
   * leaving the field null.
   */
  public AreaFragment_ViewBinding(final AreaFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listPosition = Utils.findRequiredViewAsType(source, R.id.listPosition, "field 'listPosition'", RecyclerView.class);
    View view;
    // The add button is kept in imgAddView so unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    imgAddView = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AreaFragment target = this.target;
    // this.target is cleared first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listPosition = null;
    target.imgAdd = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    imgAddView.setOnClickListener(null);
    imgAddView = null;

    super.unbind();
  }
}
