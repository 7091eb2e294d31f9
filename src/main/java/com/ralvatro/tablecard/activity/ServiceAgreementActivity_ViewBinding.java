package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class ServiceAgreementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ServiceAgreementActivity target;

  public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target) {
    // Binds against the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target, View source) {
    super(target, source);

    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ServiceAgreementActivity target = this.target;
    // A binding may be unbound only once; a second call throws. The base class clears its own
    // fields in super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    super.unbind();
  }
}
