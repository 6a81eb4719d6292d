/*
 * Builds the store page from one presenter call, loadHome. Its answer fills the banner and five
 * book grids in showHome, or switches the page to an error state in showLoadFailed. Subclasses
 * change the channel through getSex and the data through loadHome, and every ranking, category and
 * sort page opened from here receives getSex. loadData shows the loading state first and requests
 * a banner ad only when the config allows ads.
 */
package yl.novel.dzsydq.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.BookListPresenter2;
import yl.novel.dzsydq.presenter.contract.BookListHomeContract;
import yl.novel.dzsydq.ui.activity.BookDetailActivity;
import yl.novel.dzsydq.ui.activity.BookSortActivity;
import yl.novel.dzsydq.ui.activity.ClassifyActivity;
import yl.novel.dzsydq.ui.activity.RankingActivity;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.ui.adapter.RecommendAdapter;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseFragment;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.ui.holder.BookstoreFreeHolder;
import yl.novel.dzsydq.ui.holder.BookstoreVerticalHolder;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.widget.BookStoreSwipeRefresh;
import yl.novel.dzsydq.widget.RefreshLayout;
import yl.novel.dzsydq.widget.manager.MyGridLayoutManager;
import zsjh.advertising.system.callback.AdListener;
import zsjh.advertising.system.manager.BannerAdManager;

/**
 * 书城男频：焦点图、推荐、热门、限免和两个分类栏目，数据来自 BookListPresenter2。
 * 女频（WomanBookSotreFragment）沿用本页面，只换数据来源和频道。
 */
