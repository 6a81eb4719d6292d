/*
 * Drives the book store tab (index 1) of MainActivity against the local test server. It covers the
 * male and female channel pages in a ViewPager, opening a book's detail, the new-user reward
 * guide, and the error text shown when an answer can't be parsed. Channel pages are found by the
 * tag FragmentPagerAdapter gives them: android:switcher, the pager id and the page index.
 * channel() advances main-looper time until a page's sections are filled, and the other helpers
 * read titles from the laid-out rows.
 */
package yl.novel.dzsydq.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.ui.activity.MainActivity;
import yl.novel.dzsydq.util.SpUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book store tab's two channels and the new-user red packet, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreFragmentTest {
    /** The male books of the stand-in's data, ids 1001 to 1006. */
    private static final List<String> MALE = Arrays.asList("都市逍遥医仙", "重回十八岁", "商海沉浮录", "万古剑帝", "星辰神诀", "龙渊古界");

    @Before
    public void setUp() {
        // Each test starts the normal server; the error-state test then switches to the broken
        // one.
        TestServer.start();
    }

    @Test
    public void maleChannelShowsItsSectionsAndOpensTheDetail() {
        MainActivity main = openStore();
        View page = channel(main, 0);
        // Page 0 is the male channel. Its first section is titled 都市 and lists three of the male
        // books.
        assertEquals("都市", text(page, R.id.bookstore_sort1_title));
        assertEquals(set("都市逍遥医仙", "重回十八岁", "商海沉浮录"), titles(page, R.id.bookstore_sort1_rv));
        assertEquals(set("重回十八岁", "万古剑帝", "龙渊古界"), titles(page, R.id.bookstore_free_time_rv));
        Set<String> hot = titles(page, R.id.bookstore_hot_novel_rv);
        // The hot list's order and selection are not fixed. Only its size, and that each title is
        // a male book, are checked.
        assertTrue(hot.size() == 3 && MALE.containsAll(hot));

        // The first laid-out row of the hot list. Its title decides which id the detail screen
        // must receive.
        View first = ((RecyclerView) page.findViewById(R.id.bookstore_hot_novel_rv)).getChildAt(0);
        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("yl.novel.dzsydq.ui.activity.BookDetailActivity", detail.getComponent().getClassName());
        String title = text(first, R.id.tv_book_name);
        // Ids follow MALE's order from 1001. For example, 万古剑帝 sits at index 3, so the expected
        // extra is "1004".
        assertEquals(String.valueOf(1001 + MALE.indexOf(title)), detail.getStringExtra("extra_book_id"));
    }

    @Test
    public void femaleChannelShowsItsSectionsAndTheChannelButtonsSwitch() {
        MainActivity main = openStore();
        ViewPager pager = main.findViewById(R.id.vp_bookstore_content);
        // The same channel button switches pages both ways: from the male page to item 1, and from
        // the female page back to item 0.
        channel(main, 0).findViewById(R.id.bookstore_female_channle).performClick();
        assertEquals(1, pager.getCurrentItem());
        View page = channel(main, 1);
        assertEquals("古言", text(page, R.id.bookstore_sort1_title));
        assertEquals(set("你是我的小确幸", "时光与你皆温柔", "总裁的契约新娘"), titles(page, R.id.bookstore_sort2_rv));
        page.findViewById(R.id.bookstore_female_channle).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void newUserRewardIsGrantedOnce() throws Exception {
        // A fresh user is logged in, and its coin count at index 1 is read before the reward, so
        // the later +100 can be compared.
        int uid = TestServer.login("13900000707");
        int coins = TestServer.server().coins(uid)[1];
        // Marks the device user as new so the store shows the reward guide.
        SpUtil.getInstance().putInt("IsNewUser", 1);
        MainActivity main = openStore();
        View guide = main.findViewById(R.id.bookshelf_guide_bg);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Drawn first, as on a device: from then on only the UI thread may change the views.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tapping the guide claims the reward. Once the answer is handled, the guide text appears
        // and the guide is disabled.
        guide.performClick();
        TestServer.waitUntil(() -> main.findViewById(R.id.bookshelf_guide_text).getVisibility() == View.VISIBLE);
        assertFalse(guide.isEnabled());
        assertEquals(coins + 100, TestServer.server().coins(uid)[1]);
        // A newly opened store hides the guide, so the reward is offered once.
        assertEquals(View.GONE, openStore().findViewById(R.id.bookshelf_guide_bg).getVisibility());
    }

    @Test
    public void femaleChannelShowsTheErrorStateOnAnAnswerItCannotRead() throws Exception {
        // Switches to a server whose answers the page cannot read.
        TestServer.startBroken();
        MainActivity main = openStore();
        FragmentManager pages = main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager();
        ((ViewPager) main.findViewById(R.id.vp_bookstore_content)).setCurrentItem(1);
        // The tag FragmentPagerAdapter gives the female page, item 1 of the pager.
        String tag = "android:switcher:" + R.id.vp_bookstore_content + ":1";
        TestServer.waitUntil(() -> {
            Fragment page = pages.findFragmentByTag(tag);
            // The page's refresh layout holds the error text as its second child, and it starts
            // with 加载失败 once loading fails.
            return page != null && ((TextView) ((ViewGroup) page.getView().findViewById(R.id.refresh_layout)).getChildAt(1))
                    .getText().toString().startsWith("加载失败");
        });
    }

    private static MainActivity openStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is the store, whose fragment is tagged tab1.
        main.selectTab(1);
        return main;
    }

    /** The channel page (0 male, 1 female) once its sections are shown; frames run as time passes. */
    private static View channel(MainActivity main, int index) {
        FragmentManager pages = main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager();
        String tag = "android:switcher:" + R.id.vp_bookstore_content + ":" + index;
        TestServer.waitUntil(() -> {
            // Each poll advances the main looper by 20 ms so frames and layouts run. The page
            // counts as ready once its second section lists three books.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Fragment page = pages.findFragmentByTag(tag);
            return page != null && ((RecyclerView) page.getView().findViewById(R.id.bookstore_sort2_rv)).getChildCount() == 3;
        });
        return pages.findFragmentByTag(tag).getView();
    }

    private static Set<String> titles(View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        Set<String> titles = new HashSet<>();
        // Only laid-out children are read, so rows scrolled out of view are not counted. The set
        // ignores order and duplicate titles.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tv_book_name));
        }
        return titles;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }
}
