/*
 * Binds SetPwdActivity's two password inputs and its button, and sends button clicks to
 * onViewClicked, which takes no argument because only one view calls it. unbind clears the three
 * fields, removes the listener and then unbinds the base class; calling it a second time throws.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class SetPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetPwdActivity target;

  /**
   * The same view as target.btnLogin is kept here as well, so the listener can still be removed
   * after that activity field is nulled.
   */
  private View btnLoginView;

  public SetPwdActivity_ViewBinding(SetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    target.inputNewPwd = Utils.findRequiredViewAsType(source, R.id.inputNewPwd, "field 'inputNewPwd'", EditText.class);
    target.inputSurePwd = Utils.findRequiredViewAsType(source, R.id.inputSurePwd, "field 'inputSurePwd'", EditText.class);
    View view;
    // Found once because it serves as both a field and a click source; the description names both
    // uses for the missing-id error.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputNewPwd = null;
    target.inputSurePwd = null;
    target.btnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;

    super.unbind();
  }
}
