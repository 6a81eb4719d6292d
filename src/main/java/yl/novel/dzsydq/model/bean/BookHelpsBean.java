package yl.novel.dzsydq.model.bean;

/**
 * A book help post (table BOOK_HELPS_BEAN). Only registered by BookDaoSession: no screen uses it.
 */
public class BookHelpsBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
