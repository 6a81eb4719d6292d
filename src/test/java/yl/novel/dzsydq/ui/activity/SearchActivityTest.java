/*
 * Drives SearchActivity under Robolectric against TestServer by typing into the search field and
 * clicking the search button, as a user would. The tests then check the result list, the empty and
 * home views, the hot-word row and the history list. The server is started before the activity is
 * built, so loads made while the screen is created reach it. Results and hot words arrive
 * asynchronously, so every check on them first polls with TestServer.waitUntil.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search against the stand-in, with hot words and history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;

    @Before
    public void setUp() {
        TestServer.start();
        // setup() takes the activity through create, start and resume, so its views exist and it
        // can be clicked.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void searchListsTheBookAndRecordsHistory() {
        search("剑帝");
        RecyclerView results = search.findViewById(R.id.search_result_rv);
        // Rows appear only after the reply is bound, so the child count is polled instead of
        // asserted at once.
        TestServer.waitUntil(() -> results.getChildCount() > 0);
        assertEquals("万古剑帝", ((TextView) results.getChildAt(0).findViewById(R.id.tv_book_name)).getText().toString());
        // The typed keyword becomes the first history entry (index 0), read from the history
        // adapter's items.
        assertEquals("剑帝", history().getItem(0).getSearchContent());
        results.getChildAt(0).performClick();
        // getNextStartedActivity returns the last intent this activity started; the row click must
        // carry the book id as a string extra.
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("1004", detail.getStringExtra("extra_book_id"));
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchShowsEmpty() {
        search("  ");
        // The toast is checked without waiting, so the blank keyword must be refused
        // synchronously, before any request is made.
        assertEquals("请输入书名或作者", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_home).getVisibility());
        search("没有这本书");
        // A keyword the server does not match makes the empty view visible and the result list
        // gone.
        TestServer.waitUntil(() -> search.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.search_result_rv).getVisibility());
    }

    @Test
    public void hotWordSearchesAndClearEmptiesHistory() {
        ViewGroup hotWords = search.findViewById(R.id.search_hot_words);
        // The server supplies four hot words; the one at index 1 is clicked.
        TestServer.waitUntil(() -> hotWords.getChildCount() == 4);
        TextView word = (TextView) hotWords.getChildAt(1);
        assertEquals("长安", word.getText().toString());
        // One click on a hot word both fills the edit field and records it in history.
        word.performClick();
        assertEquals("长安", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals("长安", history().getItem(0).getSearchContent());
        search.findViewById(R.id.search_clear).performClick();
        // Clearing empties the history adapter at once, with no wait.
        assertEquals(0, history().getItemCount());
    }

    private void search(String word) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(word);
        search.findViewById(R.id.search_btn).performClick();
    }

    @SuppressWarnings("unchecked")
    private BaseRecyclerAdapter<SearchRecordBean> history() {
        // getAdapter returns an untyped adapter, hence the unchecked cast to the history element
        // type.
        return (BaseRecyclerAdapter<SearchRecordBean>) ((RecyclerView) search.findViewById(R.id.search_history_rv)).getAdapter();
    }
}
