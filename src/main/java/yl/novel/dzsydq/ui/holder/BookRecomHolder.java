/*
 * Binds a recommended selection to a card. initViews caches the title, intro, picture and click
 * area, and bindData fills the two texts and loads the selection picture with a cross-fade and
 * rounded corners. No placeholder or error drawable is set for that load.
 */
package yl.novel.dzsydq.ui.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.BookRecomBean;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.util.RoundedCornersTransform;

public class BookRecomHolder extends BaseHolder<BookRecomBean> {

    private TextView titleText;
    private TextView descText;
    private ImageView coverImage;
    /**
     * Unlike the other views this field is public, so code holding the holder can reach the
     * clickable area directly.
     */
    public RelativeLayout clickButton;

    @Override
    public void initViews() {
        titleText = (TextView) findById(R.id.book_recom_title);
        descText = (TextView) findById(R.id.book_recom_desc);
        coverImage = (ImageView) findById(R.id.book_recom_pic);
        clickButton = (RelativeLayout) findById(R.id.book_recom_click_btn);
    }

    @Override
    public void bindData(BookRecomBean data, int pos) {
        titleText.setText(data.getSelectionTitle());
        descText.setText(data.getIntro());
        // The RoundedCornersTransform, built with a value of 5, is applied before the image goes
        // into coverImage.
        Glide.with(getContext()).load(data.getSelectionPictureUrl())
                .crossFade()
                .transform(new RoundedCornersTransform(getContext(), 5))
                .into(coverImage);

    }

    @Override
    public void setCheckVisibility(int visibility) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_recom;
    }



}
