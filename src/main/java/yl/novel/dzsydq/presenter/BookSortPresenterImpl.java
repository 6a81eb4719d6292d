package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.presenter.contract.RankContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;

/**
 * Pages through a category's books. The view is given all books of pages 1..page (page 1 starts
 * the list afresh) and the page count.
 */
public class BookSortPresenterImpl extends BasePresenter<RankContract.View2> implements RankContract.Presenter {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BookListBean> books = new ArrayList<>();

    /**
     * @param sortId category id (0 = all of the sex)
     * @param sex    0 all, 1 female, 2 male
     * @param order  1 人气, 2 最新
     */
    @Override
    public void loadRank(int sortId, int sex, int order, final int page) {
        HttpClient.getInstance().get(ApiUrls.categoryBooksUrl(sortId, sex, order, page), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(CryptoUtil.decrypt(response.body().string()));
                    if (json.optInt("code") == 200) {
                        List<BookListBean> list = BookListPresenter.parseBooks(json.optJSONArray("data"));
                        int totalPage = json.optInt("totalPage");
                        handler.post(() -> {
                            if (page == 1) {
                                books.clear();
                            }
                            books.addAll(list);
                            if (view != null) {
                                // Refresh first: showRank may then show the no-data state.
                                view.finishRefresh();
                                view.showRank(new ArrayList<>(books), totalPage);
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
                view.finishRefresh();
                view.hideLoading();
            }
        });
    }
}
