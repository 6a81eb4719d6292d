/*
 * Reads one book chapter by chapter. The presenter first returns the chapter list to showChapters,
 * which turns it into PageItems and opens the saved chapter and page. For a free or bought chapter
 * the presenter caches the text, and showLoading then shows it decrypted, scrolled to the pending
 * page. A locked chapter either buys itself when auto-buy is on for the book, or asks for pay
 * options and shows them. A purchase reloads the chapter list and reopens the current chapter.
 * Progress is saved on every open and on pause, and leaving can add the book to the shelf.
 */
package yl.novel.dzsydq.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookChapterBean;
import yl.novel.dzsydq.model.bean.BookRecordBean;
import yl.novel.dzsydq.model.bean.BuyChapterInfoBean;
import yl.novel.dzsydq.model.bean.ChapterInfoBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.model.local.ReadSettings;
import yl.novel.dzsydq.presenter.ReadPresenter;
import yl.novel.dzsydq.presenter.contract.ChapterContract;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseMVPActivity;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.ui.holder.ChapterCategoryHolder;
import yl.novel.dzsydq.ui.holder.ReadBgHolder;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.DensityUtils;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;
import yl.novel.dzsydq.widget.page.PageItem;

/**
 * The reader. A chapter is one scrolling text; a "page" is a screen of it. Taps: left third the
 * previous page, right third the next, middle the menu (previous/next chapter, chapter list,
 * backgrounds, settings). A VIP chapter not bought shows the buy panel.
 */
public class ReadActivity extends BaseMVPActivity implements ChapterContract.View2 {
    private static final String EXTRA_COLL_BOOK = "extra_coll_book";
    private static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    /**
     * Key under which leave reports to the caller whether the book is on the shelf.
     */
    private static final String RESULT_IS_COLLECTED = "result_is_collected";
    /** Reading backgrounds; ReadSettings keeps the index. */
    private static final int[] BG_COLORS = {0xFFFAF5E6, 0xFFE3EDCD, 0xFFDCE2F1, 0xFFEFE0E0};

    /**
     * The same object the base class holds as its presenter, kept with this type so calls need no
     * cast.
     */
    private ChapterContract.Presenter readPresenter;
    private CollBookBean collBook;
    private String bookId;
    private boolean isCollected;
    private final List<PageItem> items = new ArrayList<>();
    /**
     * Index in items of the open chapter; the chapter list highlights this row, and the saved
     * record stores it.
     */
    private int current;
    /** Page to scroll to when the opened chapter's text comes. */
    private int pendingPage;
    /** The current chapter's text is shown. */
    private boolean shown;
    /** The current chapter is being bought by auto-buy, without the panel. */
    private boolean autoBuying;
    /**
     * Set from elapsedRealtime, so changes to the wall clock do not distort the reading time that
     * onPause adds up.
     */
    private long resumedAt;

