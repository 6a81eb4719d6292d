package yl.novel.dzsydq.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.BookListPresenter;
import yl.novel.dzsydq.presenter.contract.BookListContract;
import yl.novel.dzsydq.ui.adapter.BookListAdapter;
import yl.novel.dzsydq.ui.activity.BookDetailActivity;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseFragment;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.util.ToastUtil;
import yl.novel.dzsydq.widget.RefreshLayout;
import yl.novel.dzsydq.widget.refresh.ScrollRefreshRecyclerView;
import zsjh.advertising.system.model.AdItem;
import zsjh.advertising.system.callback.FeedAdCallback;
import zsjh.advertising.system.manager.FeedAdManager;

/**
 * Lint is suppressed because this fragment takes constructor arguments. They are kept in the
 * arguments Bundle, so the system can recreate the fragment through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class RankingContentFragment extends BaseFragment implements BookListContract.View2, FeedAdCallback {

    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.book_ranking_content)
    ScrollRefreshRecyclerView mRankingContent;

    /**
     * Ranking type, category and subcategory are fixed at construction and sent unchanged with
     * every list request.
     */
    private int rankingType;
    private int categoryId;
    private int subCategoryId;
    BookListAdapter adapter;
    /**
     * Next page for load-more; pull to refresh resets it to 1.
     */
    private int page = 1;

    FeedAdManager adManager;
    private AdConfig settings;
    /**
     * Id of the last loaded ad item. The click handler uses it, so it refers to the
     * most recent ad only.
     */
    int adId;

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    public RankingContentFragment(int type,int category,int subCategory) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("category", category);
        args.putInt("subCategory", subCategory);
        setArguments(args);
    }

    public RankingContentFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking_content;
    }

    protected BookListContract.Presenter newPresenter() {
        return new BookListPresenter();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        settings= AdConfig.getInstance();
        adManager=new FeedAdManager(getActivity());
        rankingType = getArguments().getInt("type");
        categoryId = getArguments().getInt("category");
        subCategoryId = getArguments().getInt("subCategory");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        adapter=new BookListAdapter();
        mRankingContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankingContent.setAdapter(adapter);
        ((BookListContract.Presenter) presenter).loadBookList(rankingType,categoryId,subCategoryId,1);
    }

    @Override
    protected void setAdapterListener() {
        super.setAdapterListener();
        // Rows flagged as ads send the click to the ad manager; all other rows open the book
        // detail screen by id.
        adapter.setOnItemClickListener((view, position) -> {
            if (adapter.getItem(position).isAd()) {
                adManager.onItemClick(adId, view);
            } else {
                BookDetailActivity.start(getContext(), adapter.getItem(position).get_id());
            }
        });
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mRankingContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                ((BookListContract.Presenter) presenter).loadBookList(rankingType,categoryId,subCategoryId,1);
            }
        });

        // page is incremented before the request is made, so a failed load still moves the counter
        // forward.
        mRankingContent.setOnLoadMoreListener(new ScrollRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((BookListContract.Presenter) presenter).loadBookList(rankingType,categoryId,subCategoryId,++page);

            }
        });

        // Retries with the current page value, which may be a later page rather than page 1.
        mRefreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void onReloading() {
                ToastUtil.show("重新请求中");
                ((BookListContract.Presenter) presenter).loadBookList(rankingType,categoryId,subCategoryId,page);
            }
        });
    }

    @Override
    public void showLoadFailed() {
        mRefreshLayout.showError();
    }

    @Override
    public void showEmpty() {

    }

    /**
     * Replaces the adapter data and then, when ads are enabled and more than two books are listed,
     * requests one feed ad. That ad is inserted afterwards in onLoaded.
     */
    @Override
    public void showBookList(List<BookListBean> beans) {
        adapter.setData(beans);
        mRefreshLayout.showFinish();
        mRankingContent.stopRefreshingLater();
        if (settings.isShowAd() && beans.size() > 2){
           adManager.show(this,1);
        }
    }

    /**
     * Only the first ad item is used; an empty list throws. The ad is inserted at index 3, which
     * showBookList ensures exists by asking for an ad only for more than two books.
     */
    @Override
    public void onLoaded(List<AdItem> list) { 
            BookListBean bean=new BookListBean();
            bean.setAd(true);
            bean.setCover(list.get(0).getImgPath());
            bean.setTitle(list.get(0).getTitle());
            bean.setDesc(list.get(0).getSummary());
            bean.setSubCategoryName("重磅推荐");
            bean.setAuthor("广告");
            adId = list.get(0).getAdId();
            adapter.addItem(3,bean);
            adManager.onItemExpose(adId,getView());
    }

    @Override
    public void onError(String s) {

    }

 
}
