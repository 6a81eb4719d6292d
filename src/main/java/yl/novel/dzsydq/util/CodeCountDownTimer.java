package yl.novel.dzsydq.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Counts the seconds until a new SMS code may be asked for in the label; the bound button stays in
 * the given state until the count ends, then is enabled again.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final TextView label;
    private View button;

    public CodeCountDownTimer(Context context, TextView label, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.label = label;
    }

    public void bindButton(View button, boolean enabled) {
        this.button = button;
        button.setEnabled(enabled);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        label.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        label.setText("重新获取验证码");
        if (button != null) {
            button.setEnabled(true);
        }
    }
}
