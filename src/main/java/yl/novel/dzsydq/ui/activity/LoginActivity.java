/*
 * Phone login screen with the same SMS-code and login flow as the guide's last page, but driven by
 * AccountSecurityContract and LoginPresenterImpl. Views come from @BindView, initListener wires
 * the back, code and login actions, and the presenter answers through onCodeSent, onSuccess and
 * showError. A successful login posts a TaskJumpBean with id 2 on RxBus and finishes. onResume
 * also finishes the screen whenever the "is_login" preference is true. onActivityResult hands
 * results to UMShareAPI.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import yl.novel.dzsydq.AppApplication;
import yl.novel.dzsydq.R;
import yl.novel.dzsydq.RxBus;
import yl.novel.dzsydq.model.bean.TaskJumpBean;
import yl.novel.dzsydq.presenter.LoginPresenterImpl;
import yl.novel.dzsydq.presenter.contract.AccountSecurityContract;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseMVPActivity;
import yl.novel.dzsydq.util.CodeCountDownTimer;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.StatusBarUtil;
import yl.novel.dzsydq.util.ToastUtil;

public class LoginActivity extends BaseMVPActivity implements AccountSecurityContract.View2 {

    private final String TAG = "LoginActivity";

    @BindView(R.id.login_back_btn)
    TextView backBtn;

    @BindView(R.id.ll_login_error)
    LinearLayout errorLL;
    @BindView(R.id.login_error_text)
    TextView errorText;
    @BindView(R.id.et_login_username)
    EditText usernameET;
    @BindView(R.id.et_login_pwd)
    EditText passwordET;
    @BindView(R.id.ll_login_getcode)
    LinearLayout getCodeBtn;
    @BindView(R.id.tv_login_getcode)
    TextView getCodeText;
    @BindView(R.id.ll_login_common)
    ImageView commonLogin;


    private String phone = null;
    private String codeType = null;
    /**
     * Set only by the username TextWatcher: true exactly when the field holds 11 characters.
     */
    private Boolean phoneValid  = false;
    private CodeCountDownTimer timer;


    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    protected AccountSecurityContract.Presenter createLoginPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBar(this);
        errorLL.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    /**
     * Asks the WeChat API object stored statically on AppApplication whether WeChat is installed.
     */
    private boolean isWeChatInstalled() {
        return AppApplication.wxApi.isWXAppInstalled();
    }


    @Override
    protected void initListener() {
        super.initListener();

        //返回
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        usernameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, an 11-character entry gives true, and deleting one character sets
                // it back to false.
                if(s.length()==11){
                    phoneValid=true;
                }else{
                    phoneValid=false;
                }
            }
        });


        //获取验证码
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(phoneValid){
                    getCodeText.setText("获取中…");
                    phone = usernameET.getText().toString();
                    // The sign is the current Unix seconds, encrypted, and the type is "4",
                    // encrypted. If encrypt throws, the exception is only printed, and the map can
                    // hold the plain number or null values.
                    long seconds = System.currentTimeMillis()/1000;
                    String cryptoStr = null;
                    try {
                        phone= CryptoUtil.encrypt(phone);
                        cryptoStr = CryptoUtil.encrypt(seconds+"");
                        codeType= CryptoUtil.encrypt("4");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String,String> maps=new HashMap<>();
                    maps.put("pn",phone);
                    maps.put("sign",cryptoStr);
                    maps.put("type",codeType);
                    ((AccountSecurityContract.Presenter) presenter).requestSmsCode(maps);
                }else{
                    ToastUtil.show("请先输入手机号或者长度不对");
                }
            }
        });

        // 手机账号登陆
        commonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must be non-empty. Their raw texts go to the presenter, and the
                // error row is hidden first so an earlier message disappears.
                if (!usernameET.getText().toString().equals("") && !passwordET.getText().toString().equals("")) {
                    errorLL.setVisibility(View.GONE);
                    ((AccountSecurityContract.Presenter) presenter).login(usernameET.getText().toString(), passwordET.getText().toString());
                } else {
                    errorText.setText("用户名或密码不能为空");
                    errorLL.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * 设置回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回送intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Umeng share SDK so it can complete its own callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void showLoading() {

    }

    @Override
    public void onCodeSent() {
        // Counts down 180000 ms in 1000 ms ticks on getCodeText, with the countdown tied to
        // getCodeBtn through bindButton.
        timer = new CodeCountDownTimer(this, getCodeText, 180000L, 1000L);
        timer.bindButton(getCodeBtn, false);
        timer.start();

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess() {
        // Subscribers on RxBus receive id 2 when a login succeeds. The screen only closes, unlike
        // the guide, which goes on to MainActivity.
        TaskJumpBean taskJumpBean = new TaskJumpBean();
        taskJumpBean.setId(2);
        RxBus.getInstance().post(taskJumpBean);
        finish();
    }

    @Override
    public void showError(String errors) {
        errorText.setText(errors);
        errorLL.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer exists only after a code was sent; cancelling it stops further ticks on the
        // destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // "is_login" defaults to false. When it is already true on returning here, the screen
        // closes itself.
        if(SpUtil.getInstance().getBoolean("is_login",false)){
            finish();
        }

    }
 


}
