/*
 * Runs a search screen with two presenters. The base presenter loads hot words and history and
 * clears history, while a second BookSearchPresenter runs the book searches. Every entry point
 * goes through search(): the button, the keyboard's search action, a history row and a hot word.
 * search() trims the key, writes it back into the field, searches and reloads history. Results
 * switch the screen between the home layout, the result list and the empty notice through
 * showState, which keeps exactly one of them visible.
 */
package yl.novel.dzsydq.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.presenter.BookSearchPresenter;
import yl.novel.dzsydq.presenter.HotSearchPresenter;
import yl.novel.dzsydq.presenter.contract.FavoritesContract;
import yl.novel.dzsydq.presenter.contract.SearchContract;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseMVPActivity;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.ui.holder.BookstoreVerticalHolder;
import yl.novel.dzsydq.ui.holder.SearchRecordHolder;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * 搜索页：热词和搜索历史（HotSearchPresenter），按关键词搜索书籍（BookSearchPresenter，同时记入历史）。
 */
public class SearchActivity extends BaseMVPActivity implements SearchContract.View2, FavoritesContract.View2 {
    private EditText mSearchEdit;
    private GridLayout mHotWords;
    private View mHomeLayout, mEmptyView;
    private RecyclerView mResultRv;
    private BaseRecyclerAdapter<SearchRecordBean> historyAdapter;
    private BaseRecyclerAdapter<BookListBean> resultAdapter;
    /**
     * Kept apart from the base presenter. It is attached in createPresenter and detached in
     * onDestroy.
     */
    private BookSearchPresenter searchPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Only the returned HotSearchPresenter is the one cast as presenter elsewhere in this
        // class; this second presenter is attached by hand.
        searchPresenter = new BookSearchPresenter();
        searchPresenter.attachView(this);
        return new HotSearchPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mSearchEdit = findViewById(R.id.search_edit);
        mHotWords = findViewById(R.id.search_hot_words);
        mHomeLayout = findViewById(R.id.search_home);
        mEmptyView = findViewById(R.id.search_empty);
        mResultRv = findViewById(R.id.search_result_rv);
        RecyclerView historyRv = findViewById(R.id.search_history_rv);
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        // Assigned inside the setAdapter call so initListener can later set its click listener and
        // the view callbacks can fill it.
        historyRv.setAdapter(historyAdapter = new BaseRecyclerAdapter<SearchRecordBean>() {
            @Override
            protected BaseHolder<SearchRecordBean> createHolder(int viewType) {
                return new SearchRecordHolder();
            }
        });
        mResultRv.setLayoutManager(new LinearLayoutManager(this));
        mResultRv.setAdapter(resultAdapter = new BaseRecyclerAdapter<BookListBean>() {
            @Override
            protected BaseHolder<BookListBean> createHolder(int viewType) {
                return new BookstoreVerticalHolder();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.search_btn).setOnClickListener(v -> search(mSearchEdit.getText().toString()));
        findViewById(R.id.search_clear).setOnClickListener(v -> ((SearchContract.Presenter) presenter).clearHistory());
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(mSearchEdit.getText().toString());
                return true;
            }
            return false;
        });
        // A history row searches its stored text again, through the same trimming and checks as
        // typed text.
        historyAdapter.setOnItemClickListener((view, position) -> search(historyAdapter.getItem(position).getSearchContent()));
        resultAdapter.setOnItemClickListener((view, position) -> BookDetailActivity.start(this, resultAdapter.getItem(position).get_id()));
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((SearchContract.Presenter) presenter).loadHotWords();
        ((SearchContract.Presenter) presenter).loadHistory();
    }

    private void search(String key) {
        // Trimmed first, so "  abc " searches "abc". A key of only spaces counts as empty and
        // stops at the toast.
        key = key.trim();
        if (key.isEmpty()) {
            ToastUtil.show("请输入书名或作者");
            return;
        }
        // Writing the key back shows a tapped hot word or history entry in the field. The cursor
        // is then placed at its end.
        mSearchEdit.setText(key);
        mSearchEdit.setSelection(key.length());
        searchPresenter.searchBooks(key);
        ((SearchContract.Presenter) presenter).loadHistory();
    }

    @Override
    public void showHotWords(String[] hotWords) {
        // Old words are removed first so repeated calls don't stack. Each word then gets its own
        // view whose click searches that word.
        mHotWords.removeAllViews();
        for (String word : hotWords) {
            TextView wordView = new TextView(this);
            wordView.setText(word);
            // These padding values are raw pixels, not dp.
            wordView.setPadding(24, 16, 24, 16);
            wordView.setOnClickListener(v -> search(word));
            mHotWords.addView(wordView);
        }
    }

    @Override
    public void showHistory(List<SearchRecordBean> history) {
        historyAdapter.setData(history);
    }

    @Override
    public void onHistoryCleared() {
        // Clearing empties the list locally with a new empty list instead of loading history
        // again.
        historyAdapter.setData(new ArrayList<>());
    }

    @Override
    public void showSearchResults(List<BookListBean> books) {
        // The list is filled before it is made the visible state.
        resultAdapter.setData(books);
        showState(mResultRv);
    }

    @Override
    public void showEmpty() {
        showState(mEmptyView);
    }

    @Override
    public void showLoadFailed() {
        // A failure only shows a toast; whichever state is visible stays as it was.
        ToastUtil.show("加载失败，请检查网络");
    }

    /** 只显示搜索首页、结果列表、无结果提示中的一个 */
    private void showState(View shown) {
        // Exactly one view ends up VISIBLE and the others GONE. For example, showEmpty hides both
        // the home layout and the result list.
        for (View view : new View[]{mHomeLayout, mResultRv, mEmptyView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in createPresenter.
        searchPresenter.detachView();
    }
}
