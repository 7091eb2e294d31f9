/*
 * Connects CreateLocationActivity to its layout. The name field and role spinner are required
 * views looked up by ID. btnCreate has no field; its clicks go to onViewClicked through a listener
 * that ignores quickly repeated clicks. unbind clears both fields, detaches that listener and then
 * releases the parent's bindings, and calling it twice throws.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

import org.angmarch.views.NiceSpinner;

public class CreateLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateLocationActivity target;

  private View btnCreateView;

  public CreateLocationActivity_ViewBinding(CreateLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateLocationActivity_ViewBinding(final CreateLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.spRole = Utils.findRequiredViewAsType(source, R.id.spRole, "field 'spRole'", NiceSpinner.class);
    view = Utils.findRequiredView(source, R.id.btnCreate, "method 'onViewClicked'");
    // Only the view is kept, so that unbind can remove the click listener.
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.spRole = null;

    btnCreateView.setOnClickListener(null);
    btnCreateView = null;

    super.unbind();
  }
}
