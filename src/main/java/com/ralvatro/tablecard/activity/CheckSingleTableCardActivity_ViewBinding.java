/*
 * Binds the device-detail screen's views to CheckSingleTableCardActivity and sends clicks from
 * eight views to its onViewClicked handler. The constructor looks up each required view by id,
 * assigns it to the matching activity field and stores each clickable view so that unbind can
 * detach its listener. The back view is bound for its click only and has no activity field. The
 * base binding runs before this class when binding and after it when unbinding, and a second
 * unbind throws.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

/**
 * Holds the activity and the eight clickable views; target becomes null after unbind.
 */
public class CheckSingleTableCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckSingleTableCardActivity target;

  private View imgBackView;

  private View tvSingleView;

  private View tvSingleAView;

  private View tvSingleBView;

  private View tvDoubleView;

  private View tvSameView;

  private View tvDifferentView;

  /**
   * Only this class keeps the back view, since the activity declares no field for it.
   */
  private View backView;

  @UiThread
  public CheckSingleTableCardActivity_ViewBinding(CheckSingleTableCardActivity target) {
    // Searches the whole window through its decor view for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckSingleTableCardActivity_ViewBinding(final CheckSingleTableCardActivity target,
      View source) {
    // The base class binds its inherited fields before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Throws with the field name if the id is missing or has another view type, so layout
    // mismatches fail at bind time rather than on first use.
    target.relaTitle = Utils.findRequiredViewAsType(source, R.id.relaTitle, "field 'relaTitle'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgSignal = Utils.findRequiredViewAsType(source, R.id.imgSignal, "field 'imgSignal'", ImageView.class);
    target.imgPower = Utils.findRequiredViewAsType(source, R.id.imgPower, "field 'imgPower'", ImageView.class);
    // Clickable views are fetched untyped and then cast, because the same view is also kept for
    // removing its listener later.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Every debounced listener in this constructor forwards to the one onViewClicked, which
    // switches on the clicked view's id; quick repeat clicks are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tvMac, "field 'tvMac'", TextView.class);
    target.tvGateway = Utils.findRequiredViewAsType(source, R.id.tvGateway, "field 'tvGateway'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tvSingle, "field 'tvSingle' and method 'onViewClicked'");
    target.tvSingle = Utils.castView(view, R.id.tvSingle, "field 'tvSingle'", TextView.class);
    tvSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSingleA, "field 'tvSingleA' and method 'onViewClicked'");
    target.tvSingleA = Utils.castView(view, R.id.tvSingleA, "field 'tvSingleA'", TextView.class);
    tvSingleAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSingleB, "field 'tvSingleB' and method 'onViewClicked'");
    target.tvSingleB = Utils.castView(view, R.id.tvSingleB, "field 'tvSingleB'", TextView.class);
    tvSingleBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDouble, "field 'tvDouble' and method 'onViewClicked'");
    target.tvDouble = Utils.castView(view, R.id.tvDouble, "field 'tvDouble'", TextView.class);
    tvDoubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSame, "field 'tvSame' and method 'onViewClicked'");
    target.tvSame = Utils.castView(view, R.id.tvSame, "field 'tvSame'", TextView.class);
    tvSameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDifferent, "field 'tvDifferent' and method 'onViewClicked'");
    target.tvDifferent = Utils.castView(view, R.id.tvDifferent, "field 'tvDifferent'", TextView.class);
    tvDifferentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linTopLevel = Utils.findRequiredViewAsType(source, R.id.linTopLevel, "field 'linTopLevel'", LinearLayout.class);
    target.linSignal = Utils.findRequiredViewAsType(source, R.id.linSignal, "field 'linSignal'", LinearLayout.class);
    target.linDouble = Utils.findRequiredViewAsType(source, R.id.linDouble, "field 'linDouble'", LinearLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", CardView.class);
    // The lookup message names only the method, since back is required just for its click listener
    // and fills no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckSingleTableCardActivity target = this.target;
    // A second call fails here, because target is cleared right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's hold on the old view hierarchy.
    target.relaTitle = null;
    target.tvName = null;
    target.imgSignal = null;
    target.imgPower = null;
    target.imgBack = null;
    target.tvLocation = null;
    target.tvMac = null;
    target.tvGateway = null;
    target.card = null;
    target.tvSingle = null;
    target.tvSingleA = null;
    target.tvSingleB = null;
    target.tvDouble = null;
    target.tvSame = null;
    target.tvDifferent = null;
    target.linTopLevel = null;
    target.linSignal = null;
    target.linDouble = null;
    target.tab = null;

    // Each stored view loses its listener, breaking the listener's captured reference to target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvSingleView.setOnClickListener(null);
    tvSingleView = null;
    tvSingleAView.setOnClickListener(null);
    tvSingleAView = null;
    tvSingleBView.setOnClickListener(null);
    tvSingleBView = null;
    tvDoubleView.setOnClickListener(null);
    tvDoubleView = null;
    tvSameView.setOnClickListener(null);
    tvSameView = null;
    tvDifferentView.setOnClickListener(null);
    tvDifferentView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The base class unbinds last, mirroring the constructor order.
    super.unbind();
  }
}
