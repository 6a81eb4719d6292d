package yl.novel.dzsydq.ui.base;

import android.os.Bundle;

/**
 * A screen with a presenter. The presenter is created and given this view before any hook runs, and
 * loses the view when the screen is destroyed.
 */
public abstract class BaseMVPActivity extends BaseActivity {
    protected BaseContract.BasePresenter presenter;

    protected abstract BaseContract.BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
