package yl.novel.dzsydq.util;

import yl.novel.dzsydq.model.local.BookRecordManager;

/**
 * Chapter cache checks of the reader.
 */
public class PageUtils {

    /** Whether the chapter (key = its title) is in the chapter cache. */
    public static boolean isCached(String bookId, String chapterKey) {
        return BookRecordManager.getChapterFile(bookId, chapterKey).exists();
    }

    public static boolean isChapterCached(String bookId, String chapterTitle) {
        return isCached(bookId, chapterTitle);
    }
}
