package yl.novel.dzsydq.presenter.contract;

import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for the downloads screen.
 */
public interface DownloadContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void loadDownloads();

    }
    interface View2 extends BaseContract.View2 {
        void showEmpty();

        /**
         * Progress is reported by an index.
         */
        void showProgress(int index);

        void hideLoading();
    }
}
