package yl.novel.dzsydq.event;

/**
 * Bus event carrying a text that the main screen shows as a toast.
 */
public class TextEvent {
    public String text;
}
