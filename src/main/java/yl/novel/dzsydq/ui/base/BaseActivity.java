package yl.novel.dzsydq.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.util.AppManager;
import yl.novel.dzsydq.util.SpUtil;

/**
 * Base of the app's screens: picks the day or night theme from "shared_night_mode", sets the
 * layout, binds the views, then runs the hooks in the order data, views, listeners, load.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SpUtil.getInstance().getBoolean("shared_night_mode", false)
                ? R.style.AppTheme_Night : R.style.AppTheme_Day);
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);
        initView();
        initListener();
        loadData();
    }

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        AppManager.getInstance().removeActivity(this);
    }
}
