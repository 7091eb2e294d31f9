/*
 * Generic RecyclerView adapter that keeps one item list and leaves layout, view type and binding
 * to subclasses through abstract hooks. onCreateViewHolder inflates the layout named for a view
 * type, and onBindViewHolder passes the holder, whole list and current item to myBindViewHolder.
 * Child views given this adapter as listener through ViewHolder.setOnClick report back to onClick,
 * which reads the row index from the view's tag.
 */
package com.ralvatro.tablecard.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener<T> {
        void onItemClick(int pos, T e, View view);
    }

    public interface OnChildViewClickListener<T> {
        void onChildViewClick(View childView, T action, int position);
    }

    public OnItemClickListener<T> itemClickListener;
    public OnChildViewClickListener<T> childViewClickListener;

    private List<T> list;
    private Context context;

    private RecyclerView.RecycledViewPool pool;

    public abstract int layoutId(ViewGroup parent, int viewType);
    public abstract void myBindViewHolder(ViewHolder holder, final List<T> list, T e, int pos, int type);
    /**
     * Subclass view type for an item; returning 0 selects the adapter's default type, see
     * getItemViewType(int).
     */
    public abstract int getItemViewType(int pos, T val);
    protected void myBindViewHolder(ViewHolder holder, final List<T> list, T e, int pos, int type, List<Object> payloads) {}

    public BaseRecyAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public ViewHolder getHolder(RecyclerView view, int pos) {
        return (ViewHolder) view.findViewHolderForAdapterPosition(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(layoutId(parent, viewType), parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        myBindViewHolder(holder, list, list.get(position), position, getItemViewType(position));

        // The position is read when tapped: move() and onItem() shift rows without rebinding them.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(view -> itemClickListener.onItemClick(holder.getAdapterPosition(), list.get(holder.getAdapterPosition()), holder.itemView));
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list skips the subclass hook so list.get is never reached; a nonzero subclass
        // type is used as is, and 0 falls back to the base adapter's default.
        if (list.size() > 0) {
            if (getItemViewType(position, list.get(position)) != 0) {
                return getItemViewType(position, list.get(position));
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onClick(View v) {
        // A view whose tag is not an Integer is reported as position 0.
        int Tag = 0;
        if (v.getTag() instanceof Integer) {
            Tag = (int) v.getTag();
        }
        if (childViewClickListener != null) {
            childViewClickListener.onChildViewClick(v, list.get(Tag), Tag);
        }
    }

    // 刷新
    public void notifyDataSetChanged(List<T> list) {
        // Null is ignored and the old list kept; otherwise the adapter holds the given list object
        // itself and redraws every row.
        if (list == null) return;
        this.list = list;
        notifyDataSetChanged();
    }

    // 加载更多
    public void loadMore(List<T> list) {
        if (list == null) return;
        // Appends in place, so the list object last handed to the adapter grows too.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    // 删除条目
    public void removePosition(int position) {
        if (this.list != null) {
            this.list.remove(position);
            notifyDataSetChanged();
        }
    }

    // 添加条目
    public void addItem(int pos, T item) {
        list.add(pos, item);
        notifyDataSetChanged();
    }

    // 添加Item
    public void addAllItem(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    // 通知插入item
    public void onItem(int position){
        // Only notifies; the item must already sit at that position in the list, e.g. added
        // through getDatas().
        notifyItemInserted(position);
    }

    // 删除Item
    public void onDelItem(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

    // 取出元素
    public List<T> getDatas() {
        // Returns the live list; edits made through it show only after a notify call.
        return list;
    }

    // 触发点击事件
    public void setItemClick(RecyclerView view, int pos) {
        if (itemClickListener != null) {
            // Passes null as the view, so a listener fired this way must not rely on a row view.
            itemClickListener.onItemClick(pos, list.get(pos), null);
        }
    }

    // 移动条目
    public void move(int fromPosition, int toPosition){
        // Adjacent swaps carry the item at fromPosition to toPosition and shift those between by
        // one: moving 1 to 3 in [a,b,c,d] gives [a,c,b,d] then [a,c,d,b], matching the single move
        // notifyItemMoved reports.
        if (fromPosition < toPosition){
            for (int i = fromPosition; i < toPosition; i++){
                Collections.swap(this.list,i,i+1);
            }
        }else{
            for (int i = fromPosition; i > toPosition; i--){
                Collections.swap(this.list, i, i - 1); // 交换一下
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnChildViewClickListener(OnChildViewClickListener<T> listener) {
        this.childViewClickListener = listener;
    }

}
