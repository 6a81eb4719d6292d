/*
 * Every subclass gets one fixed setup sequence once its view exists. The layout from getLayoutId()
 * is inflated, views are bound and an optional presenter is attached, then the empty hooks run in
 * a fixed order. Subclasses override only the hooks they need. onDestroyView undoes the binding
 * and the presenter link that onViewCreated made.
 */
package yl.novel.dzsydq.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views, attaches the presenter and
 * runs the hooks in the order data, views, adapter listeners, listeners, refresh listener, load.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseContract.BasePresenter presenter;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so that every hook below can use the @BindView fields.
        unbinder = ButterKnife.bind(this, view);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initData(savedInstanceState);
        initViews(savedInstanceState);
        setAdapterListener();
        setListeners();
        initRefreshListener();
        loadData();
    }

    protected abstract int getLayoutId();

    /**
     * Returning null means onViewCreated skips attachView and onDestroyView skips detachView.
     */
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void setAdapterListener() {
    }

    protected void setListeners() {
    }

    protected void initRefreshListener() {
    }

    protected void loadData() {
    }

    protected int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. When it is absent the id is
        // 0 and the height is 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        // After unbind, the bound view fields no longer refer to the destroyed views.
        unbinder.unbind();
    }
}
