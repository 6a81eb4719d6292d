package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for the ranking screen.
 */
public interface RankContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {

        /**
         * The rank list is selected by gender and tab, and paged by pageIndex and pageSize.
         */
        void loadRank(int gender, int tabIndex, int pageIndex, int pageSize);

    }
    interface View2 extends BaseContract.View2 {

        /**
         * total is passed alongside the current page.
         */
        void showRank(List<BookListBean> recommendBooks, int total);

        void finishRefresh();

    }
}
