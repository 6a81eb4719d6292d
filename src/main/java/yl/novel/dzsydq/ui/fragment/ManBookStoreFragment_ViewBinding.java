/*
 * Looks up twenty-six views by resource id in a fragment's inflated layout and stores each one in
 * a field of ManBookStoreFragment, then clears those same fields again on unbind. The constructor
 * has to run on the UI thread with the fragment's root view before the fragment reads any bound
 * field. After that, unbind may run once. The only state linking the two steps is the held target,
 * which is non-null until unbind clears it.
 */
package yl.novel.dzsydq.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.widget.BookStoreSwipeRefresh;
import yl.novel.dzsydq.widget.RefreshLayout;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can drop every binding with a
 * single unbind call.
 */
public class ManBookStoreFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value means the bindings were already
   * cleared.
   */
  private ManBookStoreFragment target;

  /**
   * Each lookup goes through findRequiredViewAsType, which throws IllegalStateException naming the
   * field when the id is missing from source or the view has another type. A layout that lacks any
   * of these ids therefore fails here, not later with a null field. The fields are written
   * directly from this class, so in the fragment they must be non-private.
   */
  @UiThread
  public ManBookStoreFragment_ViewBinding(ManBookStoreFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.bookstore_swipe_refresh, "field 'mSwipeRefresh'", BookStoreSwipeRefresh.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.bookstore_banner_layout, "field 'mBannerLayout'", RelativeLayout.class);
    target.mBannerMask = Utils.findRequiredViewAsType(source, R.id.book_store_banner_mask, "field 'mBannerMask'", RelativeLayout.class);
    // The element with id book_store_banner must be a Banner from the youth banner library or a
    // subclass of it, or the typed lookup throws.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.book_store_banner, "field 'mBanner'", Banner.class);
    target.mSellWellBtn = Utils.findRequiredViewAsType(source, R.id.bookstore_sell_well_channle, "field 'mSellWellBtn'", LinearLayout.class);
    target.mClassifyBtn = Utils.findRequiredViewAsType(source, R.id.bookstore_classify_channle, "field 'mClassifyBtn'", LinearLayout.class);
    target.mFreeBtn = Utils.findRequiredViewAsType(source, R.id.bookstore_free_channle, "field 'mFreeBtn'", LinearLayout.class);
    target.mRankingListBtn = Utils.findRequiredViewAsType(source, R.id.bookstore_ranking_list_channle, "field 'mRankingListBtn'", LinearLayout.class);
    target.mFemaleBtn = Utils.findRequiredViewAsType(source, R.id.bookstore_female_channle, "field 'mFemaleBtn'", LinearLayout.class);
    target.mRecommendBtn = Utils.findRequiredViewAsType(source, R.id.bookstore_recommend_page, "field 'mRecommendBtn'", LinearLayout.class);
    target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.bookstore_recommend_rv, "field 'mRecommendRv'", RecyclerView.class);
    target.mHotNovelRv = Utils.findRequiredViewAsType(source, R.id.bookstore_hot_novel_rv, "field 'mHotNovelRv'", RecyclerView.class);
    target.mHotNovelBtn = Utils.findRequiredViewAsType(source, R.id.bookstore_hot_novel_page, "field 'mHotNovelBtn'", LinearLayout.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.book_store_ad_layout, "field 'mAdLayout'", RelativeLayout.class);
    target.mBannerAd = Utils.findRequiredViewAsType(source, R.id.book_store_ad, "field 'mBannerAd'", RelativeLayout.class);
    target.mFreeTimeBtn = Utils.findRequiredViewAsType(source, R.id.bookstore_free_time_page, "field 'mFreeTimeBtn'", LinearLayout.class);
    target.mFreeTimeRv = Utils.findRequiredViewAsType(source, R.id.bookstore_free_time_rv, "field 'mFreeTimeRv'", RecyclerView.class);
    // Each of the two sort sections binds four views: title, button, button text and list. Both
    // sections need all four ids in the layout.
    target.mSort1Title = Utils.findRequiredViewAsType(source, R.id.bookstore_sort1_title, "field 'mSort1Title'", TextView.class);
    target.mSort1Btn = Utils.findRequiredViewAsType(source, R.id.bookstore_sort1_page, "field 'mSort1Btn'", LinearLayout.class);
    target.mSort1BtnTv = Utils.findRequiredViewAsType(source, R.id.bookstore_sort1_page_text, "field 'mSort1BtnTv'", TextView.class);
    target.mSort1Rv = Utils.findRequiredViewAsType(source, R.id.bookstore_sort1_rv, "field 'mSort1Rv'", RecyclerView.class);
    target.mSort2Title = Utils.findRequiredViewAsType(source, R.id.bookstore_sort2_title, "field 'mSort2Title'", TextView.class);
    target.mSort2Btn = Utils.findRequiredViewAsType(source, R.id.bookstore_sort2_page, "field 'mSort2Btn'", LinearLayout.class);
    target.mSort2BtnTv = Utils.findRequiredViewAsType(source, R.id.bookstore_sort2_page_text, "field 'mSort2BtnTv'", TextView.class);
    target.mSort2Rv = Utils.findRequiredViewAsType(source, R.id.bookstore_sort2_rv, "field 'mSort2Rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method keep clearing the fragment's fields after the target field
    // itself is nulled.
    ManBookStoreFragment target = this.target;
    // A second unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor one for one. Nulling each field stops the fragment from
    // holding views of a discarded layout, so any field added to the constructor needs a matching
    // line here.
    target.mRefreshLayout = null;
    target.mSwipeRefresh = null;
    target.mBannerLayout = null;
    target.mBannerMask = null;
    target.mBanner = null;
    target.mSellWellBtn = null;
    target.mClassifyBtn = null;
    target.mFreeBtn = null;
    target.mRankingListBtn = null;
    target.mFemaleBtn = null;
    target.mRecommendBtn = null;
    target.mRecommendRv = null;
    target.mHotNovelRv = null;
    target.mHotNovelBtn = null;
    target.mAdLayout = null;
    target.mBannerAd = null;
    target.mFreeTimeBtn = null;
    target.mFreeTimeRv = null;
    target.mSort1Title = null;
    target.mSort1Btn = null;
    target.mSort1BtnTv = null;
    target.mSort1Rv = null;
    target.mSort2Title = null;
    target.mSort2Btn = null;
    target.mSort2BtnTv = null;
    target.mSort2Rv = null;
  }
}
