/*
 * Runs a four-page first-launch guide inside a ViewPager. The pages are inflated by hand: page
 * three holds a gender choice, and page four holds a phone login form. Picking a gender stores it
 * in SpUtil and scrolls to the login page. Requests for an SMS code and logins go through the
 * AccountContract presenter, which answers through onCodeSent, onSuccess or showError. The close
 * button and a successful login both set "isLaunchFrist" to false, open MainActivity and finish,
 * so LaunchActivity stops routing here afterwards. Each click reports a MobclickAgent event under
 * the "引导页" id.
 */
package yl.novel.dzsydq.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yl.novel.dzsydq.R;
import yl.novel.dzsydq.model.bean.TaskJumpBean;
import yl.novel.dzsydq.presenter.GuidePagePresenterImpl;
import yl.novel.dzsydq.presenter.contract.AccountContract;
import yl.novel.dzsydq.RxBus;
import yl.novel.dzsydq.ui.adapter.GuidePageAdapter;
import yl.novel.dzsydq.ui.base.BaseContract;
import yl.novel.dzsydq.ui.base.BaseMVPActivity;
import yl.novel.dzsydq.util.CodeCountDownTimer;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * The View2 callbacks are how the presenter reports a sent code, a successful login or an error
 * message back to this screen.
 */
public class GuidePageActivity extends BaseMVPActivity implements AccountContract.View2 {

    @BindView(R.id.guide_page_vp)
    ViewPager guidePageVp;

    /**
     * Pages in ViewPager order, so index 3 is the login page that both gender clicks jump to.
     */
    private List<View> viewList;

    private LinearLayout maleLayout;
    ImageView maleIcon;

    private LinearLayout femaleLayout;
    ImageView femaleIcon;

    SpUtil spUtil;


