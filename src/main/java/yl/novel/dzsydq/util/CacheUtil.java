/*
 * Measures and deletes the chapter cache directory under the app's cache dir by walking it
 * recursively; the size is summed over all files and shown in KB below 1 MB, else in MB.
 */
package yl.novel.dzsydq.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

import yl.novel.dzsydq.model.local.BookRecordManager;

/**
 * Size and cleaning of the chapter cache.
 */
public class CacheUtil {

    /** The chapter cache's size, e.g. "0.0KB" or "1.2MB". */
    public static String getCacheSize(Context context) throws Exception {
        long size = sizeOf(new File(context.getCacheDir(), BookRecordManager.CACHE_DIR));
        // For example, 1536 bytes gives 1.5KB and exactly 1048576 bytes gives 1.0MB.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0));
    }

    public static void clearCache(Context context) {
        delete(new File(context.getCacheDir(), BookRecordManager.CACHE_DIR));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain or missing file; a missing file's length is 0, so an
        // absent cache reads as 0.0KB.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a directory that still has entries cannot be deleted.
                delete(child);
            }
        }
        file.delete();
    }
}
