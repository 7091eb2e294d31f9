/*
 * Connects CheckTemplateFragment's annotated fields to the views in its layout and routes taps on
 * four clickable views to the one onViewClicked method. The constructor fills 13 target fields,
 * and for each clickable view it also keeps a private reference. unbind clears the target fields
 * and detaches each listener through those references, so it may only be called once.
 */
package com.ralvatro.tablecard.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseFragment_ViewBinding;
import com.ralvatro.tablecard.view.CenterRadioButton;
import com.ralvatro.tablecard.view.TemplateView;

public class CheckTemplateFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CheckTemplateFragment target;

  /**
   * Private copies of the clickable views, kept only so unbind can remove their listeners.
   */
  private View tvApplyView;

  private View tvCreateView;

  private View preViewLeftView;

  private View preViewRightView;

  /**
   * super is called first so the base class binds its own views before this class binds the
   * template views.
   */
  public CheckTemplateFragment_ViewBinding(final CheckTemplateFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listLeftTemplate = Utils.findRequiredViewAsType(source, R.id.listLeftTemplate, "field 'listLeftTemplate'", RecyclerView.class);
    View view;
    // tvApply is both bound to a field and wired for clicks, so its lookup message names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onViewClicked'");
    target.tvApply = Utils.castView(view, R.id.tvApply, "field 'tvApply'", TextView.class);
    tvApplyView = view;
    // Each tap is forwarded with the tapped view, so onViewClicked tells the four sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A radio group with two CenterRadioButton options, bound as plain fields with no listener.
    target.rgA = Utils.findRequiredViewAsType(source, R.id.rgA, "field 'rgA'", RadioGroup.class);
    target.rbALocal = Utils.findRequiredViewAsType(source, R.id.rbALocal, "field 'rbALocal'", CenterRadioButton.class);
    target.rbAShare = Utils.findRequiredViewAsType(source, R.id.rbAShare, "field 'rbAShare'", CenterRadioButton.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCreate, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tvCreate, "field 'tvCreate'", TextView.class);
    tvCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The left and right previews are TemplateView instances that are also clickable, and both go
    // to the same handler as the buttons.
    view = Utils.findRequiredView(source, R.id.preViewLeft, "field 'preViewLeft' and method 'onViewClicked'");
    target.preViewLeft = Utils.castView(view, R.id.preViewLeft, "field 'preViewLeft'", TemplateView.class);
    preViewLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preViewRight, "field 'preViewRight' and method 'onViewClicked'");
    target.preViewRight = Utils.castView(view, R.id.preViewRight, "field 'preViewRight'", TemplateView.class);
    preViewRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The preview containers are bound without listeners; they are only read by the fragment.
    target.linPreview = Utils.findRequiredViewAsType(source, R.id.linPreview, "field 'linPreview'", LinearLayout.class);
    target.cardPreviewLeft = Utils.findRequiredViewAsType(source, R.id.cardPreviewLeft, "field 'cardPreviewLeft'", FrameLayout.class);
    target.cardPreviewRight = Utils.findRequiredViewAsType(source, R.id.cardPreviewRight, "field 'cardPreviewRight'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CheckTemplateFragment target = this.target;
    // Clearing this.target before anything else makes a repeated unbind throw instead of running a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment holds no views after unbind.
    target.listLeftTemplate = null;
    target.tvApply = null;
    target.rgA = null;
    target.rbALocal = null;
    target.rbAShare = null;
    target.tvLeft = null;
    target.rela = null;
    target.tvCreate = null;
    target.preViewLeft = null;
    target.preViewRight = null;
    target.linPreview = null;
    target.cardPreviewLeft = null;
    target.cardPreviewRight = null;

    // Listeners are detached before the view references are dropped, so a view that outlives the
    // binding no longer calls into the fragment.
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    tvCreateView.setOnClickListener(null);
    tvCreateView = null;
    preViewLeftView.setOnClickListener(null);
    preViewLeftView = null;
    preViewRightView.setOnClickListener(null);
    preViewRightView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
