/*
 * Holds one cached chapter. It is serializable so it can be written out and read back whole, and
 * the values stay encrypted until a caller decrypts them.
 */
package yl.novel.dzsydq.model.bean;

import java.io.Serializable;

/**
 * A cached chapter. Every field holds an encrypted string (CryptoUtil), stored as given.
 */
public class ChapterInfoBean implements Serializable {
    /**
     * Fixed at 1 so that saved instances still deserialize after compatible class changes.
     * Changing it makes Java reject earlier serialized copies with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String bookId;
    private String chapterId;
    private String details;
    /**
     * Price, VIP flag and word count are numbers kept as encrypted text. They must be decrypted
     * and parsed before any comparison or arithmetic.
     */
    private String price;
    private String isVip;
    private String wordCount;

    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getChapterId() { return chapterId; }
    public void setChapterId(String chapterId) { this.chapterId = chapterId; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getIsVip() { return isVip; }
    public void setIsVip(String isVip) { this.isVip = isVip; }
    public String getWordCount() { return wordCount; }
    public void setWordCount(String wordCount) { this.wordCount = wordCount; }
}
