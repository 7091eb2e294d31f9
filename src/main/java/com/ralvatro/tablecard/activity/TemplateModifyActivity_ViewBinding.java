/*
 * Connects TemplateModifyActivity's @BindView fields to the views in its layout using ButterKnife.
 * The constructor first lets the base binding fill the base class's views and then looks up each
 * field by id, failing if a view is missing or has the wrong type. unbind clears the fields, then
 * hands over to the base unbind, and refuses a second call.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class TemplateModifyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TemplateModifyActivity target;

    /**
     * The one-argument form searches the window's decor view, so views from the whole window,
     * including the base layout, can be found.
     */
    public TemplateModifyActivity_ViewBinding(TemplateModifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TemplateModifyActivity_ViewBinding(TemplateModifyActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // not of the given class; the quoted field name goes into that message.
        target.relaTitle = Utils.findRequiredViewAsType(source, R.id.relaTitle, "field 'relaTitle'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.imgSignal = Utils.findRequiredViewAsType(source, R.id.imgSignal, "field 'imgSignal'", ImageView.class);
        target.imgPower = Utils.findRequiredViewAsType(source, R.id.imgPower, "field 'imgPower'", ImageView.class);
        target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
        target.saveLocal = Utils.findRequiredViewAsType(source, R.id.saveLocal, "field 'saveLocal'", CheckBox.class);
        target.lin1 = Utils.findRequiredViewAsType(source, R.id.lin1, "field 'lin1'", LinearLayout.class);
        target.listTemplate = Utils.findRequiredViewAsType(source, R.id.listTemplate, "field 'listTemplate'", RecyclerView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    }

    @Override
    public void unbind() {
        TemplateModifyActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.relaTitle = null;
        target.tvName = null;
        target.imgSignal = null;
        target.imgPower = null;
        target.card = null;
        target.saveLocal = null;
        target.lin1 = null;
        target.listTemplate = null;
        target.tvLocation = null;

        // The base class's fields are cleared last, after this class's own.
        super.unbind();
    }
}
