/*
 * Binds GatewayActivity's list, refresh layout, search field and cancel label. It routes taps on
 * cancel and on the title bar's right label to the activity's onViewClicked method.
 * BaseActivity_ViewBinding binds the shared views first. unbind clears both the fields and the
 * listeners and may run only once.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GatewayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GatewayActivity target;

  /**
   * Kept so unbind can detach the listeners; rightTv gets only a click listener here and no
   * activity field.
   */
  private View tvCancelClickable;
  private View rightTvClickable;

  @UiThread
  public GatewayActivity_ViewBinding(GatewayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayActivity_ViewBinding(final GatewayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws at once if the ID is missing or the view has another type; the quoted
    // text names the field in that error.
    target.listGate = Utils.findRequiredViewAsType(source, R.id.listGate, "field 'listGate'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelClickable = view;
    // Passes the tapped view so onViewClicked can branch on its ID; quick repeated taps are
    // filtered out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightTv, "method 'onViewClicked'");
    rightTvClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GatewayActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listGate = null;
    target.refreshLayout = null;
    target.edSearch = null;
    target.tvCancel = null;

    // Removing the listeners drops the views' references to the activity before the base bindings
    // are released.
    tvCancelClickable.setOnClickListener(null);
    tvCancelClickable = null;
    rightTvClickable.setOnClickListener(null);
    rightTvClickable = null;

    super.unbind();
  }
}
