package yl.novel.dzsydq.model.bean;

/**
 * A chapter download task (table DOWNLOAD_TASK_BEAN): chapters currentChapter..lastChapter
 * (indexes into the book's chapter list) of bookId. status: 0 queued, 1 done.
 */
public class DownloadTaskBean {
    private String taskName;
    private String bookId;
    private int currentChapter;
    private int lastChapter;
    private int status;

    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public int getCurrentChapter() { return currentChapter; }
    public void setCurrentChapter(int currentChapter) { this.currentChapter = currentChapter; }
    public int getLastChapter() { return lastChapter; }
    public void setLastChapter(int lastChapter) { this.lastChapter = lastChapter; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
