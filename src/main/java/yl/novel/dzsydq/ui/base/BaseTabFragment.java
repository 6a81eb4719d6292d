package yl.novel.dzsydq.ui.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A fragment without a presenter whose bus subscriptions end with its view.
 */
public abstract class BaseTabFragment extends BaseFragment {
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    protected void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }
}
