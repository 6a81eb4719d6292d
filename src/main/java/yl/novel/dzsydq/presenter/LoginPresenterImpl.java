package yl.novel.dzsydq.presenter;

import java.util.Map;

import yl.novel.dzsydq.presenter.contract.AccountContract;
import yl.novel.dzsydq.presenter.contract.AccountSecurityContract;
import yl.novel.dzsydq.ui.base.BasePresenter;

/**
 * Phone login of the login screen: the same SMS code and login requests as the guide page, whose
 * presenter does them and reports to this screen's callbacks.
 */
public class LoginPresenterImpl extends BasePresenter<AccountSecurityContract.View2> implements AccountSecurityContract.Presenter {
    private final GuidePagePresenterImpl phoneLogin = new GuidePagePresenterImpl();

    @Override
    public void attachView(final AccountSecurityContract.View2 view) {
        super.attachView(view);
        phoneLogin.attachView(new AccountContract.View2() {
            @Override
            public void onSuccess() {
                view.onSuccess();
            }

            @Override
            public void onCodeSent() {
                view.onCodeSent();
            }

            @Override
            public void showError(String msg) {
                view.showError(msg);
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        phoneLogin.detachView();
    }

    /**
     * Sends the SMS code; the map holds pn, sign and type.
     */
    @Override
    public void requestSmsCode(Map<String, String> params) {
        phoneLogin.requestSmsCode(params);
    }

    /**
     * Logs in with the phone number and its SMS code.
     */
    @Override
    public void login(String phone, String code) {
        phoneLogin.login(phone, code);
    }

    /**
     * Accounts log in by SMS code and have no password.
     */
    @Override
    public void changePassword(String originPwd, String newPwd, String confirmPwd) {
    }

    @Override
    public void resetPassword(String newPwd, String confirmPwd, String verifyCode) {
    }
}
