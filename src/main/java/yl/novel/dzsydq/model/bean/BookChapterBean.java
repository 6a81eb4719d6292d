/*
 * Plain mutable holder for one row of a book's chapter list. BookChapterBeanDao reads and writes
 * each field by position as a column of BOOK_CHAPTER_BEAN.
 */
package yl.novel.dzsydq.model.bean;

/**
 * One chapter of a book's chapter list (table BOOK_CHAPTER_BEAN). link holds the chapter id.
 */
public class BookChapterBean {
    /**
     * Null until the row is inserted. The DAO then copies the SQLite row id into it.
     */
    private Long id;
    private String bookId;
    private String title;
    private String link;
    /**
     * Stored as INTEGER 1 or 0, and read back as true for any nonzero value.
     */
    private boolean unreadble;
    /**
     * Primitive, so it is always bound. The IS_VIP column is NOT NULL.
     */
    private int isVip;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public boolean getUnreadble() { return unreadble; }
    public void setUnreadble(boolean unreadble) { this.unreadble = unreadble; }
    public int getIsVip() { return isVip; }
    public void setIsVip(int isVip) { this.isVip = isVip; }
}
