package yl.novel.dzsydq.model.bean;

/**
 * A book comment (table BOOK_COMMENT_BEAN). Only registered by BookDaoSession: no screen uses it.
 */
public class BookCommentBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
