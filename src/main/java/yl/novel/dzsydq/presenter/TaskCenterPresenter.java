/*
 * Loads the task center lists for the current user. loadTasks encrypts the stored user ID and a
 * seconds timestamp, builds the mission-list URL and sends an async GET. The callback decrypts the
 * reply and resets the day's reading-time record when the server date differs from the stored one.
 * It then fills taskList and dailyTaskList, and message 1 shows both. Any parse error sends
 * message 3 for the failure state. No timeout watchdog is used here.
 */
package yl.novel.dzsydq.presenter;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import yl.novel.dzsydq.ApiUrls;
import yl.novel.dzsydq.model.bean.TaskCenterBean;
import yl.novel.dzsydq.presenter.contract.TaskCenterContract;
import yl.novel.dzsydq.ui.base.BasePresenter;
import yl.novel.dzsydq.util.CryptoUtil;
import yl.novel.dzsydq.util.HttpClient;
import yl.novel.dzsydq.util.SpUtil;

public class TaskCenterPresenter extends BasePresenter<TaskCenterContract.View2> implements TaskCenterContract.Presenter {

    private HttpClient httpManager;
    private SpUtil spUtil;
    /**
     * Welfare missions still open; entries with IsComplete equal to 1 are filtered out.
     */
    private List<TaskCenterBean> taskList = new ArrayList<>();
    /**
     * Today's missions except the one with ID 6.
     */
    private List<TaskCenterBean> dailyTaskList = new ArrayList<>();


    /**
     * 处理ui响应
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showTasks(taskList, dailyTaskList);
                }

                if (msg.what == 3) {
                    view.showLoadFailed();
                }


            }
        }
    };

    @Override
    public void loadTasks() {

        httpManager = HttpClient.getInstance();
        spUtil = SpUtil.getInstance();

        String sign;
        String uid;
        try {
            // The ID defaults to 0 when none is stored; ID and timestamp are encrypted separately.
            uid = CryptoUtil.encrypt("" + spUtil.getInt("ID", 0));
            sign = CryptoUtil.encrypt("" + (System.currentTimeMillis() / 1000));

            String url = ApiUrls.userMissionListUrl(uid, sign);
            httpManager.get(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();

                    // Both lists are cleared before parsing, so a failed parse leaves them empty
                    // rather than holding the previous load.
                    taskList.clear();
                    dailyTaskList.clear();

                    try {
                        JSONObject data = new JSONObject(CryptoUtil.decrypt(body));
                        // getString throws when today is missing, which ends in message 3.
                        String taskDate = data.getString("today");
                        //日期变化时清除阅读时长记录
                        if (spUtil.getBoolean("is_login", false)) {
                            int id = spUtil.getInt("ID", 0);
                            String recordDate = spUtil.getString(id + "_read_date");
                            if (!recordDate.equals(taskDate)) {
                                spUtil.remove(id + "end_read_time");
                            }
                        }

                        // optJSONArray returns null when the key is absent, and length() then
                        // throws, giving message 3.
                        JSONArray welfareMissions = data.optJSONArray("welfareMission");
                        for (int i = 0; i < welfareMissions.length(); i++) {
                            JSONObject jsonObject = welfareMissions.getJSONObject(i);
                            // Only missions not marked complete are kept.
                            if (jsonObject.optInt("IsComplete") != 1) {
                                TaskCenterBean taskCenterBean = new TaskCenterBean();
                                taskCenterBean.setId(jsonObject.optInt("ID"));
                                taskCenterBean.setType(jsonObject.optInt("Type"));
                                taskCenterBean.setMissionName(jsonObject.optString("MissionName"));
                                taskCenterBean.setMissionDesc(jsonObject.optString("MissionDesc"));
                                taskCenterBean.setIsComplete(jsonObject.optInt("IsComplete"));
                                taskCenterBean.setDirect(jsonObject.optInt("Direct"));
                                taskCenterBean.setReward(jsonObject.optInt("Reward"));
                                taskList.add(taskCenterBean);
                            }
                        }

                        JSONArray todayMissions = data.optJSONArray("todayMission");
                        for (int i = 0; i < todayMissions.length(); i++) {
                            TaskCenterBean taskCenterBean = new TaskCenterBean();
                            JSONObject jsonObject = todayMissions.getJSONObject(i);
                            taskCenterBean.setId(jsonObject.optInt("ID"));
                            taskCenterBean.setType(jsonObject.optInt("Type"));
                            taskCenterBean.setMissionName(jsonObject.optString("MissionName"));
                            taskCenterBean.setMissionDesc(jsonObject.optString("MissionDesc"));
                            taskCenterBean.setIsComplete(jsonObject.optInt("IsComplete"));
                            taskCenterBean.setDirect(jsonObject.optInt("Direct"));
                            taskCenterBean.setReward(jsonObject.optInt("Reward"));
                            // The mission with ID 6 is left out of the daily list; every other one
                            // is kept whatever its completion flag.
                            if (taskCenterBean.getId() != 6) {
                                dailyTaskList.add(taskCenterBean);
                            }
                        }
                        handler.sendEmptyMessage(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        handler.sendEmptyMessage(3);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
