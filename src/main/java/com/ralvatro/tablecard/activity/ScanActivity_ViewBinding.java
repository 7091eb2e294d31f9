/*
 * Binds ScanActivity's barcode scanner view to its field and sends clicks on the tvScanTip view to
 * onViewClicked. unbind clears both and then the base binding, and throws if it is called twice.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class ScanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScanActivity target;

  /**
   * Holds the tvScanTip view only so that unbind can remove its click listener; the activity has
   * no field for it.
   */
  private View view2131231423;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    super(target, source);

    this.target = target;

    // This field is required: if the layout lacks the id, the description text names the field in
    // ButterKnife's error.
    target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvScanTip, "method 'onViewClicked'");
    view2131231423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeScannerView = null;

    view2131231423.setOnClickListener(null);
    view2131231423 = null;

    super.unbind();
  }
}
