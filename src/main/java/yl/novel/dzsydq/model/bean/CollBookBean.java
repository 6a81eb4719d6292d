package yl.novel.dzsydq.model.bean;

import java.io.Serializable;

/**
 * A book on the shelf (table COLL_BOOK_BEAN). Serializable: it travels to the reader as an Intent
 * extra.
 */
public class CollBookBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private String lastChapter;
    /** When the book was last opened (ms); the shelf lists the latest first. */
    private long lastRead;
    private boolean isUpdate;
    private boolean isLimitFree;
    /** Check state in the shelf's edit mode; not a column. */
    private boolean isCheck;

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getShortIntro() { return shortIntro; }
    public void setShortIntro(String shortIntro) { this.shortIntro = shortIntro; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getLastChapter() { return lastChapter; }
    public void setLastChapter(String lastChapter) { this.lastChapter = lastChapter; }
    public long getLastRead() { return lastRead; }
    public void setLastRead(long lastRead) { this.lastRead = lastRead; }
    public boolean getIsUpdate() { return isUpdate; }
    public void setIsUpdate(boolean isUpdate) { this.isUpdate = isUpdate; }
    public boolean getIsLimitFree() { return isLimitFree; }
    public void setIsLimitFree(boolean isLimitFree) { this.isLimitFree = isLimitFree; }
    public boolean getIsCheck() { return isCheck; }
    public void setIsCheck(boolean isCheck) { this.isCheck = isCheck; }
}
