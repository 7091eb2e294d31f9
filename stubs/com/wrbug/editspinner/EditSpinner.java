/*
 * Stand-in for EditSpinner (com.wrbug.editspinner), which no registry serves here.
 * An editable text field with a "▼" button beside it; the button opens the adapter's suggestions in a
 * drop-down list and a pick puts the suggestion into the field. Layouts may give it android:hint.
 * Only the members the app calls.
 */
package com.wrbug.editspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

public class EditSpinner extends LinearLayout {

    private final EditText editText;
    private SimpleAdapter adapter;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView arrow = new TextView(context);
        arrow.setText("▼");
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        arrow.setPadding(padding, padding, padding, padding);
        arrow.setOnClickListener(v -> showDropDown());
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setAdapter(SimpleAdapter adapter) {
        this.adapter = adapter;
    }

    private void showDropDown() {
        if (adapter == null) {
            return;
        }
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(adapter.getItem(position));
            popup.dismiss();
        });
        popup.show();
    }
}
