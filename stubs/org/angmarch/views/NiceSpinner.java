/*
 * Stand-in for nice-spinner's NiceSpinner (org.angmarch.views), which no registry serves here.
 * A text view that shows the selected item and, when clicked, opens the items in a drop-down list;
 * a pick selects the item and is reported to the listener. Only the members the app calls.
 */
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {

    private final List<String> items = new ArrayList<>();
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> showDropDown());
    }

    /**
     * Replaces the items and shows the first one, without calling the listener.
     */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        for (T item : list) {
            items.add(String.valueOf(item));
        }
        setText(items.isEmpty() ? "" : items.get(0));
    }

    /**
     * Selects and shows the item at position, without calling the listener.
     */
    public void setSelectedIndex(int position) {
        setText(items.get(position));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener onSpinnerItemSelectedListener) {
        this.onSpinnerItemSelectedListener = onSpinnerItemSelectedListener;
    }

    private void showDropDown() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            popup.dismiss();
            if (onSpinnerItemSelectedListener != null) {
                onSpinnerItemSelectedListener.onItemSelected(this, view, position, id);
            }
        });
        popup.show();
    }
}