    private LinearLayout enterSoftwareLayout;
    private TextView backBtn;
    private LinearLayout errorLayout;
    private TextView errorText;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private LinearLayout getCodeLayout;
    private TextView getCodeText;
    private ImageView quickLoginIcon;
    /**
     * Holds the raw phone text only briefly inside the click handler. Afterwards it holds the
     * CryptoUtil.encrypt result, or the plain number if encryption threw.
     */
    private String encryptedPhone = null;
    private String codeType = null;
    /**
     * Kept in step with usernameEdit by its TextWatcher. It is true exactly when the text has 11
     * characters; digits are not checked.
     */
    private Boolean phoneValid = false;
    /**
     * Created anew each time onCodeSent runs and cancelled in onDestroy.
     */
    private CodeCountDownTimer timer;


    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // The presenter is later cast to AccountContract.Presenter in the click handlers, so
        // whatever createGuidePresenter returns must implement that interface.
        return createGuidePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    protected AccountContract.Presenter createGuidePresenter(){
        return new GuidePagePresenterImpl();
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        spUtil= SpUtil.getInstance();
        viewList=new ArrayList<>();

        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated with no parent and stay detached until GuidePageAdapter places them
        // in the pager.
        View view_guidepage_1 = inflater.inflate(R.layout.view_guidepage_1, null);
        View view_guidepage_2 = inflater.inflate(R.layout.view_guidepage_2, null);
        View view_guidepage_3 = inflater.inflate(R.layout.view_guidepage_3, null);
        View view_guidepage_4 = inflater.inflate(R.layout.view_guidepage_4, null);

        maleLayout=view_guidepage_3.findViewById(R.id.guidepage_sex_male);
        femaleLayout=view_guidepage_3.findViewById(R.id.guidepage_sex_female);
        maleIcon=view_guidepage_3.findViewById(R.id.guidepage_male_ic);
        femaleIcon=view_guidepage_3.findViewById(R.id.guidepage_female_ic);

        enterSoftwareLayout=view_guidepage_3.findViewById(R.id.guide_enter_software);
        // Hidden from the start; nothing in this class shows it again.
        enterSoftwareLayout.setVisibility(View.GONE);

        backBtn=view_guidepage_4.findViewById(R.id.login_back_btn);
        errorLayout=view_guidepage_4.findViewById(R.id.ll_login_error);
        errorText=view_guidepage_4.findViewById(R.id.login_error_text);
        usernameEdit = view_guidepage_4.findViewById(R.id.et_login_username);
        passwordEdit = view_guidepage_4.findViewById(R.id.et_login_pwd);
        getCodeLayout=view_guidepage_4.findViewById(R.id.ll_login_getcode);
        getCodeText = view_guidepage_4.findViewById(R.id.tv_login_getcode);
        quickLoginIcon = view_guidepage_4.findViewById(R.id.ll_login_common);
        // Stays hidden until showError runs or the login click finds an empty field.
        errorLayout.setVisibility(View.GONE);

        viewList.add(view_guidepage_1);
        viewList.add(view_guidepage_2);
        viewList.add(view_guidepage_3);
        viewList.add(view_guidepage_4);

        GuidePageAdapter adapter=new GuidePageAdapter(viewList);
        guidePageVp.setAdapter(adapter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Male stores 2 under "UserSex" and female stores 1. The icons swap to mark the choice,
        // and the pager scrolls with animation to index 3, the login page.
        maleLayout.setOnClickListener((view ) -> {
            spUtil.putInt("UserSex",2);
            HashMap<String,String> maps=new HashMap<>();
            maps.put("type","点击男生次数");
            MobclickAgent.onEvent(getBaseContext(),"引导页",maps);
            maleIcon.setImageResource(R.drawable.ic_sex_male_focus);
            femaleIcon.setImageResource(R.drawable.ic_sex_female_normal);
            guidePageVp.setCurrentItem(3, true);
        });

        femaleLayout.setOnClickListener((view ) -> {
            spUtil.putInt("UserSex",1);
            HashMap<String,String> maps=new HashMap<>();
            maps.put("type","点击女生次数");
            MobclickAgent.onEvent(getBaseContext(),"引导页",maps);
            maleIcon.setImageResource(R.drawable.ic_sex_male_normal);
            femaleIcon.setImageResource(R.drawable.ic_sex_female_focus);
            guidePageVp.setCurrentItem(3, true);
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,String> maps=new HashMap<>();
                maps.put("type","点击关闭次数");
                MobclickAgent.onEvent(getBaseContext(),"引导页",maps);
                // Clearing this flag is what makes LaunchActivity skip the guide on later starts.
                spUtil.putBoolean("isLaunchFrist",false);
                openActivity(MainActivity.class);
                finish();
            }
        });


        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "13800000000" has length 11 and gives true; 10 or 12 characters
                // give false.
                if(s.length()==11){
                    phoneValid=true;
                }else{
                    phoneValid=false;
                }
            }
        });

        getCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,String> maps=new HashMap<>();
                maps.put("type","点击获取验证码次数");
                MobclickAgent.onEvent(getBaseContext(),"引导页",maps);
                // The request is sent only after the length check. The label reads "获取中…" until
                // the countdown from onCodeSent takes it over.
                if(phoneValid){
                                    getCodeText.setText("获取中…");
                                    encryptedPhone=usernameEdit.getText().toString();
                                    // The sign is the current Unix time in whole seconds,
                                    // encrypted, and the type is the constant "4", encrypted. If
                                    // encrypt throws, the exception is only printed, so the map
                                    // may carry a null sign or type, or the plain phone number.
                                    long seconds = System.currentTimeMillis()/1000;
                                    String cryptoStr = null;
                                    try {
                                        encryptedPhone= CryptoUtil.encrypt(encryptedPhone);
                                        cryptoStr = CryptoUtil.encrypt(seconds+"");
                                        codeType= CryptoUtil.encrypt("4");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Map<String,String> params=new HashMap<>();
                                    params.put("pn",encryptedPhone);
                                    params.put("sign",cryptoStr);
                                    params.put("type",codeType);
                                    ((AccountContract.Presenter) presenter).requestSmsCode(params);
                }else{
                    ToastUtil.show("请先输入手机号或者长度不对");
                }
            }
        });

        quickLoginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,String> maps=new HashMap<>();
                maps.put("type","点击手机快捷登录次数");
                MobclickAgent.onEvent(getBaseContext(),"引导页",maps);
                // Both fields must be non-empty. Their texts are passed to login unencrypted,
                // exactly as typed.
                if (!usernameEdit.getText().toString().equals("") && !passwordEdit.getText().toString().equals("")){
                    errorLayout.setVisibility(View.GONE);
                    ((AccountContract.Presenter) presenter).login(usernameEdit.getText().toString() , passwordEdit.getText().toString());
                }else{
                    errorText.setText("用户名或密码不能为空");
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });



    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


  @Override
    public void onCodeSent() {
      // Counts down 180000 ms (three minutes) in 1000 ms ticks on getCodeText, with bindButton
      // tying the countdown to getCodeLayout.
      timer = new CodeCountDownTimer(this, getCodeText, 180000L, 1000L);
      timer.bindButton(getCodeLayout, false);
      timer.start();
    }

    @Override
    public void onSuccess() {
        // Posts a TaskJumpBean with id 2 on RxBus for subscribers elsewhere, then leaves the same
        // way the close button does.
        TaskJumpBean taskJumpBean = new TaskJumpBean();
        taskJumpBean.setId(2);
        RxBus.getInstance().post(taskJumpBean);

        spUtil.putBoolean("isLaunchFrist",false);
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    public void showError(String errors) {
        // Shows the presenter's message in the same row used for the empty-field error.
        errorText.setText(errors);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer exists only after a code was sent; cancelling it stops further ticks once the
        // screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

}
