/*
 * Holds one book's detail-page fields. getCollBookBean copies a subset of them into a fresh
 * CollBookBean, which is the form a book takes on the shelf.
 */
package yl.novel.dzsydq.model.bean;

/**
 * A book's detail as the detail page shows it.
 */
public class BookDetailBean {
    /**
     * Copied unchanged into the shelf entry's _id, so both beans share one book id.
     */
    private String _id;
    private String title;
    private String author;
    private String cover;
    private String subCategoryName;
    private String lastChapter;
    private String longIntro;
    /** Price text as shown. */
    private String price;
    /** 1 while the book is free for a limited time. */
    private int isLimitedTimeFree;
    /** Seconds left of the limited free time. */
    private long limitedTimeFreeExpSecond;

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getSubCategoryName() { return subCategoryName; }
    public void setSubCategoryName(String subCategoryName) { this.subCategoryName = subCategoryName; }
    public String getLastChapter() { return lastChapter; }
    public void setLastChapter(String lastChapter) { this.lastChapter = lastChapter; }
    public String getLongIntro() { return longIntro; }
    public void setLongIntro(String longIntro) { this.longIntro = longIntro; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public int getIsLimitedTimeFree() { return isLimitedTimeFree; }
    public void setIsLimitedTimeFree(int isLimitedTimeFree) { this.isLimitedTimeFree = isLimitedTimeFree; }
    public long getLimitedTimeFreeExpSecond() { return limitedTimeFreeExpSecond; }
    public void setLimitedTimeFreeExpSecond(long limitedTimeFreeExpSecond) { this.limitedTimeFreeExpSecond = limitedTimeFreeExpSecond; }

    /**
     * The shelf entry for this book (not yet saved).
     */
    public CollBookBean getCollBookBean() {
        // Only seven fields carry over. subCategoryName, price and limitedTimeFreeExpSecond are
        // dropped. lastRead, isUpdate and isCheck keep their defaults (0, false, false). Each call
        // builds a new object, so changing the result never touches this detail bean.
        CollBookBean book = new CollBookBean();
        book.set_id(_id);
        book.setTitle(title);
        book.setAuthor(author);
        // The shelf entry has only a short intro, so the full intro is reused as its short intro.
        book.setShortIntro(longIntro);
        book.setCover(cover);
        book.setLastChapter(lastChapter);
        // The int flag becomes a boolean only when it equals exactly 1. Values 0, 2 or -1 all give
        // false.
        book.setIsLimitFree(isLimitedTimeFree == 1);
        return book;
    }
}
