/*
 * Assigns RegisterActivity's view fields from a root view and routes clicks on the send-code text
 * and the register button to onViewClicked. The constructor does every lookup and sets up both
 * listeners. unbind reverses this by nulling the activity's fields and removing both listeners,
 * and it may run only once. The superclass binds its own views first and is unbound last.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  /**
   * Kept so unbind can remove its click listener; the same view is also assigned to the activity's
   * tvSendCode field.
   */
  private View tvSendCodeView;

  /**
   * The register button has no field in the activity, so this reference is the only handle for
   * removing its listener.
   */
  private View btnRegisterView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edPwd'", EditText.class);
    target.edSurePwd = Utils.findRequiredViewAsType(source, R.id.edSurePwd, "field 'edSurePwd'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.edCode, "field 'edCode'", EditText.class);
    // Looked up once and then cast, because this one view is both a field and a click source; the
    // description names both uses for the error message if it is missing.
    view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive before the previous one has
    // finished on the main loop, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbCompany = Utils.findRequiredViewAsType(source, R.id.rbCompany, "field 'rbCompany'", RadioButton.class);
    target.rbPerson = Utils.findRequiredViewAsType(source, R.id.rbPerson, "field 'rbPerson'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tvLine, "field 'tvLine'", TextView.class);
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.edCompanyName, "field 'edCompanyName'", EditText.class);
    target.linCompanyName = Utils.findRequiredViewAsType(source, R.id.linCompanyName, "field 'linCompanyName'", LinearLayout.class);
    target.edShortName = Utils.findRequiredViewAsType(source, R.id.edShortName, "field 'edShortName'", EditText.class);
    target.linShortName = Utils.findRequiredViewAsType(source, R.id.linShortName, "field 'linShortName'", LinearLayout.class);
    // Found only as a click source; a missing register button makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.edPhone = null;
    target.edPwd = null;
    target.edSurePwd = null;
    target.edCode = null;
    target.tvSendCode = null;
    target.rbCompany = null;
    target.rbPerson = null;
    target.rg = null;
    target.tvLine = null;
    target.edCompanyName = null;
    target.linCompanyName = null;
    target.edShortName = null;
    target.linShortName = null;

    // Removing the listeners drops the anonymous classes that each hold the activity, after the
    // fields above have been cleared.
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;

    // The superclass unbinds last, the reverse of the binding order.
    super.unbind();
  }
}
