/*
 * Reads and writes four reader preferences through the SpUtil singleton, one key each. Each getter
 * returns a fixed default until its setter has stored a value, and the single shared instance
 * holds no state of its own.
 */
package yl.novel.dzsydq.model.local;

import yl.novel.dzsydq.util.SpUtil;

/**
 * Reader settings, kept in SpUtil.
 */
public class ReadSettings {
    private static final String PAGE_MODE = "read_page_mode";
    private static final String LIGHT_ON = "read_light_on";
    private static final String VOLUME_KEY_PAGING = "read_volume_key_paging";
    private static final String READ_BG_INDEX = "read_bg_index";

    /**
     * Created eagerly at class load, so getInstance needs no locking or null check.
     */
    private static final ReadSettings instance = new ReadSettings();

    public static ReadSettings getInstance() {
        return instance;
    }

    /** Page-turn mode: 0 仿真, 1 覆盖 (default), 3 无. */
    public int getPageMode() {
        return SpUtil.getInstance().getInt(PAGE_MODE, 1);
    }

    public void setPageMode(int mode) {
        SpUtil.getInstance().putInt(PAGE_MODE, mode);
    }

    /** Keep the screen on while reading. */
    public boolean isLightOn() {
        // Stays false until setLightOn has stored a value.
        return SpUtil.getInstance().getBoolean(LIGHT_ON, false);
    }

    public void setLightOn(boolean on) {
        SpUtil.getInstance().putBoolean(LIGHT_ON, on);
    }

    public boolean isVolumeKeyPaging() {
        return SpUtil.getInstance().getBoolean(VOLUME_KEY_PAGING, false);
    }

    public void setVolumeKeyPaging(boolean on) {
        SpUtil.getInstance().putBoolean(VOLUME_KEY_PAGING, on);
    }

    /** Index of the reading background in the reader's list. */
    public int getReadBgIndex() {
        // 0 selects the first background; whatever index was stored is returned unchanged, with no
        // check against the list's size.
        return SpUtil.getInstance().getInt(READ_BG_INDEX, 0);
    }

    public void setReadBgIndex(int index) {
        SpUtil.getInstance().putInt(READ_BG_INDEX, index);
    }
}
