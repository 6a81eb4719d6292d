/*
 * A Runnable that ends the refresh indicator of one ScrollRefreshRecyclerView, created through
 * of() so it can be posted later.
 */
package yl.novel.dzsydq.widget.refresh;

final class StopRefreshRunnable implements Runnable{
    private final ScrollRefreshRecyclerView view;

    private StopRefreshRunnable(ScrollRefreshRecyclerView view) {
        this.view = view;
    }

    public static Runnable of(ScrollRefreshRecyclerView view) {
        return new StopRefreshRunnable(view);
    }

    @Override
    public void run() {
        view.setRefreshing(false);
    }
}
