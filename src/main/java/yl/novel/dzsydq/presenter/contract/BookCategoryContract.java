/*
 * Pairs a presenter that loads categories by gender and books by minor and tab index with a view
 * that receives a book list, or, per tab, one book and two dialog lists.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface BookCategoryContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void loadCategory(int gender);
        void loadCategoryBooks(int minor, int tabIndex);
    }
    interface View2 extends BaseContract.View2 {
        void showCategoryBooks(List<BookListBean> bookLists);
        void showCategory(int tabIndex, BookListBean bookListBean,List<BookListBean> dialogList1, List<BookListBean> dialogList2);
    }
}
