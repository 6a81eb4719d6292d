/*
 * Shows one book's detail screen and lets the user shelve it or start reading it. initView asks
 * the presenter to load the detail by id, and the presenter answers with showDetail or
 * showLoadFailed. showDetail fills the header, the price or a free-time countdown, the intro and
 * two recommendation grids, then sets collBook and isCollected from the local BookRecordManager
 * record. The shelf button, the read button and onActivityResult all read and change that shared
 * state, so they rely on showDetail having run first. When AdConfig allows ads, a FeedAdManager
 * fills the ad block through the onLoaded and onError callbacks.
 */
package yl.novel.dzsydq.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookDetailBean;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.presenter.BookDetailPresenter;
import yl.novel.dzsydq.presenter.BookListPresenter2;
import yl.novel.dzsydq.presenter.contract.DetailContract;
import yl.novel.dzsydq.ui.adapter.RecommendAdapter;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseMVPActivity;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.util.FreeCountDownTimer;
import yl.novel.dzsydq.util.NetworkUtil;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;
import yl.novel.dzsydq.widget.RefreshLayout;
import yl.novel.dzsydq.widget.manager.MyGridLayoutManager;
import zsjh.advertising.system.model.AdItem;
import zsjh.advertising.system.callback.FeedAdCallback;
import zsjh.advertising.system.manager.FeedAdManager;

/**
 * Implements DetailContract.View2 so the presenter can push detail and shelf results, and
 * FeedAdCallback so the ad manager can deliver items.
 */
public class BookDetailActivity extends BaseMVPActivity implements DetailContract.View2, FeedAdCallback {
    public RecommendAdapter recomAdapter;
    public RecommendAdapter similarAdapter;
    /**
     * Shelf record for the shown book; null until showDetail sets it, either from the stored local
     * record or from the detail bean.
     */
    CollBookBean collBook;
    @BindView(R.id.book_detail_back)
    LinearLayout backBtn;
    /**
     * Arrow icon beside the intro; the intro click handler swaps it between the more and less
     * theme icons.
     */
    @BindView(R.id.book_detail_iv_more)
    ImageView mTvMore;
    // 封面图
    @BindView(R.id.book_detail_iv_cover)
    ImageView mIvCover;
    // 标题
    @BindView(R.id.book_detail_tv_title)
    TextView mTvTitle;
    // 作者
    @BindView(R.id.book_detail_tv_author)
    TextView mTvAuthor;
    // 分类
    @BindView(R.id.book_detail_tv_sort)
    TextView mTvSort;
    /**
     * Label before the price; showDetail switches it between the limited-free text and the price
     * text.
     */
    @BindView(R.id.book_detail_tv_price_title)
    TextView mTvPriceTitle;
    // 价格
    @BindView(R.id.book_detail_tv_price)
    TextView mTvPrice;
    // 最新
    @BindView(R.id.book_detail_tv_latest_chapters)
    TextView mTvLatestChapters;
    // 简介
    @BindView(R.id.book_detail_tv_brief)
    TextView mTvBrief;
    // 推荐页刷新、内容
    @BindView(R.id.book_detail_recom_change)
    LinearLayout mRecomChangeBtn;
    @BindView(R.id.recommend_content)
    RecyclerView mRecomRv;
    // 同类小说刷新、内容
    @BindView(R.id.book_detail_similar_change)
    LinearLayout mSimilarChangeBtn;
    @BindView(R.id.similar_content)
    RecyclerView mSimilarRv;
    /**
     * Wraps the similar-books section; showDetail hides it when that list has at most one book.
     */
    @BindView(R.id.similar_layout)
    LinearLayout mSimilarLayout;

    @BindView(R.id.book_detail_add_bookshelf)
    LinearLayout addBookshelf;
    @BindView(R.id.start_read_text)
    TextView startReadText;
    @BindView(R.id.add_bookshelf_text)
    TextView addBookshelfText;
    @BindView(R.id.book_detail_start_read)
    LinearLayout startRead;

