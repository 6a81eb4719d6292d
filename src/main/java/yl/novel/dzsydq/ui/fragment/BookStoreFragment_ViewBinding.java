/*
 * Binds seven views of a BookStoreFragment into its fields: the pager, the search bar, the
 * status-bar spacer and the four guide-banner views. unbind nulls all of them. The constructor
 * stores the target first, and unbind clears it before nulling the fields, so a second unbind
 * throws IllegalStateException. Bind only after the layout is inflated, because every view is
 * required.
 */
package yl.novel.dzsydq.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;

public class BookStoreFragment_ViewBinding implements Unbinder {
  private BookStoreFragment target;

  @UiThread
  public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException with the quoted field
    // name, and the fields after the failing one stay unset.
    target.mGuideBg = Utils.findRequiredViewAsType(source, R.id.bookshelf_guide_bg, "field 'mGuideBg'", RelativeLayout.class);
    target.mGuideImg = Utils.findRequiredViewAsType(source, R.id.bookshelf_guide_img, "field 'mGuideImg'", ImageView.class);
    target.mGuideTv = Utils.findRequiredViewAsType(source, R.id.bookshelf_guide_text, "field 'mGuideTv'", TextView.class);
    target.mGuideClose = Utils.findRequiredViewAsType(source, R.id.bookshelf_guide_close, "field 'mGuideClose'", ImageView.class);
    target.mSystemStatus = Utils.findRequiredViewAsType(source, R.id.bookstore_system_status, "field 'mSystemStatus'", LinearLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.selected_search_bar, "field 'searchBar'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_bookstore_content, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the fragment's listeners and onResume must not run, since they use these
    // fields.
    target.mGuideBg = null;
    target.mGuideImg = null;
    target.mGuideTv = null;
    target.mGuideClose = null;
    target.mSystemStatus = null;
    target.searchBar = null;
    target.mViewPager = null;
  }
}
