package yl.novel.dzsydq.presenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.contract.RankContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.JsonCallback;

/**
 * Pages through a category's books. The view is given all books of pages 1..page (page 1 starts
 * the list afresh) and the page count.
 */
public class BookSortPresenterImpl extends BasePresenter<RankContract.View2> implements RankContract.Presenter {

    private final List<BookListBean> books = new ArrayList<>();

    /**
     * @param sortId category id (0 = all of the sex)
     * @param sex    0 all, 1 female, 2 male
     * @param order  1 人气, 2 最新
     */
    @Override
    public void loadRank(int sortId, int sex, int order, final int page) {
        HttpClient.getInstance().get(ApiUrls.categoryBooksUrl(sortId, sex, order, page), new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                if (json.optInt("code") != 200) {
                    onFailure();
                    return;
                }
                BookListPresenter.addPage(books, page, json);
                if (view != null) {
                    // Refresh first: showRank may then show the no-data state.
                    view.finishRefresh();
                    view.showRank(new ArrayList<>(books), json.optInt("totalPage"));
                }
            }

            @Override
            protected void onFailure() {
                if (view != null) {
                    view.finishRefresh();
                    view.hideLoading();
                }
            }
        });
    }
}
