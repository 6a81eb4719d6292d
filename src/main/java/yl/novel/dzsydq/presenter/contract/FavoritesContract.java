package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for the book search.
 */
public interface FavoritesContract {

    interface Presenter extends BaseContract.BasePresenter<View2> {

        /**
         * Books are searched by a keyword.
         */
        void searchBooks(String keyword);

    }

    interface View2 extends BaseContract.View2 {

        /**
         * The view shows showEmpty instead of an empty list.
         */
        void showEmpty();

        void showSearchResults(List<BookListBean> books);

    }

}
