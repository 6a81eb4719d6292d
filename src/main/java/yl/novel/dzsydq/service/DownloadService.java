/*
 * Works through the download queue one chapter at a time using a ReadPresenter whose view
 * callbacks are redirected: showLoading after a chapter has been saved calls next() again, and
 * hideLoading stops the service. Each next() reads the tasks and chapter lists from
 * BookRecordManager again, so progress is kept only in the cache files and task statuses. The
 * running flag stops a second start command from opening a second chain of requests.
 */
package yl.novel.dzsydq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Collections;
import java.util.List;

import yl.novel.dzsydq.model.bean.BookChapterBean;
import yl.novel.dzsydq.model.bean.BuyChapterInfoBean;
import yl.novel.dzsydq.model.bean.DownloadTaskBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.presenter.ReadPresenter;
import yl.novel.dzsydq.presenter.contract.ChapterContract;
import yl.novel.dzsydq.util.PageUtils;
import yl.novel.dzsydq.widget.page.PageItem;

/**
 * 继续下载排队中的章节任务（status 0）：章节内容由阅读页的 ReadPresenter.savePages 存入章节缓存，
 * 一个任务的章节都已缓存时标记完成（status 1），没有任务时停止。网络出错时停止，任务留到下次启动。
 */
public class DownloadService extends Service {
    private volatile boolean running;
    private final ReadPresenter readPresenter = new ReadPresenter();

    @Override
    public void onCreate() {
        super.onCreate();
        // savePages reports a cached chapter through showLoading() and a failure through
        // hideLoading(), as the reader gets them.
        readPresenter.attachView(new ChapterContract.View2() {
            @Override
            public void showLoading() {
                next();
            }

            @Override
            public void hideLoading() {
                stop();
            }

            @Override
            public void showChapters(List<BookChapterBean> chapters) {
            }

            @Override
            public void showChapterPage(List<BookChapterBean> chapters, int status) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void showError() {
            }

            @Override
            public void showBuyInfo(List<BuyChapterInfoBean> chapterInfoList) {
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a chain is running, further start commands only return; stop() clears the flag.
        if (!running) {
            running = true;
            next();
        }
        // If the process is killed, the service is not recreated; unfinished tasks keep status 0
        // in the database.
        return START_NOT_STICKY;
    }

    /** 下载第一个排队任务中第一个未缓存的章节 */
    private void next() {
        BookRecordManager manager = BookRecordManager.getInstance();
        for (DownloadTaskBean task : manager.getDownloadTasks()) {
            if (task.getStatus() != 0) {
                continue;
            }
            List<BookChapterBean> chapters = manager.getBookChapters(task.getBookId());
            // The range runs from currentChapter to lastChapter inclusive, capped by the stored
            // list, e.g. current 2, last 5 and four chapters gives i = 2 and 3; an empty list
            // gives no iterations.
            for (int i = task.getCurrentChapter(); i <= task.getLastChapter() && i < chapters.size(); i++) {
                BookChapterBean chapter = chapters.get(i);
                // Cached chapters are skipped, so a restarted service resumes at the first one
                // still missing.
                if (!PageUtils.isCached(task.getBookId(), chapter.getTitle())) {
                    readPresenter.savePages(task.getBookId(), Collections.singletonList(
                            new PageItem(task.getBookId(), chapter.getLink(), chapter.getTitle(), 0)));
                    // Only one chapter is requested per call; the next call comes from the
                    // showLoading callback.
                    return;
                }
            }
            // Reached when every chapter in the range is cached or the range is empty; the loop
            // then moves on to the next task.
            task.setStatus(1);
            manager.saveDownloadTask(task);
        }
        // No queued task has an uncached chapter left.
        stop();
    }

    private void stop() {
        running = false;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the view attachment made in onCreate.
        readPresenter.detachView();
    }
}
