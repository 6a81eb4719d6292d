/*
 * Holds one recommended selection. It has only getters, so the three texts stay null unless
 * something writes the private fields directly.
 */
package yl.novel.dzsydq.model.bean;

/**
 * A recommended selection, as BookRecomHolder shows it.
 */
public class BookRecomBean {
    private String selectionTitle;
    private String intro;
    private String selectionPictureUrl;

    public String getSelectionTitle() { return selectionTitle; }
    public String getIntro() { return intro; }
    public String getSelectionPictureUrl() { return selectionPictureUrl; }
}
