/*
 * Binds one category entry to a list cell. initViews caches the cover image and name views from
 * the item_book_classify_list layout, and bindData uses those cached views, so it must run after
 * initViews. bindData loads the cover URL through Glide, showing bg_book_cover while loading or on
 * failure, then sets the category name.
 */
package yl.novel.dzsydq.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookClassifyBean;
import yl.novel.dzsydq.ui.adapter.BaseHolder;

public class BookClassifyHolder extends BaseHolder<BookClassifyBean> {
    private ImageView coverImage;
    private TextView nameText;

    @Override
    public void initViews() {
        coverImage = (ImageView) findById(R.id.book_classify_img);
        nameText = (TextView) findById(R.id.book_classify_name);
    }

    @Override
    public void bindData(BookClassifyBean data, int pos) {

        Glide.with(getContext()).load(data.getCoverUrl())
                .placeholder(R.drawable.bg_book_cover)
                .error(R.drawable.bg_book_cover)
                .crossFade()
                .into(coverImage);
        nameText.setText(data.getCategoryName());

    }

    /**
     * Category cells have no check state, so this call does nothing.
     */
    @Override
    public void setCheckVisibility(int visibility) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_classify_list;
    }
}