public class ManBookStoreFragment extends BaseFragment implements BookListHomeContract.View2 {
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.bookstore_swipe_refresh)
    BookStoreSwipeRefresh mSwipeRefresh;
    @BindView(R.id.bookstore_banner_layout)
    RelativeLayout mBannerLayout;
    @BindView(R.id.book_store_banner_mask)
    RelativeLayout mBannerMask;
    @BindView(R.id.book_store_banner)
    Banner mBanner;
    @BindView(R.id.bookstore_sell_well_channle)
    LinearLayout mSellWellBtn;
    @BindView(R.id.bookstore_classify_channle)
    LinearLayout mClassifyBtn;
    @BindView(R.id.bookstore_free_channle)
    LinearLayout mFreeBtn;
    @BindView(R.id.bookstore_ranking_list_channle)
    LinearLayout mRankingListBtn;
    @BindView(R.id.bookstore_female_channle)
    LinearLayout mFemaleBtn;
    @BindView(R.id.bookstore_recommend_page)
    LinearLayout mRecommendBtn;
    @BindView(R.id.bookstore_recommend_rv)
    RecyclerView mRecommendRv;
    @BindView(R.id.bookstore_hot_novel_rv)
    RecyclerView mHotNovelRv;
    @BindView(R.id.bookstore_hot_novel_page)
    LinearLayout mHotNovelBtn;
    @BindView(R.id.book_store_ad_layout)
    RelativeLayout mAdLayout;
    @BindView(R.id.book_store_ad)
    RelativeLayout mBannerAd;
    @BindView(R.id.bookstore_free_time_page)
    LinearLayout mFreeTimeBtn;
    @BindView(R.id.bookstore_free_time_rv)
    RecyclerView mFreeTimeRv;
    @BindView(R.id.bookstore_sort1_title)
    TextView mSort1Title;
    @BindView(R.id.bookstore_sort1_page)
    LinearLayout mSort1Btn;
    @BindView(R.id.bookstore_sort1_page_text)
    TextView mSort1BtnTv;
    @BindView(R.id.bookstore_sort1_rv)
    RecyclerView mSort1Rv;
    @BindView(R.id.bookstore_sort2_title)
    TextView mSort2Title;
    @BindView(R.id.bookstore_sort2_page)
    LinearLayout mSort2Btn;
    @BindView(R.id.bookstore_sort2_page_text)
    TextView mSort2BtnTv;
    @BindView(R.id.bookstore_sort2_rv)
    RecyclerView mSort2Rv;

    /**
     * Set by the host. While it is null, the female-channel button does nothing.
     */
    private OnManSexChosenListener sexChosenListener;
    /**
     * Banner position i opens focusBooks[i]. showHome replaces this with a copy each time.
     */
    private List<BookListBean> focusBooks = new ArrayList<>();
    /**
     * Created in initViews. Recommend, sort1 and sort2 use RecommendAdapter, while hot and free
     * use inline adapters with their own holders.
     */
    private BaseRecyclerAdapter<BookListBean> recommendAdapter, hotAdapter, freeAdapter, sort1Adapter, sort2Adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookstore_channel;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return new BookListPresenter2();
    }

    /** 频道：2 男频，1 女频（排行、分类页的 sex 参数） */
    protected int getSex() {
        return 2;
    }

    /**
     * Swipe refresh, reload and the recommend button all call this, so an override switches every
     * refresh path to another source.
     */
    protected void loadHome() {
        ((BookListHomeContract.Presenter) presenter).loadHome();
    }

    public void setOnSexChosenListener(OnManSexChosenListener listener) {
        sexChosenListener = listener;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The third argument is the grid span: 3 columns for most sections and 1 for the hot list.
        recommendAdapter = initList(mRecommendRv, new RecommendAdapter(), 3);
        hotAdapter = initList(mHotNovelRv, new BaseRecyclerAdapter<BookListBean>() {
            @Override
            protected BaseHolder<BookListBean> createHolder(int viewType) {
                return new BookstoreVerticalHolder();
            }
        }, 1);
        freeAdapter = initList(mFreeTimeRv, new BaseRecyclerAdapter<BookListBean>() {
            @Override
            protected BaseHolder<BookListBean> createHolder(int viewType) {
                return new BookstoreFreeHolder();
            }
        }, 3);
        sort1Adapter = initList(mSort1Rv, new RecommendAdapter(), 3);
        sort2Adapter = initList(mSort2Rv, new RecommendAdapter(), 3);
        // The banner's paths are cover URLs, which is why the cast to String holds for what
        // showHome passes.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load((String) path).placeholder(R.drawable.bg_book_cover).into(imageView);
            }
        });
        // The position indexes focusBooks, whose covers were given to the banner in the same
        // order.
        mBanner.setOnBannerListener(position -> BookDetailActivity.start(getContext(), focusBooks.get(position).get_id()));
    }

    /** 栏目列表不自己滚动，点击书籍进入详情 */
    private BaseRecyclerAdapter<BookListBean> initList(RecyclerView rv, BaseRecyclerAdapter<BookListBean> adapter, int span) {
        rv.setLayoutManager(new MyGridLayoutManager(getContext(), span));
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        // The book is looked up in the same adapter when the tap happens, so the tap follows the
        // current data.
        adapter.setOnItemClickListener((view, position) -> BookDetailActivity.start(getContext(), adapter.getItem(position).get_id()));
        return adapter;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Swipe refresh reloads without the full-page loading state. The reload listener below
        // shows that state first.
        mSwipeRefresh.setOnRefreshListener(this::loadHome);
        mRecommendBtn.setOnClickListener(v -> loadHome());
        mRefreshLayout.setOnReloadingListener(() -> {
            mRefreshLayout.showLoading();
            loadHome();
        });
        // The first number picks the ranking list: sell-well uses 1, ranking and hot use 2, and
        // free and limit-free use 3.
        mSellWellBtn.setOnClickListener(v -> RankingActivity.start(getContext(), 1, getSex()));
        mFreeBtn.setOnClickListener(v -> RankingActivity.start(getContext(), 3, getSex()));
        mRankingListBtn.setOnClickListener(v -> RankingActivity.start(getContext(), 2, getSex()));
        mHotNovelBtn.setOnClickListener(v -> RankingActivity.start(getContext(), 2, getSex()));
        mFreeTimeBtn.setOnClickListener(v -> RankingActivity.start(getContext(), 3, getSex()));
        mClassifyBtn.setOnClickListener(v -> ClassifyActivity.start(getContext()));
        mSort1Btn.setOnClickListener(v -> openSort(sort1Adapter));
        mSort2Btn.setOnClickListener(v -> openSort(sort2Adapter));
        mFemaleBtn.setOnClickListener(v -> {
            if (sexChosenListener != null) {
                sexChosenListener.onSexChosen();
            }
        });
    }

    /** 分类栏目的“更多”：打开该栏目书籍所属的分类 */
    private void openSort(BaseRecyclerAdapter<BookListBean> adapter) {
        // An empty section does nothing, because the category comes from its first book.
        if (adapter.getItemCount() > 0) {
            BookListBean book = adapter.getItem(0);
            BookSortActivity.start(getContext(), book.getSubCategoryId(), getSex(), book.getSubCategoryName());
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The full-page loading state comes first. showHome and showLoadFailed both call
        // stopRefreshing.
        mRefreshLayout.showLoading();
        loadHome();
        // With ads off, the ad area is hidden at once.
        if (AdConfig.getInstance().isShowAd()) {
            new BannerAdManager(getContext()).show(new AdListener() {
                @Override
                public void onLoaded(View adView) {
                    // 广点通模式传入广告视图，自有广告的图片已设为容器背景
                    if (adView != null && mBannerAd != null) {
                        // The null checks matter because the answer may arrive after
                        // onDestroyView, when unbinding has cleared the bound fields.
                        mBannerAd.addView(adView);
                    }
                }

                @Override
                public void onError(String error) {
                    if (mAdLayout != null) {
                        // A failed ad hides the whole ad area.
                        mAdLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onClick() {
                }
            }, mBannerAd);
        } else {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHome(List<BookListBean> focusBooks, List<BookListBean> recommendBooks, List<BookListBean> hotRankBooks, List<BookListBean> limitFreeBooks, List<BookListBean> subCategoryTopBooks, List<BookListBean> subCategoryOtherBooks) {
        mRefreshLayout.stopRefreshing();
        // Copied so that later changes to the presenter's list cannot shift the banner's tap
        // positions.
        this.focusBooks = new ArrayList<>(focusBooks);
        List<String> covers = new ArrayList<>();
        for (BookListBean book : focusBooks) {
            covers.add(book.getCover());
        }
        // Covers are collected in focusBooks order, so banner position i matches focusBooks[i].
        mBanner.setImages(covers).start();
        recommendAdapter.setData(recommendBooks);
        hotAdapter.setData(hotRankBooks);
        freeAdapter.setData(limitFreeBooks);
        sort1Adapter.setData(subCategoryTopBooks);
        sort2Adapter.setData(subCategoryOtherBooks);
        // A section's title comes from its first book's sub-category. An empty section keeps its
        // old title.
        if (!subCategoryTopBooks.isEmpty()) {
            mSort1Title.setText(subCategoryTopBooks.get(0).getSubCategoryName());
        }
        if (!subCategoryOtherBooks.isEmpty()) {
            mSort2Title.setText(subCategoryOtherBooks.get(0).getSubCategoryName());
        }
    }

    @Override
    public void showLoadFailed() {
        mRefreshLayout.stopRefreshing();
        // The error state's reload listener, set in setListeners, retries.
        mRefreshLayout.showError();
    }

    /**
     * Implemented by the host, which is told when the female-channel button is tapped.
     */
    public interface OnManSexChosenListener {
        void onSexChosen();
    }
}
