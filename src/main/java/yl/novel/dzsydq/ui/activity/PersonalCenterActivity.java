/*
 * Profile screen that shows the stored avatar, nickname, user id and phone, and handles logout.
 * All values come from SpUtil keys. initView reads avatar, name and id once, while onResume
 * re-reads the phone each time, so a change made while the screen was paused shows on return.
 * Logout asks for confirmation first. It then revokes third-party authorization according to
 * LoginType, removes the login keys and the key for today's date, clears book records and closes
 * the screen.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.local.BookRecordManager;
import yl.novel.dzsydq.ui.base.BaseActivity;
import yl.novel.dzsydq.util.CircleCropTransform;
import yl.novel.dzsydq.util.SpUtil;

public class PersonalCenterActivity extends BaseActivity {
    SpUtil prefs;

    @BindView(R.id.personal_center_back)
    LinearLayout mBackBtn;
    @BindView(R.id.personal_center_head_pic)
    ImageView mUserHead;
    @BindView(R.id.personal_center_bind_phone)
    RelativeLayout mBindTel;
    @BindView(R.id.personal_center_user_name)
    TextView mUserName;
    @BindView(R.id.personal_center_user_tel)
    TextView mUserTel;
    @BindView(R.id.personal_center_user_id)
    TextView mUserId;
    @BindView(R.id.personal_center_exit_login)
    RelativeLayout mExitLogin;
    @BindView(R.id.personal_center_unbind_phone)
    LinearLayout mBindTelArrow;

    /**
     * Passed to deleteOauth. Every callback is empty, so the outcome of revoking authorization is
     * not checked and logout does not wait for it.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        prefs = SpUtil.getInstance();
    }

    @Override
    protected void initView() {
        super.initView();
        // Loads the HeadPic value with a placeholder, center-crops it and then applies
        // CircleCropTransform constructed with 2.
        com.bumptech.glide.Glide.with(this)
                .load(prefs.getString("HeadPic"))
                .centerCrop()
                .placeholder(R.drawable.ic_user_head)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransform(this, 2)})
                .into(mUserHead);
        mUserName.setText(prefs.getString("NickName"));
        // ID is read as an int that defaults to 0, so a missing id shows as "0". Appending ""
        // turns it into text, since setText(int) would treat the number as a string resource id.
        mUserId.setText(prefs.getInt("ID",0)+"");
    }

    @Override
    protected void loadData() {
        super.loadData();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap map = new HashMap<String, String>();
                map.put("type", "点击退出登录次数");
                MobclickAgent.onEvent(getBaseContext(), "用户", map);

                final AlertDialog dlg = new AlertDialog.Builder(PersonalCenterActivity.this)
                        .setTitle("是否退出当前账号")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // LoginType defaults to 1. A value of 2 revokes the
                                // SHARE_MEDIA.WEIXIN authorization, 3 revokes SHARE_MEDIA.QQ, and
                                // any other value skips revocation.
                                switch (prefs.getInt("LoginType",1)){
                                    case 2:
                                        UMShareAPI.get(PersonalCenterActivity.this).deleteOauth(PersonalCenterActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                                        break;
                                    case 3:
                                        UMShareAPI.get(PersonalCenterActivity.this).deleteOauth(PersonalCenterActivity.this, SHARE_MEDIA.QQ, authListener);
                                        break;
                                    default:
                                        break;
                                }

                                //获取日期时间
                                Date d = new Date(System.currentTimeMillis());
                                // The key removed below is the current day formatted with this
                                // pattern, so only the entry for today is cleared; keys for other
                                // days remain.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                                String dateNowStr = sdf.format(d);

                                prefs.remove("is_login");
                                prefs.remove("LoginType");
                                prefs.remove("TotalCoin");
                                prefs.remove("ID");
                                prefs.remove("BookCoin");
                                prefs.remove("UserTel");
                                prefs.remove(dateNowStr);
                                //清除书籍记录
                                BookRecordManager.getInstance().clear();
                                // Closes the screen only after the preferences and book records
                                // are cleared.
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                // The dialog's buttons exist only once it is shown, which is why their text colors
                // are set after show.
                dlg.show();
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_common_main_text));
                dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_common_main_text));
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored phone counts as unbound. The number is then hidden, the arrow shown, and
        // the row opens RegisterActivity with "3".
        String tel = prefs.getString("UserTel");

        if (tel.equals("")){
            mUserTel.setVisibility(View.GONE);
            mBindTelArrow.setVisibility(View.VISIBLE);
            mBindTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap map = new HashMap<String, String>();
                    map.put("type", "点击绑定手机次数");
                    MobclickAgent.onEvent(getBaseContext(), "用户", map);

                    RegisterActivity.start(getBaseContext(),"3");
                }
            });
        }else{
            mUserTel.setText(tel);
            mUserTel.setVisibility(View.VISIBLE);
            mBindTelArrow.setVisibility(View.GONE);
            // Removes any listener installed by an earlier onResume that ran the empty-phone
            // branch, so a bound account's row no longer opens registration.
            mBindTel.setOnClickListener(null);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
