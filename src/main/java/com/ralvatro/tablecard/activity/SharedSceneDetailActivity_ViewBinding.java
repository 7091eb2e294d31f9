/*
 * Connects SharedSceneDetailActivity's ten view fields to the views with matching ids and sends
 * taps on the save view to onViewClicked. When only the activity is given, the views are looked up
 * under its window's decor view. Each lookup throws if the view is missing or has the wrong type.
 * unbind releases every field and the click listener and may be called only once; a second call
 * throws IllegalStateException.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class SharedSceneDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SharedSceneDetailActivity target;

  private View tvSaveView;

  public SharedSceneDetailActivity_ViewBinding(SharedSceneDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SharedSceneDetailActivity_ViewBinding(final SharedSceneDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDouble = Utils.findRequiredViewAsType(source, R.id.tvDouble, "field 'tvDouble'", RadioButton.class);
    target.tvSingle = Utils.findRequiredViewAsType(source, R.id.tvSingle, "field 'tvSingle'", RadioButton.class);
    target.linModel = Utils.findRequiredViewAsType(source, R.id.linModel, "field 'linModel'", LinearLayout.class);
    // The field tablayout is bound to the view whose id is tab.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tablayout'", TabLayout.class);
    target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.listDev = Utils.findRequiredViewAsType(source, R.id.listDev, "field 'listDev'", RecyclerView.class);
    // The save view is looked up once and kept in tvSaveView so unbind can remove its listener
    // again.
    View view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // The debouncing listener drops repeated taps that arrive before it re-enables itself, so a
    // quick burst of taps triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SharedSceneDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDouble = null;
    target.tvSingle = null;
    target.linModel = null;
    target.tablayout = null;
    target.listTemplate = null;
    target.rela = null;
    target.tv = null;
    target.listDev = null;
    target.tvSave = null;

    // Removing the listener stops the view from keeping the activity reachable after unbind.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;

    super.unbind();
  }
}
