/*
 * Binds one task-center row: it shows a task's title and description, styles its action button as
 * pending, claimable or done, and attaches a click handler that either opens the way to complete
 * the task or claims its reward. The row's state comes from the bean's isComplete and id fields,
 * plus locally stored preferences (reading value, share date, phone, review timestamp) that can
 * turn a row claimable. The bean's direct field, not its id, picks the click action. initViews
 * must run before bindData, which relies on its views and resolved theme attributes. Claims go
 * through submitMissionReward, which posts an encrypted request and, on code 200, posts a result
 * bean on RxBus.
 */
package yl.novel.dzsydq.ui.holder;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.R;
import yl.novel.dzsydq.RxBus;
import yl.novel.dzsydq.model.bean.TaskCenterBean;
import yl.novel.dzsydq.model.bean.TaskJumpBean;
import yl.novel.dzsydq.ui.activity.ReachergeActivity;
import yl.novel.dzsydq.ui.activity.SignInActivity;
import yl.novel.dzsydq.ui.adapter.BaseHolder;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.SpUtil;
import yl.novel.dzsydq.util.ToastUtil;

/**
 * A list holder for TaskCenterBean rows; one instance is reused for whichever task is bound to it,
 * so every bind call resets the button styling.
 */
public class TaskCenterHolder extends BaseHolder<TaskCenterBean> {

    private TextView titleView;

    private TextView descView;

    private TextView btnTextView;

    private LinearLayout btnLayout;

    /**
     * The four theme attributes are resolved once in initViews; only their resourceId is read
     * later, as a background drawable or as a color resource.
     */
    private TypedValue uncompleteBgAttr;

    private TypedValue uncompleteTextAttr;

    private TypedValue completeBgAttr;

    private TypedValue completeTextAttr;

    /**
     * Preferences and HTTP singletons; prefs is assigned in bindData and read again later inside
     * click handlers.
     */
    private SpUtil prefs;

    private HttpClient api;

    @Override
    protected int getLayoutId() {
        return R.layout.item_task_center_mission;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findById(R.id.task_center_title);
        descView = (TextView) findById(R.id.task_center_desc);
        btnTextView = (TextView) findById(R.id.task_center_btn_text);
        btnLayout = (LinearLayout) findById(R.id.task_center_btn);

        uncompleteBgAttr = new TypedValue();
        // Passing true to resolveAttribute follows attribute references, so resourceId names the
        // final drawable or color rather than another attribute.
        getContext().getTheme().resolveAttribute(R.attr.task_center_uncomplete_bg,uncompleteBgAttr,true);

        uncompleteTextAttr = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.task_center_uncomplete_text,uncompleteTextAttr,true);

