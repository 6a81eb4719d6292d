package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.contract.BookListContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;

/**
 * Pages through a ranking list. The view is given all books of pages 1..page: page 1 starts the
 * list afresh, a later page is appended.
 */
public class BookListPresenter extends BasePresenter<BookListContract.View2> implements BookListContract.Presenter {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BookListBean> books = new ArrayList<>();

    /**
     * @param type        ranking type: 1 畅销, 2 人气, 3 限免
     * @param category    sex: 0 all, 1 female, 2 male
     * @param subCategory sub-category id, 0 = all
     */
    @Override
    public void loadBookList(int type, int category, int subCategory, final int page) {
        HttpClient.getInstance().get(ApiUrls.rankingListUrl(type, category, subCategory, page), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(CryptoUtil.decrypt(response.body().string()));
                    if (json.optInt("code") == 200) {
                        List<BookListBean> list = parseBooks(json.optJSONArray("data"));
                        handler.post(() -> {
                            if (page == 1) {
                                books.clear();
                            }
                            books.addAll(list);
                            if (view != null) {
                                view.showBookList(new ArrayList<>(books));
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

    private void showFailure() {
        handler.post(() -> {
            if (view != null) {
                view.showLoadFailed();
            }
        });
    }

    /** List rows from the server's book objects; an absent array gives an empty list. */
    static List<BookListBean> parseBooks(JSONArray array) {
        List<BookListBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            BookListBean bean = new BookListBean();
            bean.set_id(object.optString("BookId"));
            bean.setTitle(object.optString("Name"));
            bean.setAuthor(object.optString("AuthorName"));
            bean.setDesc(object.optString("Intro"));
            bean.setCover(object.optString("BookPic"));
            bean.setSubCategoryId(object.optInt("SubCategoryId"));
            bean.setSubCategoryName(object.optString("SubCategoryName"));
            bean.setBookPrice(object.optInt("BookPrice"));
            list.add(bean);
        }
        return list;
    }
}
