/*
 * Holds one search-history entry. The id stays null until the row is stored.
 */
package yl.novel.dzsydq.model.bean;

/**
 * One entry of the search history (table SEARCH_RECORD_BEAN).
 */
public class SearchRecordBean {
    private Long id;
    private String searchContent;
    /**
     * Plain long with no unit conversion here. It stays 0 until setTime is called.
     */
    private long time;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getSearchContent() { return searchContent; }
    public void setSearchContent(String searchContent) { this.searchContent = searchContent; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
