/*
 * Connects ModifyGatewayActivity to its layout. The name input and the create button are looked up
 * under the given root and stored in the activity's fields, and button clicks are forwarded to
 * onViewClicked() after debouncing. The button view is also kept here so unbind can detach its
 * listener. unbind nulls the activity fields and the listener, then delegates to the base binding,
 * and throws if the bindings were already cleared.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class ModifyGatewayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyGatewayActivity target;

  private View btnCreateView;

  public ModifyGatewayActivity_ViewBinding(ModifyGatewayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyGatewayActivity_ViewBinding(final ModifyGatewayActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyGatewayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.btnCreate = null;

    btnCreateView.setOnClickListener(null);
    btnCreateView = null;

    super.unbind();
  }
}
