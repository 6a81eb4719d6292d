/*
 * Stacks the three tab fragments in one container and switches between them by hiding all but one,
 * so each tab keeps its state. initView creates the fragments, or finds them again by tag, and
 * wires the tab labels. initListener subscribes to the bus. onDestroy disposes every subscription
 * collected through addDisposable.
 */
package yl.novel.dzsydq.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.RxBus;
import yl.novel.dzsydq.model.bean.TaskJumpBean;
import yl.novel.dzsydq.ui.fragment.BookShelfFragment;
import yl.novel.dzsydq.ui.fragment.BookStoreFragment;
import yl.novel.dzsydq.ui.fragment.UserFragment;

/**
 * Tab host of the main screen: bookshelf, book store and me. The task center's "go read" event
 * (TaskJumpBean id 1) brings the bookshelf tab forward.
 */
public abstract class BaseTabActivity extends BaseActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Index 0 is the bookshelf, 1 the store and 2 the user tab. The same index selects the label
     * in tabViews.
     */
    private final Fragment[] tabs = new Fragment[3];
    private TextView[] tabViews;

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void initView() {
        super.initView();
        tabViews = new TextView[]{findViewById(R.id.main_tab_bookshelf),
                findViewById(R.id.main_tab_bookstore), findViewById(R.id.main_tab_user)};
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After a recreation the fragment manager already holds the tabs.
            tabs[i] = manager.findFragmentByTag("tab" + i);
            // Only missing tabs are added, so a recreated activity does not get duplicate
            // fragments. The tags tab0 to tab2 link them across recreations.
            if (tabs[i] == null) {
                tabs[i] = i == 0 ? new BookShelfFragment() : i == 1 ? new BookStoreFragment() : new UserFragment();
                transaction.add(R.id.main_content, tabs[i], "tab" + i);
            }
            final int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
        // commitNow makes the added fragments exist before selectTab hides and shows them.
        transaction.commitNow();
        // The bookshelf tab is shown first, also after a recreation.
        selectTab(0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Events are moved to the main thread because selectTab runs fragment transactions and
        // changes views.
        addDisposable(RxBus.getInstance().toObservable(TaskJumpBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getId() == 1) {
                        selectTab(0);
                    }
                }));
    }

    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            tabViews[i].setSelected(i == index);
        }
        // Allowing state loss keeps the commit from throwing when a bus event arrives after the
        // activity state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After dispose, anything added through addDisposable is disposed at once.
        disposables.dispose();
    }
}
