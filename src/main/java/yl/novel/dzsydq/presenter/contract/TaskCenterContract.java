/*
 * The presenter has one loadTasks call, and the view receives tasks split into two TaskCenterBean
 * lists, welfare tasks first and daily tasks second.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.TaskCenterBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface TaskCenterContract {

    interface Presenter extends BaseContract.BasePresenter<View2> {

        void loadTasks();

    }

    interface View2 extends BaseContract.View2 {

        void showTasks(List<TaskCenterBean> welfareTasks, List<TaskCenterBean> dailyTasks);

    }

}
