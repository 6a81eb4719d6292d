package yl.novel.dzsydq.ui.base;

/**
 * Base of the presenter and view contracts. The view callbacks below are shared by several screens;
 * a screen implements the ones it uses.
 */
public interface BaseContract {
    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }

    interface View2 {
        default void showLoading() {
        }

        default void hideLoading() {
        }

        default void showEmpty() {
        }

        /**
         * A load failed.
         */
        default void showLoadFailed() {
        }

        default void onShowLoading() {
        }

        default void onHideLoading() {
        }
    }
}
