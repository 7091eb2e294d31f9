/*
 * Ties CreateTemplateActivity's fields and click handler to its layout. The constructor looks up
 * each required view by id, assigns edName, listTemplate, rela1, rela2, tvSave and tvUpdate, and
 * sends clicks on tvSave, tvUpdate and tvComplete to onViewClicked through
 * DebouncingOnClickListener. The three clickable views are kept in the view7f080279, view7f080293
 * and view7f080244 fields so that unbind can detach their listeners. unbind then clears every
 * bound field and may run only once.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class CreateTemplateActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreateTemplateActivity target;

  private View view7f080279;

  private View view7f080293;

  private View view7f080244;

  public CreateTemplateActivity_ViewBinding(CreateTemplateActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CreateTemplateActivity_ViewBinding(final CreateTemplateActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
    target.rela1 = Utils.findRequiredViewAsType(source, R.id.rela1, "field 'rela1'", RelativeLayout.class);
    target.rela2 = Utils.findRequiredViewAsType(source, R.id.rela2, "field 'rela2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    view7f080279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    view7f080293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvComplete has no field of its own; only its view is kept, in view7f080244, so its listener
    // can be removed later.
    view = Utils.findRequiredView(source, R.id.tvComplete, "method 'onViewClicked'");
    view7f080244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateTemplateActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.listTemplate = null;
    target.rela1 = null;
    target.rela2 = null;
    target.tvSave = null;
    target.tvUpdate = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    view7f080279.setOnClickListener(null);
    view7f080279 = null;
    view7f080293.setOnClickListener(null);
    view7f080293 = null;
    view7f080244.setOnClickListener(null);
    view7f080244 = null;

    super.unbind();
  }
}
