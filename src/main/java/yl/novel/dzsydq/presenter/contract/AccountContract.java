package yl.novel.dzsydq.presenter.contract;

import java.util.Map;

import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for the SMS code and phone login.
 */
public interface AccountContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        /**
         * The SMS code request's parameters are passed as a map.
         */
        void requestSmsCode(Map<String, String> params);
        void login(String phone, String code);
    }

    interface View2 extends BaseContract.View2 {
        void onSuccess();

        /**
         * The SMS code was sent.
         */
        void onCodeSent();

        void showError(String msg);
    }
}
