/*
 * Holds one mission of the task center as plain int and string fields, with no logic.
 */
package yl.novel.dzsydq.model.bean;

/**
 * A mission of the task center. direct picks the "go do it" action.
 */
public class TaskCenterBean {
    private int id;
    private int type;
    private String missionName;
    private String missionDesc;
    /**
     * Kept as an int, not a boolean, so the value passes through unchanged.
     */
    private int isComplete;
    /**
     * Int code chosen by the source. This class only stores it and does not interpret it.
     */
    private int direct;
    /**
     * Whole-number reward, 0 when unset.
     */
    private int reward;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setType(int type) { this.type = type; }
    public String getMissionName() { return missionName; }
    public void setMissionName(String missionName) { this.missionName = missionName; }
    public String getMissionDesc() { return missionDesc; }
    public void setMissionDesc(String missionDesc) { this.missionDesc = missionDesc; }
    public int getIsComplete() { return isComplete; }
    public void setIsComplete(int isComplete) { this.isComplete = isComplete; }
    public int getDirect() { return direct; }
    public void setDirect(int direct) { this.direct = direct; }
    public int getReward() { return reward; }
    public void setReward(int reward) { this.reward = reward; }
}
