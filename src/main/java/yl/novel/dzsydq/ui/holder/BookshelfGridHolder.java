/*
 * Renders one collected book as a bookshelf grid cell: a status badge, the cover, the title, the
 * reading progress from BookRecordManager, and a checkbox icon used in edit mode. bindData must
 * come after initViews, which caches every view it touches. setCheckVisibility lets the caller
 * show or hide the whole check area apart from binding. bindData only picks which check image is
 * displayed.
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

public class BookshelfGridHolder extends BaseHolder<CollBookBean> {
    private TextView nameText;
    private ImageView coverImage;
    private TextView secTitleText;
    public ImageView updateIcon;
    public ImageView limitIcon;
    private LinearLayout checkLayout;
    public ImageView checkbox;


    @Override
    public void initViews() {
        nameText = (TextView) findById(R.id.tv_book_name);
        coverImage = (ImageView) findById(R.id.bookshelf_cover);
        secTitleText = (TextView) findById(R.id.bookshelf_sec_title);
        checkLayout = (LinearLayout) findById(R.id.bookshelf_grid_check_layout);
        checkbox = (ImageView) findById(R.id.bookshelf_grid_checkbox);
        updateIcon = (ImageView) findById(R.id.iv_book_update);
        limitIcon = (ImageView) findById(R.id.iv_book_limit);
    }

    @Override
    public void bindData(CollBookBean data, int pos) {
        // Limited-free outranks update: when the book is limited-free, the update badge is hidden
        // even if getIsUpdate() is true. Every path sets both badges, so no visibility from an
        // earlier binding survives.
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
        // getBookRecord may return null when the book has no saved progress.
        BookRecordBean recordBean = BookRecordManager.getInstance().getBookRecord(data.get_id());
        if (recordBean != null) {
            // Chapter indexes in the record start at zero, so a saved chapter of 0 shows as
            // chapter 1 and a saved 4 shows as chapter 5.
            secTitleText.setText("阅读至第" + (recordBean.getChapter() + 1) + "章");
        } else {
            // As in the list: a reused cell never keeps another book's progress.
            secTitleText.setText("阅读至第1章");
        }
        // The check image is a theme attribute resolved to a drawable resource id, so the icon
        // follows the current theme. Passing resolveRefs as true follows attribute references down
        // to the final resource.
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
        checkbox.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grid_bookshelf;
    }
}
