package yl.novel.dzsydq.presenter.contract;

import java.util.Map;

import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for account registration and login.
 */
public interface AccountContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        /**
         * Registration parameters are passed as a map.
         */
        void register(Map<String, String> paramsMap);
        void login(String title, String author);
    }

    interface View2 extends BaseContract.View2 {
        void onSuccess();

        /**
         * The submitting state is shown while a request is in flight.
         */
        void showSubmitting();

        void showError(String msg);
    }
}
