/*
 * Shows the shelved books through a presenter that sorts, syncs and deletes them and answers
 * through showBooks, showEmpty, hideLoading and the progress callbacks. Every resume re-reads the
 * config's notice and limit-free area and asks the presenter to sort again, unless editing is
 * under way. Edit mode is a flag shared by the adapter, the tap handlers and refresh: it shows the
 * check boxes, swaps the title bar for the edit bars and turns off pull to refresh. The grid or
 * list choice is read from SpUtil once in initData and written back when the user changes it.
 */
package yl.novel.dzsydq.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookDetailBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.presenter.BookShelfPresenter;
import yl.novel.dzsydq.presenter.contract.BookshelfContract;
import yl.novel.dzsydq.ui.activity.BookDetailActivity;
import yl.novel.dzsydq.ui.activity.ReadActivity;
import yl.novel.dzsydq.ui.activity.SignInActivity;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseFragment;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.ui.holder.BookshelfGridHolder;
import yl.novel.dzsydq.ui.holder.BookshelfListHolder;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;
import yl.novel.dzsydq.widget.MyNestedScrollView;

/**
 * Bookshelf tab: the shelved books as a grid or a list, the last-read book, the config's
 * limit-free book and notice, edit mode (check, check all, delete) and pull to refresh, which syncs
 * the books with the server.
 */
public class BookShelfFragment extends BaseFragment implements BookshelfContract.View2 {
    /** SpUtil key: true = grid (the default), false = list. */
    private static final String KEY_GRID = "bookshelf_grid";

    @BindView(R.id.bookshelf_system_status)
    LinearLayout mSystemStatus;
    @BindView(R.id.bookshelf_system_bar)
    RelativeLayout mSystemBar;
    @BindView(R.id.bookshelf_nested_sv)
    MyNestedScrollView mNestedSv;
    @BindView(R.id.bookshelf_title_rl)
    LinearLayout mHeaderContent;
    @BindView(R.id.bookshelf_info_area)
    RelativeLayout mTopContent;
    @BindView(R.id.bookshelf_top_mask)
    RelativeLayout mTopMask;
    @BindView(R.id.bookshelf_edit_occupy_height)
    LinearLayout mTopEditOH;
    @BindView(R.id.bookshelf_edit_bottom_height)
    LinearLayout mBottomEditOH;
    @BindView(R.id.bookshelf_check_all)
    TextView checkAllBtn;
    @BindView(R.id.ll_bookshelf_setting)
    LinearLayout bookShelfSetBtn;
    @BindView(R.id.iv_bookshelf_setting)
    ImageView bookShelfSetImg;
    @BindView(R.id.bookshelf_finish_edit)
    LinearLayout bookShelfEdit;
    @BindView(R.id.book_read_record)
    ImageView mRecordCover;
    @BindView(R.id.bookshelf_last_read)
    LinearLayout mLastRead;
    @BindView(R.id.bookshelf_reload_btn)
    RelativeLayout mReloadBtn;
    @BindView(R.id.bookshelf_limit_free_layout)
    LinearLayout mLimitLayout;
    @BindView(R.id.bookshelf_limit_text)
    TextView mLimitText;
    @BindView(R.id.bookshelf_sign_btn)
    RelativeLayout mSignBtn;
    @BindView(R.id.sign_in_btn_text)
    TextView mSignTv;
    @BindView(R.id.limit_book_cover)
    ImageView mLimitBookCover;
    @BindView(R.id.bookshelf_del_book)
    RelativeLayout delBook;
    @BindView(R.id.bookshelf_del_text)
    TextView delText;
    @BindView(R.id.bookshelf_notice_layout)
    RelativeLayout noticeLayout;
    @BindView(R.id.bookshelf_notice_content)
    TextView noticeText;
    @BindView(R.id.bookstaore_swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.bookshelf_content)
    RecyclerView mRvContent;

    private TextView mEmptyView;
    private ShelfAdapter adapter;
    /**
     * The adapter reads this for the view type, so a change needs a new layout manager and a full
     * redraw.
     */
    private boolean isGrid;
    /**
     * While true, taps toggle check marks instead of opening books, long presses change nothing
     * and refresh does nothing.
     */
    private boolean isEditing;
    /**
     * Kept across resumes, so refresh sorts the same way; only the settings dialog changes it.
     */
    private int sortWay = BookShelfPresenter.SORT_LAST_READ;
    /** The book the last-read area opens. */
    private CollBookBean lastReadBook;

