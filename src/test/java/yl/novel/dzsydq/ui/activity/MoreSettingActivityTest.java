/*
 * Changes four reader settings through the settings screen, then opens a new settings screen to
 * show that each choice is read back from preferences and not kept only by the first instance.
 * Finally it opens the reader to check that the keep-screen-on choice reaches the reader's window.
 */
package yl.novel.dzsydq.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.TestServer;
import yl.novel.dzsydq.model.bean.CollBookBean;
import yl.novel.dzsydq.model.local.ReadSettings;
import yl.novel.dzsydq.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Page mode, auto-buy, volume-key and keep-screen-on choices persist and are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {

    /**
     * Each call builds a new activity for book 1001, and the book id is also the preference key
     * that the auto-buy check reads.
     */
    private static MoreSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)
                .putExtra("extra_book_id", "1001");
        return Robolectric.buildActivity(MoreSettingActivity.class, intent).setup().get();
    }

    @Test
    public void choicesPersistAndAreReadBack() {
        MoreSettingActivity settings = open();
        settings.findViewById(R.id.more_setting_rl_page_model).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking the none mode closes the dialog and stores page mode 3, which the second screen
        // shows as 无.
        dialog.findViewById(R.id.page_model_tv_none).performClick();
        assertFalse(dialog.isShowing());
        settings.findViewById(R.id.more_setting_rl_auto_buy).performClick();
        settings.findViewById(R.id.more_setting_rl_volume).performClick();
        // Clicking the light switch turns keep-screen-on on.
        settings.findViewById(R.id.more_setting_sc_light).performClick();
        assertEquals(3, ReadSettings.getInstance().getPageMode());
        assertTrue(SpUtil.getInstance().getBoolean("1001", false));
        assertTrue(ReadSettings.getInstance().isVolumeKeyPaging());

        MoreSettingActivity again = open();
        assertEquals("无", ((TextView) again.findViewById(R.id.more_setting_tv_page_mode)).getText().toString());
        assertTrue(((SwitchCompat) again.findViewById(R.id.more_setting_sc_auto_buy)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.more_setting_sc_volume)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.more_setting_sc_light)).isChecked());

        // The server is started only here, just before the reader is built, so novel.server sends
        // the reader's requests to the local test server.
        TestServer.start();
        CollBookBean book = new CollBookBean();
        book.set_id("1001");
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("extra_coll_book", book);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        // Checks the flag on the reader's window right after setup, with no further clicks.
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
