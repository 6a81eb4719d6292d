/*
 * Draws one entry of the reader's chapter list. bindData picks a left icon for the chapter from
 * its link and cache state, colors the text, lock icon and divider for day or night mode, and
 * shows the lock only for locked chapters. Night mode is read from the shared_night_mode
 * preference on each bind. setSelectedState and hideLock adjust a row after binding, and calling
 * bindData again undoes them.
 */
package yl.novel.dzsydq.ui.holder;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.util.PageUtils;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.widget.page.PageItem;

public class ChapterCategoryHolder extends BaseHolder<PageItem> {
    private TextView chapterText;
    private ImageView lockIcon;
    private View dividingLine;

    @Override
    public void initViews() {
        chapterText = (TextView) findById(R.id.category_tv_chapter);
        lockIcon = (ImageView) findById(R.id.category_iv_lock);
        dividingLine = findById(R.id.category_dividing_line);
    }

    @Override
    public void bindData(PageItem data, int pos) {
        boolean isNightMode = SpUtil.getInstance().getBoolean("shared_night_mode", false);
        // Chapters without a link or already cached get the loaded icon
        Drawable drawable;
        if (data.getLink() == null) {
            drawable =
                    ContextCompat.getDrawable(getContext(),
                            isNightMode ? R.drawable.selector_category_load_night : R.drawable.selector_category_load);
        } else {
            // A link with a null book id counts as not cached. This check short-circuits, so
            // isChapterCached never receives a null id.
            if (data.getBookId() == null || !PageUtils.isChapterCached(data.getBookId(), data.getTitle())) {
                drawable = ContextCompat.getDrawable(getContext(),
                        isNightMode ? R.drawable.selector_category_unload_night : R.drawable.selector_category_unload);
            } else {
                drawable =
                        ContextCompat.getDrawable(getContext(),
                                isNightMode ? R.drawable.selector_category_load_night : R.drawable.selector_category_load);
            }
        }

        if (isNightMode) {
            chapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_read_silidingmenu_night_text));
            lockIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_chapter_lock_night));
            dividingLine.setBackgroundResource(R.color.read_menu_dividing_line_night);
        } else {
            chapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_read_silidingmenu_day_text));
            lockIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_chapter_lock));
            dividingLine.setBackgroundResource(R.color.read_menu_dividing_line_day);
        }
        // Only a lock state of exactly 1 shows the lock; any other value hides it.
        if (data.getLockState() == 1) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }

        // Selection is cleared on each bind, so a row last marked by setSelectedState does not
        // stay highlighted.
        chapterText.setSelected(false);
        chapterText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        chapterText.setText(data.getTitle());
    }

    @Override
    public void setCheckVisibility(int visibility) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_category;
    }

    /**
     * Marks the row as the current chapter with the highlight color. Call it after bindData, which
     * resets both the color and the selection.
     */
    public void setSelectedState() {
        boolean isNightMode = SpUtil.getInstance().getBoolean("shared_night_mode", false);
        if (isNightMode) {
            chapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_read_sm_current_night_text));
        } else {
            chapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_read_sm_current_day_text));
        }
        chapterText.setSelected(true);
    }

    /**
     * Hides the lock for this row until the next bindData reads the lock state again.
     */
    public void hideLock() {
        lockIcon.setVisibility(View.GONE);
    }
}
