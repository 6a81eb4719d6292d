package yl.novel.dzsydq.ui.activity;

import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.base.BaseActivity;
import yl.novel.dzsydq.util.SpUtil;

/**
 * Recharge: the user's coins and coupons and a few amounts to pay. Payment is billing, which the
 * server may answer as not completed: the screen then says so and the balances stay.
 */
public class ReachergeActivity extends BaseActivity {
    private TextView coinText;
    private TextView couponText;
    private TextView resultText;
    private RadioGroup amounts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reacherge;
    }

    @Override
    protected void initView() {
        super.initView();
        coinText = findViewById(R.id.recharge_total_coin);
        couponText = findViewById(R.id.recharge_book_coin);
        resultText = findViewById(R.id.recharge_result);
        amounts = findViewById(R.id.recharge_amounts);
        showBalances();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.recharge_back).setOnClickListener(v -> finish());
        findViewById(R.id.recharge_pay).setOnClickListener(v -> {
            Map<String, String> values = new HashMap<>();
            // The checked amount's tag holds its yuan.
            values.put("amount", (String) findViewById(amounts.getCheckedRadioButtonId()).getTag());
            UserPost.post(ApiUrls.rechargeUrl, values, json -> {
                if (json.optInt("code") == 200) {
                    saveBalances(json.optJSONObject("data"));
                    resultText.setText("充值成功");
                } else {
                    resultText.setText(json.optString("message", "支付未完成"));
                }
            });
        });
    }

    /**
     * Refreshes the balances from the server (UserInfo, as the me tab reads it).
     */
    @Override
    protected void loadData() {
        super.loadData();
        UserPost.post("http://api.novel.example/Novel/UserInfo", new HashMap<>(), json -> {
            if (json.optInt("code") == 200) {
                saveBalances(json.optJSONObject("data"));
            }
        });
    }

    private void saveBalances(JSONObject data) {
        SpUtil.getInstance().putInt("TotalCoin", data.optInt("TotalCoin"));
        SpUtil.getInstance().putInt("BookCoin", data.optInt("BookCoin"));
        showBalances();
    }

    private void showBalances() {
        coinText.setText(SpUtil.getInstance().getInt("TotalCoin", 0) + "币");
        couponText.setText(SpUtil.getInstance().getInt("BookCoin", 0) + "券");
    }
}
