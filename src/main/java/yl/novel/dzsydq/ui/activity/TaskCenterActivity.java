/*
 * Loads welfare and daily missions through TaskCenterPresenter into two lists inside a
 * RefreshLayout. The layout's loading, finished and error states follow the presenter's callbacks.
 * Row actions come back as TaskJumpBean events on RxBus, subscribed in initListener and disposed
 * in onDestroy. onJump then closes the screen, shares, reloads after a reward or opens phone
 * binding. The missions reload on retry, on onRestart, after a reward and after a completed share.
 */
package yl.novel.dzsydq.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.RxBus;
import yl.novel.dzsydq.model.bean.TaskCenterBean;
import yl.novel.dzsydq.model.bean.TaskJumpBean;
import yl.novel.dzsydq.presenter.TaskCenterPresenter;
import yl.novel.dzsydq.presenter.contract.TaskCenterContract;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseMVPActivity;
import yl.novel.dzsydq.ui.base.BaseRecyclerAdapter;
import yl.novel.dzsydq.ui.fragment.UserFragment;
import yl.novel.dzsydq.ui.holder.TaskCenterHolder;
import yl.novel.dzsydq.util.ToastUtil;
import yl.novel.dzsydq.widget.RefreshLayout;

/**
 * Task center: welfare and daily missions. The rows' "go do it" actions arrive as TaskJumpBean
 * events: 1 go read (close; the main screen shows the bookshelf), 3 share, 4 reward claimed,
 * 7 bind phone.
 */
public class TaskCenterActivity extends BaseMVPActivity implements TaskCenterContract.View2 {
    private RefreshLayout refreshLayout;
    private RecyclerView welfareList;
    private RecyclerView dailyList;
    /**
     * Subscription to TaskJumpBean events. It is set in initListener and disposed in onDestroy.
     */
    private Disposable jumps;

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return new TaskCenterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.task_center_refresh);
        welfareList = findViewById(R.id.task_center_welfare_rv);
        dailyList = findViewById(R.id.task_center_daily_rv);
        welfareList.setLayoutManager(new LinearLayoutManager(this));
        dailyList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for both lists, so they don't scroll on their own inside
        // the enclosing layout.
        welfareList.setNestedScrollingEnabled(false);
        dailyList.setNestedScrollingEnabled(false);
        // Loading shows from the start until showTasks or showLoadFailed replaces it.
        refreshLayout.showLoading();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.task_center_back).setOnClickListener(v -> finish());
        refreshLayout.setOnReloadingListener(() -> {
            // A retry shows loading again before requesting the missions.
            refreshLayout.showLoading();
            loadData();
        });
        // Events are observed on the main thread because onJump updates views and starts
        // activities.
        jumps = RxBus.getInstance().toObservable(TaskJumpBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onJump);
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((TaskCenterContract.Presenter) presenter).loadTasks();
    }

    /**
     * Back from signing in, recharging or binding a phone: the missions may have changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is not called on first creation, so this does not repeat the load that
        // onCreate already runs.
        loadData();
    }

    private void onJump(TaskJumpBean bean) {
        // Ids other than 1, 3, 4 and 7 are ignored.
        switch (bean.getId()) {
            case 1:
                // The main screen below shows its bookshelf tab on the same event.
                finish();
                break;
            case 3:
                share();
                break;
            case 4:
                // Shows the title followed by " +" and the coin amount. For example, a bookcoin of
                // 50 adds " +50".
                ToastUtil.show(bean.getTitle() + " +" + bean.getBookcoin());
                loadData();
                break;
            case 7:
                // Returning from that screen calls onRestart, which reloads the missions.
                RegisterActivity.start(this, "3");
                break;
        }
    }

    /**
     * Shares with the me tab's listener, which stores the share date; a done share makes the share
     * mission claimable, so the list reloads.
     */
    private void share() {
        // Wrapping the me tab's listener keeps its handling and adds a reload when the share
        // completes.
        final UMShareListener listener = UserFragment.newShareListener();
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withText("我在免费小说阅读看小说，快来一起看吧！")
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        listener.onStart(platform);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        listener.onResult(platform);
                        // Only a completed share reloads the list. Errors and cancels just forward
                        // to the wrapped listener.
                        loadData();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        listener.onError(platform, t);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        listener.onCancel(platform);
                    }
                }).share();
    }

    @Override
    public void showTasks(List<TaskCenterBean> welfareTasks, List<TaskCenterBean> dailyTasks) {
        // New adapters each time, one per list.
        welfareList.setAdapter(adapter(welfareTasks));
        dailyList.setAdapter(adapter(dailyTasks));
        // Finished is shown only once both lists have their adapters.
        refreshLayout.showFinish();
    }

    @Override
    public void showLoadFailed() {
        // A failed load shows the error state, whose retry runs the reloading listener from
        // initListener.
        refreshLayout.showError();
    }

    private static BaseRecyclerAdapter<TaskCenterBean> adapter(List<TaskCenterBean> tasks) {
        BaseRecyclerAdapter<TaskCenterBean> adapter = new BaseRecyclerAdapter<TaskCenterBean>() {
            @Override
            protected BaseHolder<TaskCenterBean> createHolder(int viewType) {
                return new TaskCenterHolder();
            }
        };
        // Data is set before the adapter is attached, so the list draws filled at once.
        adapter.setData(tasks);
        return adapter;
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no further event reaches onJump on a screen being
        // destroyed.
        jumps.dispose();
        super.onDestroy();
    }
}
