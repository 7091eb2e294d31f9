/*
 * Binds HomeFragment's views to the fragment's fields using ButterKnife and sends their clicks to
 * onViewClicked. The constructor looks up each required view in the layout root and assigns it to
 * the target field. Clickable views get a debouncing listener, and a reference to each one is
 * kept. unbind clears the fields and listeners, which can happen only once, and then lets
 * BaseFragment_ViewBinding release its own bindings.
 */
package com.ralvatro.tablecard.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseFragment_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment target;

  /**
   * Each clickable view is kept so that unbind can detach its listener.
   */
  private View viewTvCreateAddress;
  private View viewTvCreateTemplate;
  private View viewRelaArea;
  private View viewRelaTemplate;
  private View viewRelaScenes;
  private View viewRelaGateway;
  private View viewImg;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the ID is missing from the layout or the
    // view is of another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvAreaNumber = Utils.findRequiredViewAsType(source, R.id.tvAreaNumber, "field 'tvAreaNumber'", TextView.class);
    target.tvTemplateNumber = Utils.findRequiredViewAsType(source, R.id.tvTemplateNumber, "field 'tvTemplateNumber'", TextView.class);
    target.tvNameNumber = Utils.findRequiredViewAsType(source, R.id.tvNameNumber, "field 'tvNameNumber'", TextView.class);
    target.tvGateNumber = Utils.findRequiredViewAsType(source, R.id.tvGateNumber, "field 'tvGateNumber'", TextView.class);
    // tvCreateAddress is both a field and a click target, so it is fetched as a plain View, cast
    // for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tvCreateAddress, "field 'tvCreateAddress' and method 'onViewClicked'");
    target.tvCreateAddress = Utils.castView(view, R.id.tvCreateAddress, "field 'tvCreateAddress'", TextView.class);
    viewTvCreateAddress = view;
    // ButterKnife's debouncing listener ignores a click that comes before the main thread has run
    // the re-enable it posted after the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listDev = Utils.findRequiredViewAsType(source, R.id.listDev, "field 'listDev'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvCreateTemplate, "method 'onViewClicked'");
    viewTvCreateTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaArea, "method 'onViewClicked'");
    viewRelaArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaTemplate, "method 'onViewClicked'");
    viewRelaTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaScenes, "method 'onViewClicked'");
    viewRelaScenes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relaGateway, "method 'onViewClicked'");
    viewRelaGateway = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "method 'onViewClicked'");
    viewImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvAreaNumber = null;
    target.tvTemplateNumber = null;
    target.tvNameNumber = null;
    target.tvGateNumber = null;
    target.tvCreateAddress = null;
    target.listDev = null;

    // Clearing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous listener classes.
    viewTvCreateAddress.setOnClickListener(null);
    viewTvCreateAddress = null;
    viewTvCreateTemplate.setOnClickListener(null);
    viewTvCreateTemplate = null;
    viewRelaArea.setOnClickListener(null);
    viewRelaArea = null;
    viewRelaTemplate.setOnClickListener(null);
    viewRelaTemplate = null;
    viewRelaScenes.setOnClickListener(null);
    viewRelaScenes = null;
    viewRelaGateway.setOnClickListener(null);
    viewRelaGateway = null;
    viewImg.setOnClickListener(null);
    viewImg = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
