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

        void loadChapter(String aid, String bookUrl);

        /**
         * start and end bound the range of chapters that is requested.
         */
        void loadChapterPage(String aid, String bookUrl, int start, int end);

        void savePages(String id, List<PageItem> pageItemList);

        void setAutoBuy(boolean bool, String bookId);

        /**
         * The auto-buy count is set together with its on or off flag for a single book.
         */
        void setAutoBuyCount(boolean bool, String bookId, int autoBuyCount);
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
