/*
 * Lays out one book of a three-across free-reading strip. bindData positions the item inside its
 * RelativeLayout parent by list position, loads the cover, sets the title and shows the price
 * struck through. initViews caches the views bindData depends on.
 */
package yl.novel.dzsydq.ui.holder;

import android.graphics.Paint;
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

public class BookstoreFreeHolder extends BaseHolder<BookListBean> {
    private TextView nameText;
    private TextView priceText;
    private ImageView coverImage;
    private LinearLayout layout;


    @Override
    public void initViews() {
        nameText = (TextView) findById(R.id.tv_book_name);
        priceText = (TextView) findById(R.id.tv_book_price);
        coverImage = (ImageView) findById(R.id.bookshelf_cover);
        layout = (LinearLayout) findById(R.id.item_bookstore_free_layout);
    }

    @Override
    public void bindData(BookListBean data, int pos) {
        // Only positions 0, 1 and 2 get new layout params: 0 sits left with an 18dp left margin, 1
        // is centered, and 2 aligns right with an 18dp right margin. Any other position keeps the
        // params the layout already has. Each branch builds fresh params, so no rule from an
        // earlier binding stays attached.
        if (pos==0){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins( DensityUtils.dpToPx(18),0,0,0);
            layout.setLayoutParams(params);

        }else if(pos==1){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(params);
        }else if (pos==2){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins( 0,0,DensityUtils.dpToPx(18),0);
            layout.setLayoutParams(params);
        }
        Glide.with(getContext()).load(data.getCover())
                .placeholder(R.drawable.bg_book_cover)
                .error(R.drawable.bg_book_cover)
                .crossFade()
                .into(coverImage);
        nameText.setText(data.getTitle());
        // The price is joined with the coin suffix, so a price of 30 yields "30书币". The
        // strike-through flag is OR'ed into the existing paint flags, which keeps any other flags
        // already set.
        priceText.setText(data.getBookPrice()+"书币");
        priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }

    @Override
    public void setCheckVisibility(int visibility) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bookstore_free_time;
    }
}
