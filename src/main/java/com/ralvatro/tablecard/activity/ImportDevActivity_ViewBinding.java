/*
 * Binds ImportDevActivity's four view fields by id through ButterKnife and routes clicks on
 * checkAddress and rightTv to its single onViewClicked, which switches on the view id. unbind
 * clears the fields, detaches both listeners, and then lets the base binding release its own
 * views.
 */
package com.ralvatro.tablecard.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity_ViewBinding;

public class ImportDevActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ImportDevActivity target;

    private View checkAddressView;
    private View rightTvView;

    public ImportDevActivity_ViewBinding(ImportDevActivity target) {
        // Uses the activity window's decor view as the root, so views are searched for across the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    public ImportDevActivity_ViewBinding(final ImportDevActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup throws an exception naming the field if the layout lacks the id.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        View view;
        // checkAddress is both a field and a click source. A single lookup feeds both, and the
        // view is kept so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.checkAddress, "field 'checkAddress' and method 'onViewClicked'");
        target.checkAddress = Utils.castView(view, R.id.checkAddress, "field 'checkAddress'", RelativeLayout.class);
        checkAddressView = view;
        // The debouncing listener ignores further clicks until the main thread has run again, so a
        // quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
        target.listDev = Utils.findRequiredViewAsType(source, R.id.listDev, "field 'listDev'", RecyclerView.class);
        // rightTv gets only a click listener here, with no field. The reference is kept so that
        // unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.rightTv, "method 'onViewClicked'");
        rightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ImportDevActivity target = this.target;
        // target is set to null just below, so a second unbind throws here instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.checkAddress = null;
        target.edSearch = null;
        target.listDev = null;

        // Removing the listeners stops any later click from calling into the activity once its
        // fields are null.
        checkAddressView.setOnClickListener(null);
        checkAddressView = null;
        rightTvView.setOnClickListener(null);
        rightTvView = null;

        super.unbind();
    }
}
