/*
 * Shows one saved search term: initViews caches the single text view from item_search_record, and
 * bindData writes the record's search content into it.
 */
package yl.novel.dzsydq.ui.holder;

import android.widget.TextView;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.SearchRecordBean;
import yl.novel.dzsydq.ui.adapter.BaseHolder;

public class SearchRecordHolder extends BaseHolder<SearchRecordBean> {
    private TextView searchText;

    @Override
    public void initViews() {
        searchText = (TextView) findById(R.id.search_record_tv);
    }

    @Override
    public void bindData(SearchRecordBean data, int pos) {
        searchText.setText(data.getSearchContent());
    }

    /**
     * Search rows have no checkbox, so this call does nothing.
     */
    @Override
    public void setCheckVisibility(int visibility) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_record;
    }
}
