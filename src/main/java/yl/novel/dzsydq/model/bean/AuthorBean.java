package yl.novel.dzsydq.model.bean;

/**
 * An author (table AUTHOR_BEAN). Only registered by BookDaoSession: no screen uses it.
 */
public class AuthorBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
