package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.BookChapterBean;
import yl.novel.dzsydq.model.bean.BuyChapterInfoBean;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.widget.page.PageItem;

/**
 * Contract for chapter lists, chapter pages and auto-buy settings.
 */
public interface ChapterContract extends BaseContract {

    interface Presenter extends BasePresenter<View2> {

        void loadChapter(boolean isFree, String bookId);

        /**
         * Buys chapters from bookUrl (the chapter id) on: end is how many (1, 50, 100 or all).
         */
        void loadChapterPage(String aid, String bookUrl, int start, int end);

        void savePages(String id, List<PageItem> pageItemList);

        /**
         * Reloads the chapter list after a purchase and opens the page with the bought count.
         */
        void setAutoBuy(boolean bool, String bookId, int autoBuyCount);

        void loadBuyChapterInfo(String bookId, String chapterId);
    }

    interface View2 extends BaseContract.View2 {

        void showChapters(List<BookChapterBean> chapters);

        void showLoading();

        /**
         * The chapters are delivered together with a status code.
         */
        void showChapterPage(List<BookChapterBean> chapters,int status);

        void onComplete();

        void showError();

        /**
         * Purchase info is given per chapter.
         */
        void showBuyInfo(List<BuyChapterInfoBean> chapterInfoList);

        void hideLoading();

    }
}
