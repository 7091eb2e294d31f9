/*
 * Connects NameListFragment's layout views by id: it fills listName and refreshLayout and sends
 * imgCreate clicks to onViewClicked through a debouncing listener. unbind reverses this and may
 * run only once.
 */
package com.ralvatro.tablecard.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseFragment_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NameListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NameListFragment target;
  private View view7f0800e8;

  public NameListFragment_ViewBinding(final NameListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the id is missing or the view has another type.
    target.listName = Utils.findRequiredViewAsType(source, R.id.listName, "field 'listName'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view7f0800e8 = Utils.findRequiredView(source, R.id.imgCreate, "method 'onViewClicked'");
    view7f0800e8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NameListFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listName = null;
    target.refreshLayout = null;

    view7f0800e8.setOnClickListener(null);
    view7f0800e8 = null;

    super.unbind();
  }
}
