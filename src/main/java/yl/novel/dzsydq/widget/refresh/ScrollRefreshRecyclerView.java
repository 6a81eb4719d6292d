/*
 * Pull-to-refresh list built on a RecyclerView. The RecyclerView is created during construction
 * through createContentView and exposed through pass-through setters. A scroll listener does two
 * jobs. It enables the swipe gesture only while the first adapter item is fully in view. It calls
 * the load-more listener when scrolling stops within the last three items. A refresh is ended with
 * stopRefreshingLater, which posts a StopRefreshRunnable to the list.
 */
package yl.novel.dzsydq.widget.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ScrollRefreshRecyclerView extends ScrollRefreshLayout{
    /**
     * Assigned in createContentView while the super constructor runs, so it must stay without an
     * initializer. An initializer would reset it to null after construction.
     */
    private RecyclerView recyclerView;
    /**
     * Set only by setLayoutManager. findLastVisiblePosition reads this field, not the
     * RecyclerView's own manager, so a manager set any other way is not seen by isAtBottom.
     */
    private RecyclerView.LayoutManager layoutManager;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Once true, onScrolled keeps the swipe gesture off no matter where the list is.
     */
    private boolean refreshDisabled;

    public ScrollRefreshRecyclerView(Context context) {
        super(context);
    }

    public ScrollRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 提供给外部调用，设置布局管理器
     *
     * @param layoutManager 布局管理器
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
    }

    /**
     * 添加item间的分割线
     *
     * @param itemDecoration itemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 提供给外部调用，设置适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置加载更多回调
     *
     * @param listener 回调
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 创建RecyclerView
     *
     * @param parent RecyclerView的父布局
     * @return RecyclerView
     */
    @Override
    public View createContentView(ViewGroup parent) {
        recyclerView = new RecyclerView(getContext());

        //避免系统的overscroll效果
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //监听滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires only when a scroll comes to rest near the end, not on every onScrolled. A
                // fling that ends at the bottom therefore produces one load-more call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom() && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stays 0 when there are no children, so an empty list still allows the swipe
                // gesture.
                int firstVisibleItemTop = 0;

                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    View firstChild = recyclerView.getChildAt(0);
                    // If the first laid-out child is adapter item 0, its top is used. For example,
                    // a top of -12 means it is partly scrolled off. Any other first item gives -1.
                    firstVisibleItemTop = recyclerView.getChildAdapterPosition(firstChild) == 0 ? firstChild.getTop() : -1;
                }

                // Enabled only at the very top. For example, a top of 0 enables the gesture, while
                // -12 or -1 disables it.
                setEnabled(!refreshDisabled && firstVisibleItemTop >= 0);
            }
        });

        return recyclerView;
    }

    /**
     * 获取最末显示position
     *
     * @return 最末显示Position
     */
    private int findLastVisiblePosition() {
        // The result stays -1 if the layout manager is neither linear nor staggered. With an item
        // count of 2 or less, -1 still passes isAtBottom's check.
        int lastVisiblePosition = -1;
        if (recyclerView != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            }
            else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Passing null lets the layout manager allocate an array with one entry per span,
                // holding each span's last visible position.
                int[] last = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                lastVisiblePosition = findMaxPosition(last);
            }
        }
        return lastVisiblePosition;
    }

    /**
     * 查找最大值
     *
     * @param positions 多个item位置
     * @return 最大值位置
     */
    private int findMaxPosition(int[] positions) {
        // Seeds with the first entry, so the array must not be empty. For example, [7, 9, 8] gives
        // 9.
        int max = positions[0];
        for (int position : positions) {
            max = position > max ? position : max;
        }
        return max;
    }

    /**
     * 是否已经滚动到最底部
     *
     * @return true表示滑到到底部项
     */
    public boolean isAtBottom() {
        // "At bottom" means the last visible position is within three of the end. With 20 items,
        // positions 17 to 19 count.
        return recyclerView != null && findLastVisiblePosition() >= recyclerView.getAdapter().getItemCount() - 3;
    }

    /**
     * 禁用下拉刷新功能
     */
    public void disableRefresh() {
        refreshDisabled = true;
        // Turns the gesture off right away. refreshDisabled keeps onScrolled from turning it back
        // on.
        setEnabled(false);
    }

    /**
     * 延时停止刷新
     */
    public void stopRefreshingLater() {
        // Posting to the list's message queue delays setRefreshing(false) until after the current
        // work on that thread has run.
        recyclerView.post(StopRefreshRunnable.of(this));
    }

    /**
     * 监听加载更多
     */
    public interface OnLoadMoreListener {
        /**
         * 执行加载更多操作
         */
        void onLoadMore();
    }
}
