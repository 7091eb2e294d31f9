/*
 * Binds AddDeskSignActivity's views by ID and sends clicks on the clear, save and close views to
 * onViewClicked through debouncing listeners. The constructor looks up each view on the source,
 * fails if a required one is missing, and keeps the three clickable views in fields so unbind can
 * detach their listeners. unbind clears every bound field and listener and then runs the
 * superclass unbind; calling it a second time throws.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

import org.angmarch.views.NiceSpinner;

/**
 * Holds the activity until unbind, so its fields and click handlers can be released.
 */
public class AddDeskSignActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddDeskSignActivity target;

  /**
   * Together with the next two fields, keeps the clear, save and close views only so that unbind
   * can remove their listeners.
   */
  private View view7f0800e6;

  private View view7f080279;

  private View view7f080242;

  public AddDeskSignActivity_ViewBinding(AddDeskSignActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeskSignActivity_ViewBinding(final AddDeskSignActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.inputId = Utils.findRequiredViewAsType(source, R.id.inputId, "field 'inputId'", EditText.class);
    target.inputModel = Utils.findRequiredViewAsType(source, R.id.inputModel, "field 'inputModel'", EditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", EditText.class);
    target.inputMac = Utils.findRequiredViewAsType(source, R.id.inputMac, "field 'inputMac'", EditText.class);
    target.inputNumber = Utils.findRequiredViewAsType(source, R.id.inputNumber, "field 'inputNumber'", EditText.class);
    target.inputVersion = Utils.findRequiredViewAsType(source, R.id.inputVersion, "field 'inputVersion'", EditText.class);
    target.spinWay = Utils.findRequiredViewAsType(source, R.id.spinWay, "field 'spinWay'", NiceSpinner.class);
    target.linArea = Utils.findRequiredViewAsType(source, R.id.linArea, "field 'linArea'", LinearLayout.class);
    target.linUser = Utils.findRequiredViewAsType(source, R.id.linUser, "field 'linUser'", LinearLayout.class);
    target.spinUser = Utils.findRequiredViewAsType(source, R.id.spinUser, "field 'spinUser'", NiceSpinner.class);
    // imgClear is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    view7f0800e6 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
    // which helps prevent a double tap from saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    view7f080279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvClose has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'onViewClicked'");
    view7f080242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeskSignActivity target = this.target;
    // A null target marks a finished unbind, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputId = null;
    target.inputModel = null;
    target.inputName = null;
    target.inputMac = null;
    target.inputNumber = null;
    target.inputVersion = null;
    target.spinWay = null;
    target.linArea = null;
    target.linUser = null;
    target.spinUser = null;
    target.imgClear = null;
    target.tvSave = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    view7f0800e6.setOnClickListener(null);
    view7f0800e6 = null;
    view7f080279.setOnClickListener(null);
    view7f080279 = null;
    view7f080242.setOnClickListener(null);
    view7f080242 = null;

    super.unbind();
  }
}
