/*
 * Requests the category list once and splits its "data" object into the male and female arrays,
 * mapping each entry to a BookClassifyBean. A non-200 code, a missing "data" object and a network
 * failure all end in the view's load-failed state.
 */
package yl.novel.dzsydq.presenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.BookClassifyBean;
import yl.novel.dzsydq.presenter.contract.ClassifyContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.JsonCallback;

/**
 * Loads the male and female categories.
 */
public class ClassifyPresenter extends BasePresenter<ClassifyContract.View2> implements ClassifyContract.Presenter {

    @Override
    public void loadCategories() {
        HttpClient.getInstance().get(ApiUrls.categoryListUrl, new JsonCallback() {
            @Override
            protected void onJson(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                if (json.optInt("code") != 200 || data == null) {
                    onFailure();
                } else if (view != null) {
                    // A missing "male" or "female" array yields an empty list for that side and
                    // does not count as a failure.
                    view.showCategories(parse(data.optJSONArray("male")), parse(data.optJSONArray("female")));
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

    private static List<BookClassifyBean> parse(JSONArray array) {
        List<BookClassifyBean> list = new ArrayList<>();
        // The null test comes first in the loop condition, so a null array gives zero iterations
        // and an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            BookClassifyBean bean = new BookClassifyBean();
            // Absent keys become 0 or "" through the opt getters.
            bean.setCategoryId(object.optInt("CategoryId"));
            bean.setCategoryName(object.optString("CategoryName"));
            bean.setCoverUrl(object.optString("CoverUrl"));
            list.add(bean);
        }
        return list;
    }
}
