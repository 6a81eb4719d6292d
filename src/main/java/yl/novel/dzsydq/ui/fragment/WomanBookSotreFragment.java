/*
 * Reuses the male book store page for the female channel: it swaps in RecommendPresenter2 as
 * presenter, reports sex code 1 to the base page, loads home data through the presenter's
 * contract, and relabels the channel button so it leads back to the male channel.
 */
package yl.novel.dzsydq.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.presenter.RecommendPresenter2;
import yl.novel.dzsydq.presenter.contract.RecommendContract;
import yl.novel.dzsydq.ui.base.BaseContract;

/**
 * 书城女频：与男频同一页面，数据来自 RecommendPresenter2，频道按钮切回男频。
 */
public class WomanBookSotreFragment extends ManBookStoreFragment implements RecommendContract.View2 {

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return new RecommendPresenter2();
    }

    @Override
    protected int getSex() {
        return 1;
    }

    @Override
    protected void loadHome() {
        ((RecommendContract.Presenter) presenter).loadHome();
    }

    public void setMaleListener(MaleChannelListener listener) {
        // Adapts the one-method listener to the base page's sex-chosen hook by method reference.
        setOnSexChosenListener(listener::onSexChosen);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) mFemaleBtn.findViewById(R.id.bookstore_channel_text)).setText("男生");
    }

    public interface MaleChannelListener {
        void onSexChosen();
    }
}
