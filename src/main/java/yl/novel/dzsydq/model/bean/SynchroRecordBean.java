package yl.novel.dzsydq.model.bean;

/**
 * A synchronisation record (table SYNCHRO_RECORD_BEAN). Only registered by BookDaoSession: no screen uses it.
 */
public class SynchroRecordBean {
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
