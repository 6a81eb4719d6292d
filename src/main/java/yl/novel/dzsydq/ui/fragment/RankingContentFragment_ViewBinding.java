/*
 * Binds the refresh wrapper and the scroll-refresh list of the ranking layout into
 * RankingContentFragment's fields, and clears both in unbind, which may run only once.
 */
package yl.novel.dzsydq.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.widget.RefreshLayout;
import yl.novel.dzsydq.widget.refresh.ScrollRefreshRecyclerView;

public class RankingContentFragment_ViewBinding implements Unbinder {
  private RankingContentFragment target;

  @UiThread
  public RankingContentFragment_ViewBinding(RankingContentFragment target, View source) {
    this.target = target;

    // Both lookups throw when their id is missing or the view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRankingContent = Utils.findRequiredViewAsType(source, R.id.book_ranking_content, "field 'mRankingContent'", ScrollRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingContentFragment target = this.target;
    // A repeated unbind throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRankingContent = null;
  }
}
