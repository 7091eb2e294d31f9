/*
 * Looks up the content frame under a root view and assigns it to the activity's field, then clears
 * that field on unbind; the superclass binds first and unbinds last.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class PrivacyPolicyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // Using the window's decor view as root lets the lookup search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's helper throws if the id is missing or the view is not a FrameLayout.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // unbind works only once, because the first call nulls target and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    super.unbind();
  }
}
