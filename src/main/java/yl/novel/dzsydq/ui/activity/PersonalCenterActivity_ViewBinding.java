/*
 * Binds the eight views of the personal-center layout into PersonalCenterActivity fields and
 * releases them on unbind. The two-argument constructor looks each view up by id under a given
 * root and checks its widget class, and the one-argument form uses the activity's decor view as
 * that root. unbind drops the target reference before nulling the fields, so a repeated call
 * throws IllegalStateException.
 */
package yl.novel.dzsydq.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity target;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    // The decor-view lookup requires the activity's content view to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target, View source) {
    this.target = target;

    // A missing id or mismatched class throws here with the quoted field name. Layout ids and
    // PersonalCenterActivity field types must stay in step.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.personal_center_back, "field 'mBackBtn'", LinearLayout.class);
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.personal_center_head_pic, "field 'mUserHead'", ImageView.class);
    target.mBindTel = Utils.findRequiredViewAsType(source, R.id.personal_center_bind_phone, "field 'mBindTel'", RelativeLayout.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.personal_center_user_name, "field 'mUserName'", TextView.class);
    target.mUserTel = Utils.findRequiredViewAsType(source, R.id.personal_center_user_tel, "field 'mUserTel'", TextView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.personal_center_user_id, "field 'mUserId'", TextView.class);
    target.mExitLogin = Utils.findRequiredViewAsType(source, R.id.personal_center_exit_login, "field 'mExitLogin'", RelativeLayout.class);
    target.mBindTelArrow = Utils.findRequiredViewAsType(source, R.id.personal_center_unbind_phone, "field 'mBindTelArrow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // Makes unbind single-use per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mUserHead = null;
    target.mBindTel = null;
    target.mUserName = null;
    target.mUserTel = null;
    target.mUserId = null;
    target.mExitLogin = null;
    target.mBindTelArrow = null;
  }
}
