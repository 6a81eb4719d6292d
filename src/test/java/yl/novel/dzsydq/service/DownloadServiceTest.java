/*
 * Stores three chapters of book 1001 and a download task for them, starts DownloadService, and
 * runs the main looper until the service stops itself. The service fetches chapters from the test
 * server, so TestServer.start must run before it. The checks then read the task and the chapter
 * cache through the same manager singleton.
 */
package yl.novel.dzsydq.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.model.bean.BookChapterBean;
import yl.novel.dzsydq.model.bean.DownloadTaskBean;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.util.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A queued task's chapters go into the chapter cache, the task is marked done, the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void queuedTaskFillsTheCacheAndIsMarkedDone() throws Exception {
        TestServer.start();
        BookRecordManager manager = BookRecordManager.getInstance();
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            chapters.add(new BookChapterBean());
            chapters.get(n - 1).setBookId("1001");
            chapters.get(n - 1).setTitle("第" + n + "章");
            // Links become 100101, 100102 and 100103, the values the cache is expected to hold in
            // encrypted form.
            chapters.get(n - 1).setLink("10010" + n);
        }
        manager.saveBookChapters(chapters);
        DownloadTaskBean task = new DownloadTaskBean();
        task.setTaskName("1001");
        task.setBookId("1001");
        // With 1 and 2, the assertions expect the zero-based chapters 1 and 2 to download, which
        // are 第2章 and 第3章, while 第1章 stays out of the cache.
        task.setCurrentChapter(1);
        task.setLastChapter(2);
        manager.saveDownloadTask(task);

        DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        TestServer.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        // Status 1 is what the test accepts as done.
        assertEquals(1, manager.getDownloadTasks().get(0).getStatus());
        assertNull(manager.getChapter("1001", "第1章"));
        assertEquals("100102", CryptoUtil.decrypt(manager.getChapter("1001", "第2章").getChapterId()));
        assertEquals("100103", CryptoUtil.decrypt(manager.getChapter("1001", "第3章").getChapterId()));
    }
}
