package yl.novel.dzsydq.presenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.contract.BookListContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.JsonCallback;

/**
 * Pages through a ranking list. The view is given all books of pages 1..page: page 1 starts the
 * list afresh, a later page is appended.
 */
public class BookListPresenter extends BasePresenter<BookListContract.View2> implements BookListContract.Presenter {

    private final List<BookListBean> books = new ArrayList<>();

    /**
     * @param type        ranking type: 1 畅销, 2 人气, 3 限免
     * @param category    sex: 0 all, 1 female, 2 male
     * @param subCategory sub-category id, 0 = all
     */
    @Override
    public void loadBookList(int type, int category, int subCategory, final int page) {
        HttpClient.getInstance().get(ApiUrls.rankingListUrl(type, category, subCategory, page), new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                if (json.optInt("code") != 200) {
                    onFailure();
                    return;
                }
                addPage(books, page, json);
                if (view != null) {
                    view.showBookList(new ArrayList<>(books));
                }
            }

            @Override
            protected void onFailure() {
                if (view != null) {
                    view.showLoadFailed();
                }
            }
        });
    }

    /** Adds a page's books to the list; page 1 starts it afresh. */
    static void addPage(List<BookListBean> books, int page, JSONObject json) {
        if (page == 1) {
            books.clear();
        }
        books.addAll(parseBooks(json.optJSONArray("data")));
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
