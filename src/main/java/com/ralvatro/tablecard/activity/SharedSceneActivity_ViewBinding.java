/*
 * Connects SharedSceneActivity's list and refresh-layout fields to the views with those ids,
 * looking them up under the window's decor view when no root view is given. A lookup throws if its
 * view is missing or has another type. unbind clears both fields and may run only once; a second
 * call throws.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SharedSceneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SharedSceneActivity target;

  public SharedSceneActivity_ViewBinding(SharedSceneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SharedSceneActivity_ViewBinding(SharedSceneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listScene = Utils.findRequiredViewAsType(source, R.id.listScene, "field 'listScene'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SharedSceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listScene = null;
    target.refreshLayout = null;

    super.unbind();
  }
}
