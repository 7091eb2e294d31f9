/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper and forwards each move to the
 * BaseRecyAdapter it was given. Swiping is disabled. Grid layouts can drag in all four directions;
 * other layouts drag only vertically.
 */
package com.ralvatro.tablecard.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tablecard.base.BaseRecyAdapter;

public class DragItemHelperCallBack extends ItemTouchHelper.Callback {
    private BaseRecyAdapter adapter;

    public DragItemHelperCallBack(BaseRecyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Zero enables no swipe direction, so ItemTouchHelper never starts a swipe and onSwiped
        // has nothing to do.
        int swipeFlags = 0;
        // 根据layoutManager 设置拖拽方向,grid可加左右，linear为上下方向
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP
                    | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        return makeMovementFlags(dragFlags,swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // 得到当拖拽的viewHolder的Position
        int fromPosition = viewHolder.getAdapterPosition();
        // 得到拖拽到的view的Position
        int toPosition = target.getAdapterPosition();

        // Both positions come from the adapter. Returning true tells ItemTouchHelper the item has
        // moved, so the next onMove starts from toPosition.
        adapter.move(fromPosition,toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
