/*
 * Ticks every second over the given span and writes the remaining time as days and hh:mm:ss into
 * the TextView, which must be set before start.
 */
package yl.novel.dzsydq.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Shows the remaining limit-free time, counting down each second.
 */
public class FreeCountDownTimer extends CountDownTimer {
    private TextView textView;

    public FreeCountDownTimer(Context context, long millisInFuture) {
        super(millisInFuture, 1000);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        // For example, 90061000 ms is 90061 s, shown as 1天01:01:01.
        textView.setText(String.format("%d天%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24,
                seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        textView.setText("限免已结束");
    }
}
