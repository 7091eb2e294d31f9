/*
 * Connects CheckTemplateActivity to its layout. Each bound field is looked up by ID under the
 * given root, and an exception naming the field is thrown when a view is missing or of the wrong
 * type. Sure and Cancel clicks are routed to onViewClicked through listeners that ignore clicks
 * repeated in quick succession. unbind undoes all this once, clearing the fields and detaching
 * both listeners.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class CheckTemplateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckTemplateActivity target;

  private View tvSureView;
  private View tvCancelView;

  public CheckTemplateActivity_ViewBinding(CheckTemplateActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CheckTemplateActivity_ViewBinding(final CheckTemplateActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rbLocal = Utils.findRequiredViewAsType(source, R.id.rbLocal, "field 'rbLocal'", RadioButton.class);
    target.rbShare = Utils.findRequiredViewAsType(source, R.id.rbShare, "field 'rbShare'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.listCheckTemplate = Utils.findRequiredViewAsType(source, R.id.listCheckTemplate, "field 'listCheckTemplate'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
    // The view is kept so unbind can detach its listener after the field has been cleared.
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckTemplateActivity target = this.target;
    // A second unbind throws, since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbLocal = null;
    target.rbShare = null;
    target.rg = null;
    target.listCheckTemplate = null;
    target.tvSure = null;
    target.tvCancel = null;
    target.tvContent = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
