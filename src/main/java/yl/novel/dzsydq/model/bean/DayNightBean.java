package yl.novel.dzsydq.model.bean;

/**
 * RxBus event of the night-mode switch: open means night mode on.
 */
public class DayNightBean {
    private boolean open;

    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
