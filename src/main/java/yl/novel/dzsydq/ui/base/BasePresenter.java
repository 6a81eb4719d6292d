package yl.novel.dzsydq.ui.base;

/**
 * Holds the attached view; view is null once detached, and the presenters' handlers check that.
 */
public abstract class BasePresenter<T> implements BaseContract.BasePresenter<T> {
    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
