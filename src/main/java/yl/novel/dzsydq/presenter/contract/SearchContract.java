/*
 * The presenter loads search history and hot words and clears the history. The view receives hot
 * words as a string array, history as a SearchRecordBean list, and a callback once the history is
 * cleared.
 */
package yl.novel.dzsydq.presenter.contract;

import java.util.List;

import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.ui.base.BaseContract;

public interface SearchContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void loadHistory();
        void loadHotWords();
        void clearHistory();
    }

    interface View2 extends BaseContract.View2 {
        void showHotWords(String[] hotWords);

        void showHistory(List<SearchRecordBean> history);

        void onHistoryCleared();
    }
}
