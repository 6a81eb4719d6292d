/*
 * Hosts the two store channels in a ViewPager and shows a new-user reward banner. initViews places
 * ManBookStoreFragment at index 0 and WomanBookSotreFragment at index 1. The saved channel
 * preference picks the page in loadData and again on each onResume. Choosing the other channel
 * inside a page saves the preference, swipes there and posts a TaskJumpBean with id 5 on RxBus,
 * while an incoming bean with id 6 swipes to the page for its sex. Tapping the banner posts the
 * encrypted user id and time; a nonzero coin total in the decrypted reply plays the guide
 * animation and clears the new-user flag.
 */
package yl.novel.dzsydq.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import okhttp3.Response;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.RxBus;
import yl.novel.dzsydq.model.bean.TaskJumpBean;
import yl.novel.dzsydq.ui.activity.SearchActivity;
import yl.novel.dzsydq.ui.base.BaseTabFragment;
import yl.novel.dzsydq.ui.base.TabPagerAdapter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * 书城主页面
 */
public class BookStoreFragment extends BaseTabFragment {
    /**
     * Index 0 holds ManBookStoreFragment and index 1 holds WomanBookSotreFragment, following the
     * add order in initViews.
     */
    @BindView(R.id.vp_bookstore_content)
    ViewPager mViewPager;
    private ManBookStoreFragment manFragment;
    private WomanBookSotreFragment womanFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Preference store, read and written both for the channel choice and for the new-user flag.
     */
    private SpUtil userPrefs;
    /**
     * Reward banner; initViews hides it, and only onResume shows it, while IsNewUser is 1.
     */
    @BindView(R.id.bookshelf_guide_bg)
    RelativeLayout mGuideBg;
    @BindView(R.id.bookshelf_guide_img)
    ImageView mGuideImg;
    @BindView(R.id.bookshelf_guide_text)
    TextView mGuideTv;
    @BindView(R.id.bookshelf_guide_close)
    ImageView mGuideClose;
    @BindView(R.id.selected_search_bar)
    LinearLayout searchBar;
    @BindView(R.id.bookstore_system_status)
    LinearLayout mSystemStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookstore;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userPrefs=SpUtil.getInstance();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Sizes the spacer to the status bar so the content starts below it.
        mSystemStatus.getLayoutParams().height=getStatusBarHeight();
        mGuideBg.setVisibility(View.GONE);
        mGuideTv.setVisibility(View.GONE);
        manFragment=new ManBookStoreFragment();
        womanFragment=new WomanBookSotreFragment();
        fragments.add(manFragment);
        fragments.add(womanFragment);
        // The child fragment manager ties the two pages to this fragment rather than to the
        // activity.
        TabPagerAdapter pagerAdapter=new TabPagerAdapter(getChildFragmentManager(),fragments);
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("type","点击搜索次数");
                MobclickAgent.onEvent(getContext(),"书城",hashMap);

            }
        });
        mGuideBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("type","点击新用户红包奖励次数");
                MobclickAgent.onEvent(getContext(),"书城",hashMap);
                HttpClient httpClient=HttpClient.getInstance();
                // An unsaved ID reads as 0 and is still sent.
                String userId=""+userPrefs.getInt("ID",0);
                // Seconds, not milliseconds: 12345 ms becomes "12".
                String timeStamp=""+System.currentTimeMillis()/1000;
                try {
                    // If either encryption throws, the outer catch only prints the trace, and no
                    // request is sent.
                    String encryptUserId= CryptoUtil.encrypt(userId);
                    String encryptTime= CryptoUtil.encrypt(timeStamp);
                    Map<String,String> rewardMap=new HashMap<>();
                    rewardMap.put("userid",encryptUserId);
                    rewardMap.put("sign",encryptTime);
                    httpClient.post("http://api.novelapp.example/novel/newuserreward", rewardMap, new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e1) {

                        }
                        @Override
                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                            // A response body can be read only once, so the string is kept for
                            // decrypting.
                            String result=response.body().string();
                            try {
                                // A decrypt failure or a missing totalBookCoin lands in the catch
                                // below, which shows a failure toast.
                                JSONObject jsonObject=new JSONObject(CryptoUtil.decrypt(result));
                                int totalBookCoin=jsonObject.getInt("totalBookCoin");
                                // A nonzero coin total counts as a granted reward. Then the guide
                                // animation plays on the UI thread and the banner is disabled
                                // against repeat claims.
                                if (totalBookCoin!=0){
                                    // The callback may run off the UI thread, so the view changes
                                    // are posted to mGuideBg.
                                    mGuideBg.post(() -> {
                                    playGuideAnimation(3000);
                                    mGuideBg.setEnabled(false);
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mGuideBg.post(() -> ToastUtil.show("领取失败，请稍后再试"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mGuideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner only until the next onResume, which shows it again while
                // IsNewUser is still 1.
                mGuideBg.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();
        // The saved channel falls back to UserSex and then to 2, and only the value 1 selects page
        // 1. With no saved channel, UserSex 1 opens page 1 and UserSex 0 opens page 0.
        if (userPrefs.getInt("is_store_enter_sex",userPrefs.getInt("UserSex",2))==1){
            mViewPager.setCurrentItem(1,false);
        }else {
            mViewPager.setCurrentItem(0,false);
        }
        manFragment.setOnSexChosenListener(new ManBookStoreFragment.OnManSexChosenListener() {
            @Override
            public void onSexChosen() {
                // Saving 1 makes later onResume calls keep page 1.
                userPrefs.putInt("is_store_enter_sex",1);
                mViewPager.setCurrentItem(1,true);
                // Id 5 reports the choice; the subscriber below acts only on id 6, so these posts
                // do not loop back into it.
                TaskJumpBean bean=new TaskJumpBean();
                bean.setId(5);
                bean.setSex(1);
                RxBus.getInstance().post(bean);
            }
        });
        womanFragment.setMaleListener(new WomanBookSotreFragment.MaleChannelListener() {
            @Override
            public void onSexChosen() {
                userPrefs.putInt("is_store_enter_sex",2);
                mViewPager.setCurrentItem(0,true);
                TaskJumpBean bean=new TaskJumpBean();
                bean.setId(5);
                bean.setSex(2);
                RxBus.getInstance().post(bean);

            }
        });
        // Events are observed on the main thread because the handler moves the pager.
        addSubscription(RxBus.getInstance().toObservable(TaskJumpBean.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getId() == 6) {
                // Sex 1 moves to page 1, and any other value moves to page 0.
                if (bean.getSex() == 1) {
                    mViewPager.setCurrentItem(1, true);
                } else {
                    mViewPager.setCurrentItem(0, true);
                }
            }
        }));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again without animation on each resume, so the page follows a preference changed
        // while the fragment was paused.
        if (userPrefs.getInt("is_store_enter_sex",userPrefs.getInt("UserSex",2))==1){
            mViewPager.setCurrentItem(1,false);
        }else {
            mViewPager.setCurrentItem(0,false);
        }
        // The banner gets its static image here, and playGuideAnimation later swaps in the
        // animated one.
        if (userPrefs.getInt("IsNewUser",0)==1){
            mGuideBg.setVisibility(View.VISIBLE);
            mGuideImg.setBackgroundResource(R.drawable.guide_bs_new_user_0);
        }else {
            mGuideBg.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing IsNewUser makes the next onResume hide the banner. The new background must be an
     * AnimationDrawable, or the cast below throws ClassCastException.
     */
    public  void playGuideAnimation(int delay) {
        userPrefs.putInt("IsNewUser",0);
        mGuideImg.setBackgroundResource(R.drawable.guide_bookshelf_new_user);
        mGuideTv.setVisibility(View.VISIBLE);
        final AnimationDrawable animationDrawable = (AnimationDrawable) mGuideImg.getBackground();
        animationDrawable.start();
    }

}
