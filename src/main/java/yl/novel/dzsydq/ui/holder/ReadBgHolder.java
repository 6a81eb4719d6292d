/*
 * Shows one reading-background choice. bindData sets the drawable as the rounded view's background
 * and hides the check mark, and showChecked, called afterwards, marks the chosen entry. A later
 * bindData clears the mark again, so the check appears only on rows marked after their last bind.
 */
package yl.novel.dzsydq.ui.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.adapter.BaseHolder;

public class ReadBgHolder extends BaseHolder<Drawable> {
    private RoundedImageView bgView;
    private ImageView checkedIcon;

    @Override
    public void initViews() {
        bgView = (RoundedImageView) findById(R.id.read_bg_view);
        checkedIcon = (ImageView) findById(R.id.read_bg_iv_checked);
    }

    @Override
    public void bindData(Drawable data, int pos) {
        bgView.setBackground(data);
        checkedIcon.setVisibility(View.GONE);
    }

    @Override
    public void setCheckVisibility(int visibility) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_read_bg;
    }

    public void showChecked() {
        checkedIcon.setVisibility(View.VISIBLE);
    }
}
