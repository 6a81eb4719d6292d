package yl.novel.dzsydq.model.bean;

/**
 * A helpful mark (table BOOK_HELPFUL_BEAN). Only registered by BookDaoSession: no screen uses it.
 */
public class BookHelpfulBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
