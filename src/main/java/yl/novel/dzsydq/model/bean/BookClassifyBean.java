/*
 * Mutable holder for one category entry of the category screen, with getters and setters and no
 * other logic.
 */
package yl.novel.dzsydq.model.bean;

/**
 * A book category of the category screen.
 */
public class BookClassifyBean {
    /**
     * Primitive int, so an entry whose id was never set reads as 0.
     */
    private int categoryId;
    private String categoryName;
    private String coverUrl;

    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
}
