/*
 * The presenter loads a book's detail by id and adds a CollBookBean to the shelf. The view shows
 * the detail with two BookListBean lists, a loading state, and a shelf-add success or failure.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookDetailBean;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface DetailContract {

    interface Presenter extends BaseContract.BasePresenter<View2> {

        void loadDetail(String bookId);

        void addToShelf(CollBookBean book);

    }

    interface View2 extends BaseContract.View2 {

        void showDetail(BookDetailBean book, List<BookListBean> recommendList, List<BookListBean> similarList);

        void showLoading();

        void showAddShelfSuccess();

        void showAddShelfFailure();
    }
}
