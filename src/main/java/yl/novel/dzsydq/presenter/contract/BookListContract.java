package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for a paged book list within a category and subcategory.
 */
public interface BookListContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {

        /**
         * index and size select the page that is requested.
         */
        void loadBookList(int categoyId, int subCategoryId, int index, int size);

    }
    interface View2 extends BaseContract.View2 {

        void showBookList(List<BookListBean> bookList);

    }
}
