package yl.novel.dzsydq.model.bean;

/**
 * A reviewed book (table REVIEW_BOOK_BEAN). Only registered by BookDaoSession: no screen uses it.
 */
public class ReviewBookBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
