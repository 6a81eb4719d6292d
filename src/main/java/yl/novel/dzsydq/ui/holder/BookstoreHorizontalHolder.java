/*
 * Places one book in a three-column grid of up to nine entries. bindData chooses left, center or
 * right alignment from the position, then loads the cover and sets the title. initViews must have
 * cached the views first.
 */
package yl.novel.dzsydq.ui.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookListBean;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.util.DensityUtils;

public class BookstoreHorizontalHolder extends BaseHolder<BookListBean> {
    private TextView nameText;
    private ImageView coverImage;
    private LinearLayout itemLayout;


    @Override
    public void initViews() {
        nameText = (TextView) findById(R.id.tv_book_name);
        coverImage = (ImageView) findById(R.id.bookshelf_cover);
        itemLayout = (LinearLayout) findById(R.id.item_bookstore_h_layout);
    }

    @Override
    public void bindData(BookListBean data, int pos) {
        // For positions 0 to 8 the column follows pos modulo 3: 0, 3 and 6 go left with an 18dp
        // left margin; 1, 4 and 7 are centered; 2, 5 and 8 align right with an 18dp right margin.
        // For example, pos 5 lands on the right. Positions from 9 up match no branch and keep the
        // params already on the layout.
        if (pos == 0 || pos == 3 || pos == 6) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    DensityUtils.dpToPx(18),
                    0, 0, 0);
            itemLayout.setLayoutParams(params);

        } else if (pos == 1 || pos == 4 || pos == 7) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            itemLayout.setLayoutParams(params);
        } else if (pos == 2 || pos == 5 || pos == 8) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(
                    0,
                    0,
                    DensityUtils.dpToPx(18)
                    , 0);
            itemLayout.setLayoutParams(params);
        }
        // Cover loads use bg_book_cover as both the placeholder and the error image, with a
        // cross-fade.
        Glide.with(getContext()).load(data.getCover())
                .placeholder(R.drawable.bg_book_cover)
                .error(R.drawable.bg_book_cover)
                .crossFade()
                .into(coverImage);
        nameText.setText(data.getTitle());
    }

    @Override
    public void setCheckVisibility(int visibility) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bookstore_h_list;
    }
}
