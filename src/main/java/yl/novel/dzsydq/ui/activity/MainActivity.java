/*
 * Main tabbed screen that listens on RxBus for day/night switches and text messages, stores the
 * night-mode choice and recreates itself so the matching theme applies. The prefs field set in
 * initView is shared by the day/night handler and onRestart. On returning to the foreground,
 * onRestart compares the stored flag with the live theme attribute and recreates the activity on a
 * mismatch. A second back press within two seconds exits through AppManager.
 */
package yl.novel.dzsydq.ui.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.RxBus;
import yl.novel.dzsydq.event.TextEvent;
import yl.novel.dzsydq.model.bean.DayNightBean;
import yl.novel.dzsydq.service.DownloadService;
import yl.novel.dzsydq.ui.base.BaseTabActivity;
import yl.novel.dzsydq.util.AppManager;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;

public class MainActivity extends BaseTabActivity {
    /**
     * Epoch milliseconds of the last back press that showed the toast. It is 0 until then, so the
     * first press always takes the toast branch.
     */
    private long lastBackPressTime;
    SpUtil prefs;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        prefs = SpUtil.getInstance();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both subscriptions go through addDisposable and deliver on the main thread, because the
        // handlers write preferences, show toasts and start activities.
        addDisposable(RxBus.getInstance().toObservable(DayNightBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DayNightBean>() {
                    @Override
                    public void accept(DayNightBean dayNightMode) throws Exception {
                        // The flag must be stored before restartApp, because onRestart reads
                        // shared_night_mode back to decide whether the running theme is stale.
                        if (dayNightMode.isOpen()) {
                            prefs.put("shared_night_mode", true);
                        } else {
                            prefs.put("shared_night_mode", false);
                        }
                        restartApp();
                    }
                }));
        addDisposable(RxBus.getInstance().toObservable(TextEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextEvent>() {
                    @Override
                    public void accept(TextEvent textEvent) throws Exception {
                        ToastUtil.show(textEvent.text);
                    }
                }));
    }

    /**
     * Starts a new MainActivity with custom transition animations and finishes this one, so the
     * theme is applied again on creation. DownloadService is then started from this activity.
     */
    final void restartApp() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.start_anim, R.anim.out_anim);
        finish();
        startService(new Intent(this, DownloadService.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TypedValue typedValue = new TypedValue();
        // Reads App_Theme_Model from the current theme; the branches treat data 1 as night and 0
        // as day. Example: a stored flag of true with data 0 takes the first branch and recreates
        // the screen, while true with data 1 leaves it alone.
        this.getTheme().resolveAttribute(R.attr.App_Theme_Model, typedValue, true);
        boolean nightMode = prefs.getBoolean("shared_night_mode", false);
        if (nightMode&&typedValue.data!=1){
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            finish();
        }else if (!nightMode&&typedValue.data!=0){
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the base class, every activity result is also handed to UMShareAPI so its pending
        // callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed to handleBackPress; the method returns false for every key
        // code.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            handleBackPress();
        }
        return false;
    }

    public void handleBackPress() {
        // Example: presses at 10000 and 11500 ms differ by 1500, so the second one exits. A press
        // at 13000 instead would show the toast again and reset the timer.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().exit();
        }
    }
}
