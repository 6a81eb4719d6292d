/*
 * Runs the user tab. On setup it sizes the status-bar spacer, shows the cache size and a day count
 * since the stored install time, then wires the click handlers and the night-mode switch. Login
 * state and balances come from SpUtil keys such as is_login, TotalCoin, BookCoin and Uncompleted.
 * When the user is logged in, onResume fills the header from those keys and asks the presenter to
 * reload; its showUserInfo callback then reads the same keys again. The inner ShareListener
 * records or clears a per-user share date, and newShareListener hands it out through a fresh,
 * unattached instance.
 */
package yl.novel.dzsydq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.RxBus;
import yl.novel.dzsydq.model.bean.DayNightBean;
import yl.novel.dzsydq.presenter.UserPresenter;
import yl.novel.dzsydq.presenter.contract.DownloadContract;
import yl.novel.dzsydq.ui.activity.FeedbackActivity;
import yl.novel.dzsydq.ui.activity.LoginActivity;
import yl.novel.dzsydq.ui.activity.PersonalCenterActivity;
import yl.novel.dzsydq.ui.activity.ReachergeActivity;
import yl.novel.dzsydq.ui.activity.SignInActivity;
import yl.novel.dzsydq.ui.activity.TaskCenterActivity;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseFragment;
import yl.novel.dzsydq.util.CacheUtil;
import yl.novel.dzsydq.util.CircleCropTransform;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * User tab screen: shows login state, coin and coupon balances, task count, cache size and the
 * night-mode switch. Balances are read from SpUtil, and the presenter's showUserInfo/showLoadFailed
 * callbacks end a pull-to-refresh.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener,DownloadContract.View2{

    @BindView(R.id.user_system_status)
    LinearLayout mSystemStatus;
    @BindView(R.id.user_swipe_refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.user_login_area)
    RelativeLayout loginArea;
    @BindView(R.id.user_head_pic)
    ImageView headPic;
    @BindView(R.id.user_name)
    TextView username;
    @BindView(R.id.user_run_time)
    TextView runTime;
    @BindView(R.id.user_total_coin)
    TextView totalCoin;
    @BindView(R.id.user_read_coupons)
    TextView readcoupons;

    @BindView(R.id.rv_sign_in)
    RelativeLayout signIn;
    @BindView(R.id.rv_instant_reacherge)
    RelativeLayout instantReacherge;
    @BindView(R.id.rv_daily_tasks)
    RelativeLayout dailyTasks;
    @BindView(R.id.user_task_bg)
    LinearLayout mTaskLayout;

    @BindView(R.id.user_task_count)
    TextView mTaskCount;

    @BindView(R.id.switch_day_night)
    Switch dayNight;
    @BindView(R.id.rv_clean_cache)
    RelativeLayout cleanCache;
    @BindView(R.id.user_cache_size)
    TextView cacheSizeTV;
    @BindView(R.id.rv_feedback)
    RelativeLayout feedbackBtn;
    @BindView(R.id.ll_enter_login_page)
    LinearLayout loginPage;

    private SpUtil spUtil;
    /**
     * Set true only by pull-to-refresh and false by onResume, so showUserInfo shows its success
     * toast only when the reload came from a pull.
     */
    private boolean needRefresh = false;// 下拉刷新标记

    /**
     * Holds the stored ID as a string and is rebuilt in each ShareListener callback to form the
     * share-date key.
     */
    private String userId;

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Delegates to newPresenter, whose narrower return type lets onRefresh and onResume cast
        // presenter to DownloadContract.Presenter; an override of newPresenter must still return
        // that type or those casts fail.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    protected DownloadContract.Presenter newPresenter(){
        return new UserPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        super.initData(savedInstanceState);
        // Sets the spacer view at the top to the status bar's height so the content starts below
        // it.
        mSystemStatus.getLayoutParams().height=getStatusBarHeight();
        spUtil=SpUtil.getInstance();
        String size;
        try {
            // CacheUtil may throw here, so a failure shows the "获取失败" label instead of ending
            // setup.
            size= CacheUtil.getCacheSize(getActivity());
        }catch (Exception e){
            e.printStackTrace();
            size="获取失败";
        }
        cacheSizeTV.setText(size);
        // If instantTime was never stored, the default is now, so pass is 0 and the label reads
        // "1天". Division by 86,400,000 ms truncates: a value stored 36 hours ago gives pass 1 and
        // "2天", so the label counts days started, including today.
        long firstDate=spUtil.getLong("instantTime",System.currentTimeMillis());
        long current=System.currentTimeMillis();
        long pass=(current-firstDate)/(1000*60*60*24);
        runTime.setText((pass+1)+"天");
    }

    @Override
    protected void setListeners(){
        super.setListeners();
        signIn.setOnClickListener(this);
        instantReacherge.setOnClickListener(this);
        dailyTasks.setOnClickListener(this);
        cleanCache.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        loginArea.setOnClickListener(this);
        loginPage.setOnClickListener(this);

        // The checked state is restored before the listener is attached below, so restoring it
        // neither logs the analytics event nor posts a DayNightBean; attaching the listener first
        // would switch the mode on every setup.
        if(spUtil.getBoolean("shared_night_mode",false)){
            dayNight.setChecked(true);
        }else {
            dayNight.setChecked(false);
        }
        dayNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","夜间切换");
                MobclickAgent.onEvent(getContext(),"用户",map);
                // The listener does not write shared_night_mode itself. It stores AppEnterType 1
                // and broadcasts a DayNightBean through RxBus to whichever subscriber applies the
                // change.
                spUtil.put("AppEnterType",1);
                DayNightBean bean=new DayNightBean();
                bean.setOpen(isChecked);
                RxBus.getInstance().post(bean);
            }
        });
    }

    @Override
    protected void initRefreshListener() {
        super.initRefreshListener();
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A logged-out user gets a toast, and the spinner is stopped at once because no
                // presenter callback will come to stop it.
                if(spUtil.getBoolean("is_login",false)){
                    // Set before loadUserInfo so that the showUserInfo callback knows to show the
                    // success toast.
                    needRefresh=true;
                    Log.e("UserFragment 198",spUtil.getInt("BookCoin",0)+"券");
                    ((DownloadContract.Presenter) presenter).loadUserInfo();//加载
                }else {
                    Toast.makeText(getActivity(),"请先登录！",Toast.LENGTH_LONG).show();;
                    mRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each branch logs a "用户" event with a type label before acting. Sign-in and feedback open
        // without a login check, while recharge, daily tasks and the header area send a logged-out
        // user to LoginActivity.
        switch (view.getId()){
            case R.id.rv_sign_in:
                HashMap<String,String> map1=new HashMap<>();
                map1.put("type","点击每日签到次数");
                MobclickAgent.onEvent(getContext(),"用户",map1);
                SignInActivity.start(getActivity(),0);
                break;
            case R.id.user_login_area:
                HashMap<String,String> map=new HashMap<>();
                map.put("type","点击顶部个人信息");
                MobclickAgent.onEvent(getContext(),"用户",map);
                if(spUtil.getBoolean("is_login",false)){
                    PersonalCenterActivity.start(getActivity());
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.rv_instant_reacherge:
                HashMap<String,String> map3=new HashMap<>();
                map3.put("type","充值按钮");
                MobclickAgent.onEvent(getContext(),"用户",map3);
                if(spUtil.getBoolean("is_login",false)){
                    startActivity(new Intent(getActivity(),ReachergeActivity.class));
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.rv_daily_tasks:
                HashMap<String,String> map2=new HashMap<>();
                map2.put("type","点击每日任务次数");
                MobclickAgent.onEvent(getContext(),"用户",map2);
                if(spUtil.getBoolean("is_login",false)){
                    startActivity(new Intent(getActivity(),TaskCenterActivity.class));
                }else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.rv_clean_cache:
                HashMap<String,String> map4=new HashMap<>();
                map4.put("type","点击清理缓存");
                MobclickAgent.onEvent(getContext(),"用户",map4);
                // The size is read again after clearing so the label shows what remains, or "获取失败"
                // if the read fails.
                CacheUtil.clearCache(getActivity());
                String size;
                try {
                    size= CacheUtil.getCacheSize(getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                    size="获取失败";
                }
                cacheSizeTV.setText(size);
                break;
            case R.id.rv_feedback:
                HashMap<String,String> map5=new HashMap<>();
                map5.put("type","点击意见反馈");
                MobclickAgent.onEvent(getContext(),"用户",map5);
                startActivity(new Intent(getActivity(),FeedbackActivity.class));
                break;
            case R.id.ll_enter_login_page:
                HashMap<String,String> map6=new HashMap<>();
                map6.put("type","点击登录按钮");
                MobclickAgent.onEvent(getContext(),"用户",map6);
                startActivity(new Intent(getActivity(),LoginActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(spUtil.getBoolean("is_login",false)){
            username.setText(spUtil.getString("NickName"));
            totalCoin.setText(spUtil.getInt("TotalCoin",0)+"币");
            readcoupons.setText(spUtil.getInt("BookCoin",0)+"券");
            // Only LoginType 2 or 3 loads the HeadPic URL with a circle crop and a fallback
            // drawable. Any other value, including the default 1, leaves headPic as it was.
            switch (spUtil.getInt("LoginType",1)){
                case 2:
                case 3:
                    Glide.with(UserFragment.this)
                            .load(spUtil.getString("HeadPic"))
                            .asBitmap()
                            .error(R.drawable.ic_user_head)
                            .transform(new CircleCropTransform(getActivity(),2))
                            .into(headPic);
                    break;
            }
            loginPage.setVisibility(View.GONE);
            // Reset so that the reload started just below updates the balances without a success
            // toast.
            needRefresh=false;

            ((DownloadContract.Presenter) presenter).loadUserInfo();
        }else {
            // The logged-out branch puts every header field back to its default, so a previous
            // user's name, balances and task count do not stay on screen after logout.
            headPic.setImageResource(R.drawable.ic_user_head);
            username.setText("点击登录");
            totalCoin.setText("0币");
            readcoupons.setText("0券");
            mTaskCount.setText("");

            loginPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses only spUtil, userId and ToastUtil and touches no views, so it also works on the
     * unattached instance built by newShareListener.
     */
    class ShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show("分享成功");
            spUtil=SpUtil.getInstance();
            userId=""+spUtil.getInt("ID",0);

            Date date=new Date(System.currentTimeMillis());
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
            String dateStr=format.format(date);
            // For example, a successful share by stored ID 42 writes today's date as yyyy-MM-dd
            // under "42_share_date"; with no stored ID the key becomes "0_share_date".
            spUtil.put(userId+"_share_date",dateStr);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show("分享失败");
            userId=""+spUtil.getInt("ID",0);
            // Error and cancel both delete the key, so a share that did not complete leaves no
            // date recorded for that user.
            spUtil.remove(userId+"_share_date");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("分享取消");
            userId=""+spUtil.getInt("ID",0);
            spUtil.remove(userId+"_share_date");
        }
    }

    /**
     * A ShareListener for screens outside this tab (the task center's share mission).
     */
    public static UMShareListener newShareListener() {
        UserFragment fragment = new UserFragment();
        // spUtil is assigned here because initData never runs on this instance, and onError and
        // onCancel read spUtil without fetching it first.
        fragment.spUtil = SpUtil.getInstance();
        return fragment.new ShareListener();
    }

    private UMAuthListener authListener=new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    @Override
    public void showUserInfo() {
        totalCoin.setText(spUtil.getInt("TotalCoin",0)+"币");
        Log.e("UserFragment 329",spUtil.getInt("BookCoin",0)+"券");
        readcoupons.setText(spUtil.getInt("BookCoin",0)+"券");
        mRefresh.setRefreshing(false);

        // A value of 0, or no stored value, hides the task badge.
        if (spUtil.getInt("Uncompleted",0)==0){
            mTaskLayout.setVisibility(View.GONE);
        }
        else {
            mTaskLayout.setVisibility(View.VISIBLE);
            // The shown count is the stored "Uncompleted" value, as showUncompletedCount shows its argument.
            mTaskCount.setText(""+(spUtil.getInt("Uncompleted",0)));

        }
        // The success toast appears only when the reload came from a pull, because onResume resets
        // the flag.
        if(needRefresh)
            ToastUtil.show("刷新成功");
    }

    @Override
    public void showLoadFailed() {
        ToastUtil.show("刷新失败，请稍后再试");
        // Stops the spinner on failure too, so a failed pull does not leave it spinning.
        mRefresh.setRefreshing(false);
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void showUncompletedCount(int uncompleted) {
        // Applies the same show-or-hide rule as showUserInfo, but to the count passed in rather
        // than the stored value.
        if (uncompleted==0){
            mTaskLayout.setVisibility(View.GONE);
        }
        else {
            mTaskLayout.setVisibility(View.VISIBLE);
            mTaskCount.setText(""+(uncompleted));

        }
    }
}
