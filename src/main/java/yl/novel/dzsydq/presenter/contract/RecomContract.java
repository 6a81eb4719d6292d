/*
 * The presenter loads recommendations by an index and a size, and the view receives them as a list
 * of BookRecomBean.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookRecomBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface RecomContract {
    interface Presenter extends BaseContract
            .BasePresenter<View2> {
        void loadRecommend(int index, int size);
    }
    interface View2 extends BaseContract.View2 {
        void showRecommend(List<BookRecomBean> bookList);
    }
}
