package yl.novel.dzsydq.presenter.contract;

import java.util.Map;

import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for editing the user profile and uploading an avatar.
 */
public interface ProfileContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        /**
         * Every profile call takes its parameters as a string map.
         */
        void uploadAvatar(Map<String, String> stringStringMap);
        void updateProfile(Map<String, String> stringStringMap);
        void submitProfile(Map<String, String> stringStringMap);
    }

    interface View2 extends BaseContract.View2 {
        /**
         * showLoading and hideLoading bracket each request.
         */
        void hideLoading();

        void showError(String msg);

        void showLoading();

        void onVerifySuccess();
    }
}
