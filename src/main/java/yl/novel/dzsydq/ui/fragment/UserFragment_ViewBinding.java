/*
 * Connects UserFragment's view fields to the views in its layout and later releases them. The
 * constructor looks up each id under the given root view and assigns the result to the matching
 * field. unbind sets those same fields back to null and can run only once.
 */
package yl.novel.dzsydq.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field, using the quoted description,
    // if the id is absent under source or the view is not of the given class. Every field
    // therefore holds a real view once construction finishes.
    target.mSystemStatus = Utils.findRequiredViewAsType(source, R.id.user_system_status, "field 'mSystemStatus'", LinearLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.user_swipe_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.loginArea = Utils.findRequiredViewAsType(source, R.id.user_login_area, "field 'loginArea'", RelativeLayout.class);
    target.headPic = Utils.findRequiredViewAsType(source, R.id.user_head_pic, "field 'headPic'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'username'", TextView.class);
    target.runTime = Utils.findRequiredViewAsType(source, R.id.user_run_time, "field 'runTime'", TextView.class);
    target.totalCoin = Utils.findRequiredViewAsType(source, R.id.user_total_coin, "field 'totalCoin'", TextView.class);
    target.readcoupons = Utils.findRequiredViewAsType(source, R.id.user_read_coupons, "field 'readcoupons'", TextView.class);
    target.signIn = Utils.findRequiredViewAsType(source, R.id.rv_sign_in, "field 'signIn'", RelativeLayout.class);
    target.instantReacherge = Utils.findRequiredViewAsType(source, R.id.rv_instant_reacherge, "field 'instantReacherge'", RelativeLayout.class);
    target.dailyTasks = Utils.findRequiredViewAsType(source, R.id.rv_daily_tasks, "field 'dailyTasks'", RelativeLayout.class);
    target.mTaskLayout = Utils.findRequiredViewAsType(source, R.id.user_task_bg, "field 'mTaskLayout'", LinearLayout.class);
    target.mTaskCount = Utils.findRequiredViewAsType(source, R.id.user_task_count, "field 'mTaskCount'", TextView.class);
    target.dayNight = Utils.findRequiredViewAsType(source, R.id.switch_day_night, "field 'dayNight'", Switch.class);
    target.cleanCache = Utils.findRequiredViewAsType(source, R.id.rv_clean_cache, "field 'cleanCache'", RelativeLayout.class);
    target.cacheSizeTV = Utils.findRequiredViewAsType(source, R.id.user_cache_size, "field 'cacheSizeTV'", TextView.class);
    target.feedbackBtn = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'feedbackBtn'", RelativeLayout.class);
    target.loginPage = Utils.findRequiredViewAsType(source, R.id.ll_enter_login_page, "field 'loginPage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws instead of silently doing nothing. target is cleared before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding views that have been torn down.
    // After this, any UserFragment code that touches them, such as a late showUserInfo, would meet
    // null fields.
    target.mSystemStatus = null;
    target.mRefresh = null;
    target.loginArea = null;
    target.headPic = null;
    target.username = null;
    target.runTime = null;
    target.totalCoin = null;
    target.readcoupons = null;
    target.signIn = null;
    target.instantReacherge = null;
    target.dailyTasks = null;
    target.mTaskLayout = null;
    target.mTaskCount = null;
    target.dayNight = null;
    target.cleanCache = null;
    target.cacheSizeTV = null;
    target.feedbackBtn = null;
    target.loginPage = null;
  }
}
