package yl.novel.dzsydq.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws one list row: inflates getLayoutId() into the row's parent, looks its views up once in
 * initViews() and fills them in bindData().
 */
public abstract class BaseHolder<T> {
    private View itemView;

    public View createView(ViewGroup parent) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        initViews();
        return itemView;
    }

    protected View findById(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected abstract int getLayoutId();

    public abstract void initViews();

    public abstract void bindData(T data, int pos);

    public void setCheckVisibility(int visibility) {
    }
}
