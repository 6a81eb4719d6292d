package yl.novel.dzsydq.ui.adapter;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.ui.holder.BookSortHolder;

/**
 * Rows of a category's book list; ad rows are drawn by the same holder.
 */
public class BookSortAdapter extends BaseRecyclerAdapter<BookListBean> {
    @Override
    protected BaseHolder<BookListBean> createHolder(int viewType) {
        return new BookSortHolder();
    }
}