    // content layout
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    /**
     * Its data is compared in onRestart with the stored night-mode flag: 1 is expected in night
     * mode, 0 otherwise.
     */
    private TypedValue themeModeValue;
    /**
     * These theme-resolved resource ids hold the intro arrows and the two looks of the shelf
     * button; initData resolves them once before any handler uses them.
     */
    TypedValue moreIconValue;
    TypedValue lessIconValue;
    TypedValue notAddTextColorValue;
    TypedValue notAddBgValue;
    TypedValue hasAddTextColorValue;
    TypedValue hasAddBgValue;
    /**
     * Key used for both the launch intent extra and the saved instance state.
     */
    private final static String EXTRA_BOOK_ID = "extra_book_id";
    /**
     * Extra read from ReadActivity's result to learn whether the book ended up on the shelf.
     */
    public static final String EXTRA_RESULT_IS_COLLECTED = "result_is_collected";
    private static final int REQUEST_READ = 1;

    private String bookId;
    private ProgressDialog progressDialog;
    private final static String TAG = "BookDetailActivity";
    //广告布局
    @BindView(R.id.bookdetail_ad_layout)
    RelativeLayout mAdLayout;
    @BindView(R.id.bookdetail_ad_title)
    TextView mAdTitle;
    @BindView(R.id.bookdetail_ad_img)
    ImageView mAdImg;

    /**
     * Stays null when ads are disabled, because initData creates it only when AdConfig allows ads.
     */
    private FeedAdManager adHelper;
    private AdConfig appConfig;
    /**
     * Countdown for limited-free books; showDetail cancels the previous one on reload, and
     * onDestroy cancels it as well.
     */
    private FreeCountDownTimer countDownTimer;

