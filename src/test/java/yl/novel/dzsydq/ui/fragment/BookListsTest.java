/*
 * Tests the ranking and category screens against TestServer: paging, row taps, reload after an
 * error, rebuilding on recreation and feed-ad placement. Each test calls a screen's static
 * start(...) on the application, opened() builds the activity from the intent Robolectric
 * recorded, and currentTab() returns the fragment for the pager's current page. Tests then wait on
 * that fragment's adapter. Paging counters are read through reflection on private fields, and the
 * refresh and load-more listeners are pulled from the widgets' private fields and called directly,
 * so no real gesture is needed.
 */
package yl.novel.dzsydq.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.ui.activity.BookDetailActivity;
import yl.novel.dzsydq.ui.activity.BookSortActivity;
import yl.novel.dzsydq.ui.activity.ClassifyActivity;
import yl.novel.dzsydq.ui.activity.RankingActivity;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.widget.RefreshLayout;
import yl.novel.dzsydq.widget.refresh.ScrollRefreshRecyclerView;
import zsjh.advertising.system.callback.FeedAdCallback;
import zsjh.advertising.system.callback.InitConfiguration;
import zsjh.advertising.system.manager.FeedAdManager;
import zsjh.advertising.system.model.AdItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ranking tabs and category lists from the stand-in, paging, row taps, reload on error.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** The screen the last start(...) call opened. */
    private static <T extends android.app.Activity> T opened(Class<T> type) {
        // start(...) runs on the application context, so the intent is read from the application's
        // shadow rather than from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The fragment of the tab shown. */
    private static Object currentTab(android.app.Activity activity) {
        ViewPager pager = activity.findViewById(R.id.book_tabs_pager);
        // Returns Object, so each caller casts to the fragment type its screen uses.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static RecyclerView list(ViewGroup refreshList) {
        // The RecyclerView is the first child of the content frame inside the scrolling refresh
        // widget.
        return (RecyclerView) ((ViewGroup) refreshList.findViewById(R.id.scroll_refresh_fl_content)).getChildAt(0);
    }

    private static List<String> titles(List<BookListBean> books) {
        List<String> titles = new ArrayList<>();
        for (BookListBean book : books) {
            titles.add(book.getTitle());
        }
        return titles;
    }

    private static boolean showsError(RefreshLayout layout) {
        TextView state = (TextView) layout.getChildAt(1);
        // The state text is the layout's child 1; it counts as an error only while it is visible
        // and starts with 加载失败.
        return state.getVisibility() == View.VISIBLE && state.getText().toString().startsWith("加载失败");
    }

    @Test
    public void rankingTabListsItsBooksAndLoadsMore() throws Exception {
        RankingActivity.start(RuntimeEnvironment.getApplication(), 3, 0);
        RankingContentFragment tab = (RankingContentFragment) currentTab(opened(RankingActivity.class));
        // The first page holds five books.
        TestServer.waitUntil(() -> tab.adapter.getItemCount() == 5);
        // 限免 ranks the limit-free books by popularity, 5 a page.
        assertEquals(Arrays.asList("万古剑帝", "凤倾天下", "总裁的契约新娘", "你是我的小确幸", "重回十八岁"),
                titles(tab.adapter.getItems()));
        Field page = RankingContentFragment.class.getDeclaredField("page");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        page.setAccessible(true);
        // Both fields are private, so setAccessible is needed before they are read.
        listener.setAccessible(true);
        // One scroll (settling, then idle) asks for one page, and after a refresh that is page 2 again.
        for (int round = 0; round < 2; round++) {
            list(tab.mRankingContent).smoothScrollBy(0, 10);
            // Advancing the main looper by a second lets the smooth scroll finish and go idle,
            // which triggers the load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The second page adds one book, making six.
            TestServer.waitUntil(() -> tab.adapter.getItemCount() == 6);
            assertEquals("龙渊古界", tab.adapter.getItem(5).getTitle());
            // Each load-more raises page by one, from 1 to 2.
            assertEquals(2, page.getInt(tab));
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.mRankingContent)).onRefresh();
            // A refresh goes back to the first page's five books, so the next round asks for page
            // 2 again instead of 3.
            TestServer.waitUntil(() -> tab.adapter.getItemCount() == 5);
        }
    }

    @Test
    public void rowTapOpensTheBook() {
        RankingActivity.start(RuntimeEnvironment.getApplication(), 2, 2);
        RankingContentFragment tab = (RankingContentFragment) currentTab(opened(RankingActivity.class));
        RecyclerView list = list(tab.mRankingContent);
        TestServer.waitUntil(() -> list.getChildCount() > 0);
        // The first row is tapped, so the detail intent must carry that book's id.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("extra_book_id"));
    }

    @Test
    public void categoryListsItsBooks() {
        ClassifyActivity.start(RuntimeEnvironment.getApplication());
        RecyclerView male = opened(ClassifyActivity.class).findViewById(R.id.classify_male);
        TestServer.waitUntil(() -> male.getChildCount() > 0);
        // Tapping the first male category opens the sort screen for it.
        male.getChildAt(0).performClick();
        BookSortActivity sort = opened(BookSortActivity.class);
        // The title is the category name behind a "〈 " prefix.
        assertEquals("〈 都市", ((TextView) sort.findViewById(R.id.book_tabs_title)).getText().toString());
        BookSortFragment tab = (BookSortFragment) currentTab(sort);
        TestServer.waitUntil(() -> tab.adapter.getItemCount() > 0);
        // 都市 by popularity.
        assertEquals(Arrays.asList("重回十八岁", "都市逍遥医仙", "商海沉浮录"), titles(tab.adapter.getItems()));
    }

    @Test
    public void failedLoadShowsErrorAndReloadRecovers() {
        // Set before the screen opens, so the very first load fails.
        System.setProperty("novel.server", "http://127.0.0.1:1");
        RankingActivity.start(RuntimeEnvironment.getApplication(), 1, 0);
        RankingContentFragment tab = (RankingContentFragment) currentTab(opened(RankingActivity.class));
        TestServer.waitUntil(() -> showsError(tab.mRefreshLayout));
        // Restarting TestServer lets the next request succeed; clicking the error text is the
        // reload.
        TestServer.start();
        tab.mRefreshLayout.getChildAt(1).performClick();
        TestServer.waitUntil(() -> tab.adapter.getItemCount() == 5);
        assertEquals(View.VISIBLE, tab.mRankingContent.getVisibility());
    }

    @Test
    public void categoryLoadsMoreUpToItsLastPage() throws Exception {
        BookSortActivity.start(RuntimeEnvironment.getApplication(), 0, 2, "男生");
        BookSortFragment tab = (BookSortFragment) currentTab(opened(BookSortActivity.class));
        TestServer.waitUntil(() -> tab.adapter.getItemCount() == 5);
        Field pageIndex = BookSortFragment.class.getDeclaredField("pageIndex");
        Field loadMore = ScrollRefreshRecyclerView.class.getDeclaredField("loadMoreListener");
        pageIndex.setAccessible(true);
        loadMore.setAccessible(true);
        // The six male books make two pages: the second is appended, and at its end no third is asked for.
        for (int round = 0; round < 2; round++) {
            ((ScrollRefreshRecyclerView.OnLoadMoreListener) loadMore.get(tab.mSortContent)).onLoadMore();
            // Round one appends the single book of page 2; in round two the count must stay at 6,
            // since the last page is already loaded.
            TestServer.waitUntil(() -> tab.adapter.getItemCount() == 6);
        }
        // Six distinct titles: a page loaded twice would leave duplicates in the set count.
        assertEquals(6, new HashSet<>(titles(tab.adapter.getItems())).size());
        // pageIndex stays 2, so no third page was requested.
        assertEquals(2, pageIndex.getInt(tab));
    }

    @Test
    public void tabsAreRebuiltWhenTheScreenIsRecreated() {
        RankingActivity.start(RuntimeEnvironment.getApplication(), 3, 0);
        assertEquals("万古剑帝", recreatedTab(RankingActivity.class).getItem(0).getTitle());
        BookSortActivity.start(RuntimeEnvironment.getApplication(), 11, 2, "都市");
        assertEquals(Arrays.asList("重回十八岁", "都市逍遥医仙", "商海沉浮录"), titles(recreatedTab(BookSortActivity.class).getItems()));
    }

    /** The list of the shown tab, once the screen opened by the last start(...) is recreated. */
    private static <T extends android.support.v7.app.AppCompatActivity> BaseRecyclerAdapter<BookListBean> recreatedTab(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // recreate destroys and rebuilds the activity, and the pager's fragments come back through
        // the fragment manager.
        controller.recreate();
        ViewPager pager = controller.get().findViewById(R.id.book_tabs_pager);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so the
        // restored fragment is found by that tag.
        Object tab = controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.book_tabs_pager + ":" + pager.getCurrentItem());
        BaseRecyclerAdapter<BookListBean> adapter = tab instanceof RankingContentFragment
                ? ((RankingContentFragment) tab).adapter : ((BookSortFragment) tab).adapter;
        // The rebuilt fragment loads again, so the list is polled until it has items.
        TestServer.waitUntil(() -> adapter.getItemCount() > 0);
        return adapter;
    }

    @Test
    public void feedAdIsRowFourOfRankingsOfThreeBooksOrMore() {
        AdConfig.getInstance().loadConfig();
        // The ad config is fetched from the server, and ads are only placed once isShowAd turns
        // true.
        TestServer.waitUntil(() -> AdConfig.getInstance().isShowAd());
        InitConfiguration.getInstance(RuntimeEnvironment.getApplication()).setPackageName("yl.novel.dzsydq").setMode(0).init();
        AtomicBoolean adsLoaded = new AtomicBoolean();
        // waitUntil repeats its lambda, so each poll asks a new FeedAdManager for one ad until a
        // load succeeds and sets the flag.
        TestServer.waitUntil(() -> {
            new FeedAdManager(RuntimeEnvironment.getApplication()).show(new FeedAdCallback() {
                public void onLoaded(List<AdItem> ads) { adsLoaded.set(true); }
                public void onError(String error) { }
            }, 1);
            return adsLoaded.get();
        });
        // 限免 of the male books: three books, the ad after them.
        RankingActivity.start(RuntimeEnvironment.getApplication(), 3, 2);
        RankingActivity ranking = opened(RankingActivity.class);
        RankingContentFragment tab = (RankingContentFragment) currentTab(ranking);
        TestServer.waitUntil(() -> tab.adapter.getItemCount() == 4);
        // Three books plus the ad, which sits at index 3 after them.
        assertTrue(tab.adapter.getItem(3).isAd());
        // 限免 of 玄幻: two books, no ad.
        RankingContentFragment two = new RankingContentFragment(3, 2, 12);
        ranking.getSupportFragmentManager().beginTransaction().add(android.R.id.content, two).commitNow();
        TestServer.waitUntil(() -> two.adapter.getItemCount() == 2);
        // Running queued main-looper tasks gives any pending ad insertion its chance before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly the two books remain and no ad was added.
        assertEquals(Arrays.asList("万古剑帝", "龙渊古界"), titles(two.adapter.getItems()));
    }
}
