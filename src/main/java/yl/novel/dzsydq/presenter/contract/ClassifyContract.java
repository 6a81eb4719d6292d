/*
 * The presenter has one loadCategories call, and the view receives the result split into two
 * BookClassifyBean lists, male first and female second.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookClassifyBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface ClassifyContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void loadCategories();
    }
    interface View2 extends BaseContract.View2 {
        void showCategories(List<BookClassifyBean> maleList, List<BookClassifyBean> femaleList);
    }
}
