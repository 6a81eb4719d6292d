/*
 * RecommendPresenter2 implements this contract: loadHome starts the request, and showHome receives
 * the focus, recommended, hot rank, limited free, top-subcategory and other-subcategory lists in
 * that argument order.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface RecommendContract {

    interface Presenter extends BaseContract.BasePresenter<View2> {

        void loadHome();

    }

    interface View2 extends BaseContract.View2 {

        void showHome(List<BookListBean> focusBooks,List<BookListBean> recommendBooks, List<BookListBean> hotRankBooks,List<BookListBean> limitFreeBooks, List<BookListBean> subCategoryTopBooks, List<BookListBean> subCategoryOtherBooks);

    }
}
