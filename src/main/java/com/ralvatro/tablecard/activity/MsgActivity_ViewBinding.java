/*
 * Connects MsgActivity to its layout. The message RecyclerView and the refresh layout are looked
 * up under the given root and stored in the activity's fields, and debounced clicks on the title
 * bar's right text call onViewClicked(). That clickable view is kept here so unbind can detach its
 * listener. unbind nulls the two fields and the listener, then calls the base unbind, and throws
 * if called a second time.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MsgActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MsgActivity target;

  private View rightTvView;

  public MsgActivity_ViewBinding(MsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MsgActivity_ViewBinding(final MsgActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listMsg = Utils.findRequiredViewAsType(source, R.id.listMsg, "field 'listMsg'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // Only a listener is bound for rightTv and no field is assigned here; the view reference
    // exists so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.rightTv, "method 'onViewClicked'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listMsg = null;
    target.refreshLayout = null;

    rightTvView.setOnClickListener(null);
    rightTvView = null;

    super.unbind();
  }
}
