package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * Contract for the favorites list.
 */
public interface FavoritesContract {

    interface Presenter extends BaseContract.BasePresenter<View2> {

        /**
         * A favorite is removed by its book id.
         */
        void removeFavorite(String favoriteBookId);

    }

    interface View2 extends BaseContract.View2 {

        /**
         * The view shows showEmpty instead of an empty list.
         */
        void showEmpty();

        void showFavorites(List<BookListBean> favoritesList);

    }

}
