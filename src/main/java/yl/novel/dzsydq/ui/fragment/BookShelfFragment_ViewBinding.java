/*
 * Binds the views of a BookShelfFragment layout into the fragment's fields, and unbind later
 * clears them. The constructor finds each view by its resource id under the given root view, casts
 * it to the declared type and assigns it to the matching field of the target. unbind sets every
 * one of those fields back to null. The two methods share one piece of state, the target
 * reference: the constructor sets it and unbind clears it, so a binding can be unbound only once.
 * Create the binding after the layout is inflated, and unbind it when the fragment's view goes
 * away.
 */
package yl.novel.dzsydq.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.widget.MyNestedScrollView;

/**
 * Implements Butterknife's Unbinder, so a caller that holds the binding only needs unbind() to
 * release the views.
 */
public class BookShelfFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it becomes null after unbind, which is how a second unbind
   * call is detected.
   */
  private BookShelfFragment target;

  @UiThread
  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    // Stored before any lookup so that unbind later knows which fragment to clear.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent under source or
    // the view has another type, and the quoted text names the field in that message. One missing
    // view therefore aborts the whole binding, and the fields after it stay unassigned.
    target.mSystemStatus = Utils.findRequiredViewAsType(source, R.id.bookshelf_system_status, "field 'mSystemStatus'", LinearLayout.class);
    target.mSystemBar = Utils.findRequiredViewAsType(source, R.id.bookshelf_system_bar, "field 'mSystemBar'", RelativeLayout.class);
    target.mNestedSv = Utils.findRequiredViewAsType(source, R.id.bookshelf_nested_sv, "field 'mNestedSv'", MyNestedScrollView.class);
    target.mHeaderContent = Utils.findRequiredViewAsType(source, R.id.bookshelf_title_rl, "field 'mHeaderContent'", LinearLayout.class);
    target.mTopContent = Utils.findRequiredViewAsType(source, R.id.bookshelf_info_area, "field 'mTopContent'", RelativeLayout.class);
    target.mTopMask = Utils.findRequiredViewAsType(source, R.id.bookshelf_top_mask, "field 'mTopMask'", RelativeLayout.class);
    target.mTopEditOH = Utils.findRequiredViewAsType(source, R.id.bookshelf_edit_occupy_height, "field 'mTopEditOH'", LinearLayout.class);
    target.mBottomEditOH = Utils.findRequiredViewAsType(source, R.id.bookshelf_edit_bottom_height, "field 'mBottomEditOH'", LinearLayout.class);
    target.checkAllBtn = Utils.findRequiredViewAsType(source, R.id.bookshelf_check_all, "field 'checkAllBtn'", TextView.class);
    target.bookShelfSetBtn = Utils.findRequiredViewAsType(source, R.id.ll_bookshelf_setting, "field 'bookShelfSetBtn'", LinearLayout.class);
    target.bookShelfSetImg = Utils.findRequiredViewAsType(source, R.id.iv_bookshelf_setting, "field 'bookShelfSetImg'", ImageView.class);
    target.bookShelfEdit = Utils.findRequiredViewAsType(source, R.id.bookshelf_finish_edit, "field 'bookShelfEdit'", LinearLayout.class);
    target.mRecordCover = Utils.findRequiredViewAsType(source, R.id.book_read_record, "field 'mRecordCover'", ImageView.class);
    target.mLastRead = Utils.findRequiredViewAsType(source, R.id.bookshelf_last_read, "field 'mLastRead'", LinearLayout.class);
    target.mReloadBtn = Utils.findRequiredViewAsType(source, R.id.bookshelf_reload_btn, "field 'mReloadBtn'", RelativeLayout.class);
    target.mLimitLayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_limit_free_layout, "field 'mLimitLayout'", LinearLayout.class);
    target.mLimitText = Utils.findRequiredViewAsType(source, R.id.bookshelf_limit_text, "field 'mLimitText'", TextView.class);
    target.mSignBtn = Utils.findRequiredViewAsType(source, R.id.bookshelf_sign_btn, "field 'mSignBtn'", RelativeLayout.class);
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.sign_in_btn_text, "field 'mSignTv'", TextView.class);
    target.mLimitBookCover = Utils.findRequiredViewAsType(source, R.id.limit_book_cover, "field 'mLimitBookCover'", ImageView.class);
    target.delBook = Utils.findRequiredViewAsType(source, R.id.bookshelf_del_book, "field 'delBook'", RelativeLayout.class);
    target.delText = Utils.findRequiredViewAsType(source, R.id.bookshelf_del_text, "field 'delText'", TextView.class);
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_notice_layout, "field 'noticeLayout'", RelativeLayout.class);
    target.noticeText = Utils.findRequiredViewAsType(source, R.id.bookshelf_notice_content, "field 'noticeText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bookstaore_swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.bookshelf_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fragment's fields are still
    // reachable.
    BookShelfFragment target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment instance lives on, so the
    // fragment must not touch these fields after this point.
    target.mSystemStatus = null;
    target.mSystemBar = null;
    target.mNestedSv = null;
    target.mHeaderContent = null;
    target.mTopContent = null;
    target.mTopMask = null;
    target.mTopEditOH = null;
    target.mBottomEditOH = null;
    target.checkAllBtn = null;
    target.bookShelfSetBtn = null;
    target.bookShelfSetImg = null;
    target.bookShelfEdit = null;
    target.mRecordCover = null;
    target.mLastRead = null;
    target.mReloadBtn = null;
    target.mLimitLayout = null;
    target.mLimitText = null;
    target.mSignBtn = null;
    target.mSignTv = null;
    target.mLimitBookCover = null;
    target.delBook = null;
    target.delText = null;
    target.noticeLayout = null;
    target.noticeText = null;
    target.mRefreshLayout = null;
    target.mRvContent = null;
  }
}
