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
         * The list is selected by type, category and subcategory; page selects the page requested.
         */
        void loadBookList(int type, int category, int subCategory, int page);

    }
    interface View2 extends BaseContract.View2 {

        void showBookList(List<BookListBean> bookList);

    }
}
