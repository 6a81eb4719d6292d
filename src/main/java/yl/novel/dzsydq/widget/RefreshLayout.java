/*
 * Frame that switches between its inflated content view and a full-size state text added over it.
 * The show methods set the text and hide the content, while showFinish and the stop methods hide
 * the text and reveal the content again. Only the error state answers a tap, by calling the reload
 * listener.
 */
package yl.novel.dzsydq.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one content view and shows, instead of it, a loading, an error (tap to reload) or an empty
 * state.
 */
public class RefreshLayout extends FrameLayout {
    private View content;
    private TextView stateView;
    private OnReloadingListener listener;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first child in XML, and inflation must finish before any show
        // call.
        content = getChildAt(0);
        stateView = new TextView(getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setOnClickListener(v -> {
            // The tag is set only for a reloadable state, so taps on the loading, empty or no-more
            // text do nothing.
            if (stateView.getTag() != null && listener != null) {
                listener.onReloading();
            }
        });
        addView(stateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts with the content visible and the state text hidden.
        showFinish();
    }

    public void setOnReloadingListener(OnReloadingListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        showState("正在加载…", false);
    }

    public void showError() {
        showState("加载失败，点击重新加载", true);
    }

    public void showEmpty() {
        showState("暂无内容", false);
    }

    public void showNoMoreData() {
        showState("没有更多数据了", false);
    }

    /**
     * Shows the content.
     */
    public void showFinish() {
        content.setVisibility(VISIBLE);
        stateView.setVisibility(GONE);
    }

    /**
     * Ends a pull to refresh in the content and shows it.
     */
    public void stopRefreshing() {
        // Other content types have no refresh spinner to stop, so only visibility changes.
        if (content instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) content).setRefreshing(false);
        }
        showFinish();
    }

    public void stopLoadingMore() {
        showFinish();
    }

    private void showState(String text, boolean reloadable) {
        stateView.setText(text);
        stateView.setTag(reloadable ? text : null);
        stateView.setVisibility(VISIBLE);
        content.setVisibility(GONE);
    }

    public interface OnReloadingListener {
        void onReloading();
    }
}