        completeBgAttr = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.task_center_complete_bg,completeBgAttr,true);

        completeTextAttr = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.task_center_complete_text,completeTextAttr,true);
    }

    @Override
    public void bindData(final TaskCenterBean task, int position) {

        // isComplete is compared as text, so "0" means pending and "2" means claimable. Any other
        // value, including 1, gets the done style and makes the button unclickable.
        if ("0".equals(task.getIsComplete() + "")) {
            btnLayout.setBackgroundResource(uncompleteBgAttr.resourceId);
            btnTextView.setTextColor(getContext().getResources().getColor(uncompleteTextAttr.resourceId));
            btnTextView.setText("去完成");
        } else if ("2".equals(task.getIsComplete() + "")) {
            btnLayout.setBackgroundResource(uncompleteBgAttr.resourceId);
            btnTextView.setTextColor(getContext().getResources().getColor(uncompleteTextAttr.resourceId));
            btnTextView.setText("领取");
        } else {
            btnLayout.setBackgroundResource(completeBgAttr.resourceId);
            btnTextView.setTextColor(getContext().getResources().getColor(completeTextAttr.resourceId));
            btnLayout.setClickable(false);
            btnTextView.setText("已完成");
        }
        /*根据阅读时长判断任务奖励是否可以领取*/
        prefs = SpUtil.getInstance();
        int user_id = prefs.getInt("ID", 0);
        // Integer division of the stored value by 60; for example 1850 becomes 30, which is not
        // above the 30 threshold of task 3. A missing key gives 0, so no reading task is
        // claimable.
        int read_time = (int) (prefs.getLong(user_id + "end_read_time", 0l) / 60);
        switch (task.getId()) {
            case 3:
                // Shows the claim label only if the threshold is exceeded and the server does not
                // already mark the task done. Tasks 4 and 5 follow the same pattern with 60 and
                // 120.
                if (read_time > 30 && 1 != task.getIsComplete()) {
                    btnLayout.setBackgroundResource(uncompleteBgAttr.resourceId);
                    btnTextView.setTextColor(getContext().getResources().getColor(uncompleteTextAttr.resourceId));
                    btnTextView.setText("领取");
                }
                break;
            case 4:
                if (read_time > 60 && 1 != task.getIsComplete()) {
                    btnLayout.setBackgroundResource(uncompleteBgAttr.resourceId);
                    btnTextView.setTextColor(getContext().getResources().getColor(uncompleteTextAttr.resourceId));
                    btnTextView.setText("领取");
                }
                break;
            case 5:
                if (read_time > 120 && 1 != task.getIsComplete()) {
                    btnLayout.setBackgroundResource(uncompleteBgAttr.resourceId);
                    btnTextView.setTextColor(getContext().getResources().getColor(uncompleteTextAttr.resourceId));
                    btnTextView.setText("领取");
                }
                break;

            case 6:
                if (!"1".equals(task.getIsComplete() + "")) {
                    Date now = new Date(System.currentTimeMillis());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // The date is formatted as yyyy-MM-dd in the device's default time zone, so it
                    // matches a stored share date only on the same local calendar day.
                    String today = dateFormat.format(now);

                    String shareDate = prefs.getString(user_id + "_share_date");
                    if (shareDate.equals(today)) {
                        btnLayout.setBackgroundResource(uncompleteBgAttr.resourceId);
                        btnTextView.setTextColor(getContext().getResources().getColor(uncompleteTextAttr.resourceId));
                        btnTextView.setText("领取");
                    }
                }
                break;
            case 7:
                // Unlike the reading and share cases, this branch does not look at isComplete; any
                // stored phone of 11 or more characters shows the claim label.
                String user_phone = prefs.getString("UserTel");
                if (user_phone != null){
                    if (user_phone.length() > 10){
                        btnLayout.setBackgroundResource(uncompleteBgAttr.resourceId);
                        btnTextView.setTextColor(getContext().getResources().getColor(uncompleteTextAttr.resourceId));
                        btnTextView.setText("领取");
                    }
                }
                break;
                 case 8:
                // When no timestamp is stored, the default is the current time in seconds, so the
                // check below fails and the row stays unchanged. With a stored value of 1000, the
                // row becomes claimable once the current second exceeds 1080.
                long lastSignTime = prefs.getLong(user_id + "_is_share", System.currentTimeMillis() / 1000l);
                if (lastSignTime + 80 < System.currentTimeMillis() / 1000l){
                    btnLayout.setBackgroundResource(uncompleteBgAttr.resourceId);
                    btnTextView.setTextColor(getContext().getResources().getColor(uncompleteTextAttr.resourceId));
                    btnTextView.setText("领取");
                }
                break;
        }


        titleView.setText(task.getMissionName());
        descView.setText(task.getMissionDesc());

        // A listener is attached only to rows whose isComplete is not 1; done rows keep whatever
        // click state the earlier branch set.
        if (1 != task.getIsComplete()) {
            btnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The action is chosen by direct; within each case, the same local checks used
                    // for styling decide between claiming a reward and navigating to complete the
                    // task.
                    switch (task.getDirect()) {
                        case 0: {
                            // Each branch first records an analytics event under the same event
                            // name, with a type value naming the button and action.
                            HashMap<String, String> map0 = new HashMap<String, String>();
                            map0.put("type", "点击每日签到去完成次数");
                            MobclickAgent.onEvent(getContext(), "任务中心", map0);
                            SignInActivity.start(getContext(), 0);
                            break;
                        }
                        case 1:
                            // Recharge tasks rely only on the server's isComplete: 2 claims the
                            // reward and 0 opens the recharge screen. Any other value does
                            // nothing.
                            if ("2".equals(task.getIsComplete() + "")) {
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("type", "点击充值满30元领取次数");
                                MobclickAgent.onEvent(getContext(), "任务中心", map1);
                                submitMissionReward(task.getId(), "充值奖励",task.getReward());
                            } else if ("0".equals(task.getIsComplete() + "")) {
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("type", "点击充值满30元去完成次数");
                                MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                getContext().startActivity(new Intent(getContext(), ReachergeActivity.class));
                            }
                            break;
                        case 2:
                            if (task.getId() == 3){
                                // read_time is the value captured when the row was bound, not
                                // re-read at click time, so reading done since the last bind is
                                // not seen until the list is rebound.
                                if (read_time > 30) {
                                    HashMap<String, String> map0 = new HashMap<String, String>();
                                    map0.put("type", "点击阅读满30分钟领取次数");
                                    MobclickAgent.onEvent(getContext(), "任务中心", map0);
                                    submitMissionReward(task.getId(), "阅读奖励", task.getReward());
                                }else {
                                    HashMap<String, String> map2 = new HashMap<String, String>();
                                    map2.put("type", "点击阅读满30分钟去完成次数");
                                    MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                    TaskJumpBean taskJumpBean = new TaskJumpBean();
                                    taskJumpBean.setId(1);
                                    // Posts a TaskJumpBean with id 1 on the bus so a subscriber
                                    // can route the user; ids 3 and 7 below are posted the same
                                    // way for the share and profile tasks.
                                    RxBus.getInstance().post(taskJumpBean);
                                }
                            }else  if (task.getId() == 4){
                                if (read_time > 60) {
                                    HashMap<String, String> map0 = new HashMap<String, String>();
                                    map0.put("type", "点击阅读满60分钟领取次数");
                                    MobclickAgent.onEvent(getContext(), "任务中心", map0);
                                    submitMissionReward(task.getId(), "阅读奖励", task.getReward());
                                }else {
                                    HashMap<String, String> map2 = new HashMap<String, String>();
                                    map2.put("type", "点击阅读满60分钟去完成次数");
                                    MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                    TaskJumpBean taskJumpBean = new TaskJumpBean();
                                    taskJumpBean.setId(1);
                                    RxBus.getInstance().post(taskJumpBean);
                                }
                            }else   if (task.getId() == 5){
                                if (read_time > 120) {
                                    HashMap<String, String> map0 = new HashMap<String, String>();
                                    map0.put("type", "点击阅读满120分钟领取次数");
                                    MobclickAgent.onEvent(getContext(), "任务中心", map0);
                                    submitMissionReward(task.getId(), "阅读奖励", task.getReward());
                                }else {
                                    HashMap<String, String> map2 = new HashMap<String, String>();
                                    map2.put("type", "点击阅读满120分钟去完成次数");
                                    MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                    TaskJumpBean taskJumpBean = new TaskJumpBean();
                                    taskJumpBean.setId(1);
                                    RxBus.getInstance().post(taskJumpBean);
                                }
                            }
                            break;
                        case 3:
                            Date now = new Date(System.currentTimeMillis());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String today = dateFormat.format(now);

                            // Re-reads the share date at click time through the prefs field, using
                            // the user id captured at bind time.
                            String shareDate = prefs.getString(user_id + "_share_date");
                            if (shareDate.equals(today)) {
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("type", "点击分享好友领取次数");
                                MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                submitMissionReward(task.getId(), "分享奖励",task.getReward());
                            } else {
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("type", "点击分享好友去完成次数");
                                MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                TaskJumpBean taskJumpBean = new TaskJumpBean();
                                taskJumpBean.setId(3);
                                RxBus.getInstance().post(taskJumpBean);
                            }
                            break;
                        case 4:
                            String user_phone = prefs.getString("UserTel");
                            // Same rule as the id 7 styling: a phone string longer than 10
                            // characters lets the reward be claimed.
                            if (user_phone != null && user_phone.length() > 10){
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("type", "点击完善资料去领取次数");
                                MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                submitMissionReward(task.getId(), "完善奖励",task.getReward());
                            }else {
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("type", "点击完善资料去完成次数");
                                MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                TaskJumpBean taskJumpBean = new TaskJumpBean();
                                taskJumpBean.setId(7);
                                RxBus.getInstance().post(taskJumpBean);
                            }
                            break;
                        case 5:
                                // Here the user id is read again at click time instead of using
                                // the bound value, but the key format matches the one used for
                                // styling.
                                String user_id_s = prefs.getInt("ID", 0)+"";
                                // The stored value is epoch seconds; the same 80-second rule as
                                // task 8 applies, with the current time as default when nothing is
                                // stored.
                                long lastSignTime = prefs.getLong(user_id_s + "_is_share", System.currentTimeMillis() / 1000l);
                                if (lastSignTime + 80 < System.currentTimeMillis() / 1000l){
                                    HashMap<String, String> map2 = new HashMap<String, String>();
                                    map2.put("type", "点击好评奖励领取次数");
                                    MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                    submitMissionReward(task.getId(), "好评奖励",task.getReward());
                                }else {
                                    HashMap<String, String> map2 = new HashMap<String, String>();
                                    map2.put("type", "点击好评奖励去完成次数");
                                    MobclickAgent.onEvent(getContext(), "任务中心", map2);
                                    try {
                                        // Opens the app's store listing by package name through a
                                        // market: URI. If no activity can handle it, startActivity
                                        // throws and the catch shows a toast.
                                        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intent);
                                        // The timestamp is saved only after startActivity returns,
                                        // so a failed launch does not start the 80-second wait
                                        // that unlocks the claim.
                                        prefs.putLong(user_id_s + "_is_share", System.currentTimeMillis() / 1000l);
                                    } catch (Exception e) {
                                        ToastUtil.show("您的手机没有安装应用市场");
                                        e.printStackTrace();
                                    }
                                }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void setCheckVisibility(int visibility) {

    }

    /**
     * 完成任务领取奖励
     */
    private void submitMissionReward(int id, String title,int bookcoin) {
        // Both singletons are fetched again here, so this method does not depend on bindData
        // having set prefs for this row.
        api = HttpClient.getInstance();
        prefs = SpUtil.getInstance();
        Map<String, String> map = new HashMap<>();
        // If any encryption call throws, the request is still sent with only the entries added
        // before the failure.
        try {
            String userId = CryptoUtil.encrypt(prefs.getInt("ID", 0) + "");
            String missionId = CryptoUtil.encrypt(id + "");
            // The sign value is the current time in whole seconds, encrypted like the other
            // fields.
            String sign = CryptoUtil.encrypt((System.currentTimeMillis() / 1000l) + "");
            map.put("userid", userId);
            map.put("missionid", missionId);
            map.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.post(ApiUrls.missionCompletedUrl, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run on a background thread, so the toast is posted to the main
                // looper before it touches the UI.
                new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show("领取失败，请检查网络"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is read as a string, decrypted, and then parsed as JSON; any
                // failure in these steps is only printed.
                String json = response.body().string();
                try {
                    json = CryptoUtil.decrypt(json);
                    JSONObject jsonObject = new JSONObject(json);
                    Log.e("111", jsonObject.toString());
                    // optInt returns 0 when code is missing, so a malformed reply is treated like
                    // any other non-200 code and ignored silently.
                    int status = jsonObject.optInt("code");
                    if (status == 200) {
                        TaskJumpBean taskJumpBean = new TaskJumpBean();
                        // title and bookcoin come from the enclosing call's parameters, which are
                        // effectively final and so can be captured by the callback.
                        taskJumpBean.setId(4);
                        taskJumpBean.setTitle(title);
                        taskJumpBean.setBookcoin(bookcoin);
                        RxBus.getInstance().post(taskJumpBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
