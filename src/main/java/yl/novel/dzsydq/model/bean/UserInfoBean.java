package yl.novel.dzsydq.model.bean;

/**
 * A user's info (table USER_INFO_BEAN). Only registered by BookDaoSession: no screen uses it.
 */
public class UserInfoBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
