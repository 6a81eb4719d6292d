package yl.novel.dzsydq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import yl.novel.dzsydq.model.bean.BookChapterBean;
import yl.novel.dzsydq.model.bean.ChapterInfoBean;
import yl.novel.dzsydq.model.bean.DownloadTaskBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.PageUtils;

/**
 * 继续下载排队中的章节任务（status 0）：章节内容与阅读页相同方式存入章节缓存，
 * 一个任务的章节都已缓存时标记完成（status 1），没有任务时停止。网络出错时停止，任务留到下次启动。
 */
public class DownloadService extends Service {
    private volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            next();
        }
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
            for (int i = task.getCurrentChapter(); i <= task.getLastChapter() && i < chapters.size(); i++) {
                if (!PageUtils.isCached(task.getBookId(), chapters.get(i).getTitle())) {
                    download(task.getBookId(), chapters.get(i));
                    return;
                }
            }
            task.setStatus(1);
            manager.saveDownloadTask(task);
        }
        stop();
    }

    private void download(final String bookId, final BookChapterBean chapter) {
        String url;
        try {
            url = "https://api.reader.example/Novel/chapterContent.html" + "?bid=" + CryptoUtil.encrypt(bookId)
                    + "&cid=" + CryptoUtil.encrypt(chapter.getLink());
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            return;
        }
        HttpClient.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                stop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject js = new JSONObject(CryptoUtil.decrypt(body));
                    JSONObject object = js.optJSONObject("data");
                    if (js.optInt("code") != 200 || object == null) {
                        stop();
                        return;
                    }
                    ChapterInfoBean chapterInfoBean = new ChapterInfoBean();
                    chapterInfoBean.setBookId(CryptoUtil.encrypt(object.optString("BookId")));
                    chapterInfoBean.setChapterId(CryptoUtil.encrypt(object.optString("ID")));
                    chapterInfoBean.setDetails(CryptoUtil.encrypt(object.optString("Details")));
                    chapterInfoBean.setPrice(CryptoUtil.encrypt(object.optString("Price")));
                    chapterInfoBean.setIsVip(CryptoUtil.encrypt(object.optString("IsVip")));
                    chapterInfoBean.setWordCount(CryptoUtil.encrypt(object.optString("WordCount")));
                    BookRecordManager.getInstance().saveChapter(bookId, chapter.getTitle(), chapterInfoBean);
                    next();
                } catch (Exception e) {
                    e.printStackTrace();
                    stop();
                }
            }
        });
    }

    private void stop() {
        running = false;
        stopSelf();
    }
}
