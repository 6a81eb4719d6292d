package yl.novel.dzsydq.model.bean;

/**
 * RxBus event: id names the jump (1 bookshelf, 3 share, 4 reward claimed, 5/6 store channel,
 * 7 bind phone); sex, title and bookcoin go with some of them.
 */
public class TaskJumpBean {
    private int id;
    private int sex;
    private String title;
    private int bookcoin;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getBookcoin() { return bookcoin; }
    public void setBookcoin(int bookcoin) { this.bookcoin = bookcoin; }
}
