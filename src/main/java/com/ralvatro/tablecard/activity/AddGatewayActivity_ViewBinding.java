/*
 * Binds the add-gateway screen's views to the fields of AddGatewayActivity and routes clicks on
 * four of them to its single onViewClicked handler. The constructor looks up each required view by
 * resource id, assigns it to the activity and keeps the clickable ones so that unbind can later
 * detach their listeners. The base binding runs first in both directions: super binds before this
 * class and unbinds after it. A binding must be unbound at most once, because a second unbind
 * throws.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.wrbug.editspinner.EditSpinner;

/**
 * Holds the activity and the clickable views between binding and unbinding; target is null once
 * unbind has run.
 */
public class AddGatewayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddGatewayActivity target;

  /**
   * Kept separately from target.imgClear so unbind can remove the listener after the activity
   * field has been cleared.
   */
  private View imgClearView;

  private View tvSendView;

  private View tvTestView;

  private View tvAddView;

  @UiThread
  public AddGatewayActivity_ViewBinding(AddGatewayActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGatewayActivity_ViewBinding(final AddGatewayActivity target, View source) {
    // The base class binds its own views first, so the activity's inherited fields are set before
    // these.
    super(target, source);

    this.target = target;

    // Reused holder for each clickable view, which is needed both for the field cast and for
    // attaching the listener.
    View view;
    // Fails with an exception naming the field if the id is absent or the view has a different
    // type, so a layout change surfaces at bind time.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    // Clickable views are fetched untyped first, because the same view is cast for the field and
    // also stored for listener removal.
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    // The debouncing listener drops clicks that arrive in quick succession, and each of the four
    // clickable views calls the same onViewClicked, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.rbCable = Utils.findRequiredViewAsType(source, R.id.rbCable, "field 'rbCable'", RadioButton.class);
    target.rbWifi = Utils.findRequiredViewAsType(source, R.id.rbWifi, "field 'rbWifi'", RadioButton.class);
    target.spinSSID = Utils.findRequiredViewAsType(source, R.id.spinSSID, "field 'spinSSID'", EditSpinner.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edPwd'", EditText.class);
    target.timeProgress = Utils.findRequiredViewAsType(source, R.id.timeProgress, "field 'timeProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTest, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = Utils.castView(view, R.id.tvTest, "field 'tvTest'", TextView.class);
    tvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.linApprove = Utils.findRequiredViewAsType(source, R.id.linApprove, "field 'linApprove'", LinearLayout.class);
    target.linWifi = Utils.findRequiredViewAsType(source, R.id.linWifi, "field 'linWifi'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddGatewayActivity target = this.target;
    // Guards against a second unbind; target is cleared on the next line, so any repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views of the destroyed layout.
    target.img = null;
    target.tv = null;
    target.edName = null;
    target.imgClear = null;
    target.tvId = null;
    target.rg = null;
    target.rbCable = null;
    target.rbWifi = null;
    target.spinSSID = null;
    target.edPwd = null;
    target.timeProgress = null;
    target.tvSend = null;
    target.tvTest = null;
    target.tvAdd = null;
    target.tvProgress = null;
    target.linApprove = null;
    target.linWifi = null;

    // The anonymous listeners capture target, so they are removed from the views to break that
    // reference as well.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvTestView.setOnClickListener(null);
    tvTestView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;

    // The base class unbinds last, reversing the order used in the constructor.
    super.unbind();
  }
}
