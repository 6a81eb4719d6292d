/*
 * Fills a sort-result row from a book list entry, using the same five views as the ranking row but
 * the item_list_booksort layout. initViews must run before bindData, which loads the cover with
 * bg_book_cover for both loading and failure. It then writes the title, description, author and
 * subcategory name.
 */
package yl.novel.dzsydq.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.adapter.BaseHolder;

public class BookSortHolder extends BaseHolder<BookListBean> {
    private ImageView coverImage;
    private TextView nameText;
    private TextView contentText;
    private TextView authorText;
    private TextView classifyText;

    @Override
    public void initViews() {
        coverImage = (ImageView) findById(R.id.iv_book_cover);
        nameText = (TextView) findById(R.id.tv_book_name);
        contentText = (TextView) findById(R.id.tv_book_content);
        authorText = (TextView) findById(R.id.tv_book_author);
        classifyText = (TextView) findById(R.id.tv_book_classify);
    }

    @Override
    public void bindData(BookListBean data, int pos) {
        // Both branches set bg_book_cover through the same two calls; only the non-ad chain adds
        // the extra centerCrop() call before the target.
        if (data.isAd()){
            Glide.with(getContext()).load(data.getCover())
                    .placeholder(R.drawable.bg_book_cover)
                    .error(R.drawable.bg_book_cover)
                    .into(coverImage);

        }else {
            Glide.with(getContext()).load(data.getCover())
                    .placeholder(R.drawable.bg_book_cover)
                    .error(R.drawable.bg_book_cover)
                    .centerCrop().into(coverImage);
        }
        // The text fields are set on every bind whatever the ad flag, so an ad entry shows
        // whatever title, description, author and subcategory its bean carries.
        nameText.setText(data.getTitle());
        contentText.setText(data.getDesc());
        authorText.setText(data.getAuthor());
        classifyText.setText(data.getSubCategoryName());

    }

    /**
     * Sort rows have no checkbox, so this call does nothing.
     */
    @Override
    public void setCheckVisibility(int visibility) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_list_booksort;
    }
}
