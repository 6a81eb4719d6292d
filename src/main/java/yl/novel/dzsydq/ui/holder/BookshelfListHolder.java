/*
 * Renders one collected book as a bookshelf list row: status badges, cover, title, the
 * latest-chapter line, reading progress from BookRecordManager, and an edit-mode checkbox whose
 * image depends on the checked flag. initViews must run first because bindData uses every cached
 * view. Unlike the grid cell, this row has a separate read-info text. Its setCheckVisibility
 * toggles only the check container.
 */
package yl.novel.dzsydq.ui.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.model.bean.BookRecordBean;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.ui.adapter.BaseHolder;

public class BookshelfListHolder extends BaseHolder<CollBookBean> {
    private TextView nameText;
    private ImageView coverImage;
    private TextView secTitleText;
    private TextView readInfoText;
    public ImageView updateIcon;
    public ImageView limitIcon;
    public LinearLayout checkLayout;
    public ImageView checkbox;

    @Override
    public void initViews() {
        nameText = (TextView) findById(R.id.tv_book_name);
        coverImage = (ImageView) findById(R.id.bookshelf_cover);
        secTitleText = (TextView) findById(R.id.bookshelf_sec_title);
        readInfoText = (TextView) findById(R.id.bookshelf_read_info);
        checkLayout = (LinearLayout) findById(R.id.bookshelf_list_check_layout);
        checkbox = (ImageView) findById(R.id.bookshelf_list_checkbox);
        updateIcon = (ImageView) findById(R.id.iv_book_update);
        limitIcon = (ImageView) findById(R.id.iv_book_limit);

    }

    @Override
    public void bindData(CollBookBean data, int pos) {
        // Limited-free takes precedence: in that case the update badge is hidden whatever
        // getIsUpdate() says. Both badges are set on every path, so an earlier binding's state
        // never leaks through.
        if (data.getIsLimitFree()) {
            limitIcon.setVisibility(View.VISIBLE);
            updateIcon.setVisibility(View.GONE);
        } else {
            limitIcon.setVisibility(View.GONE);
            if (data.getIsUpdate()) {
                updateIcon.setVisibility(View.VISIBLE);
            } else {
                updateIcon.setVisibility(View.GONE);
            }
        }

        Glide.with(getContext()).load(data.getCover())
                .placeholder(R.drawable.bg_book_cover)
                .error(R.drawable.bg_book_cover)
                .crossFade()
                .into(coverImage);
        nameText.setText(data.getTitle());
        // The line is made visible again explicitly because a previous bind with a null last
        // chapter may have hidden it.
        if (data.getLastChapter() == null) {
            secTitleText.setVisibility(View.GONE);
        } else {
            secTitleText.setVisibility(View.VISIBLE);
            secTitleText.setText("更新至：" + data.getLastChapter());
        }
        // A null result means no saved progress.
        BookRecordBean recordBean = BookRecordManager.getInstance().getBookRecord(data.get_id());
        if (recordBean != null) {
            // The stored chapter is zero-based, so a record at chapter 2 reads as chapter 3. When
            // there is no record, the text falls back to chapter 1.
            readInfoText.setText("阅读至第" + (recordBean.getChapter() + 1) + "章");
        } else {
            readInfoText.setText("阅读至第1章");
        }
        // Resolving the attribute against the current theme, with references followed, yields the
        // resource id of the checked or unchecked image for that theme.
        if (data.getIsCheck()) {
            //设置选中
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.bookshlef_cover_edit_check_true,
                    typedValue, true);
            checkbox.setImageResource(typedValue.resourceId);
        } else {
            //设置未选中
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.bookshlef_cover_edit_check_false,
                    typedValue, true);
            checkbox.setImageResource(typedValue.resourceId);
        }
    }

    @Override
    public void setCheckVisibility(int visibility) {
        checkLayout.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_list_bookshelf;
    }
}
