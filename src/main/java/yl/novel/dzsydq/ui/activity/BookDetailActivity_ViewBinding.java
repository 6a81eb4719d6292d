/*
 * Looks up each view of the book detail screen by id inside a source view and stores it into the
 * matching field of BookDetailActivity, then clears all those fields again in unbind. The
 * one-argument constructor searches the activity window's decor view, so the activity's content
 * view must already be set when binding runs. Each lookup is required: a missing id, or a view of
 * a different class, makes the constructor throw, and the quoted field name appears in the
 * message. Each binding instance can be unbound only once.
 */
package yl.novel.dzsydq.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.widget.RefreshLayout;

/**
 * Binds BookDetailActivity's view fields to activity_book_detail; unbind() nulls them.
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; it is set to null on unbind, and that null is how a
   * second call is detected.
   */
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted string is used only in that error. Each class here must match both the layout and
    // the field's declared type.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.book_detail_back, "field 'backBtn'", LinearLayout.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.book_detail_iv_more, "field 'mTvMore'", ImageView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.book_detail_iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_sort, "field 'mTvSort'", TextView.class);
    target.mTvPriceTitle = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_price_title, "field 'mTvPriceTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvLatestChapters = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_latest_chapters, "field 'mTvLatestChapters'", TextView.class);
    target.mTvBrief = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_brief, "field 'mTvBrief'", TextView.class);
    target.mRecomChangeBtn = Utils.findRequiredViewAsType(source, R.id.book_detail_recom_change, "field 'mRecomChangeBtn'", LinearLayout.class);
    // Both RecyclerViews are only looked up here; their adapters and layout managers have to be
    // set by the activity.
    target.mRecomRv = Utils.findRequiredViewAsType(source, R.id.recommend_content, "field 'mRecomRv'", RecyclerView.class);
    target.mSimilarChangeBtn = Utils.findRequiredViewAsType(source, R.id.book_detail_similar_change, "field 'mSimilarChangeBtn'", LinearLayout.class);
    target.mSimilarRv = Utils.findRequiredViewAsType(source, R.id.similar_content, "field 'mSimilarRv'", RecyclerView.class);
    target.mSimilarLayout = Utils.findRequiredViewAsType(source, R.id.similar_layout, "field 'mSimilarLayout'", LinearLayout.class);
    target.addBookshelf = Utils.findRequiredViewAsType(source, R.id.book_detail_add_bookshelf, "field 'addBookshelf'", LinearLayout.class);
    target.startReadText = Utils.findRequiredViewAsType(source, R.id.start_read_text, "field 'startReadText'", TextView.class);
    target.addBookshelfText = Utils.findRequiredViewAsType(source, R.id.add_bookshelf_text, "field 'addBookshelfText'", TextView.class);
    target.startRead = Utils.findRequiredViewAsType(source, R.id.book_detail_start_read, "field 'startRead'", LinearLayout.class);
    // RefreshLayout is the app's own widget, so activity_book_detail must declare that exact class
    // at refresh_layout, or the type check fails.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.bookdetail_ad_layout, "field 'mAdLayout'", RelativeLayout.class);
    target.mAdTitle = Utils.findRequiredViewAsType(source, R.id.bookdetail_ad_title, "field 'mAdTitle'", TextView.class);
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.bookdetail_ad_img, "field 'mAdImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the views; after unbind the activity
    // must not use any of these fields.
    target.backBtn = null;
    target.mTvMore = null;
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvAuthor = null;
    target.mTvSort = null;
    target.mTvPriceTitle = null;
    target.mTvPrice = null;
    target.mTvLatestChapters = null;
    target.mTvBrief = null;
    target.mRecomChangeBtn = null;
    target.mRecomRv = null;
    target.mSimilarChangeBtn = null;
    target.mSimilarRv = null;
    target.mSimilarLayout = null;
    target.addBookshelf = null;
    target.startReadText = null;
    target.addBookshelfText = null;
    target.startRead = null;
    target.mRefreshLayout = null;
    target.mAdLayout = null;
    target.mAdTitle = null;
    target.mAdImg = null;
  }
}
