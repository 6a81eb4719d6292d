package yl.novel.dzsydq.ui.adapter;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.ui.holder.BookstoreHorizontalHolder;

/**
 * Related books on the detail page: cover and title cells in a 3-column grid.
 */
public class RecommendAdapter extends BaseRecyclerAdapter<BookListBean> {
    @Override
    protected BaseHolder<BookListBean> createHolder(int viewType) {
        return new BookstoreHorizontalHolder();
    }
}
