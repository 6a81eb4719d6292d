/*
 * Keeps the rows in its own list and hands view creation and binding to one BaseHolder per row,
 * wrapped in a RecyclerView holder. setData replaces every row and redraws, while addItem inserts
 * one row. A single optional listener receives taps on any row.
 */
package yl.novel.dzsydq.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import yl.novel.dzsydq.ui.adapter.BaseHolder;

/**
 * A list adapter whose rows are drawn by a BaseHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder<T>> {
    protected final List<T> items = new ArrayList<>();
    private OnItemClickListener listener;

    protected abstract BaseHolder<T> createHolder(int viewType);

    @Override
    public ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder<T> holder = createHolder(viewType);
        // Each view holder owns its own BaseHolder, so the BaseHolder is recycled together with
        // its row view.
        return new ViewHolder<>(holder.createView(parent), holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder<T> viewHolder, int position) {
        viewHolder.holder.bindData(items.get(position), position);
        // The position is read at tap time with getAdapterPosition, not the bound position, so it
        // stays right after inserts. It can be -1 while the row is being removed.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        // Returns the live list, not a copy, so changing it needs a matching notify call.
        return items;
    }

    /**
     * Elements are copied into items, so later changes to the caller's list are not seen. An empty
     * list clears the adapter.
     */
    public void setData(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        public final BaseHolder<T> holder;

        ViewHolder(View itemView, BaseHolder<T> holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
