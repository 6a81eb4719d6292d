package yl.novel.dzsydq.presenter.contract;

import java.util.Map;

import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for binding a phone: send the SMS code, check it, then bind.
 */
public interface ProfileContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        /**
         * Every call takes its parameters as a string map.
         */
        void checkSmsCode(Map<String, String> params);
        void sendSmsCode(Map<String, String> params);
        void bindPhone(Map<String, String> params);
    }

    interface View2 extends BaseContract.View2 {
        void onPhoneBound();

        void showError(String msg);

        void onCodeSent();

        void onVerifySuccess();
    }
}
