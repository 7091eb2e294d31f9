/*
 * Connects CheckedDevFragment's annotated fields to the views in its layout and routes taps on
 * nine clickable views to the one onViewClicked method. The constructor fills 17 target fields:
 * two lists, layout containers and the action texts for check, save, apply, shared apply, update,
 * normal update, set person, pass and refuse. Each clickable view is also kept in a private field,
 * so unbind can null the target fields, detach all nine listeners and then let the base class
 * clear its own bindings. unbind is valid only once per binding.
 */
package com.ralvatro.tablecard.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseFragment_ViewBinding;

public class CheckedDevFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CheckedDevFragment target;

  /**
   * Private copies of the clickable views, kept only so unbind can remove their listeners.
   */
  private View tvCheckCardView;

  private View tvSaveView;

  private View tvApplyView;

  private View tvSharedApplyView;

  private View tvUpdateView;

  private View tvNormalUpdateView;

  private View tvSetPersonView;

  private View tvPassView;

  private View tvRefuseView;

  /**
   * The base class binds its views first; this.target is then set and unbind relies on it.
   */
  public CheckedDevFragment_ViewBinding(final CheckedDevFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is absent from source, so each listed view must exist in
    // the layout.
    view = Utils.findRequiredView(source, R.id.tvCheckCard, "field 'tvCheckCard' and method 'onViewClicked'");
    target.tvCheckCard = Utils.castView(view, R.id.tvCheckCard, "field 'tvCheckCard'", TextView.class);
    tvCheckCardView = view;
    // Every click listener forwards the tapped view to the same handler, which tells the nine
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // listDev and listTemplate are RecyclerViews bound without listeners; their rows are handled
    // by their own adapters.
    target.listDev = Utils.findRequiredViewAsType(source, R.id.listDev, "field 'listDev'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onViewClicked'");
    target.tvApply = Utils.castView(view, R.id.tvApply, "field 'tvApply'", TextView.class);
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSharedApply, "field 'tvSharedApply' and method 'onViewClicked'");
    target.tvSharedApply = Utils.castView(view, R.id.tvSharedApply, "field 'tvSharedApply'", TextView.class);
    tvSharedApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNormalUpdate, "field 'tvNormalUpdate' and method 'onViewClicked'");
    target.tvNormalUpdate = Utils.castView(view, R.id.tvNormalUpdate, "field 'tvNormalUpdate'", TextView.class);
    tvNormalUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetPerson, "field 'tvSetPerson' and method 'onViewClicked'");
    target.tvSetPerson = Utils.castView(view, R.id.tvSetPerson, "field 'tvSetPerson'", TextView.class);
    tvSetPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These containers are plain fields with no click handling; the fragment switches between
    // them.
    target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
    target.relaNormalUpdate = Utils.findRequiredViewAsType(source, R.id.relaNormalUpdate, "field 'relaNormalUpdate'", RelativeLayout.class);
    target.relaUpdate = Utils.findRequiredViewAsType(source, R.id.relaUpdate, "field 'relaUpdate'", RelativeLayout.class);
    target.linNormal = Utils.findRequiredViewAsType(source, R.id.linNormal, "field 'linNormal'", LinearLayout.class);
    target.linShared = Utils.findRequiredViewAsType(source, R.id.linShared, "field 'linShared'", LinearLayout.class);
    // tvPass and tvRefuse are both routed to onViewClicked, like the other action texts.
    view = Utils.findRequiredView(source, R.id.tvPass, "field 'tvPass' and method 'onViewClicked'");
    target.tvPass = Utils.castView(view, R.id.tvPass, "field 'tvPass'", TextView.class);
    tvPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefuse, "field 'tvRefuse' and method 'onViewClicked'");
    target.tvRefuse = Utils.castView(view, R.id.tvRefuse, "field 'tvRefuse'", TextView.class);
    tvRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // linApprove is bound last and has no listener.
    target.linApprove = Utils.findRequiredViewAsType(source, R.id.linApprove, "field 'linApprove'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CheckedDevFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 17 target fields are nulled, so the fragment keeps no view references after unbind.
    target.tvCheckCard = null;
    target.listDev = null;
    target.tvSave = null;
    target.tvApply = null;
    target.tvSharedApply = null;
    target.tvUpdate = null;
    target.tvNormalUpdate = null;
    target.tvSetPerson = null;
    target.listTemplate = null;
    target.rela = null;
    target.relaNormalUpdate = null;
    target.relaUpdate = null;
    target.linNormal = null;
    target.linShared = null;
    target.tvPass = null;
    target.tvRefuse = null;
    target.linApprove = null;

    // Each of the nine stored views has its listener removed before the reference is cleared, so
    // the view no longer calls into the fragment.
    tvCheckCardView.setOnClickListener(null);
    tvCheckCardView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    tvSharedApplyView.setOnClickListener(null);
    tvSharedApplyView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    tvNormalUpdateView.setOnClickListener(null);
    tvNormalUpdateView = null;
    tvSetPersonView.setOnClickListener(null);
    tvSetPersonView = null;
    tvPassView.setOnClickListener(null);
    tvPassView = null;
    tvRefuseView.setOnClickListener(null);
    tvRefuseView = null;

    // The base class releases its own bindings after this class has cleared everything it set.
    super.unbind();
  }
}
