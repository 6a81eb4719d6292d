package yl.novel.dzsydq.model.bean;

/**
 * A book shelf record (table BOOK_SHELF_RECORD_BEAN). Only registered by BookDaoSession: no screen uses it.
 */
public class BookShelfRecordBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
