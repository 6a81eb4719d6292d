package yl.novel.dzsydq.model.bean;

/**
 * A read record (table READ_RECORD). Only registered by BookDaoSession: no screen uses it.
 */
public class ReadRecord {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
