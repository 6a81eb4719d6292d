package yl.novel.dzsydq.widget.page;

/**
 * One chapter of the reader's chapter list. The chapter's cache file is keyed by its title.
 */
public class PageItem {
    private final String bookId;
    private final String chapterId;
    private final String title;
    private final int lockState;

    /**
     * @param lockState 1 when the chapter is a VIP chapter not bought yet
     */
    public PageItem(String bookId, String chapterId, String title, int lockState) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.title = title;
        this.lockState = lockState;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * The chapter id the content is fetched by; null for an item without one.
     */
    public String getLink() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterKey() {
        return title;
    }

    public int getLockState() {
        return lockState;
    }
}
