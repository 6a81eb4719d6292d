package yl.novel.dzsydq.model.bean;

/**
 * Reading progress of one book (table BOOK_RECORD_BEAN): zero-based chapter and page.
 */
public class BookRecordBean {
    private String bookId;
    private int chapter;
    private int pagePos;

    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public int getChapter() { return chapter; }
    public void setChapter(int chapter) { this.chapter = chapter; }
    public int getPagePos() { return pagePos; }
    public void setPagePos(int pagePos) { this.pagePos = pagePos; }
}
