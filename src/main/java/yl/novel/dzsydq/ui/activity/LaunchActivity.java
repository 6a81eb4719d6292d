/*
 * Splash screen that chooses where the app goes next. initData loads AdConfig, starts a background
 * thread that may open WidgetAlertActivity after 35 seconds, and configures the ad SDK's
 * InitConfiguration. On Android M and later it checks phone-state and storage permissions before
 * calling startNext. startNext sends first-time users to GuidePageActivity; otherwise it shows a
 * splash ad, or waits and opens MainActivity. The Handler performs both navigations, and the
 * AdCallback methods feed it when the ad closes or fails.
 */
package yl.novel.dzsydq.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.ui.base.BaseActivity;
import yl.novel.dzsydq.util.AdConfig;
import yl.novel.dzsydq.util.SpUtil;
import zsjh.advertising.system.callback.AdCallback;
import zsjh.advertising.system.callback.InitConfiguration;
import zsjh.advertising.system.manager.SplashAdBuilder;

/**
 * 欢迎页面
 *
 */
public class LaunchActivity extends BaseActivity implements AdCallback {
    private AdConfig adConfig;
    @BindView(R.id.splash_container)
    RelativeLayout spreadView;
    @BindView(R.id.skip_view)
    RelativeLayout skipView;


    /**
     * A message with what 1 opens MainActivity and what 2 opens GuidePageActivity; both finish the
     * splash. onDestroy clears pending messages so a delayed one cannot fire after the activity is
     * gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                finish();
            }
            if (msg.what == 2) {
                openActivity(GuidePageActivity.class);
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT when an existing task is resumed. The
        // splash then closes at once, skipping ads, alerts and permissions.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        adConfig = AdConfig.getInstance();
        // The config must be loaded before the alert thread and InitConfiguration read from
        // adConfig.
        adConfig.loadConfig();
        //延时后按配置弹出提醒窗口
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Waits 35000 ms off the main thread. The alert is started from the
                    // application context, which requires FLAG_ACTIVITY_NEW_TASK.
                    Thread.sleep(35000);
                    if (adConfig.isAlertEnabled()) {
                        // In count mode the alert shows while the stored "startTime" count is
                        // below 3. Otherwise it shows when the configured tag differs from the
                        // stored "AlertText" value. This class only reads those two values and
                        // never writes them.
                        if (adConfig.isAlertCountMode()) {
                            long alertShownCount = SpUtil.getInstance().getInt("startTime",0);
                            if(alertShownCount<3){
                                Intent intent = new Intent(getApplicationContext(),
                                        WidgetAlertActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                Bundle bundle = new Bundle();
                                bundle.putString("AlertText",adConfig.getAlertText());
                                intent.putExtras(bundle);
                                getApplicationContext().startActivity(intent);
                            }
                        }else{
                            String configTag= adConfig.getAlertTag();
                            String shownTag= SpUtil.getInstance().getString("AlertText");
                            if(!configTag.equals(shownTag)){
                                Intent intent = new Intent(getApplicationContext(),
                                        WidgetAlertActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                Bundle bundle = new Bundle();
                                bundle.putString("AlertText",adConfig.getAlertText());
                                intent.putExtras(bundle);
                                getApplicationContext().startActivity(intent);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        //隐藏全屏展示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //初始化skipView
        skipView.setVisibility(View.GONE);
        //初始化开屏
        InitConfiguration.getInstance(this).setPackageName("yl.novel.dzsydq").setAppId(R.mipmap.ic_launcher)
                .setAppKey(adConfig.getAppKey())
                .setSecret(adConfig.getSecret())
                .setMode(adConfig.getMode());
        new Thread(new Runnable() {
            public void run() {
                MultiDex.install(LaunchActivity.this);
            }
        }).start();
        // Runtime permissions exist from API 23. startNext then runs from checkPermissions or from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            startNext();
        }
    }

    private void startNext() {
        SpUtil spUtil = SpUtil.getInstance();
        // The default of true makes a fresh install count as a first launch. That path records
        // "instantTime" in ms and opens the guide after 1200 ms. It initialises the ad SDK without
        // showing a splash ad.
        if (spUtil.getBoolean("isLaunchFrist", true)) {
            spUtil.putLong("instantTime", System.currentTimeMillis());
            handler.sendEmptyMessageDelayed(2, 1200);
            InitConfiguration.getInstance(this).init();
        } else if (adConfig.isSplashEnabled()) {
            // From here the ad SDK drives navigation through onClose and onError.
            SplashAdBuilder.getInstance(this).setup(this, spreadView, skipView).show();
        } else {
            InitConfiguration.getInstance(this).init();
            skipView.setVisibility(View.GONE);
            // With no splash ad, MainActivity opens after a fixed 2800 ms wait.
            handler.sendEmptyMessageDelayed(1, 2800);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @TargetApi(23)
    private void checkPermissions() {
        List<String> permissionList = new ArrayList();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // When both permissions are already granted, startup goes straight on without a dialog.
        if (permissionList.size() == 0) {
            startNext();
        } else {
            String[] permissionArray = new String[permissionList.size()];
            permissionList.toArray(permissionArray);
            // The request code 1024 is not checked in onRequestPermissionsResult.
            requestPermissions(permissionArray, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup continues whatever the user answered, so denied permissions never block launch.
        startNext();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending what 1 or 2 message so navigation cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
        // The ad is over (skipped, timed out or clicked): straight on to the main screen.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", "点击开屏广告");
        MobclickAgent.onEvent(this, " 广告", maps);
    }

    @Override
    public void onError(String error) {
        // An ad failure falls back to the same 2800 ms wait used when splash ads are off.
        handler.sendEmptyMessageDelayed(1, 2800);
    }
}
