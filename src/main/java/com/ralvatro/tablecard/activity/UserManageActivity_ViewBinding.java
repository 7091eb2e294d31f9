/*
 * Connects UserManageActivity's annotated fields to views found by ID under a root view, and
 * routes taps on btnCreate to onViewClicked. unbind reverses this by clearing every field and the
 * click listener, and it can run only once per binding.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.angmarch.views.NiceSpinner;

public class UserManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserManageActivity target;

  private View btnCreateView;

  public UserManageActivity_ViewBinding(UserManageActivity target) {
    // With no root view given, the activity window's decor view is used, so every layout view is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  public UserManageActivity_ViewBinding(final UserManageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type; the quoted text names
    // the field in that error.
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edPhone, "field 'edPhone'", EditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edPwd'", EditText.class);
    View view;
    // The button is first found as a plain View and kept in btnCreateView, so unbind can detach
    // the same listener after the field has been cleared.
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", Button.class);
    btnCreateView = view;
    // Rapid repeat taps are filtered, so one tap starts one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.edCompanyName, "field 'edCompanyName'", EditText.class);
    target.edShortName = Utils.findRequiredViewAsType(source, R.id.edShortName, "field 'edShortName'", EditText.class);
    target.linCompany = Utils.findRequiredViewAsType(source, R.id.linCompany, "field 'linCompany'", LinearLayout.class);
    target.linLocation = Utils.findRequiredViewAsType(source, R.id.linLocation, "field 'linLocation'", LinearLayout.class);
    target.spRole = Utils.findRequiredViewAsType(source, R.id.spRole, "field 'spRole'", NiceSpinner.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    UserManageActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.edPhone = null;
    target.edPwd = null;
    target.btnCreate = null;
    target.edCompanyName = null;
    target.edShortName = null;
    target.linCompany = null;
    target.linLocation = null;
    target.spRole = null;
    target.flowLayout = null;

    btnCreateView.setOnClickListener(null);
    btnCreateView = null;

    super.unbind();
  }
}
