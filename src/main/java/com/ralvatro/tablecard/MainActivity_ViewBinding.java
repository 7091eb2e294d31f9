/*
 * Connects MainActivity to its layout. The constructor finds each view by id, stores fourteen of
 * them in the activity's fields and gives fourteen a click listener that passes the clicked view
 * to the activity's single onViewClicked method. Five views are both a field and a click source.
 * The binding keeps its own reference to every clickable view so that unbind can later detach the
 * listeners. unbind clears the activity's fields, then the listeners, then calls the base class's
 * unbind, and it can succeed only once per binding.
 */
package com.ralvatro.tablecard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind sets it back to null, and that null is what
   * makes a second unbind throw.
   */
  private MainActivity target;

  /**
   * The binding keeps each clickable view in its own field because nine of them have no field on
   * the activity, and unbind needs all fourteen to remove their listeners.
   */
  private View tvLogoutView;

  private View tvUserManageView;

  private View tvSyncView;

  private View tvGatewayManagerView;

  private View tvUpdateView;

  private View rightTvView;

  private View imgAddView;

  private View tvMsgView;

  private View tvHelpView;

  private View tvSignOutView;

  private View tvModifyPwdView;

  private View tvServiceAgreementView;

  private View tvPrivacyView;

  private View tvUpdateTemplateView;

  /**
   * Lookups start at the window's decor view, so the activity must have set its content view
   * before this runs, or the required views will not be found.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous click listener below captures it.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is looked up once and used both as a field and as a click source; the description
    // string names both uses and goes into ButterKnife's error if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    // ButterKnife's debouncing listener ignores a repeat click that comes before the previous one
    // is released, and the clicked view is passed on so the activity can tell the fourteen sources
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserManage, "field 'tvUserManage' and method 'onViewClicked'");
    target.tvUserManage = Utils.castView(view, R.id.tvUserManage, "field 'tvUserManage'", TextView.class);
    tvUserManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept in this binding;
    // unbind only clears them on the activity.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", RadioButton.class);
    target.template = Utils.findRequiredViewAsType(source, R.id.template, "field 'template'", RadioButton.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", RadioButton.class);
    target.scenes = Utils.findRequiredViewAsType(source, R.id.scenes, "field 'scenes'", RadioButton.class);
    target.mainNavi = Utils.findRequiredViewAsType(source, R.id.main_navi, "field 'mainNavi'", RadioGroup.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSync, "field 'tvSync' and method 'onViewClicked'");
    target.tvSync = Utils.castView(view, R.id.tvSync, "field 'tvSync'", TextView.class);
    tvSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGatewayManager, "field 'tvGatewayManager' and method 'onViewClicked'");
    target.tvGatewayManager = Utils.castView(view, R.id.tvGatewayManager, "field 'tvGatewayManager'", TextView.class);
    tvGatewayManagerView = view;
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
    // From here on the views have only a click handler and no activity field, so the description
    // names just the method, and this binding's field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.rightTv, "method 'onViewClicked'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAdd, "method 'onViewClicked'");
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMsg, "method 'onViewClicked'");
    tvMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHelp, "method 'onViewClicked'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignOut, "method 'onViewClicked'");
    tvSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvModifyPwd, "method 'onViewClicked'");
    tvModifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvServiceAgreement, "method 'onViewClicked'");
    tvServiceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onViewClicked'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdateTemplate, "method 'onViewClicked'");
    tvUpdateTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first, then the click listeners, then calls the base binding's
   * unbind.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of passing silently, because the listener fields below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fourteen activity fields set in the constructor, both the plain views and the
    // clickable ones, so the activity holds no views after unbinding.
    target.tvLogout = null;
    target.tvUserManage = null;
    target.tvName = null;
    target.content = null;
    target.home = null;
    target.template = null;
    target.area = null;
    target.scenes = null;
    target.mainNavi = null;
    target.drawerLayout = null;
    target.tvId = null;
    target.tvSync = null;
    target.tvGatewayManager = null;
    target.tvUpdate = null;

    // Removing each listener drops the anonymous object that captures the activity, so a view that
    // outlives this binding no longer keeps the activity reachable.
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    tvUserManageView.setOnClickListener(null);
    tvUserManageView = null;
    tvSyncView.setOnClickListener(null);
    tvSyncView = null;
    tvGatewayManagerView.setOnClickListener(null);
    tvGatewayManagerView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    tvMsgView.setOnClickListener(null);
    tvMsgView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvSignOutView.setOnClickListener(null);
    tvSignOutView = null;
    tvModifyPwdView.setOnClickListener(null);
    tvModifyPwdView = null;
    tvServiceAgreementView.setOnClickListener(null);
    tvServiceAgreementView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvUpdateTemplateView.setOnClickListener(null);
    tvUpdateTemplateView = null;

    // The base class is unbound last, after this class's own bindings are gone.
    super.unbind();
  }
}
