/*
 * Shows two three-column grids of book categories, one for male readers and one for female
 * readers, filled by a single presenter call that returns both lists. loadData switches the
 * refresh layout to its loading state and asks the presenter. The answer arrives either through
 * showCategories, which fills both grids and ends loading, or through showLoadFailed, which shows
 * the error state. Reloading from the error state runs loadData again. Tapping a category opens
 * its book list, tagged with the sex code of the grid it was tapped in.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookClassifyBean;
import yl.novel.dzsydq.presenter.ClassifyPresenter;
import yl.novel.dzsydq.presenter.contract.ClassifyContract;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseMVPActivity;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.ui.holder.BookClassifyHolder;
import yl.novel.dzsydq.widget.RefreshLayout;
import yl.novel.dzsydq.widget.manager.MyGridLayoutManager;

/**
 * Male and female category grids; a category opens its books (BookSortActivity).
 */
public class ClassifyActivity extends BaseMVPActivity implements ClassifyContract.View2 {
    private RefreshLayout refreshLayout;
    /**
     * Both adapters are created at field initialisation, so setUpGrid and showCategories always
     * work on the same instance for each grid.
     */
    private final BaseRecyclerAdapter<BookClassifyBean> maleAdapter = newAdapter();
    private final BaseRecyclerAdapter<BookClassifyBean> femaleAdapter = newAdapter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClassifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Each adapter builds one BookClassifyHolder per row.
     */
    private static BaseRecyclerAdapter<BookClassifyBean> newAdapter() {
        return new BaseRecyclerAdapter<BookClassifyBean>() {
            @Override
            protected BaseHolder<BookClassifyBean> createHolder(int viewType) {
                return new BookClassifyHolder();
            }
        };
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return new ClassifyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.classify_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refresh_layout);
        setUpGrid(R.id.classify_male, maleAdapter, 2);
        setUpGrid(R.id.classify_female, femaleAdapter, 1);
    }

    /** @param sex 2 male, 1 female: the sex the category's books are asked for */
    private void setUpGrid(int id, final BaseRecyclerAdapter<BookClassifyBean> adapter, final int sex) {
        RecyclerView grid = findViewById(id);
        // Three categories per row.
        grid.setLayoutManager(new MyGridLayoutManager(this, 3));
        grid.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // The item is read from the adapter captured for this grid, so the position always
            // refers to the list of the grid that was tapped.
            BookClassifyBean category = adapter.getItem(position);
            // The category id becomes sortId and its name becomes the title. The sex is fixed per
            // grid, so a tap in the female grid always passes 1.
            BookSortActivity.start(this, category.getCategoryId(), sex, category.getCategoryName());
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The reload action repeats the whole load, including the loading indicator.
        refreshLayout.setOnReloadingListener(this::loadData);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The loading state is set before the request, so the answer, whichever it is, replaces it
        // with the finished or error state.
        refreshLayout.showLoading();
        ((ClassifyContract.Presenter) presenter).loadCategories();
    }

    @Override
    public void showCategories(List<BookClassifyBean> maleList, List<BookClassifyBean> femaleList) {
        // Both lists are replaced from one answer, and loading ends only once both are set.
        maleAdapter.setData(maleList);
        femaleAdapter.setData(femaleList);
        refreshLayout.showFinish();
    }

    @Override
    public void showLoadFailed() {
        refreshLayout.showError();
    }
}
