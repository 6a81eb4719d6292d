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
import yl.novel.dzsydq.model.bean.BookClassifyBean;
import yl.novel.dzsydq.presenter.contract.ClassifyContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;

/**
 * Loads the male and female categories.
 */
public class ClassifyPresenter extends BasePresenter<ClassifyContract.View2> implements ClassifyContract.Presenter {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void loadCategories() {
        HttpClient.getInstance().get(ApiUrls.categoryListUrl, new Callback() {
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
                        List<BookClassifyBean> male = parse(data.optJSONArray("male"));
                        List<BookClassifyBean> female = parse(data.optJSONArray("female"));
                        handler.post(() -> {
                            if (view != null) {
                                view.showCategories(male, female);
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

    private static List<BookClassifyBean> parse(JSONArray array) {
        List<BookClassifyBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            BookClassifyBean bean = new BookClassifyBean();
            bean.setCategoryId(object.optInt("CategoryId"));
            bean.setCategoryName(object.optString("CategoryName"));
            bean.setCoverUrl(object.optString("CoverUrl"));
            list.add(bean);
        }
        return list;
    }
}
