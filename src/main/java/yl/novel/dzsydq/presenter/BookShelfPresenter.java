package yl.novel.dzsydq.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookDetailBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.presenter.contract.BookshelfContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.JsonCallback;

/**
 * The shelf from the local store: sorting, edit state, deleting, and syncing every shelved book
 * with its detail on the server (latest chapter, limit-free flag).
 */
public class BookShelfPresenter extends BasePresenter<BookshelfContract.View2> implements BookshelfContract.Presenter {
    /** sortBooks: by last read (latest first) or by title. */
    public static final int SORT_LAST_READ = 0;
    public static final int SORT_TITLE = 1;

    private final BookRecordManager manager = BookRecordManager.getInstance();
    private List<CollBookBean> books = new ArrayList<>();
    private int sortWay = SORT_LAST_READ;
    /** In edit mode a finished sync keeps the shown books (and their check marks). */
    private boolean editing;

    /** The books of the running sync and its counters (main thread only). */
    private List<CollBookBean> syncBooks;
    private int done;
    private int updated;
    private boolean failed;

    /**
     * A book's detail arrived (null when the server had none), or the server could not be reached.
     */
    private void onDetail(int index, BookDetailBean detail, boolean unreachable) {
        if (view == null) {
            return;
        }
        if (detail != null) {
            // The stored entry is changed, not the shown one only, so a book deleted or read in
            // the meantime is neither brought back nor given an old reading time.
            CollBookBean stored = manager.getCollBook(detail.get_id());
            if (stored != null) {
                if (apply(stored, detail)) {
                    updated++;
                }
                manager.saveCollBook(stored);
            }
            apply(syncBooks.get(index), detail);
            view.showBookDetail(index, detail);
        }
        failed |= unreachable;
        done++;
        int total = syncBooks.size();
        if (!failed) {
            view.showLoadedItems(done, total, done * 100 / total, updated);
        }
        if (done == total) {
            if (failed) {
                view.hideLoading();
            } else if (editing) {
                showShelf();
            } else {
                sortBooks(sortWay);
            }
        }
    }

    /** Marks the book updated when the latest chapter changed; true then. */
    private static boolean apply(CollBookBean book, BookDetailBean detail) {
        book.setIsLimitFree(detail.getIsLimitedTimeFree() == 1);
        if (detail.getLastChapter().equals(book.getLastChapter())) {
            return false;
        }
        book.setLastChapter(detail.getLastChapter());
        book.setIsUpdate(true);
        return true;
    }

    private void showShelf() {
        if (books.isEmpty()) {
            view.showEmpty();
        } else {
            view.showBooks(books);
        }
    }

    private void setChecked(boolean checked) {
        for (CollBookBean book : books) {
            book.setIsCheck(checked);
        }
        showShelf();
    }

    @Override
    public void startEditing() {
        editing = true;
        setChecked(false);
    }

    @Override
    public void cancelEditing() {
        editing = false;
        setChecked(false);
    }

    @Override
    public void deleteBooks(List<String> bookIds) {
        for (String id : bookIds) {
            CollBookBean book = manager.getCollBook(id);
            if (book != null) {
                manager.deleteCollBook(book);
            }
            manager.deleteBookChapters(id);
            manager.deleteBookRecord(id);
            manager.deleteChapterCache(id);
        }
        sortBooks(sortWay);
    }

    @Override
    public void sortBooks(int sortWay) {
        this.sortWay = sortWay;
        books = manager.getCollBooks();
        if (sortWay == SORT_TITLE) {
            Collections.sort(books, (a, b) -> String.valueOf(a.getTitle()).compareTo(String.valueOf(b.getTitle())));
        }
        showShelf();
    }

    @Override
    public void syncShelf() {
        // The shown books are refreshed in place; the stored entries are saved one by one.
        syncBooks = books;
        if (syncBooks.isEmpty()) {
            view.showEmpty();
            return;
        }
        done = 0;
        updated = 0;
        failed = false;
        for (int i = 0; i < syncBooks.size(); i++) {
            final int index = i;
            HttpClient.getInstance().get(ApiUrls.bookDetailUrl(syncBooks.get(i).get_id()), new JsonCallback() {
                @Override
                protected void onJson(JSONObject json) {
                    JSONObject data = json.optJSONObject("data");
                    onDetail(index, json.optInt("code") == 200 && data != null
                            ? BookDetailPresenter.parseDetail(data) : null, false);
                }

                @Override
                protected void onFailure() {
                    onDetail(index, null, true);
                }
            });
        }
    }
}
