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
         * The list is selected by sort id, sex and order, and paged by page.
         */
        void loadRank(int sortId, int sex, int order, int page);

    }
    interface View2 extends BaseContract.View2 {

        /**
         * totalPage is passed alongside the current page.
         */
        void showRank(List<BookListBean> books, int totalPage);

        void finishRefresh();

    }
}
