package yl.novel.dzsydq.presenter.contract;

import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for the me tab's user info: balances and the count of missions not yet completed.
 */
public interface DownloadContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void loadUserInfo();

    }
    interface View2 extends BaseContract.View2 {
        void showUserInfo();

        void showUncompletedCount(int count);

        void showLoadFailed();
    }
}
