/*
 * Declares presenter operations for SMS codes, phone login and password change or reset, and the
 * three callbacks a view receives: code sent, success, or an error message.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.Map;

import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for the login screen: SMS code, phone login and passwords.
 */
public interface AccountSecurityContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void requestSmsCode(Map<String, String> params);
        void login(String phone, String code);
        void changePassword(String originPwd, String newPwd, String confirmPwd);
        void resetPassword(String newPwd, String confirmPwd, String verifyCode);
    }

    interface View2 extends BaseContract.View2 {
        void onCodeSent();
        void showError(String msg);
        void onSuccess();
    }
}
