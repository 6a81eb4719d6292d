/*
 * Declares a presenter with a single loadHome call and a view that takes six book lists at once,
 * in the same order and shape as RecommendContract.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface BookListHomeContract {

    interface Presenter extends BaseContract.BasePresenter<View2> {

        void loadHome();

    }

    interface View2 extends BaseContract.View2 {

        void showHome(List<BookListBean> focusBooks,List<BookListBean> recommendBooks, List<BookListBean> hotRankBooks,List<BookListBean> limitFreeBooks, List<BookListBean> subCategoryTopBooks, List<BookListBean> subCategoryOtherBooks);

    }
}
