/*
 * Fetches a book's detail over HttpClient and, when the reply is usable, gives the view the parsed
 * detail together with the recommend and similar lists, both parsed by
 * BookListPresenter.parseBooks. An unusable reply and a network failure both end in
 * showLoadFailed. addToShelf stamps the book with the current time and stores it through
 * BookRecordManager. parseDetail is package-level and static, so BookShelfPresenter's sync builds
 * its details with the same mapping.
 */
package yl.novel.dzsydq.presenter;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookDetailBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.presenter.contract.DetailContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.JsonCallback;

/**
 * Loads a book's detail with its recommend and similar lists, and puts the book on the shelf.
 */
public class BookDetailPresenter extends BasePresenter<DetailContract.View2> implements DetailContract.Presenter {

    @Override
    public void loadDetail(String bookId) {
        HttpClient.getInstance().get(ApiUrls.bookDetailUrl(bookId), new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // A 200 reply without a "data" object is treated like an error code and takes the
                // failure path.
                if (json.optInt("code") != 200 || data == null) {
                    onFailure();
                } else if (view != null) {
                    // A missing "recommendList" or "similarList" array gives an empty list rather
                    // than a failure.
                    view.showDetail(parseDetail(data), BookListPresenter.parseBooks(json.optJSONArray("recommendList")),
                            BookListPresenter.parseBooks(json.optJSONArray("similarList")));
                }
            }

            /** showLoadFailed() shows the error state with its reload button. */
            @Override
            protected void onFailure() {
                if (view != null) {
                    view.showLoadFailed();
                }
            }
        });
    }

    /** The detail of the server's book object. */
    static BookDetailBean parseDetail(JSONObject data) {
        BookDetailBean detail = new BookDetailBean();
        // The opt getters return "" or 0 for absent keys, so a partial object still yields a
        // complete bean.
        detail.set_id(data.optString("BookId"));
        detail.setTitle(data.optString("Name"));
        detail.setAuthor(data.optString("AuthorName"));
        detail.setCover(data.optString("BookPic"));
        detail.setSubCategoryName(data.optString("SubCategoryName"));
        detail.setLastChapter(data.optString("LastChapter"));
        detail.setLongIntro(data.optString("Intro"));
        // The price text is the number followed by the coin word, e.g. BookPrice 30 gives "30书币",
        // and a missing price gives "0书币".
        detail.setPrice(data.optInt("BookPrice") + "书币");
        detail.setIsLimitedTimeFree(data.optInt("IsLimitFree"));
        detail.setLimitedTimeFreeExpSecond(data.optLong("LimitFreeExpSecond"));
        return detail;
    }

    @Override
    public void addToShelf(CollBookBean book) {
        view.showLoading();
        try {
            // getCollBooks orders by LastRead descending, so stamping now puts the newly added
            // book first on the shelf.
            book.setLastRead(System.currentTimeMillis());
            // saveCollBook uses insertOrReplace, so adding a book that is already shelved replaces
            // its entry.
            BookRecordManager.getInstance().saveCollBook(book);
            view.showAddShelfSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            view.showAddShelfFailure();
        }
    }
}
