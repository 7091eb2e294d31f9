/*
 * Lets the user edit gateway names in a list. Each row shows the gateway number, an EditText tied
 * to the bean's name, and a clear button. Typing writes straight into the bean through a
 * TextWatcher. The watcher is stored in the EditText's tag so the next binding of the recycled
 * view can remove it first.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.GatewayBean;

import java.util.List;

public class ModifyGatewayNameAdapter extends BaseRecyAdapter<GatewayBean> {

    public ModifyGatewayNameAdapter(Context pContext, List<GatewayBean> lstDatas) {
        super(pContext, lstDatas);
    }

    @Override
    public int getItemViewType(int position, GatewayBean item) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<GatewayBean> items, GatewayBean item, int position, int viewType) {
        holder.setText(R.id.tvId, item.getNumber());
        EditText edName = holder.getView(R.id.edName);
        ImageView imgClear = holder.getView(R.id.imgClear);
        // The position is read from the tag at click time. Clicking blanks the bean's name, and
        // notifyItemChanged rebinds the row, which refills the field with the empty name.
        imgClear.setTag(position);
        imgClear.setOnClickListener(v -> {
            int clickedPosition = (int) v.getTag();
            items.get(clickedPosition).setName("");
            notifyItemChanged(clickedPosition);
        });


        // Drop the watcher left over from a previous binding of this recycled view
        TextWatcher textWatcher;
        if (edName.getTag() instanceof TextWatcher) {
            textWatcher = (TextWatcher) edName.getTag();
            edName.removeTextChangedListener(textWatcher);
        }
        // The text is set before the new watcher is attached, so filling the field does not write
        // back into this item or the item the view held before.
        edName.setText(item.getName());
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The whole field is re-read and trimmed on every change. The bean therefore never
                // holds leading or trailing spaces, even while the field shows them.
                item.setName(edName.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edName.setTag(textWatcher);
        edName.addTextChangedListener(textWatcher);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_modify_name;
    }
}