    /** Grid or list rows; the holders show their check boxes while editing. */
    private class ShelfAdapter extends BaseRecyclerAdapter<CollBookBean> {
        @Override
        protected BaseHolder<CollBookBean> createHolder(int viewType) {
            // View type 0 is the grid cell and 1 the list row, matching getItemViewType.
            return viewType == 0 ? new BookshelfGridHolder() : new BookshelfListHolder();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has the same type at any time, so flipping isGrid turns every row into the
            // other kind.
            return isGrid ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(ViewHolder<CollBookBean> viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            // Set on every bind, so the check boxes follow isEditing once the rows are redrawn.
            viewHolder.holder.setCheckVisibility(isEditing ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnLongClickListener(v -> {
                if (!isEditing) {
                    // A long press on any row starts edit mode. Returning true consumes the press,
                    // so no tap follows.
                    setEditing(true);
                }
                return true;
            });
        }
    }

    private BookshelfContract.Presenter shelfPresenter() {
        // The cast holds because createPresenter returns a BookShelfPresenter, and BaseFragment
        // sets presenter before any hook runs.
        return (BookshelfContract.Presenter) presenter;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return new BookShelfPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The status bar spacer gets the system bar height, or 0 if the platform lacks that
        // dimension.
        mSystemStatus.getLayoutParams().height = getStatusBarHeight();
        // Grid is the default when nothing has been stored.
        isGrid = SpUtil.getInstance().getBoolean(KEY_GRID, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mEmptyView = getView().findViewById(R.id.bookshelf_empty);
        adapter = new ShelfAdapter();
        // The list scrolls as part of mNestedSv, not on its own.
        mRvContent.setNestedScrollingEnabled(false);
        mRvContent.setAdapter(adapter);
        setLayoutManager();
    }

    private void setLayoutManager() {
        // The grid uses 3 columns.
        mRvContent.setLayoutManager(isGrid ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
    }

    @Override
    protected void setAdapterListener() {
        super.setAdapterListener();
        adapter.setOnItemClickListener((view, position) -> {
            // A tap on a row being removed reports -1 and is ignored.
            if (position < 0) {
                return;
            }
            CollBookBean book = adapter.getItem(position);
            if (isEditing) {
                // The check flag lives on the bean itself, so it survives re-binds, and checkedIds
                // reads it from there.
                book.setIsCheck(!book.getIsCheck());
                adapter.notifyItemChanged(position);
                showCheckedCount();
            } else {
                openBook(book);
            }
        });
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        bookShelfSetBtn.setOnClickListener(v -> showSettingDialog());
        checkAllBtn.setOnClickListener(v -> {
            // Marks every shelved book. One full redraw then shows the checks, and the delete
            // label is recounted.
            for (CollBookBean book : adapter.getItems()) {
                book.setIsCheck(true);
            }
            adapter.notifyDataSetChanged();
            showCheckedCount();
        });
        delBook.setOnClickListener(v -> {
            List<String> ids = checkedIds();
            // With nothing checked, only a toast shows and edit mode stays on.
            if (ids.isEmpty()) {
                ToastUtil.show("请选择要删除的书籍");
                return;
            }
            // The ids are collected before edit mode ends, then handed to the presenter, which
            // does the deleting.
            setEditing(false);
            shelfPresenter().deleteBooks(ids);
        });
        bookShelfEdit.setOnClickListener(v -> setEditing(false));
        // The last-read area is visible only when showBooks has set lastReadBook.
        mLastRead.setOnClickListener(v -> openBook(lastReadBook));
        mLimitLayout.setOnClickListener(v ->
                BookDetailActivity.start(getContext(), AdConfig.getInstance().getLimitFreeBookId()));
        mSignBtn.setOnClickListener(v -> SignInActivity.start(getActivity(), 0));
        mReloadBtn.setOnClickListener(v -> {
            // The reload button appears after a failed sync. Tapping it hides the button, shows
            // the spinner and syncs again.
            mReloadBtn.setVisibility(View.GONE);
            mRefreshLayout.setRefreshing(true);
            shelfPresenter().syncShelf();
        });
    }

    @Override
    protected void initRefreshListener() {
        super.initRefreshListener();
        // showBooks and hideLoading both stop the spinner that this starts.
        mRefreshLayout.setOnRefreshListener(() -> shelfPresenter().syncShelf());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onViewCreated, so the shelf is
        // filled here rather than in loadData.
        refresh();
    }

    /** Reloads the config's parts and the shelf (reading times change in the reader). */
    private void refresh() {
        // With no view yet, or while editing, nothing is reloaded, so the check marks and the edit
        // layout stay as they are.
        if (getView() == null || isEditing) {
            return;
        }
        AdConfig config = AdConfig.getInstance();
        noticeText.setText(config.getBookshelfNotice());
        // The notice is shown only for a non-empty text.
        noticeLayout.setVisibility(TextUtils.isEmpty(config.getBookshelfNotice()) ? View.GONE : View.VISIBLE);
        boolean limit = !TextUtils.isEmpty(config.getLimitFreeBookId());
        mLimitLayout.setVisibility(limit ? View.VISIBLE : View.GONE);
        if (limit) {
            Glide.with(this).load(config.getLimitFreeBookPic()).placeholder(R.drawable.bg_book_cover)
                    .error(R.drawable.bg_book_cover).into(mLimitBookCover);
        }
        // The presenter answers through this fragment's view callbacks.
        shelfPresenter().sortBooks(sortWay);
    }

    private void showSettingDialog() {
        // The item index picks the action: 0 starts editing, 1 toggles the layout, 2 sorts by last
        // read and 3 sorts by title. Item 1's label names the mode it switches to.
        String[] items = {"编辑书架", isGrid ? "列表模式" : "封面模式", "按最近阅读排序", "按书名排序"};
        new AlertDialog.Builder(getActivity()).setItems(items, (dialog, which) -> {
            if (which == 0) {
                setEditing(true);
            } else if (which == 1) {
                isGrid = !isGrid;
                // Stored so the choice holds on the next start.
                SpUtil.getInstance().put(KEY_GRID, isGrid);
                // A new layout manager plus a full redraw are needed because every row changes
                // view type.
                setLayoutManager();
                adapter.notifyDataSetChanged();
            } else {
                sortWay = which == 2 ? BookShelfPresenter.SORT_LAST_READ : BookShelfPresenter.SORT_TITLE;
                shelfPresenter().sortBooks(sortWay);
            }
        }).show();
    }

    private void setEditing(boolean editing) {
        isEditing = editing;
        mSystemBar.setVisibility(editing ? View.GONE : View.VISIBLE);
        mTopEditOH.setVisibility(editing ? View.VISIBLE : View.GONE);
        mBottomEditOH.setVisibility(editing ? View.VISIBLE : View.GONE);
        mTopMask.setVisibility(editing ? View.VISIBLE : View.GONE);
        // Pull to refresh is off for the whole of edit mode.
        mRefreshLayout.setEnabled(!editing);
        if (editing) {
            shelfPresenter().startEditing();
        } else {
            shelfPresenter().cancelEditing();
        }
        // The delete label is updated to the checked count on both entering and leaving edit mode.
        showCheckedCount();
    }

    private List<String> checkedIds() {
        List<String> ids = new ArrayList<>();
        // The ids are collected from the adapter's rows in display order.
        for (CollBookBean book : adapter.getItems()) {
            if (book.getIsCheck()) {
                ids.add(book.get_id());
            }
        }
        return ids;
    }

    private void showCheckedCount() {
        int count = checkedIds().size();
        // Two checked books give 删除(2); none gives the bare label.
        delText.setText(count == 0 ? "删除" : "删除(" + count + ")");
    }

    /** Opens the reader on a shelved book; opening it clears its update mark. */
    private void openBook(CollBookBean book) {
        // The cleared update mark is saved through BookRecordManager before the reader starts.
        if (book.getIsUpdate()) {
            book.setIsUpdate(false);
            BookRecordManager.getInstance().saveCollBook(book);
        }
        // The reader gets the book itself and a flag that it is on the shelf.
        startActivity(new Intent(getActivity(), ReadActivity.class)
                .putExtra("extra_coll_book", book).putExtra("extra_is_collected", true));
    }

    @Override
    public void showBooks(List<CollBookBean> books) {
        mRefreshLayout.setRefreshing(false);
        mReloadBtn.setVisibility(View.GONE);
        // An empty list shows the empty view and hides the list.
        mEmptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        mRvContent.setVisibility(books.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setData(books);
        // Whatever the sort, the last-read book is the one with the latest reading time.
        lastReadBook = null;
        for (CollBookBean book : books) {
            // Books with lastRead 0 or less are never chosen, and ties keep the earlier book in
            // list order. For example, times 5, 9, 9 pick the second book.
            if (book.getLastRead() > 0 && (lastReadBook == null || book.getLastRead() > lastReadBook.getLastRead())) {
                lastReadBook = book;
            }
        }
        mLastRead.setVisibility(lastReadBook == null ? View.GONE : View.VISIBLE);
        if (lastReadBook != null) {
            Glide.with(this).load(lastReadBook.getCover()).placeholder(R.drawable.bg_book_cover)
                    .error(R.drawable.bg_book_cover).into(mRecordCover);
        }
        // The top area shows when either the last-read book or the limit-free book is visible.
        // refresh sets the limit-free visibility before it asks for the sort.
        mTopContent.setVisibility(lastReadBook != null || mLimitLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        // Handled the same as an empty shelf.
        showBooks(new ArrayList<>());
    }

    /** The sync could not reach the server. */
    @Override
    public void hideLoading() {
        mRefreshLayout.setRefreshing(false);
        // The reload button offers the retry.
        mReloadBtn.setVisibility(View.VISIBLE);
        ToastUtil.show("同步失败，请检查网络");
    }

    @Override
    public void showBookDetail(int index, BookDetailBean bookDetailBean) {
        // Only a row that still exists is redrawn. The detail bean itself is not used here.
        if (index < adapter.getItemCount()) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void showLoadedItems(int done, int total, int percent, int updated) {
        // Progress reports before the last one are ignored. At done == total a toast gives the
        // updated count: 3 gives 3本书有更新, and 0 gives 书架已是最新.
        if (done == total) {
            ToastUtil.show(updated > 0 ? updated + "本书有更新" : "书架已是最新");
        }
    }
}
