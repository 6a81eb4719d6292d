/*
 * Binds a phone number through the presenter's callbacks. The code button requests an SMS and
 * onCodeSent starts the countdown. Submit asks the presenter to check the code, onVerifySuccess
 * asks it to bind, and onPhoneBound stores the number and closes the screen. Every request is
 * built by UserPost.params, which adds uid and sign and encrypts each value. The phone number is
 * read from the field again at each step, so the field's current text is what gets checked, bound
 * and stored.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.presenter.PhoneVerifyPresenter;
import yl.novel.dzsydq.presenter.contract.ProfileContract;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseMVPActivity;
import yl.novel.dzsydq.util.CodeCountDownTimer;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * Binds a phone number to the logged-in account: send a code, check it, bind. Type "3" is the only
 * type the app opens it with (bind phone).
 */
public class RegisterActivity extends BaseMVPActivity implements ProfileContract.View2 {
    private static final String EXTRA_TYPE = "extra_type";

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView errorText;
    /**
     * Null until the first onCodeSent creates it. onDestroy cancels it when it is set.
     */
    private CodeCountDownTimer timer;

    /**
     * Called with a base context as well, so the screen opens in a new task.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return new PhoneVerifyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        phoneEdit = findViewById(R.id.register_phone);
        codeEdit = findViewById(R.id.register_code);
        getCodeText = findViewById(R.id.register_get_code);
        errorText = findViewById(R.id.register_error);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.register_back).setOnClickListener(v -> finish());
        getCodeText.setOnClickListener(v -> {
            // Requesting a code needs exactly 11 characters, but only the length is checked.
            // Submit below rejects only empty fields.
            if (phone().length() != 11) {
                ToastUtil.show("请先输入手机号或者长度不对");
                return;
            }
            Map<String, String> values = new HashMap<>();
            values.put("pn", phone());
            values.put("type", "4");
            ((ProfileContract.Presenter) presenter).sendSmsCode(UserPost.params(values));
        });
        findViewById(R.id.register_submit).setOnClickListener(v -> {
            if (phone().isEmpty() || codeEdit.getText().toString().isEmpty()) {
                showError("手机号或验证码不能为空");
                return;
            }
            ((ProfileContract.Presenter) presenter).checkSmsCode(params());
        });
    }

    private String phone() {
        return phoneEdit.getText().toString();
    }

    /** Phone and code, with uid and sign, encrypted. */
    private Map<String, String> params() {
        // A fresh map is built on each call because UserPost.params adds uid and a sign (current
        // time in seconds) to the map it is given. checkSmsCode and bindPhone therefore each carry
        // their own sign.
        Map<String, String> values = new HashMap<>();
        values.put("pn", phone());
        values.put("code", codeEdit.getText().toString());
        return UserPost.params(values);
    }

    /**
     * The code was sent: the button waits out the code's 180 s.
     */
    @Override
    public void onCodeSent() {
        // 180000 ms in all, with a tick every 1000 ms, driving the code button passed in.
        timer = new CodeCountDownTimer(this, getCodeText, 180000L, 1000L);
        timer.bindButton(getCodeText, false);
        timer.start();
    }

    /**
     * Reached only after checkSmsCode succeeded. The bind request is rebuilt from the fields as
     * they are now, not reused from the check.
     */
    @Override
    public void onVerifySuccess() {
        ((ProfileContract.Presenter) presenter).bindPhone(params());
    }

    /**
     * The phone is bound.
     */
    @Override
    public void onPhoneBound() {
        // Kept in preferences under "UserTel" before the screen closes.
        SpUtil.getInstance().put("UserTel", phone());
        ToastUtil.show("绑定成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        // Both presenter errors and the empty-field check on submit end up in this inline text,
        // not in a toast.
        errorText.setText(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that may still be running. The null check covers a screen closed
        // before any code was sent.
        if (timer != null) {
            timer.cancel();
        }
    }
}
