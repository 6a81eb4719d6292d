package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookDetailBean;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.presenter.contract.DetailContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;

/**
 * Loads a book's detail with its recommend and similar lists, and puts the book on the shelf.
 * BookDetailActivity's callbacks are crossed: hideLoading() shows the error state,
 * showAddShelfSuccess() the progress dialog, showAddShelfFailure() the success toast and
 * showLoading() the failure toast, so they are called by the effect their bodies have.
 */
public class BookDetailPresenter extends BasePresenter<DetailContract.View2> implements DetailContract.Presenter {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void loadDetail(String bookId) {
        HttpClient.getInstance().get(ApiUrls.bookDetailUrl(bookId), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(CryptoUtil.decrypt(response.body().string()));
                    if (json.optInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        BookDetailBean detail = new BookDetailBean();
                        detail.set_id(data.optString("BookId"));
                        detail.setTitle(data.optString("Name"));
                        detail.setAuthor(data.optString("AuthorName"));
                        detail.setCover(data.optString("BookPic"));
                        detail.setSubCategoryName(data.optString("SubCategoryName"));
                        detail.setLastChapter(data.optString("LastChapter"));
                        detail.setLongIntro(data.optString("Intro"));
                        detail.setPrice(data.optInt("BookPrice") + "书币");
                        detail.setIsLimitedTimeFree(data.optInt("IsLimitFree"));
                        detail.setLimitedTimeFreeExpSecond(data.optLong("LimitFreeExpSecond"));
                        List<BookListBean> recommend = BookListPresenter.parseBooks(json.optJSONArray("recommendList"));
                        List<BookListBean> similar = BookListPresenter.parseBooks(json.optJSONArray("similarList"));
                        handler.post(() -> {
                            if (view != null) {
                                view.showDetail(detail, recommend, similar);
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showFailure();
            }
        });
    }

    /** hideLoading() shows the error state with its reload button. */
    private void showFailure() {
        handler.post(() -> {
            if (view != null) {
                view.hideLoading();
            }
        });
    }

    @Override
    public void addToShelf(CollBookBean book) {
        view.showAddShelfSuccess();
        try {
            book.setLastRead(System.currentTimeMillis());
            BookRecordManager.getInstance().saveCollBook(book);
            view.showAddShelfFailure();
        } catch (Exception e) {
            e.printStackTrace();
            view.showLoading();
        }
    }
}
