/*
 * Shows a paged list of books for one category, sex flag and order type, and splices a single feed
 * ad into it. initData reads the three values from the arguments Bundle and requests page 1 from
 * the presenter, which answers through showRank, hideLoading and finishRefresh. Pull-to-refresh
 * starts again at page 1, and scrolling to the end asks for the next page while pageIndex is below
 * totalPages. The reload listener repeats the current page. When a response holds more than two
 * books and ads are enabled, the ad manager is asked for one item; onLoaded inserts it into the
 * adapter, and its id later routes clicks.
 */
package yl.novel.dzsydq.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import butterknife.BindView;

import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.BookSortPresenterImpl;
import yl.novel.dzsydq.presenter.contract.RankContract;
import yl.novel.dzsydq.ui.activity.BookDetailActivity;
import yl.novel.dzsydq.ui.adapter.BookSortAdapter;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseFragment;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.util.ToastUtil;
import yl.novel.dzsydq.widget.RefreshLayout;
import yl.novel.dzsydq.widget.refresh.ScrollRefreshRecyclerView;
import zsjh.advertising.system.callback.FeedAdCallback;
import zsjh.advertising.system.manager.FeedAdManager;
import zsjh.advertising.system.model.AdItem;

/**
 * The fragment takes its parameters through a non-default constructor, which keeps them in the
 * arguments Bundle, so the system can recreate it through the no-arg constructor; the lint warning
 * on the non-default constructor is suppressed here.
 */
@SuppressLint("ValidFragment")
public class BookSortFragment extends BaseFragment implements RankContract.View2,FeedAdCallback {

    /**
     * Outer container whose loading, error and no-more-data states this fragment switches.
     */
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.booksort_content)
    ScrollRefreshRecyclerView mSortContent;
    /**
     * Created in initData; it fetches the feed ad and also receives the exposure and click reports
     * for it.
     */
    FeedAdManager adManager;

    BookSortAdapter adapter;
    /**
     * One-based page of the latest request; refresh resets it to 1 and only load-more advances it.
     */
    private int pageIndex = 1;
    private int sexFlag;
    private int sortId;  //(分类id),
    private int orderType;
    /**
     * This holds the page count from the last response. Load-more is tried only while pageIndex is
     * below it.
     */
    private int totalPages = 1;//总页数
    /**
     * Shared ad settings; showRank checks isShowAd before each ad request.
     */
    private AdConfig settings;
    /**
     * Id of the last ad delivered to onLoaded, used when an ad row is clicked; it stays 0 until an
     * ad arrives.
     */
    int adId;
    /**
     * These keys must match the getInt keys read in initData.
     */
    public BookSortFragment(int sortId, int sexFlag, int orderType) {
        Bundle args = new Bundle();
        args.putInt("sortId", sortId);
        args.putInt("sexFlag", sexFlag);
        args.putInt("orderType", orderType);
        setArguments(args);
    }

    public BookSortFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_sort;
    }

    protected RankContract.Presenter buildPresenter() {
        return new BookSortPresenterImpl();
    }

    /**
     * Reads the arguments before the first request so that page 1 is loaded with the right
     * category, sex flag and order; a missing key reads as 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        settings = AdConfig.getInstance();
        sortId = getArguments().getInt("sortId");
        sexFlag = getArguments().getInt("sexFlag");
        orderType = getArguments().getInt("orderType");
        adManager = new FeedAdManager(getContext());

        ((RankContract.Presenter) presenter).loadRank(sortId, sexFlag, orderType, 1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The adapter must exist before setListeners attaches the click listener to it.
        adapter = new BookSortAdapter();
        mSortContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mSortContent.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Ad items report the click to the ad manager, books open their detail page
        adapter.setOnItemClickListener((view, position) -> {
            // Only one adId is kept, so any ad row reports the most recent ad.
            if (adapter.getItem(position).isAd()) {
                adManager.onItemClick(adId, view);
            } else {
                BookDetailActivity.start(getContext(), adapter.getItem(position).get_id());
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Refresh resets the page but keeps totalPages until the next showRank replaces it.
        mSortContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                ((RankContract.Presenter) presenter).loadRank(sortId, sexFlag, orderType, 1);
            }
        });
        mSortContent.setOnLoadMoreListener(new ScrollRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more stops at the last page the server reported.
                if (pageIndex < totalPages) {
                    // Example: with totalPages 3, pages 2 and 3 are requested, and a fourth scroll
                    // does nothing.
                    pageIndex++;
                    ((RankContract.Presenter) presenter).loadRank(sortId, sexFlag, orderType, pageIndex);
                }
            }
        });
        mRefreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void onReloading() {
                // Repeats pageIndex as it stands, so an error on page 2 retries page 2.
                ToastUtil.show("重新请求中");
                ((RankContract.Presenter) presenter).loadRank(sortId, sexFlag, orderType, pageIndex);
            }
        });
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.stopRefreshing();
    }

    @Override
    public void showRank(List<BookListBean> books, int totalPage) {
        // Every response overwrites the page count, including load-more responses.
        totalPages = totalPage;
        adapter.setData(books);
        mRefreshLayout.stopLoadingMore();
        mSortContent.stopRefreshingLater();
        // An empty response shows the no-more-data state and requests no ad.
        if (books.size() == 0) {
            mRefreshLayout.showNoMoreData();
        }else {
            // Ads need at least three books because onLoaded inserts the ad at position 3; with 3
            // books in rows 0 to 2, the ad becomes row 3.
            if (books.size()>2){
                if (settings.isShowAd()) {
                    // Asks for one ad with this fragment as the callback, so the result arrives in
                    // onLoaded or onError.
                    adManager.show(this, 1);

                }
            }
        }
    }

    @Override
    public void hideLoading() {
        mRefreshLayout.showError();
    }

    @Override
    public void onLoaded(List<AdItem> list) {
        // Only the first ad is used, and an empty list throws at get(0). The ad fills a
        // BookListBean flagged as an ad, so the click listener can tell it apart from books.
        BookListBean bean = new BookListBean();
        bean.setAd(true);
        bean.setCover(list.get(0).getImgPath());
        bean.setTitle(list.get(0).getTitle());
        bean.setDesc(list.get(0).getSummary());
        bean.setSubCategoryName("重磅推荐");
        bean.setAuthor("广告");
        Log.e("1111", list.get(0).getImgPath());
        adId = list.get(0).getAdId();
        adapter.addItem(3, bean);

        // Exposure is reported right after insertion, with the fragment's root view.
        adManager.onItemExpose(adId, getView());

    }

    /**
     * Ad failures are ignored, and the book list stays as loaded.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return buildPresenter();
    }
}
