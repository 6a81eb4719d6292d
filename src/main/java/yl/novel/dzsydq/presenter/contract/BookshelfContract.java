/*
 * The presenter covers starting and cancelling edits, deleting books by id, sorting by an int sort
 * way, and syncing. The view shows books, an empty state, a book's detail at an index, and the
 * four counts passed to showLoadedItems.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookDetailBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface BookshelfContract {

    interface Presenter extends BaseContract.BasePresenter<View2> {

        void startEditing();
        void cancelEditing();
        void deleteBooks(List<String> bookIds);
        void sortBooks(int sortWay);
        void syncShelf();


    }

    interface View2 extends BaseContract.View2 {
        void showBookDetail(int index, BookDetailBean bookDetailBean);
        void hideLoading();
        void showBooks(List<CollBookBean> books);
        void showEmpty();
        void showLoadedItems(int done, int total, int percent, int updated);
    }

}