    private DrawerLayout mDrawer;
    private View mContent, mMenuTop, mMenuBottom, mBuyPanel;
    private ScrollView mScroll;
    private TextView mTvTitle, mTvText, mTvBalance;
    private LinearLayout mLlOptions;
    private BaseRecyclerAdapter<PageItem> chapterAdapter;
    private BaseRecyclerAdapter<Drawable> bgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        ReadPresenter p = new ReadPresenter();
        readPresenter = p;
        return p;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The caller must pass the book; bookId is read from it right away.
        collBook = (CollBookBean) getIntent().getSerializableExtra(EXTRA_COLL_BOOK);
        bookId = collBook.get_id();
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
    }

    @Override
    protected void initView() {
        mDrawer = findViewById(R.id.read_drawer);
        mContent = findViewById(R.id.read_content);
        mScroll = findViewById(R.id.read_scroll);
        mTvTitle = findViewById(R.id.read_tv_title);
        mTvText = findViewById(R.id.read_tv_text);
        mMenuTop = findViewById(R.id.read_menu_top);
        mMenuBottom = findViewById(R.id.read_menu_bottom);
        mBuyPanel = findViewById(R.id.read_buy_panel);
        mTvBalance = findViewById(R.id.read_tv_balance);
        mLlOptions = findViewById(R.id.read_ll_buy_options);
        ((TextView) findViewById(R.id.read_tv_book_title)).setText(collBook.getTitle());

        chapterAdapter = new BaseRecyclerAdapter<PageItem>() {
            @Override
            protected BaseHolder<PageItem> createHolder(int viewType) {
                return new ChapterCategoryHolder();
            }

            @Override
            public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder<PageItem> holder, int position) {
                super.onBindViewHolder(holder, position);
                // Rows are rebound on notifyDataSetChanged, so openChapter moves the highlight to
                // the new current chapter.
                if (position == current) {
                    ((ChapterCategoryHolder) holder.holder).setSelectedState();
                }
            }
        };
        RecyclerView category = findViewById(R.id.read_rv_category);
        category.setLayoutManager(new LinearLayoutManager(this));
        category.setAdapter(chapterAdapter);

        bgAdapter = new BaseRecyclerAdapter<Drawable>() {
            @Override
            protected BaseHolder<Drawable> createHolder(int viewType) {
                return new ReadBgHolder();
            }

            @Override
            public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder<Drawable> holder, int position) {
                super.onBindViewHolder(holder, position);
                // The stored background index gets the check mark; a click on a background rebinds
                // all rows, so the mark moves with it.
                if (position == ReadSettings.getInstance().getReadBgIndex()) {
                    ((ReadBgHolder) holder.holder).showChecked();
                }
            }
        };
        List<Drawable> bgs = new ArrayList<>();
        for (int color : BG_COLORS) {
            bgs.add(new ColorDrawable(color));
        }
        bgAdapter.setData(bgs);
        RecyclerView bgList = findViewById(R.id.read_rv_bg);
        bgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgList.setAdapter(bgAdapter);
        // This must run after mContent is found.
        applyBg();
    }

    private void applyBg() {
        // The night theme keeps its dark background: its text is light.
        if (!SpUtil.getInstance().getBoolean("shared_night_mode", false)) {
            // The stored index selects from BG_COLORS, so it has to stay within 0 to 3.
            mContent.setBackgroundColor(BG_COLORS[ReadSettings.getInstance().getReadBgIndex()]);
        }
    }

    @Override
    protected void initListener() {
        // Only single taps go through the detector; drags and flings stay with the scroll view.
        final GestureDetector taps = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX());
                return true;
            }
        });
        // The scroll view keeps the touches (returns false), so the text still scrolls by dragging.
        mScroll.setOnTouchListener((v, event) -> {
            taps.onTouchEvent(event);
            return false;
        });
        findViewById(R.id.read_tv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.read_tv_pre_chapter).setOnClickListener(v -> prevChapter());
        findViewById(R.id.read_tv_next_chapter).setOnClickListener(v -> nextChapter());
        findViewById(R.id.read_tv_category).setOnClickListener(v -> {
            showMenu(false);
            mDrawer.openDrawer(GravityCompat.START);
        });
        findViewById(R.id.read_tv_setting).setOnClickListener(v -> MoreSettingActivity.start(this, bookId));
        chapterAdapter.setOnItemClickListener((view, position) -> {
            mDrawer.closeDrawers();
            // A chapter picked from the list always opens at its first page.
            openChapter(position, 0);
        });
        bgAdapter.setOnItemClickListener((view, position) -> {
            // The row position equals the index into BG_COLORS, because the adapter was filled
            // from it in the same order.
            ReadSettings.getInstance().setReadBgIndex(position);
            applyBg();
            bgAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void loadData() {
        mTvText.setText("加载中…");
        // A limit-free book loads as free: no chapter is locked.
        readPresenter.loadChapter(collBook.getIsLimitFree(), bookId);
    }

    @Override
    public void showChapters(List<BookChapterBean> chapters) {
        setChapters(chapters);
        BookRecordBean record = BookRecordManager.getInstance().getBookRecord(bookId);
        // A saved chapter index beyond the list is ignored and the first chapter opens instead; an
        // empty list opens nothing.
        if (record != null && record.getChapter() < items.size()) {
            openChapter(record.getChapter(), record.getPagePos());
        } else if (!items.isEmpty()) {
            openChapter(0, 0);
        }
    }

    /** Keeps the chapter list (stored, and as PageItems; lock state 1 for VIP chapters not bought). */
    private void setChapters(List<BookChapterBean> chapters) {
        BookRecordManager.getInstance().saveBookChapters(chapters);
        items.clear();
        for (BookChapterBean chapter : chapters) {
            // Any isVip other than 1 counts as free. A chapter's position in this list is the
            // index used by current and by the saved record.
            items.add(new PageItem(bookId, chapter.getLink(), chapter.getTitle(), chapter.getIsVip() == 1 ? 1 : 0));
        }
        chapterAdapter.setData(items);
    }

    /** Opens a chapter; its text is shown at the page given. */
    private void openChapter(int index, int page) {
        // This state is reset on every open, so a pending page, the shown flag or auto-buy from
        // the previous chapter cannot apply to answers about this one.
        current = index;
        pendingPage = page;
        shown = false;
        autoBuying = false;
        PageItem item = items.get(index);
        mTvTitle.setText(item.getTitle());
        mBuyPanel.setVisibility(View.GONE);
        // The scroll goes back to the top now; the saved page is applied only once the text is
        // laid out.
        mScroll.scrollTo(0, 0);
        chapterAdapter.notifyDataSetChanged();
        // Saved right away, so leaving before the text arrives still resumes at this chapter.
        saveProgress(page);
        if (item.getLockState() != 1) {
            mTvText.setText("加载中…");
            // The presenter caches the text and then calls showLoading, which displays it.
            readPresenter.savePages(bookId, Collections.singletonList(item));
            return;
        }
        mTvText.setText("本章为VIP章节，购买后即可阅读");
        // Auto-buy needs a login and a flag stored under the book id; it buys just this chapter, a
        // count of 1.
        if (isLogin() && SpUtil.getInstance().getBoolean(bookId, false)) {
            autoBuying = true;
            readPresenter.loadChapterPage(bookId, item.getChapterId(), index, 1);
        } else {
            // Without auto-buy, the pay options come back through showBuyInfo.
            readPresenter.loadBuyChapterInfo(bookId, item.getChapterId());
        }
    }

    /**
     * ReadPresenter sends this (message 1) when a chapter is in the cache, not to show a loading
     * state: the current chapter's text is shown from the cache, decrypted.
     */
    @Override
    public void showLoading() {
        // Returns when no chapter is open, when the text is already shown (so a repeated message
        // does not reset the scroll), or when the current chapter is still locked.
        if (items.isEmpty() || shown || items.get(current).getLockState() == 1) {
            return;
        }
        ChapterInfoBean chapter = BookRecordManager.getInstance().getChapter(bookId, items.get(current).getChapterKey());
        // Nothing is cached yet, so the loading text stays.
        if (chapter == null) {
            return;
        }
        try {
            mTvText.setText(CryptoUtil.decrypt(chapter.getDetails()));
        } catch (Exception e) {
            e.printStackTrace();
            // A decryption failure leaves shown false.
            return;
        }
        shown = true;
        final int page = pendingPage;
        pendingPage = 0;
        // Posted so the scroll runs after the new text is laid out. The page is counted in screen
        // heights: page 3 with a height of 1200 px scrolls to y 3600.
        mScroll.post(() -> mScroll.scrollTo(0, page * mScroll.getHeight()));
        chapterAdapter.notifyDataSetChanged();
    }

    /** ReadPresenter sends this (message 7) when the chapter list or a chapter failed to load. */
    @Override
    public void hideLoading() {
        // Text that is already on screen is kept.
        if (!shown) {
            mTvText.setText("加载失败，请检查网络");
        }
    }

    @Override
    public void showBuyInfo(final List<BuyChapterInfoBean> options) {
        showBuyPanel(options);
    }

    private void showBuyPanel(List<BuyChapterInfoBean> options) {
        // The options may arrive after the user has moved to a free chapter; they are then
        // dropped.
        if (items.isEmpty() || items.get(current).getLockState() != 1) {
            return;
        }
        // The balances are read from the first option, so the list must not be empty here.
        mTvBalance.setText("余额：" + options.get(0).getUserTotalCoin() + "书币  "
                + options.get(0).getUserBookCoin() + "书券");
        mLlOptions.removeAllViews();
        // Chapter counts of the options: this one, 50, 100, all the rest (more than remain).
        int[] counts = {1, 50, 100, items.size()};
        int pad = DensityUtils.dpToPx(12);
        for (int i = 0; i < options.size(); i++) {
            BuyChapterInfoBean option = options.get(i);
            // Hidden options are skipped but keep their index, so each option's position still
            // matches counts.
            if (option.getVisable() != 0) {
                continue;
            }
            TextView view = new TextView(this);
            view.setPadding(pad, pad, pad, pad);
            view.setText(option.getPayName() + "  " + option.getPriceCoin() + "书币  " + option.getRewardLabel());
            // Option i buys counts[i] chapters; the third option, i = 2, buys 100.
            final int after = counts[i];
            view.setOnClickListener(v -> buy(after));
            mLlOptions.addView(view);
        }
        mBuyPanel.setVisibility(View.VISIBLE);
    }

    private void buy(int after) {
        // Without a login the login screen opens and nothing is bought.
        if (!isLogin()) {
            openActivity(LoginActivity.class);
            return;
        }
        // On success the presenter answers through showChapterPage.
        readPresenter.loadChapterPage(bookId, items.get(current).getChapterId(), current, after);
    }

    /** The chapter list reloaded after a purchase: the bought chapters open. */
    @Override
    public void showChapterPage(List<BookChapterBean> chapters, int buyType) {
        // The reloaded list carries the new lock states, so the same chapter now opens as bought,
        // at the page that was pending.
        setChapters(chapters);
        openChapter(current, pendingPage);
    }

    /** ReadPresenter sends this (message 5) when the purchase request failed. */
    @Override
    public void showError() {
        ToastUtil.show("购买失败，请检查网络");
    }

    /** ReadPresenter sends this (message 6) on code 444 or when the pay list failed. */
    @Override
    public void onComplete() {
        ToastUtil.show("书币不足，请充值后购买");
        // A failed auto-buy falls back to showing the panel. autoBuying is cleared first, so a
        // later failure does not repeat this fallback.
        if (autoBuying) {
            autoBuying = false;
            readPresenter.loadBuyChapterInfo(bookId, items.get(current).getChapterId());
        }
    }

    private void onTap(float x) {
        // While the menu is open, any tap only closes it.
        if (mMenuTop.getVisibility() == View.VISIBLE) {
            showMenu(false);
        } else if (x < mScroll.getWidth() / 3f) {
            prevPage();
        } else if (x > mScroll.getWidth() * 2 / 3f) {
            nextPage();
        } else {
            showMenu(true);
        }
    }

    private void showMenu(boolean show) {
        mMenuTop.setVisibility(show ? View.VISIBLE : View.GONE);
        mMenuBottom.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void nextPage() {
        int height = mScroll.getHeight();
        // Child 0 holds the text. With scrollY 2400, height 1200 and text 3500, the bottom 3600 is
        // not below 3500, so the next chapter opens.
        if (mScroll.getScrollY() + height < mScroll.getChildAt(0).getHeight()) {
            turnPage(height);
        } else {
            nextChapter();
        }
    }

    private void prevPage() {
        // At the top, the previous chapter opens at its first page, not its last.
        if (mScroll.getScrollY() > 0) {
            turnPage(-mScroll.getHeight());
        } else {
            prevChapter();
        }
    }

    /** Page mode 3 (无) jumps; the others slide. */
    private void turnPage(int dy) {
        if (ReadSettings.getInstance().getPageMode() == 3) {
            mScroll.scrollBy(0, dy);
        } else {
            mScroll.smoothScrollBy(0, dy);
        }
    }

    private void nextChapter() {
        if (current + 1 < items.size()) {
            openChapter(current + 1, 0);
        } else {
            ToastUtil.show("已经是最后一章了");
        }
    }

    private void prevChapter() {
        if (current > 0) {
            openChapter(current - 1, 0);
        } else {
            ToastUtil.show("已经是第一章了");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are taken over only while the setting is on; otherwise they keep their
        // normal behaviour.
        if (ReadSettings.getInstance().isVolumeKeyPaging()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                nextPage();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                prevPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
        // Checked on every resume, so a change made in the settings screen applies on return.
        if (ReadSettings.getInstance().isLightOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!items.isEmpty()) {
            // Only whole screens count: scrollY 3500 at height 1200 saves page 2. A height of 0
            // saves page 0.
            saveProgress(mScroll.getHeight() > 0 ? mScroll.getScrollY() / mScroll.getHeight() : 0);
        }
        // Reading seconds of the day per user (ID 0 when logged out); TaskCenterPresenter clears
        // them when the date differs from the server's today, and so does a new day here.
        SpUtil prefs = SpUtil.getInstance();
        int id = prefs.getInt("ID", 0);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // A stored date that differs or is missing restarts the count at 0. Each session adds
        // whole seconds, with the fraction dropped.
        long seconds = today.equals(prefs.getString(id + "_read_date")) ? prefs.getLong(id + "end_read_time", 0) : 0;
        prefs.putLong(id + "end_read_time", seconds + (SystemClock.elapsedRealtime() - resumedAt) / 1000);
        // The date is stored on each pause, so the next pause on the same day adds to this total.
        prefs.put(id + "_read_date", today);
    }

    private void saveProgress(int page) {
        BookRecordBean record = new BookRecordBean();
        record.setBookId(bookId);
        // This is the chapter's index in the list, not its id, so it holds only while the list
        // keeps its order.
        record.setChapter(current);
        record.setPagePos(page);
        BookRecordManager.getInstance().saveBookRecord(record);
    }

    private boolean isLogin() {
        return SpUtil.getInstance().getBoolean("is_login", false);
    }

    /** Leaving: a book not on the shelf is offered for it. */
    @Override
    public void onBackPressed() {
        // Back closes the chapter drawer first, before any other action.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
        } else if (isCollected) {
            leave();
        } else {
            new AlertDialog.Builder(this).setMessage("加入书架?")
                    .setPositiveButton("加入", (dialog, which) -> {
                        isCollected = true;
                        leave();
                    })
                    .setNegativeButton("不了", (dialog, which) -> leave())
                    .show();
        }
    }

    private void leave() {
        if (isCollected) {
            // The shelf lists the last read book first.
            collBook.setLastRead(System.currentTimeMillis());
            // The book is saved to the shelf only when it is on it; declining leaves the shelf
            // untouched.
            BookRecordManager.getInstance().saveCollBook(collBook);
        }
        // The caller reads the shelf state under RESULT_IS_COLLECTED.
        setResult(RESULT_OK, new Intent().putExtra(RESULT_IS_COLLECTED, isCollected));
        finish();
    }
}
