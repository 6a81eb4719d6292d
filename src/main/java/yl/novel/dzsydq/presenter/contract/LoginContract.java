/*
 * Login and registration both take their fields as a string map. The view gets either an error
 * message or a login-success callback.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.Map;

import yl.novel.dzsydq.ui.base.BaseContract;

public interface LoginContract {

    interface Presenter extends BaseContract.BasePresenter<View2> {

        void login(Map<String, String> map);

        void register(Map<String, String> map);

    }

    interface View2 extends BaseContract.View2 {

        void showError(String msg);

        void onLoginSuccess();
    }

}
