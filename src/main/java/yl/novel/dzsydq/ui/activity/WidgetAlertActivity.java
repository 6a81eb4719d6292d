/*
 * Shows the alert text from the Intent's "AlertText" extra in a dialog-styled screen, closed by
 * its OK button. On first creation it adds one to the "startTime" count and stores the configured
 * alert tag, both in preferences.
 */
package yl.novel.dzsydq.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.util.SpUtil;

/**
 * 提醒窗口（对话框样式，主题在清单中）：显示 "AlertText" 的文字，确定关闭。
 * 显示时记录次数 "startTime" 和配置的提醒标记 "AlertText"，启动页据此决定是否再次提醒。
 * 不继承 BaseActivity：它的 setTheme 会替换对话框主题。
 */
public class WidgetAlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_alert);
        ((TextView) findViewById(R.id.alert_text)).setText(getIntent().getStringExtra("AlertText"));
        findViewById(R.id.alert_ok).setOnClickListener(v -> finish());
        // Checked so that re-creating the screen, such as after a rotation, does not count the
        // same showing twice.
        if (savedInstanceState == null) {
            SpUtil spUtil = SpUtil.getInstance();
            spUtil.putInt("startTime", spUtil.getInt("startTime", 0) + 1);
            spUtil.put("AlertText", AdConfig.getInstance().getAlertTag());
        }
    }
}
