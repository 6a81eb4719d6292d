/*
 * Reader settings screen that shows and toggles page-turn mode, a light option, volume-key paging
 * and a per-book auto-buy flag. initData loads the current values into fields, initView copies
 * them onto the label and switches, and loadData attaches handlers. Each handler flips or sets a
 * field, updates its view and writes the value back. Page mode, light and volume live in
 * ReadSettings, while auto-buy lives in SpUtil under the book id passed through start. Page-mode,
 * auto-buy and volume changes also log a MobclickAgent event.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.local.ReadSettings;
import yl.novel.dzsydq.ui.base.BaseActivity;
import yl.novel.dzsydq.ui.dialog.ReadPageModelDialog;
import yl.novel.dzsydq.util.SpUtil;

public class MoreSettingActivity extends BaseActivity {
    /**
     * Intent extra key that start uses to pass the book id, which initData reads back.
     */
    private static final String EXTRA_BOOK_ID = "extra_book_id";

    /**
     * Book id from the launching intent, also used as the preference key for auto-buy, so each
     * book keeps its own entry.
     */
    String bookId;
    SpUtil prefs;
    ReadSettings settings;

    /**
     * Local copies of the switch states. Handlers flip these, then set the switch and persist the
     * value, so the field stays the switch's source of truth.
     */
    private boolean lightOn;
    boolean autoBuy;
    boolean volumeKeyPaging;

    ReadPageModelDialog pageModelDialog;

    @BindView(R.id.more_setting_back)
    LinearLayout mBack;
    @BindView(R.id.more_setting_rl_page_model)
    RelativeLayout mRlPageMode;
    @BindView(R.id.more_setting_tv_page_mode)
    TextView mTvPageMode;
    @BindView(R.id.more_setting_rl_auto_buy)
    RelativeLayout mRlAutobuy;
    @BindView(R.id.more_setting_rl_volume)
    RelativeLayout mRlVolume;
    @BindView(R.id.more_setting_sc_light)
    SwitchCompat mScLight;
    @BindView(R.id.more_setting_sc_auto_buy)
    SwitchCompat mScAutobuy;
    @BindView(R.id.more_setting_sc_volume)
    SwitchCompat mScVolume;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_setting;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        prefs = SpUtil.getInstance();
        settings = ReadSettings.getInstance();

        lightOn = settings.isLightOn();
        // The false default means a book never toggled here starts with auto-buy off.
        autoBuy = prefs.getBoolean(bookId, false);
        volumeKeyPaging = settings.isVolumeKeyPaging();

        // One dialog instance is created here and reused by every tap on the page-mode row; its
        // listener is attached in loadData.
        pageModelDialog = new ReadPageModelDialog(this);
    }

    @Override
    protected void initView() {
        super.initView();
        updatePageModeText();
        updateSwitches();
    }

    private void updatePageModeText() {
        // Maps the stored mode to its label: 0 gives 仿真, 1 gives 覆盖, 3 gives 无. Any other value
        // leaves the text as the layout set it.
        int pageMode = settings.getPageMode();
        switch (pageMode) {
            case 0:
                mTvPageMode.setText("仿真");
                break;
            case 1:
                mTvPageMode.setText("覆盖");
                break;
            case 3:
                mTvPageMode.setText("无");
                break;
        }
    }

    private void updateSwitches() {
        mScLight.setChecked(lightOn);
        mScAutobuy.setChecked(autoBuy);
        mScVolume.setChecked(volumeKeyPaging);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Saves the selected mode first, then logs and relabels with the same mapping as
        // updatePageModeText. The two switches must be kept in step when modes change.
        pageModelDialog.setPageModelListener(new ReadPageModelDialog.PageModelListener() {
            @Override
            public void onPageModelSelected(int pageModel) {
                settings.setPageMode(pageModel);
                switch (pageModel) {
                    case 0:
                        HashMap map1 = new HashMap<String, String>();
                        map1.put("type", "翻页模式-仿真");
                        MobclickAgent.onEvent(getBaseContext(), "阅读器更多设置", map1);
                        mTvPageMode.setText("仿真");
                        break;
                    case 1:
                        HashMap map2 = new HashMap<String, String>();
                        map2.put("type", "翻页模式-覆盖");
                        MobclickAgent.onEvent(getBaseContext(), "阅读器更多设置", map2);
                        mTvPageMode.setText("覆盖");
                        break;
                    case 3:
                        HashMap map3 = new HashMap<String, String>();
                        map3.put("type", "翻页模式-无");
                        MobclickAgent.onEvent(getBaseContext(), "阅读器更多设置", map3);
                        mTvPageMode.setText("无");
                        break;
                }
            }
        });
        mRlPageMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageModelDialog.show();
            }
        });
        mScLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener sits on the switch itself rather than its row and logs no
                // analytics event. It flips the flag and writes it to ReadSettings.
                if (lightOn) {
                    lightOn = false;
                } else {
                    lightOn = true;
                }
                mScLight.setChecked(lightOn);
                settings.setLightOn(lightOn);
            }
        });
        // Taps anywhere on the row flip autoBuy. The switch is then set from the field, not
        // toggled on its own, and the value is saved under the book id.
        mRlAutobuy.setOnClickListener(new View.OnClickListener() {//自动购买下一章
            @Override
            public void onClick(View v) {
                HashMap map = new HashMap<String, String>();
                map.put("type", "自动购买下一章");
                MobclickAgent.onEvent(getBaseContext(), "阅读器更多设置", map);
                if (autoBuy) {
                    autoBuy = false;
                } else {
                    autoBuy = true;
                }
                mScAutobuy.setChecked(autoBuy);
                prefs.put(bookId, autoBuy);
            }
        });
        // Same flip-then-save pattern as auto-buy, but the value goes to ReadSettings with no book
        // key.
        mRlVolume.setOnClickListener(new View.OnClickListener() {//点击音量键翻页
            @Override
            public void onClick(View v) {
                HashMap map = new HashMap<String, String>();
                map.put("type", "点击音量键翻页");
                MobclickAgent.onEvent(getBaseContext(), "阅读器更多设置", map);
                if (volumeKeyPaging) {
                    volumeKeyPaging = false;
                } else {
                    volumeKeyPaging = true;
                }
                mScVolume.setChecked(volumeKeyPaging);
                settings.setVolumeKeyPaging(volumeKeyPaging);
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context. The id
     * passed here becomes the auto-buy key.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MoreSettingActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
