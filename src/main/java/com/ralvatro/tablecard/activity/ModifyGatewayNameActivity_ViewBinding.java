/*
 * Connects ModifyGatewayNameActivity to its layout. The gateway RecyclerView and the confirm
 * button are looked up under the given root and stored in the activity's fields, and debounced
 * button clicks call onViewClicked(). The button view is also kept so unbind can detach its
 * listener. unbind nulls the fields and the listener, then calls the base unbind, and throws if it
 * already ran once.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class ModifyGatewayNameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyGatewayNameActivity target;

  private View btnConfirmView;

  public ModifyGatewayNameActivity_ViewBinding(ModifyGatewayNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyGatewayNameActivity_ViewBinding(final ModifyGatewayNameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvGateway = Utils.findRequiredViewAsType(source, R.id.rvGateway, "field 'rvGateway'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // Debouncing keeps a quick double tap from starting the batch of gateway requests twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyGatewayNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGateway = null;
    target.btnConfirm = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    super.unbind();
  }
}
