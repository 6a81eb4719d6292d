/*
 * Shows today's sign-in state and lets the user sign in, both through UserPost requests whose JSON
 * answers fill the screen via showState when the code is 200. loadData asks the info URL for
 * Signed, SignDays and Reward. The button posts to the sign-in URL and, on success, redraws with
 * signed set to 1.
 */
package yl.novel.dzsydq.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.base.BaseActivity;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * Daily sign-in: today's state from the server and a button that signs in once a day for coins.
 */
public class SignInActivity extends BaseActivity {
    private TextView stateText;
    private TextView daysText;
    private TextView rewardText;
    private TextView signBtn;

    /**
     * @param from where the screen is opened from (the me tab, the bookshelf, the task center: 0);
     *             the screen is the same for all.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, SignInActivity.class);
        // An Activity context starts the screen in its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initView() {
        super.initView();
        stateText = findViewById(R.id.sign_in_state);
        daysText = findViewById(R.id.sign_in_days);
        rewardText = findViewById(R.id.sign_in_reward);
        signBtn = findViewById(R.id.sign_in_submit);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.sign_in_back).setOnClickListener(v -> finish());
        // An empty map is enough because UserPost.params adds uid and sign.
        signBtn.setOnClickListener(v -> UserPost.post(ApiUrls.signInUrl, new HashMap<>(), json -> {
            if (json.optInt("code") == 200) {
                JSONObject data = json.optJSONObject("data");
                ToastUtil.show("签到成功，获得" + data.optInt("Reward") + "书券");
                // The sign-in answer is not read for a Signed field; 1 is passed directly to mark
                // today as signed.
                showState(1, data.optInt("SignDays"), data.optInt("Reward"));
            } else {
                // A second sign-in the same day is refused with the server's message.
                ToastUtil.show(json.optString("message"));
            }
        }));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Runs once from onCreate through the base class, so the state is not refreshed while the
        // screen stays open.
        UserPost.post(ApiUrls.signInInfoUrl, new HashMap<>(), json -> {
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("code") == 200) {
                showState(data.optInt("Signed"), data.optInt("SignDays"), data.optInt("Reward"));
            } else {
                ToastUtil.show(json.optString("message"));
            }
        });
    }

    private void showState(int signed, int days, int reward) {
        // Only the value 1 counts as signed. For example, 0 shows "今日未签到" and a "签到" button.
        stateText.setText(signed == 1 ? "今日已签到" : "今日未签到");
        signBtn.setText(signed == 1 ? "已签到" : "签到");
        daysText.setText("已累计签到" + days + "天");
        rewardText.setText("每日签到可得" + reward + "书券");
    }
}