    /**
     * True when the book is on the local shelf; it chooses both the shelf toggle branch and
     * whether reading needs a network check.
     */
    boolean isCollected = false;
    /**
     * Tracks the intro height: collapsed shows 3 lines, expanded shows 8.
     */
    boolean isBriefExpanded = false;

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Goes through the overridable factory newBookDetailPresenter instead of creating the
        // presenter directly.
        return newBookDetailPresenter();
    }

    /**
     * The new-task flag allows launching with a non-activity context, as the item click handlers
     * do with getBaseContext().
     */
    public static void start(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    protected DetailContract.Presenter newBookDetailPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        appConfig = AdConfig.getInstance();
        themeModeValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.App_Theme_Model, themeModeValue, true);
        moreIconValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bookdetail_more_text_ic, moreIconValue, true);
        lessIconValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bookdetail_less_text_ic, lessIconValue, true);
        notAddTextColorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bookdetail_notadd_textcolor, notAddTextColorValue, true);
        notAddBgValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bookdetail_notadd_bg, notAddBgValue, true);
        hasAddTextColorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bookdetail_hasadd_textcolor, hasAddTextColorValue, true);
        hasAddBgValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bookdetail_hasadd_bg, hasAddBgValue, true);
        // The saved id takes precedence so the same book is reloaded after the activity is
        // recreated.
        if(savedInstanceState != null){
            bookId = savedInstanceState.getString(EXTRA_BOOK_ID);
        }else {
            bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        }
        // The ad block is shown and a one-item request is made only when ads are enabled;
        // otherwise the block is removed from the layout.
        if (appConfig.isShowAd()) {
            mAdLayout.setVisibility(View.VISIBLE);
            adHelper = new FeedAdManager(this);
            adHelper.show(this, 1);
        } else {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        recomAdapter = new RecommendAdapter();
        // Both grids use three columns to match the three books requested per batch.
        mRecomRv.setLayoutManager(new MyGridLayoutManager(getBaseContext(), 3));
        mRecomRv.setAdapter(recomAdapter);
        similarAdapter = new RecommendAdapter();
        mSimilarRv.setLayoutManager(new MyGridLayoutManager(getBaseContext(), 3));
        mSimilarRv.setAdapter(similarAdapter);
        // Shows the loading state before the request; showDetail ends it with showFinish, and
        // showLoadFailed ends it with showError.
        mRefreshLayout.showLoading();
        ((DetailContract.Presenter) presenter).loadDetail(bookId);
    }

    @Override
    protected void loadData() {
        super.loadData();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvBrief.setOnClickListener(view -> {
            // Toggles between 3 and 8 visible lines and swaps the arrow icon to match.
            if (isBriefExpanded) {
                mTvBrief.setMaxLines(3);
                isBriefExpanded = false;
                mTvMore.setImageResource(moreIconValue.resourceId);
            } else {
                mTvBrief.setMaxLines(8);
                isBriefExpanded = true;
                mTvMore.setImageResource(lessIconValue.resourceId);
            }
        });
        // Logs an analytics event, then toggles the shelf state; collBook must already be set by
        // showDetail.
        addBookshelf.setOnClickListener(view -> {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "点击添加至书架");
            MobclickAgent.onEvent(getBaseContext(), "小说详情", map);
            // Removal happens locally at once, while adding goes through the presenter, which
            // reports progress via showLoading and showAddShelfSuccess or showAddShelfFailure. The
            // button look flips immediately in both cases.
            if (isCollected) {
                BookRecordManager.getInstance().deleteBookRecord(collBook.get_id());
                removeBook(collBook);
                addBookshelfText.setText(getResources().getString(R.string.nb_book_detail_chase_update));
                addBookshelfText.setTextColor(getResources().getColor(notAddTextColorValue.resourceId));
                Drawable drawable = getResources().getDrawable(notAddBgValue.resourceId);
                addBookshelf.setBackground(drawable);
                startReadText.setText("开始阅读");
                isCollected = false;
            } else {
                ((DetailContract.Presenter) presenter).addToShelf(collBook);
                addBookshelfText.setText(getResources().getString(R.string.nb_book_detail_give_up));
                addBookshelfText.setTextColor(getResources().getColor(hasAddTextColorValue.resourceId));
                Drawable drawable = getResources().getDrawable(hasAddBgValue.resourceId);
                addBookshelf.setBackground(drawable);
                isCollected = true;
            }
        });
        startRead.setOnClickListener(view -> {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "点击开始阅读");
            MobclickAgent.onEvent(getBaseContext(), "小说详情", map);
            // A shelved book opens without a network check; an unshelved one needs the network
            // first. Both paths pass the same extras and expect a REQUEST_READ result.
            if (isCollected) {
                startActivityForResult(new Intent(BookDetailActivity.this, ReadActivity.class)
                        .putExtra("extra_is_collected", isCollected).putExtra("extra_coll_book", collBook), REQUEST_READ);
            } else if (NetworkUtil.isAvailable()) {
                startActivityForResult(new Intent(BookDetailActivity.this, ReadActivity.class)
                        .putExtra("extra_is_collected", isCollected).putExtra("extra_coll_book", collBook), REQUEST_READ);
            } else {
                ToastUtil.show("网络连接不可用，请检查网络状态！");
            }
        });
        mRefreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void onReloading() {
                // Reloads only when the network is up; otherwise it shows a toast and stays on the
                // error view.
                if (NetworkUtil.isAvailable()) {
                    ((DetailContract.Presenter) presenter).loadDetail(bookId);
                } else {
                    ToastUtil.show("网络连接不可用，请检查网络状态！");
                }
            }
        });
        // 上面recyclerview的点击事件
        recomAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the tapped book in a fresh detail screen and finishes this one, so detail
                // screens do not pile up on the back stack.
                BookListBean bean = recomAdapter.getItem(position);
                start(getBaseContext(), bean.get_id());
                finish();
            }
        });
        // 下面recyclerview的点击事件
        similarAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The event label includes the zero-based adapter position; a tap on the first
                // book logs position 0.
                map.put("type", "点击同类小说第" + position + "个次数");
                MobclickAgent.onEvent(getBaseContext(), "小说详情", map);
                BookListBean bean = similarAdapter.getItem(position);
                start(getBaseContext(), bean.get_id());
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // This reload handler calls the presenter without checking the network first.
        mRefreshLayout.setOnReloadingListener(new RefreshLayout.OnReloadingListener() {
            @Override
            public void onReloading() {
                ((DetailContract.Presenter) presenter).loadDetail(bookId);
            }
        });
    }

    @Override
    public void showLoadFailed() {
        // Switches the refresh layout to its error view, from which the reload listener can retry.
        mRefreshLayout.showError();
    }

    @Override
    public void showEmpty() {

    }
    @Override
    public void showDetail(final BookDetailBean bean, List<BookListBean> recommendList, List<BookListBean> similarList) {

        com.bumptech.glide.Glide.with(this).load(bean.getCover())
                .placeholder(R.drawable.bg_book_cover)
                .error(R.drawable.bg_book_cover)
                .centerCrop()
                .into(mIvCover);
        mTvTitle.setText(bean.getTitle());
        mTvAuthor.setText(bean.getAuthor());
        mTvSort.setText(bean.getSubCategoryName());

        // A reload replaces the countdown of the previous load.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A flag of 1 starts a countdown shown in the price field; the expiry is given in seconds,
        // so 3600 becomes 3,600,000 ms.
        if (bean.getIsLimitedTimeFree() == 1) {
            mTvPriceTitle.setText("限时免费：");
            countDownTimer = new FreeCountDownTimer(getBaseContext(), bean.getLimitedTimeFreeExpSecond() * 1000);
            countDownTimer.setTextView(mTvPrice);
            countDownTimer.start();
        } else {
            mTvPriceTitle.setText("价格：");
            mTvPrice.setText(bean.getPrice());
        }
        mTvLatestChapters.setText(bean.getLastChapter());
        mTvBrief.setText(bean.getLongIntro());


        // A stored record takes precedence, so the shelf state and the continue-reading label
        // survive reopening the screen.
        collBook = BookRecordManager.getInstance().getCollBook(bean.get_id());
        if (collBook != null) {
            isCollected = true;
            addBookshelfText.setText(getResources().getString(R.string.nb_book_detail_give_up));
            addBookshelfText.setTextColor(getResources().getColor(hasAddTextColorValue.resourceId));
            Drawable bgDrawable = getResources().getDrawable(hasAddBgValue.resourceId);
            addBookshelf.setBackground(bgDrawable);
            startReadText.setText("继续阅读");
        }else{
            collBook = bean.getCollBookBean();
        }

        // Backfills the id from the one this screen was opened with when the record lacks one.
        if (collBook.get_id() == null) {
            collBook.set_id(bookId);
        }
        // 推荐和同类小说展示
        recomAdapter.setData(BookListPresenter2.randomSubList(recommendList, 3));
        // 同类小说多于一本时显示这个业务模块
        if (similarList.size() > 1) {
            // Three entries are requested for the grid; with one or no similar book the whole
            // section is hidden instead. Recommendations are not gated this way.
            similarAdapter.setData(BookListPresenter2.randomSubList(similarList, 3));
        } else {
            mSimilarLayout.setVisibility(View.GONE);
        }
        // Ends the loading state only after all fields and grids are filled.
        mRefreshLayout.showFinish();
        // 换一批
        mRecomChangeBtn.setOnClickListener(new View.OnClickListener() {
            // These listeners are set again on each showDetail and keep that load's lists; each
            // tap draws a fresh three-book batch from the same list.
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "点击推荐小说换一批次数");
                MobclickAgent.onEvent(getBaseContext(), "小说详情", map);
                recomAdapter.setData(BookListPresenter2.randomSubList(recommendList, 3));
            }
        });
        // 换一批
        mSimilarChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "点击同类小说换一批次数");
                MobclickAgent.onEvent(getBaseContext(), "小说详情", map);
                similarAdapter.setData(BookListPresenter2.randomSubList(similarList, 3));
            }
        });
    }

    @Override
    public void showLoading() {
        // The dialog is created once on first use and reused for later add attempts.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("正在添加到书架中");
        }
        progressDialog.show();
    }

    @Override
    public void showAddShelfFailure() {
        // The null check covers a failure that arrives before showLoading ever created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, "加入书架失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAddShelfSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, "加入书架成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with initData, which restores the id under the same key.
        outState.putString(EXTRA_BOOK_ID, bookId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, the local record decides: no record leaves the state unchanged, and
        // a record marks the book collected. With data, the returned extra decides.
        if (requestCode == REQUEST_READ) {
            if (data == null) {
                //获取是否已收藏
                CollBookBean bookBean = BookRecordManager.getInstance().getCollBook(bookId);
                if (bookBean == null) {
                    return;
                } else {
                    isCollected = true;
                }
            } else {
                isCollected = data.getBooleanExtra(EXTRA_RESULT_IS_COLLECTED, false);
            }
            // Only the collected case updates the button look here.
            if (isCollected) {
                addBookshelfText.setText(getResources().getString(R.string.nb_book_detail_give_up));
                addBookshelfText.setTextColor(getResources().getColor(hasAddTextColorValue.resourceId));
                Drawable drawable = getResources().getDrawable(hasAddBgValue.resourceId);
                addBookshelf.setBackground(drawable);
                startReadText.setText("继续阅读");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SpUtil spUtil = SpUtil.getInstance();
        // When the stored night-mode flag no longer matches the theme this instance was built
        // with, the screen relaunches itself for the same book with a slide animation and
        // finishes. AppEnterType is set to 2 before the relaunch.
        if (spUtil.getBoolean("shared_night_mode", false)) {
            if (themeModeValue.data != 1) {
                spUtil.putInt("AppEnterType", 2);
                BookDetailActivity.start(this, bookId);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                finish();
            }
        } else {
            if (themeModeValue.data != 0) {
                spUtil.putInt("AppEnterType", 2);
                BookDetailActivity.start(this, bookId);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the price view after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void removeBook(CollBookBean mCollBook) {
        // The dialog is shown and dismissed within the same synchronous call on the calling
        // thread.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在删除中");
        pd.show();

        // Deletes a file whose path is the book id, if one exists, before removing the shelf
        // record and the stored chapters.
        File file = new File(mCollBook.get_id());
        if (file.exists()) {
            file.delete();
        }
        BookRecordManager.getInstance().deleteCollBook(mCollBook);
        BookRecordManager.getInstance().deleteBookChapters(mCollBook.get_id());
        pd.dismiss();

    }

    @Override
    public void onLoaded(final List<AdItem> adItems) {
        // Only the first ad item is used for the title, the image and the click.
        mAdTitle.setText(adItems.get(0).getTitle());
        com.bumptech.glide.Glide.with(this)
                .load(adItems.get(0).getImgPath())
                .crossFade()
                .into(new com.bumptech.glide.request.target.ViewTarget<View, com.bumptech.glide.load.resource.drawable.GlideDrawable>(mAdImg) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                  com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
                        // The exposure is reported only once the image is actually set on the
                        // view.
                        this.view.setBackground(resource.getCurrent());
                        this.view.setBackground(resource);
                        adHelper.onItemExpose(adItems.get(0).getAdId(), this.getView());
                    }
                });

        mAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click with the first item's ad id and the tapped layout view.
                adHelper.onItemClick(adItems.get(0).getAdId(), view);
            }
        });
    }

    @Override
    public void onError(String error) {
        // A failed ad load removes the ad block from the layout.
        mAdLayout.setVisibility(View.GONE);
    }
}
