/*
 * Binds the login screen's views into LoginActivity fields and releases them again. The
 * two-argument constructor looks up eight views by resource id under a given root and assigns each
 * with its expected widget type. unbind clears the stored target first and then nulls the same
 * eight fields, so one binding instance can be unbound only once.
 */
package yl.novel.dzsydq.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import yl.novel.dzsydq.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is another class, and the quoted field
    // text names the culprit. A layout change therefore fails here at bind time rather than later
    // on use.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.login_back_btn, "field 'backBtn'", TextView.class);
    target.errorLL = Utils.findRequiredViewAsType(source, R.id.ll_login_error, "field 'errorLL'", LinearLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.login_error_text, "field 'errorText'", TextView.class);
    target.usernameET = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'usernameET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'passwordET'", EditText.class);
    target.getCodeBtn = Utils.findRequiredViewAsType(source, R.id.ll_login_getcode, "field 'getCodeBtn'", LinearLayout.class);
    target.getCodeText = Utils.findRequiredViewAsType(source, R.id.tv_login_getcode, "field 'getCodeText'", TextView.class);
    target.commonLogin = Utils.findRequiredViewAsType(source, R.id.ll_login_common, "field 'commonLogin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that has
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.errorLL = null;
    target.errorText = null;
    target.usernameET = null;
    target.passwordET = null;
    target.getCodeBtn = null;
    target.getCodeText = null;
    target.commonLogin = null;
  }
}
