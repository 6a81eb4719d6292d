/*
 * Holds one row of a book list. It is plain data with no logic, and the same class serves both ad
 * rows and book rows.
 */
package yl.novel.dzsydq.model.bean;

/**
 * One book row of a list (store sections, rankings, categories, search, related books). An ad row
 * has isAd() true.
 */
public class BookListBean {
    /**
     * String id, of the same kind that ApiUrls.bookDetailUrl puts into the detail path.
     */
    private String _id;
    private String title;
    private String cover;
    private String desc;
    private String author;
    private String subCategoryName;
    /**
     * Primitive, so it is 0 when the source gave no value.
     */
    private int subCategoryId;
    /**
     * Whole-number price. Unset means 0.
     */
    private int bookPrice;
    /**
     * Defaults to false, so a row counts as a book row unless setAd(true) is called.
     */
    private boolean ad;

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getSubCategoryName() { return subCategoryName; }
    public void setSubCategoryName(String subCategoryName) { this.subCategoryName = subCategoryName; }
    public int getSubCategoryId() { return subCategoryId; }
    public void setSubCategoryId(int subCategoryId) { this.subCategoryId = subCategoryId; }
    public int getBookPrice() { return bookPrice; }
    public void setBookPrice(int bookPrice) { this.bookPrice = bookPrice; }
    public boolean isAd() { return ad; }
    public void setAd(boolean ad) { this.ad = ad; }
}
