package yl.novel.dzsydq.presenter.contract;

import java.util.Map;

import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for account security: settings, phone binding and passwords.
 */
public interface AccountSecurityContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void saveSettings(Map<String, String> pm);
        void bindPhone(String newPhone, String verifyCode);
        /**
         * The new password and its confirmation are passed separately to the presenter.
         */
        void changePassword(String originPwd, String newPwd, String confirmPwd);
        void resetPassword(String newPwd, String confirmPwd, String verifyCode);
    }

    interface View2 extends BaseContract.View2 {
        void hideProgress();
        void showError(String msg);
        void onSuccess();
    }
}
